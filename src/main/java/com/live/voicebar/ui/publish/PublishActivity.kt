/*
 * Lets the user compose a post from text, picked media, a link card, one collection and one topic,
 * mirroring all of it into a single mutable DraftPost that is restored, saved or sent. onCreate
 * builds the gallery and click handlers first, then in a coroutine either fills the editor from
 * shared content or copies a stored draft into draftPost by reflection, and finally applies any
 * collection and topic passed in the intent. Every edit path copies view state back into draftPost
 * and calls updatePublishState to recompute which buttons are enabled. On destroy the draft is
 * saved only while autoSave is still true and the draft is non-empty; otherwise unsent drafts are
 * removed. Publishing either hands the draft to an async save and finishes, or syncs it under a
 * progress HUD.
 */
package com.live.voicebar.ui.publish

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.live.voicebar.ktx.extraNotNull
import com.mitalin.ktx.extra
import com.norlavio.mojito.R
import com.live.voicebar.album.AlbumExtensions
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.api.repository.PublishRepository
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.publish.crawler.ShareType
import com.live.voicebar.ui.publish.draft.DraftViewModel
import com.live.voicebar.ui.publish.draft.entity.DraftPost
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.glide.loadAvatarWithDefaults
import com.mitalin.ktx.fixAllScrollContainers
import com.mitalin.ktx.focusAndShowKeyboard
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.ActivityPublishBinding
import unnamed.DialogCallback
import unnamed.GalleryCallback
import unnamed.GridSpacingDecoration
import unnamed.IntentActionHelper
import unnamed.IntentTargetHelper
import unnamed.KeyboardUtils
import unnamed.ObjectUtils
import unnamed.PageAnnotation
import unnamed.ShareUtils
import unnamed.SkipField
import unnamed.StatusBarUtils
import unnamed.UniqueKeyGenerator

/**
 * 发布页.
 */
@PageAnnotation(name = "发布页", alternate = "publisher")
class PublishActivity : BaseBiTeaActivity() {

    /**
     * ownerId and draftId come from the launching intent with 0 as fallback; together they choose
     * which stored draft loadDraft returns and where saveDraft writes.
     */
    private val ownerId: Long by extraNotNull("owner_id", 0L)
    private val draftId: Long by extraNotNull("draft_id", 0L)
    /**
     * Copied into draftPost.postType in onCreate before any draft is loaded.
     */
    private val postType: Long by extraNotNull("post_type", unnamed.DefaultPostType.value())
    /**
     * Supplies the gallery column count, selection limit, camera flag, draft support, async
     * publish mode and any shared content.
     */
    internal val publishConfiguration: PublishConfiguration by extraNotNull(
        "publish_configuration",
        PublishConfiguration()
    )
    /**
     * Optional topic from the intent; onCreate applies it after the draft loads, so it replaces
     * the draft's tags.
     */
    internal val publishTopic: Topic? by extra("publish_topic")
    /**
     * Filled from the "publish_collection" extra in onCreate and applied after the draft loads, so
     * it overrides the draft's collection.
     */
    internal var selectedCollection: Collection? = null
    /**
     * Cleared only by the dialog's "不保留" button; onDestroy then removes unsent drafts instead of
     * saving.
     */
    internal var autoSave = true

    internal val binding: ActivityPublishBinding by lazy {
        ActivityPublishBinding.inflate(layoutInflater)
    }
    /**
     * The single model for the whole page; it starts with a freshly generated unique key, and
     * tryLoadDraft overwrites its fields with a stored draft's non-null values.
     */
    internal var draftPost = DraftPost(uniqueKey = UniqueKeyGenerator.generate())
    /**
     * Adapter items can include a GalleryAdd entry, which is filtered out every time media is
     * copied into the draft.
     */
    internal val galleryAdapter: GalleryAdapter by lazy {
        GalleryAdapter(
            publishConfiguration
        )
    }

    internal val draftViewModel: DraftViewModel by viewModels()


    /**
     * The touch callback wraps the adapter, and itemTouchHelper drives it once setupGallery
     * attaches it to the gallery.
     */
    internal val galleryCallback: GalleryCallback by lazy {
        GalleryCallback(galleryAdapter, PublishActivityGalleryCallbackClosure2x1(this))
    }
    internal val itemTouchHelper: ItemTouchHelper by lazy {
        ItemTouchHelper(galleryCallback)
    }
    internal val publishRepository: PublishRepository by lazy(PublishActivityPublishRepositoryClosure2)

