/*
 * Hosts a multi-step profile form in a ViewPager whose pages share one FormData, handed to
 * ProfilePagerAdapter. Pages change only through nextPage and previousPage. Each page selection
 * repaints the four step indicators. Back presses, whether from the system or the close button,
 * step back one page. On the first page they instead sign the user out via AuthManager.unAuth and
 * restart MainActivity as a fresh task.
 */
package com.live.voicebar.ui.auth.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.viewpager.widget.ViewPager
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ui.auth.AuthManager
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ActivityFillProfileBinding
import unnamed.ContextUtils
import unnamed.FormData
import unnamed.IntentFallback
import unnamed.ProfilePagerAdapter
import unnamed.StatTracker

class FillProfileActivity : BaseBiTeaActivity() {

    private val binding by lazy {
        ActivityFillProfileBinding.inflate(layoutInflater)
    }

    /**
     * Single form state shared with every page through the adapter; internal so other code in the
     * module can read it.
     */
    internal val formData = FormData()

    fun nextPage() {
        try {
            val currentPageIndex = binding.viewPager.currentItem

            // Only indices 0 to 2 advance, so page 3 is the furthest reachable and a call from
            // there does nothing; any pager exception is swallowed.
            if (currentPageIndex in 0..2) {
                binding.viewPager.currentItem = currentPageIndex.plus(1)
            }
        } catch (e: Throwable) {
            // page switching failures are ignored
        }
    }

    fun previousPage() {
        try {
            val currentPageIndex = binding.viewPager.currentItem

            // Indices 1 to 3 step back while 0 stays put, since onBackPressed handles page 0
            // itself.
            if (currentPageIndex in 1..3) {
                binding.viewPager.currentItem = currentPageIndex.minus(1)
            }
        } catch (e: Throwable) {
            // page switching failures are ignored
        }
    }

    private fun setupViewPager() {
        binding.viewPager.setScrollble(false)
        // Keeps up to four pages on each side alive, so filled-in pages are not torn down while
        // moving between steps.
        binding.viewPager.setOffscreenPageLimit(4)
        binding.viewPager.setAdapter(ProfilePagerAdapter(supportFragmentManager, this, formData))
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {

            }

            override fun onPageSelected(position: Int) {
                updateIndicators(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    fun updateIndicators(position: Int) {
        val steps = arrayOf(binding.step1, binding.step2, binding.step3, binding.step4)
        for (i in steps.indices) {
            // Every step up to and including the current one is selected; position 2 marks step1,
            // step2 and step3, leaving step4 unselected.
            steps[i].setSelected(i <= position)
        }
        binding.close.setVisibility(View.VISIBLE)
    }

    override fun onBackPressed() {
      if (binding.viewPager.currentItem == 0) {
          SDProgressHUD.show(this)

          AuthManager.unAuth {

              ProgressHUB.dismiss(this)
              // The old MainActivity is finished and a new one is started with NEW_TASK and
              // CLEAR_TASK, so the back stack ends up holding only the fresh main screen.
              MainActivity.getCurrent()?.finish()

              val context: Context = this
              val intent = Intent(this, MainActivity::class.java).apply {
                  addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
              }

              val host = ContextUtils.findHost(context)
              // When ContextUtils.findHost returns null, the intent goes through
              // IntentFallback.applyTo before launch.
              if (host == null) {
                  IntentFallback.applyTo(intent)
              }
              StatTracker.putTrackerExtras(intent, context, MainActivity::class.java)
              host?.let {
                  context.startActivity(intent, null)
              } ?: context.startActivity(intent, null)

              finish()
          }
      } else {
          previousPage()
      }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStatusBar {
            binding.navTop.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = statusBarHeight
            }
        }

        binding.close.setOnSafeClickListener {
            // Close reuses the back logic, so it either steps back a page or signs out on the
            // first page.
            onBackPressed()
        }

        setupViewPager()
        // ViewPager's listener does not fire for the initial page, so the first step is marked
        // here.
        updateIndicators(0)
    }
}
