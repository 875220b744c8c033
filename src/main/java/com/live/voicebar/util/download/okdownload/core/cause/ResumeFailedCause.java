package com.live.voicebar.util.download.okdownload.core.cause;

/**
 * The reason for failure to resume breakpoint download.
 */
public enum ResumeFailedCause {
    /**
     * The info of already downloaded part is dirty or not equal with current task.
     */
    INFO_DIRTY,

    /**
     * The file that need to be resumed don't exist.
     */
    FILE_NOT_EXIST,

    /**
     * The output stream is not support for resuming download.
     */
    OUTPUT_STREAM_NOT_SUPPORT,

    /**
     * The ETag of response header is changed compare with cache.
     */
    RESPONSE_ETAG_CHANGED,

    /**
     * The Code of response header is 412 PRECONDITION FAILED.
     */
    RESPONSE_PRECONDITION_FAILED,

    /**
     * The Code of response header is 201 CREATED but not start from 0.
     */
    RESPONSE_CREATED_RANGE_NOT_FROM_0,

    /**
     * The Code of response header is 205 RESET CONTENT but not start from 0.
     */
    RESPONSE_RESET_RANGE_NOT_FROM_0,

    /**
     * The total length of new request is changed compare with cache.
     */
    CONTENT_LENGTH_CHANGED
}
