package com.live.voicebar.util.download.okdownload.core.cause;

/**
 * The task end reason.
 */
public enum EndCause {

    /**
     * Task completed with no error.
     */
    COMPLETED,

    /**
     * Task completed with an error.
     */
    ERROR,

    /**
     * The task be interrupted exception manually (pause).
     */
    CANCELED,

    /**
     * The task get an exception with file conflict to other task.
     * <p>
     * e.g. Two task with same parent path and filename which are going to create or modify
     * the breakpoint store or downloading file currently.
     */
    FILE_BUSY,

    /**
     * When two or more tasks can provide the same resource, the other tasks need to wait for the
     * first task to complete.
     * <p>
     * For example the other task with the same {@link #FILE_BUSY}, or same task which has already
     * running.
     */
    SAME_TASK_BUSY,

    /**
     * The task pre-allocate failed.
     */
    PRE_ALLOCATE_FAILED
}
