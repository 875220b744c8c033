/*
 * Shows a settings page that, unless the launching intent's action is "authorize", titles the
 * navigator and places a CacheControlFragment in its container; the navigator is pushed below the
 * status bar, and its back button runs the normal back handling.
 */
package com.live.voicebar.ui.setting

import android.os.Bundle
import androidx.fragment.app.commit
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ui.setting.storage.CacheControlFragment
import unnamed.ExternalActionBinding
import unnamed.PageAnnotation
import unnamed.applyTopInset

@PageAnnotation(alternate = "setting_external", name = "存储管理页")
class ExternalActionActivity: BaseBiTeaActivity() {
    private val binding: ExternalActionBinding by lazy {
        ExternalActionBinding.inflate(layoutInflater)
    }

   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
       setupStatusBar {
           binding.navigator.applyTopInset(statusBarHeight)
       }


       binding.navigator.setOnBackListener {
           onBackPressed()
       }



       // With the "authorize" action, no title is set and no fragment is added here.
       if (intent.action != "authorize") {
           binding.navigator.setTitle("存储使用情况")
           supportFragmentManager.commit {
               replace(binding.fragmentContainer.id, CacheControlFragment())
           }
       }
    }

}
