/*
 * Lets a member edit nickname, age, signature and avatar, starting from a Member passed in the
 * intent extras. Each input's watcher calls updateSubmitState, which enables the submit button
 * only when hasChanges finds a field that differs from that member, or finds a newly picked
 * avatar. On submit, the name must be non-blank and the age at least 16. updateMemberInfo then
 * runs in lifecycleScope: it checks a changed nickname, uploads a picked avatar and sends the
 * profile update, stopping at the first failing step. The keyboard is hidden on back, on pause and
 * on taps outside the inputs, and the root view's bottom inset follows the IME animation.
 */
package com.live.voicebar.ui.member

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import com.live.voicebar.ktx.extraNotNull
import com.norlavio.mojito.R
import com.live.voicebar.album.AlbumExtensions
import com.live.voicebar.api.entity.Member
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.member.model.MemberViewModel
import com.live.voicebar.ui.publish.BiTeaPermission
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.glide.loadAvatarWithDefaults
import com.live.voicebar.widget.image.AvatarView
import com.live.voicebar.widget.progress.ProgressHUB
import com.mitalin.album.AlbumFile
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.ActivityProfileEditBinding
import unnamed.AlbumCallback
import unnamed.AlbumFileFilter
import unnamed.KeyboardUtils
import unnamed.PageAnnotation
import unnamed.getAvatarUri
import unnamed.getDisplayName
import unnamed.isUploadValid
import unnamed.loadAvatar
import unnamed.observeTextChange
import unnamed.setBottomInset
import unnamed.setTopInset
import java.io.File

@PageAnnotation(alternate = "profile_edit", name = "个人信息修改页")
class ProfileEditActivity : BaseBiTeaActivity() {

    private val binding by lazy { ActivityProfileEditBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<MemberViewModel>()
    /**
     * Read from the "__intent_data" extra, with an empty Member() as the default; every change
     * check compares the inputs against this object.
     */
    private val memberData: Member by extraNotNull("__intent_data", Member())

    /**
     * Set only by the album result, and a non-null value alone counts as an avatar change.
     */
    private var selectedFile: AlbumFile? = null
    private var nameWatcher: TextWatcher? = null
    private var signWatcher: TextWatcher? = null
    /**
     * The last accepted nickname text, which is put back into the field when an edit pushes the
     * weighted length over 20.
     */
    private var lastName: String = ""
    private val maxSignLength = 160
    /**
     * Parses the age input and yields -1 when it is empty or not a number, so a blank field fails
     * the 16-year check.
     */
    private val getAge: Int
        get() = binding.ageInput.text.toString().toIntOrNull() ?: -1

    private val nameLengthFilter = LengthFilter()

    override fun onBackPressed() {
        KeyboardUtils.hideKeyboard(this)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStatusBar { binding.frodoNavigation.setTopInset(statusBarHeight) }

        binding.backIcon.setOnSafeClickListener {
            onBackPressed()
        }
        binding.root.setOnSafeClickListener {
            KeyboardUtils.hideKeyboard(this)
        }
        binding.enter.setOnSafeClickListener {
            KeyboardUtils.hideKeyboard(this)
            // Checks run in order: blank name, then age under 16, then no changes. Each failing
            // check returns without submitting.
            if (binding.nameInput.text.toString().trim().isEmpty()) {
                showToastMessage("名字不能为空")
                return@setOnSafeClickListener
            } else if (getAge < 16) {
                showToastMessage("需满16岁才可正常使用哦~")
                return@setOnSafeClickListener
            }
            if (!hasChanges()) return@setOnSafeClickListener
            // finish only runs through the callback, which fires when the update returns a member
            // with a positive memberId.
            updateMemberInfo { finish() }
        }
        // The fields are filled before updateSubmitState reads them, so unchanged data leaves the
        // button disabled.
        initNameInput()
        updateSubmitState()
        initAvatar()
        setupImeInsets()
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onDestroy() {
        nameWatcher?.let { binding.nameInput.removeTextChangedListener(it) }
        nameWatcher = null
        signWatcher?.let { binding.signInput.removeTextChangedListener(it) }
        signWatcher = null
        super.onDestroy()
    }

    private fun setupImeInsets() {
        ViewCompat.setWindowInsetsAnimationCallback(
            binding.root,
            object : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
                override fun onProgress(
                    insets: WindowInsetsCompat,
                    runningAnimations: List<WindowInsetsAnimationCompat>
                ): WindowInsetsCompat {
                    val imeInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    // Above API Q the navigation bar height is subtracted from the keyboard
                    // height, e.g. IME 900 and nav 48 give a padding of 852.
                    val bottom = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        imeInset - insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                    } else {
                        imeInset
                    }
                    binding.root.setBottomInset(bottom)
                    return insets
                }
            })
    }

