/*
 * Robolectric tests of the settings screens and of the screens their rows open: logout, account,
 * push, shield list, youth mode, feedback, storage and account deletion. Each test first calls
 * `AppHost.start()` or `AppHost.signedIn()`, because `settings()` only builds the activity. Rows
 * are followed with `openRow`, which checks the started intent's class and builds that activity
 * from the same intent. Server-side effects are checked in `StubApi.server.state`. Dialogs are
 * reached through ShadowDialog after the main looper is idled.
 */
package com.live.voicebar.ui.setting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.storage.AppDatabase
import com.live.voicebar.ui.auth.ChangePwdActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.setting.safe.SafeSettingActivity
import com.live.voicebar.ui.setting.shield.ShieldListActivity
import com.live.voicebar.ui.setting.storage.CacheControlFragment
import com.live.voicebar.ui.setting.youth.YouthLockActivity
import com.live.voicebar.ui.setting.youth.YouthRecordMgr
import com.live.voicebar.ui.setting.youth.YouthSettingActivity
import com.live.voicebar.ui.setting.youth.YouthUnlockActivity
import com.norlavio.mojito.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import kotlinx.coroutines.job

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class SettingScreensTest {

    /**
     * Builds and sets up SettingActivity with an intent from the Robolectric application; it does
     * not start the app host itself.
     */
    private fun settings(): SettingActivity = Robolectric.buildActivity(SettingActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SettingActivity::class.java)).setup().get()

    /** Logs out from the settings screen, confirms it in the dialog and waits until the screen closes. */
    private fun SettingActivity.logOut() {
        findViewById<View>(R.id.logOut).performClick()
        // Idling lets the confirm dialog show, so it is the latest dialog read on the next line.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositive).performClick()
        AppHost.waitFor("the logout closes the settings") { isFinishing }
    }

    /**
     * Clicks the row, takes the next intent this activity started and asserts its target class. It
     * then builds the new activity from that same intent, so any extras reach it.
     */
    private fun <T : Activity> Activity.openRow(row: Int, type: Class<T>): T {
        findViewById<View>(row).performClick()
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun loggingOutSignsTheDeviceBackInAsItsGuestAndRestartsMain() {
        // `signedIn()` yields the member id; it is kept to prove the id changes after the logout.
        val (_, me) = AppHost.signedIn()
        val screen = settings()
        screen.logOut()

        val now = TokenStore.getCurrentMemberUid()
        assertNotEquals(me, now)
        // The new id must be one of the guest ids the stub server keeps per device.
        assertTrue(now in StubApi.server.state.deviceGuests.values)
        val toMain = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component?.className)
        // CLEAR_TASK clears the task only together with NEW_TASK
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            toMain.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theLogoutSignsBackInOffTheMainThreadUnderItsProgress() {
        val (_, me) = AppHost.signedIn()
        val screen = settings()
        // These are the same steps as `logOut()`, but without its final wait, so the state right
        // after the confirm tap can be checked.
        screen.findViewById<View>(R.id.logOut).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositive).performClick()

        // the confirm tap returns at once: the progress shows while the device signs back in as its guest
        assertNotNull(screen.findViewById<View>(R.id.view_progress_hub))
        assertFalse(screen.isFinishing)
        AppHost.waitFor("the logout closes the settings") { screen.isFinishing }
        // Once the screen closes, the current member is no longer the one signed in before.
        assertNotEquals(me, TokenStore.getCurrentMemberUid())
    }

    @Test
    fun afterALogoutTheNextStartStillOpensTheDatabase() {
        AppHost.signedIn()
        val screen = settings()
        screen.logOut()

        // the next start builds the database again from its file
        ReflectionHelpers.setStaticField(AppDatabase::class.java, "INSTANCE", null)
        AppDatabase.getDatabase().openHelper.writableDatabase
    }

    @Test
    fun theAccountAndTheSafetyRowsOpenTheirScreensAndTheirRowsShowTheirWords() {
        AppHost.signedIn()
        settings().openRow(R.id.safeSetting, SafeSettingActivity::class.java)
        val account = settings().openRow(R.id.accountSetting, AccountSettingActivity::class.java)
        // Joins the text of every TextView under a view, depth first. Any view that is neither a
        // TextView nor a ViewGroup fails the cast.
        fun words(v: View): String = if (v is TextView) v.text.toString()
            else (0 until (v as ViewGroup).childCount).joinToString("") { words(v.getChildAt(it)) }
        for (row in listOf(R.id.emailLayout, R.id.editPassword, R.id.editProfile)) {
            // Each row must be laid out with a height above zero and show some text.
            assertTrue(account.findViewById<View>(row).let { it.height > 0 && words(it).isNotBlank() })
        }
        val change = account.openRow(R.id.editPassword, ChangePwdActivity::class.java).findViewById<TextView>(R.id.tryChange)
        assertTrue(change.text.isNotBlank())
    }

    @Test
    fun theChatPushSwitchIsPostedToTheServer() {
        val (_, me) = AppHost.signedIn()
        val push = settings().openRow(R.id.innerPushSetting, PushInnerSettingActivity::class.java)
        val switch = push.findViewById<CompoundButton>(R.id.enableChatPush)
        // Waits until the switch shows the server's starting value, which is checked.
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { switch.isChecked })

        switch.performClick()
        // the screen applies the server's reply (no request left running) before the next tap, as a finger is never that quick
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { StubApi.server.state.accounts[me]!!.chatPush == 0 && push.lifecycleScope.coroutineContext.job.children.none() })
        // After the server's chat push becomes 0, the switch shows unchecked.
        assertFalse(switch.isChecked)
        // Moves the main looper 600 ms forward, so the second tap does not fall at the same
        // instant as the first.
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
        // The switch starts checked. Only a new screen's switch is checked afterwards, so the off
        // value is read back from what the app kept, not from the server.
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
        // Seeds the (me, other) shield pair straight into the server state, under its lock.
        synchronized(state) { state.shields += me to other }
        val privacy = Robolectric.buildActivity(PrivateSettingActivity::class.java, Intent(app, PrivateSettingActivity::class.java)).setup().get()
        AppHost.tap(privacy.findViewById(R.id.shieldMember))
        val toList = shadowOf(privacy).nextStartedActivity
        assertEquals(ShieldListActivity::class.java.name, toList?.component?.className)
        val list = Robolectric.buildActivity(ShieldListActivity::class.java, toList).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        // Exactly one shielded member must be listed.
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { rows.childCount == 1 })
        val button = rows.getChildAt(0).findViewById<TextView>(R.id.shield)
        assertEquals(list.getString(R.string.shield_list_shielded), button.text.toString())

        button.performClick()
        // The same button toggles: one tap removes the pair and shows the shield label, and the
        // next tap adds the pair back.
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
        // The lock screen is built from the intent the youth screen started when the toggle was
        // tapped.
        val lock = Robolectric.buildActivity(YouthLockActivity::class.java, shadowOf(youth).nextStartedActivity).setup().get()
        lock.findViewById<EditText>(R.id.etFirstInput).setText("1234")
        // Typing the same PIN a second time finishes the lock screen and locks at once, with no
        // extra tap.
        lock.findViewById<EditText>(R.id.etSecondInput).setText("1234")
        assertTrue(lock.isFinishing)
        assertTrue(YouthRecordMgr.isLocked())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        toggle.performClick()
        val unlock = Robolectric.buildActivity(YouthUnlockActivity::class.java, shadowOf(youth).nextStartedActivity).setup().get()
        val pin = unlock.findViewById<EditText>(R.id.etFirstInput)
        // A wrong PIN leaves youth mode locked; typing "1234" unlocks it with no further tap.
        pin.setText("9999")
        assertTrue(YouthRecordMgr.isLocked())
        pin.setText("1234")
        assertFalse(YouthRecordMgr.isLocked())
        // The back icon must have a drawable, and tapping it finishes the youth screen.
        AppHost.tap(youth.findViewById<ImageView>(R.id.back).also { assertNotNull(it.drawable) })
        assertTrue(youth.isFinishing)
    }

    @Test
    fun theFeedbackMailsAttachmentOpensTheLogZip() {
        val app = AppHost.start()
        val youth = settings().openRow(R.id.youthSetting, YouthSettingActivity::class.java)
        // A long press on the umbrella opens a dialog. Its negative button starts the feedback
        // mail as a chooser.
        youth.findViewById<View>(R.id.img_umbrella).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogNegative).performClick()
        var chooser: Intent? = null
        // Polls the app's started activities until the chooser appears, and keeps it in `chooser`.
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { chooser = shadowOf(app).nextStartedActivity; chooser != null })
        // The chooser wraps the mail intent in EXTRA_INTENT. The mail's EXTRA_STREAM URI must
        // yield exactly the bytes of the file at `Feedback.logPath`.
        val mail = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val zip = app.contentResolver.openInputStream(mail.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!)!!
        assertArrayEquals(File(Feedback.logPath.get()).readBytes(), zip.use { it.readBytes() })
    }

    @Test
    fun theSystemsManageSpaceEntryOpensTheStorageUsage() {
        val app = AppHost.start()
        // Reads the manage-space activity that the app's package info declares.
        val entry = app.packageManager.getApplicationInfo(app.packageName, 0).manageSpaceActivityName
        assertEquals(ExternalActionActivity::class.java.name, entry)
        val screen = Robolectric.buildActivity(ExternalActionActivity::class.java,
            Intent(Intent.ACTION_DEFAULT).setClassName(app, entry)).setup().get()
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is CacheControlFragment)
    }

    @Test
    fun deleteAccountExplainsItselfAndItsButtonCancelsTheAccount() {
        val (_, me) = AppHost.signedIn()
        val account = settings().openRow(R.id.accountSetting, AccountSettingActivity::class.java)
        val screen = account.openRow(R.id.cancellation, RequestCancellationActivity::class.java)
        // The title, both descriptions and the button must all show some text.
        for (id in listOf(R.id.title, R.id.desc1, R.id.desc2, R.id.cancellation)) {
            assertTrue(screen.findViewById<TextView>(id).text.isNotBlank())
        }
        AppHost.tap(screen.findViewById(R.id.cancellation))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog title is checked against fixed English text.
        assertEquals("Delete this account?", dialog.findViewById<TextView>(R.id.dialogTitle).text.toString())
        dialog.findViewById<View>(R.id.dialogPositive).performClick()
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { screen.isFinishing })
        // Confirming marks the account destroyed on the stub server and closes the screen.
        assertTrue(StubApi.server.state.accounts[me]!!.destroyed)
    }

    @Test
    fun thePushScreensEntryOpensTheRecommendationNotice() {
        val app = AppHost.start()
        val push = Robolectric.buildActivity(PushSettingActivity::class.java, Intent(app, PushSettingActivity::class.java)).setup().get()
        AppHost.tap(push.findViewById(R.id.pushDesc))
        // Tapping the description starts PushSettingTestActivity.
        assertEquals(PushSettingTestActivity::class.java.name, shadowOf(push).nextStartedActivity?.component?.className)
    }
}
