/*
 * Shows a member's detail screen by reading a Member from the launching intent, storing it in a
 * view model shared through this activity, and hosting a tab fragment given the same member;
 * without a Member it shows a toast and closes.
 */
package com.live.voicebar.ui.member

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Member
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showToast
import com.live.voicebar.ui.member.detailv2.OtherMemberTabFragment
import com.live.voicebar.ui.member.model.SimpleMemberDetailViewModel

class MemberDetailActivity : BaseBiTeaActivity() {

    companion object {
        // 98dp 转换为像素
        @JvmField
        val avatarSizePx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            98f,
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    private val memberLazy by lazy {
        // Read lazily on first access; a missing extra or one that is not a Member gives null.
        intent?.extras?.get("__intent_data")
            .takeIf { it is Member } as? Member?
    }

    private val viewModelLazy = viewModels<SimpleMemberDetailViewModel>()

    fun getMember() = memberLazy
    fun getViewModel() = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_member_detail)

        val member = getMember()
        if (member == null) {
            showToast("用户信息获取失败")
            finish()
            return
        }

        // Set on every creation, so the state is filled even after recreation, when the fragment
        // is restored rather than added.
        getViewModel().memberState.value = member

        // The fragment manager restores the existing fragment after recreation, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add(
                    R.id.fragmentContainer,
                    OtherMemberTabFragment::class.java,
                    bundleOf("__intent_data" to member),
                    OtherMemberTabFragment::class.java.simpleName
                )
            }
        }
    }
}