    private fun initNameInput() {
        binding.nameInput.filters = arrayOf(nameLengthFilter)
        binding.signInput.filters = arrayOf(nameLengthFilter)

        lastName = memberData.name
        binding.nameInput.setText(memberData.name)
        // Measures the trimmed text with getNickLength. Above 20 the field reverts to lastName
        // with the cursor at its end and a toast, which re-enters this watcher with the restored
        // text. Otherwise the text becomes the new lastName.
        nameWatcher = binding.nameInput.addTextChangedListener(afterTextChanged = {
            val phone = it?.trim().toString()
            val phoneLength = getNickLength(phone)
            if (phoneLength > 20) {
                // A shorter text is accepted even while it is still over the limit, so the user
                // can delete their way back down. It returns before updateSubmitState.
                if (phone.length < lastName.length) {
                    lastName = phone
                    return@addTextChangedListener
                }
                binding.nameInput.setText(lastName)
                binding.nameInput.setSelection(lastName.length)
                showToastMessage("昵称长度最大不能超过20个字符")
            } else {
                lastName = phone
            }
            updateSubmitState()
        })

        binding.ageInput.setText("${memberData.age}")
        binding.ageInput.observeTextChange(3) {
            updateSubmitState()
            // The warning waits for at least two characters, so typing "1" on the way to "18"
            // stays silent while "15" warns.
            if (it.toString().length >= 2 && getAge < 16) {
                showToastMessage("需满16岁才可正常使用哦~")
            }
        }

        binding.signInput.setText(memberData.sign)
        signWatcher = binding.signInput.addTextChangedListener(
            afterTextChanged = {
                val length = it?.length ?: 0
                updateSignCount(length)
                updateSubmitState()
            },
        )
        // The counter shows while the signature has focus, or at any time the text is over the
        // limit.
        binding.signInput.setOnFocusChangeListener { _, hasFocus ->
            binding.textLength.isVisible = hasFocus || isSignTooLong()
        }
        binding.textLength.isVisible = isSignTooLong()
        updateSignCount(binding.signInput.editableText.length)
        binding.signWrap.isVisible = false
    }

    private fun hasChanges(): Boolean {
        return isSignChanged() || isAvatarChanged() || isNameChanged() || isAgeChanged()
    }

    private fun isAgeChanged(): Boolean {
        // An unparsable age falls back to the stored age, so clearing the field is not a change.
        val age = binding.ageInput.text.toString().toIntOrNull() ?: memberData.age
        return age != memberData.age
    }

    private fun isAvatarChanged(): Boolean {
        return selectedFile != null
    }

    private fun isNameChanged(): Boolean {
        // A blank nickname never counts as a change.
        if (TextUtils.isEmpty(binding.nameInput.text.toString().trim())) return false
        return memberData.name != binding.nameInput.text.toString().trim()
    }

    private fun isSignChanged(): Boolean {
        // The compare uses the trimmed text, so spaces added at either end alone do not mark the
        // signature as changed.
        return memberData.sign != binding.signInput.text.toString().trim()
    }

    /**
     * Strings of up to 10 chars return their char count. Longer strings count each char up to 0xFF
     * as 1 and every other char as 2. For example, 10 CJK chars return 10, but 11 return 22, which
     * is over the 20 limit.
     */
    private fun getNickLength(nick: String): Int {
        if (TextUtils.isEmpty(nick)) {
            return 0
        } else {
            if (nick.length <= 10) return nick.length
            var nickLength = 0
            nick.toCharArray().forEach {
                val byteLength = if (it <= 0xFF.toChar()) 1 else 2
                nickLength += byteLength
            }
            return nickLength
        }
    }


