package com.live.voicebar.ui.auth.profile.pages

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.model.MemberViewModel
import com.live.voicebar.ui.publish.BiTeaPermission
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.glide.loadAvatarWithDefaults
import com.live.voicebar.widget.image.AvatarView
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.ktx.setOnSafeClickListener
import com.norlavio.mojito.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FragmentAvatarHuaweiBinding
import unnamed.HostActivity
import unnamed.PageAnnotation
import unnamed.ProfilePageFragment
import unnamed.isUploadValid
import java.io.File

/**
 * First page of FillProfileActivity: the avatar, picked from the gallery or left as the default.
 * When the last page is done, [uploadProfileData] uploads the avatar and sends the whole form.
 */
@PageAnnotation(name = "头像选择页", alternate = "register_avatar")
class AvatarHuaweiFragment : ProfilePageFragment() {

    override fun pageIndex(): Int = 0

    private val binding by lazy { FragmentAvatarHuaweiBinding.inflate(layoutInflater) }

    private val viewModel: MemberViewModel by viewModels()

    private var selectedFile: File? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.avatar.avatarShape = AvatarView.CircleShape()
        binding.avatar.setImageResource(R.drawable.ic_avatar_default_big)
        binding.avatar.setOnSafeClickListener {
            val host = activity as? HostActivity ?: return@setOnSafeClickListener
            BiTeaPermission.requestStoragePermission(host, { pickAvatar() }, {})
        }
        binding.btnNext.setOnSafeClickListener { goNext() }
    }

    /** The album's image picker; the picked image is copied into the cache for the upload. */
    private val imagePicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) return@registerForActivityResult
        lifecycleScope.launch {
            val file = withContext(Dispatchers.IO) {
                runCatching {
                    val target = File(requireContext().cacheDir, "profile_avatar.jpg")
                    requireContext().contentResolver.openInputStream(uri)?.use { input ->
                        target.outputStream().use { input.copyTo(it) }
                    } ?: return@runCatching null
                    target
                }.getOrNull()
            } ?: return@launch
            selectedFile = file
            binding.avatar.loadAvatarWithDefaults(Uri.fromFile(file), placeholder = R.drawable.ic_avatar_default)
        }
    }

    private fun pickAvatar() {
        imagePicker.launch("image/*")
    }

    /**
     * Uploads the picked avatar (or the default avatar file when none was picked and it exists),
     * then sends nickname, gender, age and avatar; on success the stored member is replaced and
     * the profile screen closes.
     */
    fun uploadProfileData() {
        val host = activity ?: return
        SDProgressHUD.show(host)
        lifecycleScope.launch {
            val path = selectedFile?.path
                ?: withContext(Dispatchers.IO, AvatarHuaweiFragmentUploadProfileDataClosure1x1x1())
            var avatarId: Long? = null
            if (path != null) {
                val result = viewModel.uploadAvatar(File(path))
                if (!result.isUploadValid()) {
                    ProgressHUB.dismissFromContext(host)
                    return@launch
                }
                avatarId = result?.id
            }
            val form = profileInfo()
            val member = viewModel.updateProfileInfo(
                form?.getNickName(),
                form?.getGender()?.takeIf { it > 0 },
                form?.getAge()?.takeIf { it >= 0 },
                avatarId
            )
            ProgressHUB.dismissFromContext(host)
            if (member == null || member.memberId <= 0) {
                showToastMessage("提交资料失败")
                return@launch
            }
            TokenStore.updateMember(member)
            host.finish()
        }
    }
}