    /**
     * Rebuilds draftPost.medias in adapter order, skipping GalleryAdd entries, so a reorder in the
     * grid becomes the draft order, and then refreshes button state.
     */
    internal fun syncGalleryToDraft() {
        draftPost.medias.clear()
        galleryAdapter.items.forEach { adapterItem ->
            if (adapterItem !is GalleryAdd) {
                draftPost.medias.add(adapterItem)
            }
        }
        updatePublishState()
    }

    /**
     * True only when content and title are null or empty, medias, tags and collList are empty and
     * there is no link; a draft holding only a topic counts as non-empty.
     */
    private val isDraftEmpty: Boolean
        get() {
            val ret = draftPost.content.isNullOrEmpty()
                    && draftPost.medias.isEmpty()
                    && draftPost.title.isNullOrEmpty()
                    && draftPost.tags.isEmpty()
                    && draftPost.link == null
                    && draftPost.collList.isEmpty()

            return ret
        }

    /**
     * 将当前编辑内容同步到草稿，草稿非空时返回 true.
     */
    private fun hasUnsavedChanges(): Boolean {
        // Trimming means whitespace-only input stores empty content and does not on its own make
        // the draft non-empty.
        val currentContent = binding.publishEdit.text.toString().trim()
        draftPost.content = currentContent

        // Same media copy as syncGalleryToDraft, but without refreshing publish state.
        draftPost.medias.clear()
        galleryAdapter.items.forEach { adapterItem ->
            if (adapterItem !is GalleryAdd) {
                draftPost.medias.add(adapterItem)
            }
        }
        return !isDraftEmpty
    }

    /**
     * Pushes the restored draftPost into the views: text only when non-empty, the gallery from
     * medias, the first collection (null shows the picker entry instead) and the first tag if any.
     */
    private fun restoreDraft() {
        if (!draftPost.content.isNullOrEmpty()) {
            binding.publishEdit.setText(draftPost.content, TextView.BufferType.SPANNABLE)
        }
        refreshGallery()
        updatePublishState()
        showCollection(draftPost.collList.firstOrNull())
        draftPost.tags.firstOrNull()?.apply { showTopic(this) }
    }

    /**
     * 尝试加载草稿.
     */
    internal suspend fun tryLoadDraft() {
        // Shared content takes precedence: when shareCrawler is present, no stored draft is loaded
        // at all.
        if (!ShareUtils.isNullOrEmpty(publishConfiguration.shareCrawler)) {
            val content = publishConfiguration.shareCrawler
            if (content != null) {
                when (content.shareType) {
                    ShareType.SHARE_IMAGE -> {
                        if (content.shareURL.isNotEmpty()) {
                            // Image shares with a non-empty URL first request storage permission;
                            // the two closures receive the grant and refusal outcomes.
                            BiTeaPermission.requestStoragePermission(
                                this@PublishActivity,
                                PublishActivityTryLoadDraftClosure2x1(content, this@PublishActivity),
                                PublishActivityTryLoadDraftClosure2x2
                            )
                        }
                    }

                    ShareType.SHARE_TEXT -> {
                        if (content.shareContent.isNotEmpty()) {
                            binding.publishEdit.setText(content.shareContent)
                        }
                    }

                    // The shared URL is inserted as a tag, padded with a space on each side.
                    ShareType.SHARE_URL -> {
                        if (content.shareURL.isNotEmpty()) {
                            binding.publishEdit.insertTag(" ${content.shareURL} ")
                        }
                    }

                    else -> {}
                }
            }
        } else {
            // Suspends until the view model returns the draft for this owner and draft id; copying
            // happens only when it holds a draftPost.
            val draft = draftViewModel.loadDraft(ownerId, draftId)
            if (!ObjectUtils.isNull(draft?.draftPost)) {
                val dropDraft = PublishActivityTryLoadDraftDropDraftClosure(this@PublishActivity, draft)
                val srcDraft = draft?.draftPost
                val destDraft = draftPost
                srcDraft?.apply {
                    // Copies every non-static DraftPost field not marked SkipField from the stored
                    // draft into the current one; null stored values are skipped, so those fields
                    // keep the freshly built draft's values.
                    val fields = DraftPost::class.java.declaredFields
                    for (field in fields) {
                        // Static fields belong to the class rather than the instance, and
                        // SkipField lets a field opt out of the copy.
                        if (field.getAnnotation(SkipField::class.java) == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                            //暂存原有的可访问性
                            val isAccessible = field.isAccessible
                            //临时开放访问
                            field.isAccessible = true

                            // Kotlin's index operators here call Field.get on the stored draft and
                            // Field.set on the current one.
                            val value = field[srcDraft]
                            if (value != null) {
                                field[destDraft] = value
                            }
                            //恢复原有的可访问性
                            field.isAccessible = isAccessible
                        }
                    }
                }
                // Runs only after every field is copied, so the views see the complete restored
                // draft.
                restoreDraft()
            }
        }

        // Runs on both branches: focuses the editor, shows the keyboard and refreshes button state
        // for whatever was loaded.
        binding.publishEdit.focusAndShowKeyboard(PublishActivityTryLoadDraftClosure3)
        updatePublishState()
    }

