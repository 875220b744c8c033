/*
 * Timer task that sends one Paladin heartbeat each time it fires.
 */
package com.live.voicebar.message

import java.util.TimerTask

class HeartbeatTask : TimerTask() {
    override fun run() {
        Paladin.sendHeartbeat()
    }
}
