/*
 * Shows the detail page for one item that arrives as a parcelable intent extra, keeping that item
 * in ItemDetailViewModel and redrawing every view from it through updateUi. The activity fetches
 * details once on start and again on pull-to-refresh, and redraws after each fetch and after each
 * like tap. A collapsing app bar drives the header icon: layout callbacks record its expanded and
 * collapsed sizes, and the offset listener blends between them while fading the header texts.
 * updateAvatar picks one avatar URI, loads it into the header icon, and wires the icon to open the
 * full image in MediaActivity with an on-screen start rect.
 */
package com.live.voicebar.ui.item

import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.doOnLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.norlavio.mojito.R
import com.google.android.material.appbar.AppBarLayout
import com.live.voicebar.BiTea
import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.entity.MediaExtra
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.activityAdapter
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.media.MediaActivity
import com.live.voicebar.ui.media.image.FrodoImageLoader
import com.live.voicebar.widget.glide.loadImageSource
import com.mitalin.ktx.setOnSafeClickListener
import kotlin.math.roundToInt
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.ImageConfig
import unnamed.ItemDetailBinding
import unnamed.PageAnnotation
import unnamed.addNewTaskFlag
import unnamed.asActivity
import unnamed.collectionName
import unnamed.coverExtraUri
import unnamed.imageUri
import unnamed.isValid
import unnamed.isItemLiked
import unnamed.isItemVerified
import unnamed.priceIconUri
import unnamed.priceText
import unnamed.setPaddingTop
import unnamed.setupLayoutManager
import unnamed.statsTrackWhere
import unnamed.statusBarHeight
import unnamed.styleAsCard
import unnamed.tokenIconUri

/**
 * item detail
 */
@PageAnnotation(name = "NFTItem\u8be6\u60c5", alternate = "item_detail")
class ItemDetailActivity : BaseBiTeaActivity() {

