/*
 * Supplies a fresh, empty ArrayList<Long> on every invocation, so callers never share the list.
 */
package com.solvevio.voice_live.base.room

internal object BaseRoomInstanceTmpRefreshMidClosure2 : () -> ArrayList<Long> {

    override fun invoke(): ArrayList<Long> {
        return ArrayList()
    }

}
