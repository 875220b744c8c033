/*
 * A trigger condition that matches no trigger id at all.
 */
package com.live.voicebar.ui.message

import unnamed.TriggerCondition

class NoTriggerCondition : TriggerCondition {
    override fun matches(triggerId: Int): Boolean = false
}