    /**
     * Inflated lazily on first access, so setContentView in onCreate must be the first use that
     * creates the view tree.
     */
    internal val binding: ItemDetailBinding by lazy {
        ItemDetailBinding.inflate(layoutInflater)
    }
    /**
     * Holds the current item; every refresh replaces what updateUi reads from it.
     */
    internal val viewModel: ItemDetailViewModel by viewModels()
    /**
     * Feeds the properties list; updateUi replaces its data with the item's properties on each
     * call.
     */
    private val itemPropertiesAdapter: FlowAdapter by activityAdapter(ItemPropertiesViewHolder::class.java)
    /**
     * Starts as Uri.EMPTY and is filled only by updateAvatar. Once it is valid, later calls keep
     * it even if the item's icon URIs change.
     */
    private var avatarUri = Uri.EMPTY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The item may be null if the extra is missing. The item extension properties used below
        // are called directly on this nullable value, so they accept a null receiver.
        val item = intent?.extras?.getParcelable<Item>("__intent_data")
        viewModel.item = item
        binding.propertiesList.setupLayoutManager()
        // Converts the dp values to pixels with the system display metrics and gives the three
        // section containers the same card style.
        listOf(binding.itemInfoLayout, binding.itemPropertiesLayout, binding.itemDetailLayout).forEach { container ->
            container.styleAsCard(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt(),
                borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt(),
                clip = false,
                shadowAlpha = 0.2f
            )
        }
        binding.propertiesList.adapter = itemPropertiesAdapter
        // These reads run before any layout pass, so they may be zero. The appbar doOnLayout
        // callback below overwrites them with measured values.
        oldLocation = binding.avatarSpace.top
        oldLocationParent = binding.avatarSpace.measuredWidth
        statusBarTintHeight = binding.headerIcon.measuredWidth
        // toolbar
        setupStatusBar {
            // Keep the content hidden until the header sizes are known
            binding.root.isInvisible = true
            binding.topBarLayout.setPaddingTop(statusBarHeight)
            // The top bar height is known only after layout, so the toolbar minimum height and the
            // icon margins wait for it.
            binding.topBarLayout.doOnLayout { topBar ->
                binding.toolbar.minimumHeight = topBar.height
                // Place the header icon below the top bar
                binding.iconSpace.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = topBar.height + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
                }
                binding.headerIcon.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = topBar.height + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
                }
                // Runs after the top bar callback, when the header icon has its expanded size.
                // That size and the avatar space width become the two ends of the offset
                // animation, and only then is the page shown.
                binding.appbar.doOnLayout {
                    oldLocation = binding.avatarSpace.top
                    oldLocationParent = binding.avatarSpace.measuredWidth
                    statusBarTintHeight = binding.headerIcon.measuredWidth
                    binding.root.isVisible = true
                }
            }
        }
        // The menu stays hidden, and its click listener below does nothing.
        binding.menuIcon.isVisible = false
        binding.backIcon.setOnSafeClickListener {
            onBackPressed()
        }
        updateUi()
        binding.likeIcon.setOnSafeClickListener {
            lifecycleScope.launch {
                // The like action runs inside the coroutine, so updateUi waits for it and then
                // shows the new liked state.
                ItemDetailActivityOnCreateClosure4x1(it, this@ItemDetailActivity)(this)
                updateUi()
            }
        }
        binding.menuIcon.setOnSafeClickListener { }
        // verticalOffset runs from 0 when the bar is fully expanded down to -totalScrollRange when
        // it is fully collapsed.
        binding.appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = binding.appbar.totalScrollRange
            // Example: with a range of 300 and an offset of -150, this gives (-150+300)/300 = 0.5.
            val percentage = (verticalOffset + totalScrollRange).toFloat() / totalScrollRange
            // Fade the header texts and shrink the header icon while the app bar collapses
            val titleAlpha = percentage.coerceAtLeast(0f).coerceAtMost(1f)
            binding.titleAlphaView.alpha = titleAlpha
            binding.iconPlaceholderCollectionName.alpha = titleAlpha
            binding.iconPlaceholderTokenId.alpha = titleAlpha
            // Moves linearly from the avatar space width at alpha 0 to the expanded icon width at
            // alpha 1. Example: with widths 40 and 100 and alpha 0.5, the result is 40 + 60*0.5 =
            // 70 px.
            val currentHeightFloat = oldLocationParent + (statusBarTintHeight - oldLocationParent) * titleAlpha
            // The added offset shrinks from 64dp toward zero as the bar collapses but never drops
            // below 4dp. At density 2 and alpha 0, 0 is raised to 8 px, giving statusBarHeight +
            // 8.
            val currentTopFloat = statusBarHeight.toFloat() + (
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64f, Resources.getSystem().displayMetrics).toInt() * titleAlpha
                ).coerceAtLeast(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics))
            // Keeps the icon square and replaces the top margin that was set in the top bar layout
            // callback.
            binding.headerIcon.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                height = currentHeightFloat.toInt()
                width = height
                topMargin = currentTopFloat.roundToInt()
            }
        })
        binding.propertiesExpandIcon.setOnSafeClickListener {
            // The button is disabled while the toggle runs. isSelected records the expanded state,
            // so the first click on an unselected icon shows the content.
            it.isEnabled = false
            TransitionManager.beginDelayedTransition(binding.root, AutoTransition())
            val visible = !it.isSelected
            binding.propertiesContent.isVisible = visible
            it.isSelected = visible
            it.isEnabled = true
        }
        binding.detailExpandIcon.setOnSafeClickListener {
            it.isEnabled = false
            TransitionManager.beginDelayedTransition(binding.root, AutoTransition())
            val visible = it.isSelected.not()
            binding.detailContent.isVisible = visible
            it.isSelected = visible
            it.isEnabled = true
        }
        binding.refreshLayout.setEnableLoadMore(false)
        // Load-more is turned off, so only pull-to-refresh reloads. The spinner stops only after
        // the new data has been drawn.
        binding.refreshLayout.setOnRefreshListener { refreshLayout ->
            lifecycleScope.launch {
                viewModel.fetchItemDetail()
                updateUi()
                refreshLayout.finishRefresh()
            }
        }
        // The placeholder texts stand in for the header image and are hidden once an avatar
        // drawable arrives.
        binding.iconPlaceholderCollectionName.text = viewModel.item.collectionName
        binding.iconPlaceholderTokenId.text = viewModel.item?.tokenId ?: ""
        binding.iconPlaceholderCollectionName.isVisible = true
        binding.iconPlaceholderTokenId.isVisible = true
        updateAvatar()
        binding.contractAddress.setOnSafeClickListener {
            BiTea.copyToClipboard(binding.contractAddress.text.toString())
            showToastMessage(getString(R.string.toast_already_copy_to_clipboard))
        }
        lifecycleScope.launch {
            viewModel.fetchItemDetail()
            // Skips the redraw when the coroutine was cancelled while the fetch was suspended.
            if (isActive) {
                updateUi()
            }
        }
    }

    private var oldLocation = 0
    /**
     * The avatar space width, which is the header icon size when the bar is fully collapsed.
     */
    private var oldLocationParent = 0
    /**
     * The header icon's laid-out width, which is its size when the bar is fully expanded.
     */
    private var statusBarTintHeight = 0

    /**
     * Safe to call repeatedly. Text fields fall back to "" or "-" when the item or a field is
     * null.
     */
    private fun updateUi() {
        binding.likeIcon.isSelected = viewModel.item.isItemLiked
        binding.verifiedIcon.isVisible = viewModel.item.isItemVerified
        binding.itemName.text = viewModel.item?.tokenId ?: ""
        binding.collectionName.text = viewModel.item.collectionName
        binding.priceText.text = viewModel.item.priceText
        val priceIconUri = viewModel.item.priceIconUri
        if (priceIconUri.isValid) {
            binding.currentPriceIcon.loadImageSource(priceIconUri)
        }
        binding.contractAddress.text = viewModel.item?.contractAddress ?: "-"
        // The title falls back to "-", while itemName above falls back to an empty string for the
        // same missing tokenId.
        viewModel.item?.tokenId?.let {
            binding.itemTitle.text = it
        } ?: kotlin.run {
            binding.itemTitle.text = "-"
        }
        // The view named tokenId shows the token standards value.
        viewModel.item?.tokenStandards?.let {
            binding.tokenId.text = it
        } ?: kotlin.run {
            binding.tokenId.text = "-"
        }
        binding.ownerName.text = viewModel.item?.ownerName ?: "-"
        val properties = viewModel.item?.properties ?: emptyList()
        // The transition starts only when visibility actually changes. Repeated calls with the
        // same emptiness animate nothing.
        if (binding.itemPropertiesLayout.isVisible && properties.isEmpty()) {
            TransitionManager.beginDelayedTransition(binding.root, AutoTransition())
            binding.itemPropertiesLayout.isGone = true
        } else if (!binding.itemPropertiesLayout.isVisible && properties.isNotEmpty()) {
            TransitionManager.beginDelayedTransition(binding.root, AutoTransition())
            binding.itemPropertiesLayout.isVisible = true
        }
        itemPropertiesAdapter.setData(properties)
        updateAvatar()
    }

    /**
     * Returns early when the item or its photo is null, so no viewer opens.
     */
    private fun showItemImageDetail(view: View) {
        val media = viewModel.item?.photo ?: return
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val (x, y) = location
        // The tapped view's bounds in screen coordinates are stored on the media so the viewer can
        // start from that rect.
        val rect = Rect(x, y, x + view.width, y + view.height)
        media.drawCacheRect.set(rect)
        // The viewer shows collection name and token id as its title
        val name = "${viewModel.item.collectionName}${viewModel.item?.tokenId ?: ""}"
        // Updates an existing extra in place, or creates one that holds only the name. The name is
        // joined with no separator, for example "Apes" and "123" give "Apes123".
        media.extra?.run {
            mediaName = name
        } ?: kotlin.run {
            media.extra = MediaExtra(
                mediaName = name
            )
        }
        val result = media.imageUri
        val configureIntent: Intent.() -> Unit = {
            ItemDetailActivityShowItemImageDetailClosure3(media)(this)
        }
        val mediaIntent = Intent(this, MediaActivity::class.java)
        configureIntent(mediaIntent)
        // The new-task flag is added only when asActivity yields null.
        val activity = asActivity()
        if (activity == null) {
            mediaIntent.addNewTaskFlag()
        }
        mediaIntent.statsTrackWhere(this, MediaActivity::class.java)
        if (activity != null) {
            startActivity(mediaIntent, null)
        } else {
            startActivity(mediaIntent, null)
        }
        // Starts preloading the image URI after the viewer has been launched.
        FrodoImageLoader.preloadImages(result)
    }

    /**
     * Called from onCreate and from every updateUi, so each call reloads the header image.
     */
    private fun updateAvatar() {
        val tokenIconUrl = viewModel.item.tokenIconUri
        val coverExtraUrl = viewModel.item.coverExtraUri
        // The cover extra URI wins over the token icon. Example: a valid cover and a valid token
        // icon make the cover the avatar, and a later call does not change it.
        if (!avatarUri.isValid) {
            avatarUri = when {
                coverExtraUrl.isValid -> coverExtraUrl
                else -> tokenIconUrl
            }
        }
        if (avatarUri.isValid) {
            // A null drawable leaves the placeholders and the icon untouched. A loaded one hides
            // the placeholder texts while keeping their space.
            val complete = { drawable: Drawable? ->
                drawable?.let {
                    binding.iconPlaceholderCollectionName.isInvisible = true
                    binding.iconPlaceholderTokenId.isInvisible = true
                    lifecycleScope.launch {
                        binding.headerIcon.setImageDrawable(it)
                    }
                }
                Unit
            }
            // When a token icon exists, both the token icon and the chosen avatar URI are passed
            // to the loader.
            if (tokenIconUrl.isValid) {
                binding.headerIcon.loadImageSource(
                    tokenIconUrl,
                    avatarUri,
                    ImageConfig(placeholderId = R.drawable.ic_item_default),
                    null,
                    complete
                )
            } else {
                binding.headerIcon.loadImageSource(
                    avatarUri,
                    imageConfig = ImageConfig(placeholderId = R.drawable.ic_item_default),
                    complete = complete
                )
            }
            binding.headerIcon.setOnSafeClickListener {
                showItemImageDetail(it)
            }
        } else {
            // With no valid URI the icon shows the default drawable, and no click handler is set
            // on this path.
            binding.headerIcon.setImageResource(R.drawable.ic_item_default)
        }
    }
}
