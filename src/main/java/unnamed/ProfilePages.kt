package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ui.auth.profile.FillProfileActivity
import com.live.voicebar.ui.auth.profile.pages.AgeFragment
import com.live.voicebar.ui.auth.profile.pages.AvatarHuaweiFragment
import com.live.voicebar.ui.auth.profile.pages.GenderFragment
import com.live.voicebar.ui.auth.profile.pages.NickNameFragment
import java.io.File

/** What the sign-up profile pages have entered so far (gender 0 none, 1 male, 2 female; age -1 none). */
class FormData {
    private var gender = 0
    private var age = -1
    private var nickName = ""

    fun getGender(): Int = gender
    fun setGender(gender: Int) { this.gender = gender }

    fun getAge(): Int = age
    fun setAge(age: Int) { this.age = age }

    fun getNickName(): String = nickName
    fun setNickName(nickName: String) { this.nickName = nickName }
}

/**
 * A page of FillProfileActivity: it reads and fills the activity's [FormData] and moves the
 * pager on; [onPageVisibilityChanged] follows the page being the one shown.
 */
abstract class ProfilePageFragment : BaseBiTeaFragment() {
    abstract fun pageIndex(): Int

    fun profileInfo(): FormData? = (activity as? FillProfileActivity)?.formData

    /** Moves to the next page; the last page instead has the avatar page upload the whole form. */
    fun goNext() {
        val host = activity as? FillProfileActivity ?: return
        host.runOnUiThread {
            if (pageIndex() < 3) {
                host.nextPage()
            } else {
                host.supportFragmentManager.fragments.filterIsInstance<AvatarHuaweiFragment>()
                    .firstOrNull()?.uploadProfileData()
            }
        }
    }

    open fun onPageVisibilityChanged(visible: Boolean) {}

    override fun onResume() {
        super.onResume()
        onPageVisibilityChanged(true)
    }

    override fun onPause() {
        onPageVisibilityChanged(false)
        super.onPause()
    }
}

/** The profile pages in their order; only the page shown is resumed. */
class ProfilePagerAdapter(fm: FragmentManager, context: Context, private val formData: FormData) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val pages: List<() -> Fragment> = listOf(::AvatarHuaweiFragment, ::GenderFragment, ::AgeFragment, ::NickNameFragment)

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = pages[position]()
}

/** Files the app keeps in its own storage. */
class LocalFileHelper {
    companion object {
        /** The file [name] in the app's files folder, or null when it isn't there. */
        fun resolveFile(context: Context, name: String): File? =
            File(context.filesDir, name).takeIf { it.exists() }
    }
}
