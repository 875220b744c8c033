/*
 * Returns the current time in milliseconds as a decimal string for use as a file name.
 */
package com.live.voicebar.album.editor

/**
 * 以当前时间戳作为文件名
 */
internal object ImageEditActivityFileNameClosure2 : () -> String {
    /**
     * Two calls within the same millisecond return the same name.
     */
    override fun invoke(): String {
        return System.currentTimeMillis().toString()
    }
}
