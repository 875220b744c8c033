/*
 * Provides the shared edit screen for a golden-dog attention entry. Subclasses supply the title
 * text, the button text, extra view setup and the submit step. onCreate fills the form from the
 * view model's userItem and wires each control to view-model state. On the complete button it
 * checks the name and mint time, then passes the collected values to submitAttention. The mint
 * time is a mutable Date in the view model holding epoch milliseconds; refreshMintTimeText and
 * showMintTimePicker show and edit it in the zone that mintTimeType selects.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.attention.activity

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norlavio.mojito.R
import com.live.voicebar.album.AlbumExtensions
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.publish.BiTeaPermission
import com.live.voicebar.ui.tabs.nft.goldendog.attention.GoldenDogAttentionType
import com.live.voicebar.widget.glide.BiTeaRoundedCorners
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults
import com.mitalin.album.AlbumFile
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.AlbumCallback
import unnamed.GoldenDogAttentionBinding
import unnamed.ImageConfig
import unnamed.TextDebouncer
import unnamed.iconUri
import unnamed.isValidUri
import unnamed.setTopInset
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Subclasses implement the four abstract members. initViews runs after the status bar setup but
 * before this class wires its listeners and fills the form.
 */
abstract class BaseGoldenDogAttentionActivity : BaseBiTeaActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate; every later binding
     * reference reuses that instance.
     */
    val binding: GoldenDogAttentionBinding by lazy {
        GoldenDogAttentionBinding.inflate(layoutInflater)
    }

    val viewModel: GoldenDogAttentionEditViewModel by viewModels()

    /**
     * The three formatters share one pattern and differ only in time zone, so one instant renders
     * as different wall-clock text. For example, an instant at 12:00 GMT shows as 20:00 under
     * Asia/Shanghai and 07:00 under EST.
     */
    val utc8Format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).apply {
        timeZone = TimeZone.getTimeZone("Asia/Shanghai")
    }

    val utc0Format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }

    val estFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).apply {
        timeZone = TimeZone.getTimeZone("EST")
    }

    /**
     * Kept so that onDestroy can remove exactly the listeners that TextDebouncer returned. These
     * fields are null before onCreate and after onDestroy.
     */
    var nameWatcher: TextWatcher? = null
    var descWatcher: TextWatcher? = null
    /**
     * The album pick waiting to be submitted. It is null when nothing was picked or the icon was
     * cleared through itemMask, and it is passed to submitAttention as it stands.
     */
    internal var selectedFile: AlbumFile? = null
    abstract fun getTitleText(): String
    abstract fun getCompleteText(): String
    abstract fun initViews()
    /**
     * Called only after the complete button's checks pass. The title is then trimmed and
     * non-empty, and for any type other than TBD, mintTime is a future epoch-millisecond value.
     * For TBD, mintTime is whatever the view model holds, which may be zero.
     */
    abstract fun submitAttention(
        title: String,
        type: GoldenDogAttentionType,
        mintTimeType: GoldenDogAttentionEditViewModel.MintTimeType,
        mintTime: Long,
        file: AlbumFile?,
        preMint: String,
        remark: String
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // 沉浸式标题栏
        setupStatusBar(BaseGoldenDogAttentionActivityOnCreateClosure) {
            binding.navigationLayout.setTopInset(statusBarHeight)
        }

        // Runs before the form is filled from userItem, so any text a subclass puts into the name,
        // description or preMint fields here is overwritten by the setText calls below.
        initViews()
        binding.backIcon.setOnSafeClickListener {
            finish()
        }
        binding.title.setText(getTitleText())
        binding.complete.setText(getCompleteText())
        // 更多设置
        arrayOf(binding.itemMoreSetting, binding.itemMoreSettingIcon).forEach {
            it.setOnSafeClickListener {
                viewModel.moreSettingExpanded.value = !viewModel.moreSettingExpanded.value
            }
        }
        // TBD
        binding.mintTimeType.setOnSafeClickListener {
            // Toggles only between TBD and MintTime; any other attention type stays unchanged when
            // this is clicked.
            when (viewModel.attentionType.value) {
                GoldenDogAttentionType.TBD -> viewModel.attentionType.value = GoldenDogAttentionType.MintTime
                GoldenDogAttentionType.MintTime -> viewModel.attentionType.value = GoldenDogAttentionType.TBD
                else -> {}
            }
        }
        // 切换时区
        binding.utc8.setOnSafeClickListener {
            // Choosing a zone changes only mintTimeType; the instant stored in viewModel.mintTime
            // stays the same.
            viewModel.mintTimeType.value = GoldenDogAttentionEditViewModel.MintTimeType.UTC8
        }
        binding.est.setOnSafeClickListener {
            viewModel.mintTimeType.value = GoldenDogAttentionEditViewModel.MintTimeType.EST
        }
        binding.utc0.setOnSafeClickListener {
            viewModel.mintTimeType.value = GoldenDogAttentionEditViewModel.MintTimeType.UTC0
        }
        // 填充数据
        // 名称
        binding.itemName.setText(viewModel.userItem?.name ?: "")
        // A missing userItem gives 0, which takes the MintTime branch with the time left unset.
        val mintTimeValue = viewModel.userItem?.mintTime ?: 0L
        // 9999999999 表示待定（TBD）
        if (mintTimeValue == 9999999999L) {
            viewModel.attentionType.value = GoldenDogAttentionType.TBD
        } else {
            viewModel.attentionType.value = GoldenDogAttentionType.MintTime
            // 秒转毫秒
            viewModel.mintTime.time = mintTimeValue.takeIf { it != 0L }?.times(1000L) ?: 0L
            refreshMintTimeText()
        }
        // Re-colors the complete button after edits to the name, passing TextDebouncer a delay
        // argument of 1000.
        nameWatcher = TextDebouncer.addTextChangedListener(binding.itemName, 1000) {
            updateCompleteButton()
        }
        // 简述
        binding.itemDesc.setText(viewModel.userItem?.remark ?: "")
        descWatcher = TextDebouncer.addTextChangedListener(binding.itemDesc, 200, BaseGoldenDogAttentionActivityOnCreateClosure10)
        // preMint
        binding.itemPreMint.setText(viewModel.userItem?.premint ?: "")
        // 图标
        binding.itemMask.setOnSafeClickListener {
            binding.itemIcon.setImageResource(R.drawable.ic_golden_dog_attention_add_icon)
            selectedFile = null
            // Clearing the icon also drops the stored avatar id, so the entry is saved without it.
            viewModel.setUserItem(viewModel.userItem?.copy(avatarId = -1L))
            binding.itemMask.visibility = View.GONE
        }
        binding.itemIcon.setOnSafeClickListener {
            // The album opens only through the action callback of the storage permission request,
            // not directly from this click.
            BiTeaPermission.requestStoragePermission(
                activity = this@BaseGoldenDogAttentionActivity,
                action = BaseGoldenDogAttentionActivityOnCreateClosure12x1(this@BaseGoldenDogAttentionActivity),
                onDenied = BaseGoldenDogAttentionActivityOnCreateClosure12x2
            )
        }

        binding.mintTimeLayout.setOnSafeClickListener {
            showMintTimePicker()
        }
        // 完成
        binding.complete.setOnSafeClickListener {
            // The name is trimmed before both the empty check and submission, so a name made only
            // of spaces is rejected.
            val name = binding.itemName.text.toString().trim()
            if (name.isEmpty()) {
                showToastMessage(getString(R.string.golden_attention_edit_name_empty_toast))
                return@setOnSafeClickListener
            }
            // mintTime is epoch milliseconds; zero means no time was loaded or picked. A TBD item
            // needs no time, so the checks below apply only to other attention types.
            val mintTime = viewModel.mintTime.time
            val needsMintTime = viewModel.attentionType.value != GoldenDogAttentionType.TBD
            if (needsMintTime && mintTime <= 0L) {
                showToastMessage(getString(R.string.golden_attention_edit_mint_time_error_toast))
                return@setOnSafeClickListener
            }
            // Both time failures show the same toast. A time equal to the current moment also
            // fails, because the test uses <=.
            if (needsMintTime && mintTime <= System.currentTimeMillis()) {
                showToastMessage(getString(R.string.golden_attention_edit_mint_time_error_toast))
                return@setOnSafeClickListener
            }
            // preMint and remark are read straight from their fields and trimmed; either may be
            // empty.
            submitAttention(
                name,
                viewModel.attentionType.value,
                viewModel.mintTimeType.value,
                mintTime,
                selectedFile,
                binding.itemPreMint.text.toString().trim(),
                binding.itemDesc.text.toString().trim()
            )
        }
        // An existing icon from userItem is shown with 14 dp corners, and the mask is made visible
        // so the icon can be cleared. Otherwise the add placeholder is shown and the mask is
        // hidden.
        val iconUrl = viewModel.userItem.iconUri()
        if (iconUrl.isValidUri()) {
            binding.itemIcon.loadImageSourceWithDefaults(
                uri = iconUrl,
                transformation = BiTeaRoundedCorners.ofRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics
                    ).toInt()
                )
            )
            binding.itemMask.visibility = View.VISIBLE
        } else {
            binding.itemIcon.setImageResource(R.drawable.ic_golden_dog_attention_add_icon)
            binding.itemMask.visibility = View.GONE
        }
        // More settings start expanded when the entry already has an icon or a non-empty premint.
        // For example, no icon with premint "" or null gives false.
        viewModel.moreSettingExpanded.value = when {
            iconUrl.isValidUri() -> true
            viewModel.userItem?.premint.isNullOrEmpty() -> false
            else -> true
        }
        // Collection starts only after the initial view-model values above are set.
        initCollector()
        // Sets the button's starting color, because the name watcher was added after the name text
        // was set.
        updateCompleteButton()
    }

    internal fun refreshMintTimeText() {
        // A zero or negative time leaves whatever text the view already shows.
        if (viewModel.mintTime.time <= 0L) return
        when (viewModel.mintTimeType.value) {
            GoldenDogAttentionEditViewModel.MintTimeType.UTC8 -> {
                binding.mintTime.setText(utc8Format.format(viewModel.mintTime))
            }

            GoldenDogAttentionEditViewModel.MintTimeType.EST -> {
                binding.mintTime.setText(estFormat.format(viewModel.mintTime))
            }

            GoldenDogAttentionEditViewModel.MintTimeType.UTC0 -> {
                binding.mintTime.setText(utc0Format.format(viewModel.mintTime))
            }
        }
    }

    open fun showMintTimePicker() {
        // The dialogs work in the selected zone, so the picked hour and minute are read as
        // wall-clock time there. For example, with EST selected, picking 09:00 stores the instant
        // 14:00 GMT.
        val mintTimeTimeZone = when (viewModel.mintTimeType.value) {
            GoldenDogAttentionEditViewModel.MintTimeType.UTC8 -> TimeZone.getTimeZone("Asia/Shanghai")
            GoldenDogAttentionEditViewModel.MintTimeType.EST -> TimeZone.getTimeZone("EST")
            GoldenDogAttentionEditViewModel.MintTimeType.UTC0 -> TimeZone.getTimeZone("GMT")
        }
        val currentCalendar = Calendar.getInstance().apply {
            // With no time set, the dialogs start at the current moment.
            time = if (viewModel.mintTime.time > 0L) { viewModel.mintTime } else { Date() }
            timeZone = mintTimeTimeZone
        }
        val newCalendar = Calendar.getInstance().apply {
            timeZone = mintTimeTimeZone
        }
        DatePickerDialog(
            this@BaseGoldenDogAttentionActivity,
            { _, year, month, dayOfMonth ->
                newCalendar.set(year, month, dayOfMonth)
                // The time dialog opens only after a date is confirmed. Cancelling either dialog
                // leaves viewModel.mintTime unchanged.
                TimePickerDialog(
                    this@BaseGoldenDogAttentionActivity,
                    { _, hour, minute ->
                        newCalendar.set(Calendar.HOUR_OF_DAY, hour)
                        newCalendar.set(Calendar.MINUTE, minute)
                        // Mutates the shared Date in place, so the formatters and the complete
                        // button's check read the new value.
                        viewModel.mintTime.time = newCalendar.time.time
                        refreshMintTimeText()
                    },
                    currentCalendar.get(Calendar.HOUR_OF_DAY),
                    currentCalendar.get(Calendar.MINUTE),
                    true
                ).show()
            },
            currentCalendar.get(Calendar.YEAR),
            currentCalendar.get(Calendar.MONTH),
            currentCalendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    fun initCollector() {
        lifecycleScope.launch {
            // Runs the closure while the activity is at least CREATED and cancels it when the
            // lifecycle drops below that state.
            repeatOnLifecycle(
                Lifecycle.State.CREATED,
                BaseGoldenDogAttentionActivityInitCollectorClosure1x1(this@BaseGoldenDogAttentionActivity)
            )
        }
    }

    internal fun updateCompleteButton() {
        // Only the color reflects whether a trimmed name exists; the click handler repeats the
        // check itself.
        binding.complete.updateTextColor(
            selected = binding.itemName.text.toString().trim().isNotEmpty()
        )
    }

    internal fun openAlbum() {
        // selectCount(1) limits the pick to one file, which multipleChoice still delivers as a
        // list.
        AlbumExtensions.createVideoPicker(this).multipleChoice().camera(true).selectCount(1).columnCount(4)
            .filterVisibility(false).filterMimeType(AlbumFilter())
            .onResult(object : AlbumCallback<ArrayList<AlbumFile>> {
                override fun onAction(result: ArrayList<AlbumFile>) {
                    // An empty result keeps the previous selection and icon.
                    if (result.isEmpty()) { return }
                    // Only the first entry is used. It replaces any earlier pick and loads from
                    // its local path with 10 dp corners, falling back to the add placeholder on
                    // error.
                    selectedFile = result[0]
                    selectedFile?.apply {
                        binding.itemIcon.loadImageSourceWithDefaults(
                            uri = Uri.fromFile(File(path)),
                            config = ImageConfig(errorResId = R.drawable.ic_golden_dog_attention_add_icon),
                            transformation = BiTeaRoundedCorners.ofRadius(
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics
                                ).toInt()
                            )
                        )
                        binding.itemMask.visibility = View.VISIBLE
                    }
                }
            }).start()
    }

    override fun onDestroy() {
        // Each watcher is removed and its field cleared before super.onDestroy, so the activity no
        // longer holds them.
        nameWatcher?.let { binding.itemName.removeTextChangedListener(it) }
        nameWatcher = null
        descWatcher?.let { binding.itemDesc.removeTextChangedListener(it) }
        descWatcher = null
        super.onDestroy()
    }
}