    private fun saveDraft() {
        // Saves only a non-empty draft, only when the configuration supports drafts, and never
        // after publish has set hasSent, so a sent post is not saved again on destroy.
        if (hasUnsavedChanges() && publishConfiguration.supportDraft && !draftPost.hasSent) {
            draftViewModel.saveDraft(ownerId, draftPost)
        }
    }

    /**
     * Hides the keyboard and syncs the draft. If anything remains, asks whether to keep it:
     * positive and cancel finish with autoSave still true, so onDestroy saves; negative clears
     * autoSave, so onDestroy removes the unsent draft.
     */
    override fun onBackPressed() {
        KeyboardUtils.hideKeyboard(this)
        if (hasUnsavedChanges()) {
            FrodoDialog(this).setDialogListener(
                title = "将此次编辑保留？",
                message = "保留后，再次进入可继续编辑",
                negative = "不保留",
                positive = "保留",
                dialogListener = object : DialogCallback {
                    override fun onPositive(dialog: DialogInterface) {
                        finish()
                    }

                    override fun onNegative(dialog: DialogInterface) {
                        autoSave = false
                        finish()
                    }

                    override fun onCancel(dialog: DialogInterface) {
                        finish()
                    }
                }
            ).show()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStatusBar({
            keyboardEnable(true)
            // Pushes the top bar below the status bar by its height; the cast requires the bar's
            // layout params to be MarginLayoutParams.
            binding.topNavBar.layoutParams = (binding.topNavBar.layoutParams as ViewGroup.MarginLayoutParams)
                .apply {
                    topMargin = StatusBarUtils.getStatusBarHeight(this@PublishActivity)
                }
        })
        // Set before loading, so a restored draft's non-null values can still replace them.
        draftPost.fixedTopic = false
        draftPost.postType = postType

        // Views and the adapter are wired before the coroutine starts, so restoreDraft and
        // showTopic have views to fill.
        updateAlbumButtonVisibility()
        setupGallery()
        setupClickEvents()
        selectedCollection = intent?.extras?.get("publish_collection") as? Collection
        // Intent values are applied after tryLoadDraft returns: a draft holding topic A opened
        // with publish_topic B ends with only B in tags.
        lifecycleScope.launch {
            tryLoadDraft()
            selectedCollection?.apply {
                draftPost.collList.clear()
                draftPost.collList.add(this)
                showCollection(this)
            }
            publishTopic?.apply {
                draftPost.tags.clear()
                draftPost.tags.add(this)
                showTopic(this)
            }
        }
    }

    override fun onDestroy() {
        // Saves when autoSave is on and the synced draft is non-empty; every other case, including
        // an empty draft, removes unsent drafts.
        if (autoSave && hasUnsavedChanges()) {
            saveDraft()
        } else {
            draftViewModel.removeDraftNotSend()
        }

        window?.decorView?.apply {
            fixAllScrollContainers()
        }

        // Detaches the adapter from the gallery before the activity is destroyed.
        binding.gallery.adapter = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Observer registration is paired with onStop's unregistration, so it is active only while
        // the page is visible.
        galleryAdapter.registerAdapterDataObserver()
    }

    override fun onStop() {
        super.onStop()
        galleryAdapter.unregisterAdapterDataObserver()
        KeyboardUtils.hideKeyboardIfFocused(binding.publishEdit)
    }

    /**
     * Whitespace counts as no text: "  " trims to empty and returns false.
     */
    internal fun hasText(): Boolean {
        val trimmedText = binding.publishEdit.text?.trim()
        return trimmedText != null && trimmedText.isNotEmpty()
    }

    internal fun hasLink(): Boolean {
        return draftPost.link != null
    }

    /**
     * Needs real media items and a visible gallery; hidden media does not count.
     */
    internal fun hasGalleryImages(): Boolean {
        return !galleryAdapter.hasNoRealItems() && binding.gallery.isVisible
    }

    /**
     * Type 1 opens the image picker, 2 the audio picker and anything else the video picker, built
     * only inside the permission-granted callback. It uses one more column than the grid (span 3
     * gives 4), passes current medias as already checked and hands results to AlbumResultCallback.
     */
    internal fun openAlbum(fileType: Int) {
        BiTeaPermission.requestStoragePermission(this, {
            when (fileType) {
                1 -> {
                    AlbumExtensions.createAlbumPicker(this)
                }

                2 -> {
                    AlbumExtensions.createAudioPicker(this)
                }

                else -> {
                    AlbumExtensions.createVideoPicker(this)
                }
            }
                .builder()
                .columnCount(publishConfiguration.mediaSpanCount + 1)
                .selectCount(publishConfiguration.mediaSelectCount)
                .camera(publishConfiguration.enableCamera)
                .checkedFiles(draftPost.medias)
                .onResult(AlbumResultCallback(this)).start()
        }, {
            // The second callback only refreshes button state.
            updatePublishState()
        })
    }

    /**
     * Returns silently for an empty draft. hasSent is set before saving so that onDestroy's
     * saveDraft skips this draft.
     */
    internal fun publish() {
        if (!hasUnsavedChanges()) {
            return
        }
        KeyboardUtils.hideKeyboard(this)
        draftPost.hasSent = true
        if (publishConfiguration.asyncDraftMode) {
            // In async mode the draft is handed off, a sending toast appears only when media is
            // attached, and the page closes immediately.
            draftViewModel.saveDraftAsync(ownerId, draftPost)

            if (draftPost.medias.isNotEmpty()) {
                showDefaultToastRes(R.string.publisher_post_sending)
            }
            finish()
        } else {
            // Otherwise the HUD, with an empty message, is passed to PublishCallback, which
            // receives the sync result.
            val hud = SDProgressHUD.createHud(this, "")
            draftViewModel.syncDraft(ownerId, draftPost, PublishCallback(hud, this))
        }
    }

    internal fun refreshGallery() {
        // Replaces the adapter contents with the draft's media list.
        galleryAdapter.setItems(draftPost.medias)
    }

    private fun setupClickEvents() {
        // Copies editor text and gallery media into the draft, then runs the same keep-or-discard
        // flow as the back button.
        binding.closePublish.setOnSafeClickListener {
            val currentContent = binding.publishEdit.text.toString().trim()
            draftPost.content = currentContent

            draftPost.medias.clear()
            galleryAdapter.items.forEach { adapterItem ->
                if (adapterItem !is GalleryAdd) {
                    draftPost.medias.add(adapterItem)
                }
            }
            onBackPressed()
        }
        // Both the album button and the add-media tile open the image picker.
        binding.imageAlbum.setOnSafeClickListener {
            openAlbum(1)
        }
        binding.addMedia.setOnSafeClickListener {
            openAlbum(1)
        }

        // Removes the link: tells the view model to drop its URL, clears and hides the card views,
        // nulls draftPost.link and re-enables the album button through updatePublishState.
        binding.linkControl.setOnSafeClickListener {
            draftPost.link?.apply {
                this@PublishActivity.draftViewModel.removeLink(this.url)
            }
            binding.linkTitle.setText("")
            binding.linkContent.setText("")
            binding.linkCover.setImageDrawable(ColorDrawable())
            binding.linkCover.isGone = true
            binding.linkCard.isGone = true
            draftPost.link = null
            updatePublishState()
        }

        // Clears every selected collection, hides the chip and shows the picker entry again.
        binding.nftDelete.setOnSafeClickListener {
            draftPost.collList.clear()
            binding.nftTagLayout.isGone = true
            binding.nftTag.isVisible = true
            binding.nftName.setText("")
            updatePublishState()
        }

        // The Intent constructor sets the component, so className is CollSelectActivity's name and
        // prepare runs before IntentActionHelper starts it with the two closures.
        binding.nftTag.setOnSafeClickListener {
            val intent = Intent(this, CollSelectActivity::class.java)
            val className = intent.component?.className
            // 目标页面类名有效时，先按目标类准备跳转
            if (!className.isNullOrEmpty()) {
                val targetClass = Class.forName(className)
                IntentTargetHelper.prepare(intent, this, targetClass)
            }
            IntentActionHelper.start(
                this,
                intent,
                PublishActivitySetupEventInvokeInlinedDoIntentActionDefaultClosure5x1(this),
                PublishActivitySetupEventInvokeInlinedDoIntentActionDefaultClosure5x2()
            )
        }

        // Same launch sequence as the collection picker, targeting TagSelectActivity.
        binding.postTag.setOnSafeClickListener {
            val intent = Intent(this, TagSelectActivity::class.java)
            val className = intent.component?.className
            // 目标页面类名有效时，先按目标类准备跳转
            if (!className.isNullOrEmpty()) {
                val targetClass = Class.forName(className)
                IntentTargetHelper.prepare(intent, this, targetClass)
            }
            IntentActionHelper.start(
                this,
                intent,
                PublishActivitySetupEventInvokeInlinedDoIntentActionDefaultClosure6x1(this),
                PublishActivitySetupEventInvokeInlinedDoIntentActionDefaultClosure6x2()
            )
        }

        binding.publishPost.setOnSafeClickListener { view ->
            val activity = view.context
            // Same three checks as updatePublishState; an empty post shows a toast, and anything
            // else publishes in a coroutine with the view's context.
            if (!hasText() && !hasLink() && !hasGalleryImages()) {
                showDefaultToastRes(R.string.publisher_toast_content_empty)
            } else {
                lifecycleScope.launch(block = PublishActivitySetupEventClosure7x1(this@PublishActivity, activity))
            }
        }

        // The topic chip starts hidden; showTopic reveals it once a topic comes from the draft or
        // the intent.
        binding.tagLayout.isGone = true
        // Clears all tags, empties and hides the topic chip, and shows the collection picker entry
        // again.
        binding.tagDelete.setOnSafeClickListener {
            draftPost.tags.clear()
            binding.tagText.setText("")
            binding.tagLayout.isGone = true
            binding.nftTag.isVisible = true
        }

        binding.publishEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    // Only edits that add characters are truncated: pasting 20 characters into 490
                    // gives 510, which is cut to the first 500 with the cursor at the end. The
                    // resulting setText fires again at length 500, which passes.
                    if (s.length > 500 && count > 0) {
                        this@PublishActivity.binding.publishEdit.setText(
                            s.subSequence(
                                0,
                                500
                            )
                        )
                        this@PublishActivity.binding.publishEdit.setSelection(500)
                        showToastMessage(
                            getString(
                                R.string.input_max_text_count,
                                "500"
                            )
                        )
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Recomputes button state after every edit, including the truncation above.
                updatePublishState()
            }

        })
    }

    private fun setupGallery() {
        binding.gallery.apply {
            layoutManager =
                GridLayoutManager(this@PublishActivity.applicationContext, publishConfiguration.mediaSpanCount)
            // 4dp converted with the system display metrics; at density 3.0 this gives 12 pixels
            // of spacing.
            val margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4.0f,
                Resources.getSystem().displayMetrics
            ).toInt()
            addItemDecoration(GridSpacingDecoration(publishConfiguration.mediaSpanCount, margin, margin, 0))
            // The listener closure is set before the adapter is attached; the adapter starts
            // empty, and the drag helper is attached last.
            galleryAdapter.setListener(PublishActivitySetupGalleryClosure1x1(this, this@PublishActivity))
            adapter = galleryAdapter
            galleryAdapter.setItems(emptyList())
            itemTouchHelper.attachToRecyclerView(this)
        }
    }

    private fun updateAlbumButtonVisibility() {
        // The album button is shown only when the configuration allows image posts.
        binding.imageAlbum.isVisible = publishConfiguration.supportImagePost
    }

    internal fun updatePublishState() {
        // Publishing is enabled by any of text, visible media or a link; the album tip is enabled
        // only with no media, and the album button is disabled while a link is present.
        val isEnabled = hasText() || hasGalleryImages() || hasLink()
        binding.publishPost.isEnabled = isEnabled
        binding.albumTip.isEnabled = draftPost.medias.isEmpty()
        binding.imageAlbum.isEnabled = draftPost.link == null

    }

    internal fun showCollection(collection: Collection?) {
        // A null collection hides the selected-collection chip and shows the picker entry.
        if (collection == null) {
            binding.nftTagLayout.isGone = true
            binding.nftTag.isVisible = true
            return
        }

        // A non-null collection shows the chip with its avatar and name, hides the picker entry
        // and refreshes button state.
        binding.nftTagLayout.isVisible = true
        binding.nftTag.isGone = true
        binding.nftIcon.loadAvatarWithDefaults(collection.avatarUrl.toUri())
        binding.nftName.text = collection.name
        updatePublishState()
    }

    internal fun showTopic(topic: Topic) {
        // Shows the topic chip and hides the collection picker entry; tagDelete reverses both.
        binding.tagText.text = topic.name
        binding.tagLayout.isVisible = true
        binding.nftTag.isGone = true
        updatePublishState()
    }

    companion object
}
