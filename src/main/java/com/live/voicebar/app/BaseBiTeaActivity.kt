/*
 * Base activity that wraps its context in the selected app language, routes view inflation through
 * its delegate, and wires up swipe-back and the status bar. onCreate installs the view factory
 * before super.onCreate, then sets up swipe-back and recreates the activity on each
 * LocaleChangeEvent, which rebuilds the context through attachBaseContext. onDestroy undoes
 * swipe-back under the same isSwipeBackEnabled check. Back navigation keeps a task root alive by
 * moving its task to the background.
 */
package com.live.voicebar.app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.framework.channel.receiveEvent
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.live.voicebar.BiTea
import com.live.voicebar.FrodoDebug
import com.live.voicebar.configuration.BiTeaLanguageManager
import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.media.video.MockVideoProvider
import com.mitalin.ktx.fixAllScrollContainers
import kotlinx.coroutines.launch
import unnamed.HiltBaseActivity
import unnamed.LocaleChangeEvent
import unnamed.LogDispatcher
import unnamed.ScreenUtils
import com.gyf.immersionbar.BarProperties

import unnamed.SwipeBackHelper
import unnamed.SwipeDrawer
import unnamed.ViewFactory

open class BaseBiTeaActivity : HiltBaseActivity() {

    //<editor-fold desc="Normal API">
    fun finishWithResultOK(intent: Intent? = null) {
        // Without an intent the result carries no data; with one, the intent is returned as the
        // result data before finish closes the activity.
        if (intent == null) setResult(Activity.RESULT_OK)
        else setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun finishWithResultCancel(intent: Intent? = null) {
        if (intent == null) setResult(Activity.RESULT_CANCELED)
        else setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    /**
     * The attach block runs after the defaults so it can override them, and init() is called last to
     * apply everything.
     */
    fun setupStatusBar(attach: ImmersionBar.() -> Unit = {}, call: BarProperties.() -> Unit = {}) {
        val immersionBar = ImmersionBar.with(this, false)
        if (ScreenUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            immersionBar.statusBarDarkFont(false)
        } else {
            immersionBar.statusBarDarkFont(false)
        }
        immersionBar.autoDarkModeEnable(true)
        // The call block receives the bar properties each time ImmersionBar reports them, so the
        // listener must be registered before init().
        immersionBar.setOnBarListener { call(it) }
        attach(immersionBar)
        immersionBar.init()
    }

    /* Enables swipe-back navigation when it is allowed for this activity */
    open fun setupSwipeBack() {
        // getSwipeLayout may return null, in which case nothing is configured; onDestroy detaches
        // only under this same flag.
        if (isSwipeBackEnabled) {
            SwipeBackHelper.getSwipeLayout(this)?.apply {
                setDirection(1)
                setDrawer(SwipeDrawer(this@BaseBiTeaActivity))
                // A completed swipe goes through onBackPressed, so a task root is moved to the
                // background rather than finished.
                setSwipeListener { this@BaseBiTeaActivity.onBackPressed() }
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Special API">
    open val isSwipeBackEnabled: Boolean
        get() = true
    //</editor-fold>

    //<editor-fold desc="Lifecycle">
    override fun attachBaseContext(newBase: Context?) {
        // Applies the selected app language to the base context.
        newBase?.let { super.attachBaseContext(BiTeaLanguageManager.getLocalizedContext(it)) }
            ?: super.attachBaseContext(null)
    }

    /**
     * Sends the task to the background instead of finishing the task's root activity.
     */
    override fun onBackPressed() {
        if (isTaskRoot) moveTaskToBack(true)
        else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val factory = object: ViewFactory {
            override fun createView(parent: View?, name: String?, context: Context, attrs: AttributeSet): View? {
                return delegate.createView(parent, name, context, attrs)
            }
        }
        // The factory is set before super.onCreate so views inflated from then on pass through
        // createView to delegate; a LayoutInflater accepts only one factory, so assigning another
        // would throw.
        layoutInflater.factory = factory
        super.onCreate(savedInstanceState)
        // Swipe-back is set up only after super.onCreate has run.
        setupSwipeBack()
        // Recreating reruns attachBaseContext, so the new language takes effect.
        receiveEvent<LocaleChangeEvent> { recreate() }
    }

    override fun onDestroy() {
        // Runs while the window and its views still exist, before super.onDestroy.
        window?.decorView?.fixAllScrollContainers()
        if (isSwipeBackEnabled) SwipeBackHelper.detach(this)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
            // Either volume key resets the player volume to full (1f); the super result is still
            // returned, so the default key handling is kept.
            MockVideoProvider.provider().getPlayer().volume = 1f
        return super.onKeyDown(keyCode, event)
    }

    // Brings the task to the front when the activity is reordered to front
    @SuppressLint("ObsoleteSdkInt", "MissingPermission")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The bitwise and is nonzero only when the reorder flag is set; any failure in moving the
        // task is caught and logged at debug level.
        if (intent.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT > 0) try {
            if (!isTaskRoot) {
                val manager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                manager?.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_NO_USER_ACTION)
            }
        } catch (e: Throwable) {
            logger.d("BaseActivity", e)
        }
    }

    override fun onPause() {
        super.onPause()
         // checkPause runs in a coroutine on lifecycleScope, so it finishes asynchronously after
         // onPause returns.
         lifecycleScope.launch { BiTea.checkPause() }
        FrodoDebug.initTestHooks()
    }

    override fun onResume() {
        super.onResume()
        FrodoDebug.initDebugTools()
        LogDispatcher.setEnabled()
    }
    //</editor-fold>
}