    private fun pickAvatar() {
        // Lets the user check one item in a four-column grid, and the filter lets through only
        // images.
        AlbumExtensions.createVideoPicker(this)
            .withCamera()
            .checkable(true)
            .selectCount(1)
            .columnCount(4)
            .showCameraOption(false)
            .filter(object : AlbumFileFilter {
                override fun accept(albumFile: AlbumFile): Boolean {
                    return albumFile.isImage
                }
            })
            .onResult(object : AlbumCallback<ArrayList<AlbumFile>> {
                override fun onAlbumResult(result: ArrayList<AlbumFile>) {
                    // An empty result keeps any earlier selection.
                    if (result.isEmpty()) return
                    selectedFile = result[0]
                    selectedFile?.apply {
                        // The preview is loaded from the local file path of the chosen item.
                        val uri = Uri.fromFile(File(path))
                        binding.avatar.loadAvatarWithDefaults(
                            uri,
                            placeholder = R.drawable.ic_avatar_default
                        )
                        updateSubmitState()
                    }
                }
            }).start()
    }

    private fun initAvatar() {
        binding.avatar.loadAvatar(memberData.getAvatarUri(), R.drawable.ic_avatar_default_big)
        binding.avatar.avatarShape = AvatarView.CircleShape()
        binding.avatar.setOnSafeClickListener {
            // The picker opens only after storage permission is granted, and a denial does
            // nothing.
            BiTeaPermission.requestStoragePermission(
                this,
                { pickAvatar() },
                {}
            )
        }
        binding.zyIdText.text = memberData.zyId.toString()
        binding.displayName.text = memberData.getDisplayName()
    }

    private fun updateSubmitState() {
        // Called from every watcher and from the album result, so the button state tracks the
        // inputs.
        val submit = hasChanges()
        binding.enter.isEnabled = submit
    }

    private fun updateMemberInfo(block: (member: Member) -> Unit) {

        SDProgressHUD.show(this)
        lifecycleScope.launch {
            // Unchanged name and age become null. An unchanged avatar keeps avatarId at 0.
            val name = if (isNameChanged()) binding.nameInput.text.toString().trim() else null
            val sign = if (isSignChanged()) binding.signInput.text.toString().trim() else null
            val age = if (isAgeChanged()) getAge else null

            // 先校验昵称
            if (null != name) {
                // The nickname is checked before any upload, so a rejected name stops the flow
                // without uploading. Each early return dismisses the progress HUD.
                val nameValid = viewModel.checkNickNameValid(name)
                if (!nameValid) {
                    ProgressHUB.dismissFromContext(this@ProfileEditActivity)
                    return@launch
                }
            }

            // 再上传头像
            var avatarId = 0L
            // selectedFile is read at this point, after the name check has suspended, so it
            // reflects any pick made while the check ran.
            if (null != selectedFile) {
                val avatarFile = File(selectedFile!!.path)
                val result = viewModel.uploadAvatar(avatarFile)
                // A failed upload shows a toast and stops before the profile update runs.
                if (!result.isUploadValid()) {
                    showToastMessage("头像上传失败")
                    ProgressHUB.dismissFromContext(this@ProfileEditActivity)
                    return@launch
                }
                // A valid result with a null id still sends 0.
                avatarId = result?.id ?: 0L
            }

            // 后更新资料
            val updateMember = viewModel.updateProfileInfo(name, null, age, avatarId)
            ProgressHUB.dismissFromContext(this@ProfileEditActivity)
            // Only a returned member with a positive memberId triggers the callback. Otherwise the
            // page stays open with the user's edits.
            if (updateMember != null && updateMember.memberId > 0) {
                block(updateMember)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateSignCount(count: Int) {
        // For example, 35 chars show as "35/160".
        binding.textLength.text = "${count}/$maxSignLength"
        // At 161 chars or more the counter is disabled.
        binding.textLength.isEnabled = !isSignTooLong()
    }

    private fun isSignTooLong(): Boolean {
        val count = binding.signInput.text?.length ?: 0
        // Counts the raw text length, including any leading or trailing spaces.
        return count > maxSignLength
    }
}
