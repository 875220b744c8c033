package com.live.voicebar.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.setting.shield.ShieldListActivity
import com.live.voicebar.ui.setting.youth.YouthLockActivity
import com.live.voicebar.ui.setting.youth.YouthRecordMgr
import com.live.voicebar.ui.setting.youth.YouthSettingActivity
import com.live.voicebar.ui.setting.youth.YouthUnlockActivity
import com.norlavio.mojito.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class SettingScreensTest {

    private fun settings(): SettingActivity = Robolectric.buildActivity(SettingActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SettingActivity::class.java)).setup().get()

    private fun <T : Activity> SettingActivity.openRow(row: Int, type: Class<T>): T {
        findViewById<View>(row).performClick()
        return Robolectric.buildActivity(type, shadowOf(this).nextStartedActivity).setup().get()
    }

    @Test
    fun loggingOutSignsTheDeviceBackInAsItsGuestAndRestartsMain() {
        val (_, me) = AppHost.signedIn()
        val screen = settings()
        screen.findViewById<View>(R.id.logOut).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositive).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val now = TokenStore.getCurrentMemberUid()
        assertNotEquals(me, now)
        assertTrue(now in StubApi.server.state.deviceGuests.values)
        val toMain = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component?.className)
        assertTrue(toMain.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theChatPushSwitchIsPostedToTheServer() {
        val (_, me) = AppHost.signedIn()
        val push = settings().openRow(R.id.innerPushSetting, PushInnerSettingActivity::class.java)
        val switch = push.findViewById<CompoundButton>(R.id.enableChatPush)
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { switch.isChecked })

        switch.performClick()
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { StubApi.server.state.accounts[me]!!.chatPush == 0 })
        assertFalse(switch.isChecked)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        switch.performClick()
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { StubApi.server.state.accounts[me]!!.chatPush == 1 })
        assertTrue(switch.isChecked)
    }

    @Test
    fun thePersonalisedPushSwitchIsKeptForTheNextVisit() {
        AppHost.signedIn()
        val first = settings().openRow(R.id.pushSetting, PushVivoSettingActivity::class.java)
        val switch = first.findViewById<CompoundButton>(R.id.vivoSwitch)
        assertTrue(switch.isChecked)
        switch.performClick()

        val again = settings().openRow(R.id.pushSetting, PushVivoSettingActivity::class.java)
        assertFalse(again.findViewById<CompoundButton>(R.id.vivoSwitch).isChecked)
    }

    @Test
    fun theShieldListUnshieldsAndShieldsAMemberAgain() {
        val (app, me) = AppHost.signedIn()
        val (other, _) = StubApi.account()
        val state = StubApi.server.state
        synchronized(state) { state.shields += me to other }
        val privacy = Robolectric.buildActivity(PrivateSettingActivity::class.java, Intent(app, PrivateSettingActivity::class.java)).setup().get()
        privacy.findViewById<View>(R.id.shieldMember).performClick()
        val list = Robolectric.buildActivity(ShieldListActivity::class.java, shadowOf(privacy).nextStartedActivity).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { rows.childCount == 1 })
        val button = rows.getChildAt(0).findViewById<TextView>(R.id.shield)
        assertEquals(list.getString(R.string.shield_list_shielded), button.text.toString())

        button.performClick()
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { (me to other) !in state.shields })
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { button.text.toString() == list.getString(R.string.shield_list_shield) })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        button.performClick()
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { (me to other) in state.shields })
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { button.text.toString() == list.getString(R.string.shield_list_shielded) })
    }

    @Test
    fun youthModeIsLockedWithATwiceTypedPinAndUnlockedOnlyWithIt() {
        AppHost.start()
        val youth = settings().openRow(R.id.youthSetting, YouthSettingActivity::class.java)
        val toggle = youth.findViewById<TextView>(R.id.openOrCloseYouthMode)
        toggle.performClick()
        val lock = Robolectric.buildActivity(YouthLockActivity::class.java, shadowOf(youth).nextStartedActivity).setup().get()
        lock.findViewById<EditText>(R.id.etFirstInput).setText("1234")
        lock.findViewById<EditText>(R.id.etSecondInput).setText("1234")
        assertTrue(lock.isFinishing)
        assertTrue(YouthRecordMgr.isLocked())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        toggle.performClick()
        val unlock = Robolectric.buildActivity(YouthUnlockActivity::class.java, shadowOf(youth).nextStartedActivity).setup().get()
        val pin = unlock.findViewById<EditText>(R.id.etFirstInput)
        pin.setText("9999")
        assertTrue(YouthRecordMgr.isLocked())
        pin.setText("1234")
        assertFalse(YouthRecordMgr.isLocked())
    }
}
