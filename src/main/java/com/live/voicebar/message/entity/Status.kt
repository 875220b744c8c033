/*
 * Names the int codes for a message's status: normal, sending, failed, deleted, revoked.
 */
package com.live.voicebar.message.entity

@Retention(AnnotationRetention.SOURCE)
annotation class Status {
    companion object {
        const val NORMAL = 0
        const val SENDING = 1
        const val FAILED = 2
        const val DELETE = 3
        const val REVOKE = 4
    }
}
