/*
 * Runs the screen for creating a voice room: the user enters a title, picks a room type from a
 * grid and a theme from a wrapping list, can attach a topic tag to a custom theme, accepts the
 * agreement, and then submits. onCreate wires up the views first, because loadConfig fills the
 * type adapter, restores the selections cached in preferences and then applies the room passed in
 * the Intent on top of them. The roomType, roomTheme and topicTag fields hold the shared selection
 * state; selectRoomType resets the theme and reloads the theme list, and selectRoomTheme drops the
 * tag when it leaves a custom theme. createRoom saves the selections to the cache before it sends
 * the request, and the create button shows only when the title is not blank and the agreement is
 * checked.
 */
package com.live.voicebar.voicelive.ui.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.solvevio.voice_live.base.bean.RoomJson
import com.solvevio.voice_live.base.bean.RoomTheme
import com.solvevio.voice_live.base.bean.RoomType
import com.solvevio.voice_live.base.bean.biz.VLTopicTagJson
import com.live.voicebar.api.ClientErrorException
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.voicelive.extra_ref.KeyboardUtil
import com.live.voicebar.voicelive.extra_ref.ServerHelper
import com.live.voicebar.voicelive.extra_ref.WebRouter
import com.live.voicebar.voicelive.net.VLCreateRoomConfig
import com.live.voicebar.voicelive.net.bean.VoiceLiveConfigJson
import com.live.voicebar.voicelive.ui.topictag.TopicTag
import com.live.voicebar.voicelive.ui.topictag.TopicTagType
import com.live.voicebar.voicelive.ui.holder.RoomThemeTagViewHolder
import com.live.voicebar.voicelive.ui.holder.RoomTypeTagViewHolder
import com.live.voicebar.voicelive.ui.topictag.SelectTopicTagSheet
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import unnamed.ActivityTracker
import unnamed.ApiErrorHandler
import unnamed.AppContextProvider
import unnamed.BaseActivity
import unnamed.IntentKeys
import unnamed.ContextUtils
import unnamed.ErrorHandler
import unnamed.IntentFallback
import unnamed.JsonUtils
import unnamed.PrefsHelper
import unnamed.SpanStyleBuilder
import unnamed.SpanUtils
import unnamed.setClickSpan
import unnamed.StatTracker
import unnamed.TextLengthUtils
import unnamed.ToastUtils
import unnamed.VoiceLiveCreateBinding
import unnamed.VoiceLiveTrackHelper
import unnamed.getActivity
import unnamed.isTouchInside
import unnamed.markThemeRedDotRead
import unnamed.markTypeRedDotRead
import unnamed.setTextSafely
import unnamed.setVisibleState

/**
 * Open so that a subclass can override roomInfo and createRoom; trackPageExit reports only for
 * this exact class.
 */
open class VoiceLiveCreatePage : BaseActivity() {
    /**
     * Assigned in onCreate; any member that reads the views before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding : VoiceLiveCreateBinding
    /**
     * Passed to SelectTopicTagSheet.launch and matched again in onActivityResult.
     */
    private val requestCode = 1
    /**
     * Kept in the default prefs; it is set to 1 once the user taps the random-title button while
     * its badge is visible, and from then on updateRandomTitleBadge keeps the badge hidden.
     */
    val randomTitleBadgeKey: String
        get() = "kCacheRandomTitleBadge"
    /**
     * This key and the next two are written by createRoom and read back by restoreCache from the
     * cache prefs.
     */
    val roomThemeKey: String
        get() = "kCacheRoomTheme"
    val roomTypeKey: String
        get() = "kCacheRoomType"
    val topicTagKey: String
        get() = "kCacheTopicTag"
    /**
     * The minimum is checked with TextLengthUtils.count in onCreateClick, while the maximum of 15
     * is enforced by an InputFilter.LengthFilter, which counts chars.
     */
    val titleMinLength: Int
        get() = 1
    val titleMaxLength: Int
        get() = 15
    private var roomType: RoomType? = null
    private var roomTheme: RoomTheme? = null
    /**
     * May hold a tag while the current theme is not custom; getSelectedTag exposes it only for a
     * custom theme.
     */
    private var topicTag: VLTopicTagJson? = null
    private var roomConfig: VLCreateRoomConfig? = null

    // 打开页面时通过 Intent 传入的房间信息
    val extraRoomInfo: RoomJson? by lazy {
        // Evaluated on first access, which happens in loadConfig through roomInfo; the lookup uses
        // IntentKeys.roomKey() with a null default.
        VoiceLiveCreatePageSpecialInlinedExtraDefaultClosure(this, IntentKeys.roomKey(), null)() as RoomJson?
    }

    /**
     * 用于恢复房间类型和主题的房间信息
     */
    open val roomInfo: RoomJson?
        get() = extraRoomInfo

    val mView: VoiceLiveCreateBinding
        get() = binding

    val configJson: VoiceLiveConfigJson?
        get() {
            return VoiceLiveMgr.currentConfig
        }
    /**
     * The cast depends on setupTypeList having set the adapter; reading this earlier would fail.
     */
    val getTypeAdapter: FlowAdapter
        get() {
           return binding.rvRoomType.adapter as FlowAdapter
        }
    val getThemeAdapter: FlowAdapter
        /**
         * 房间主题列表的适配器
         */
        get() {
            return binding.rvRoomTheme.adapter as FlowAdapter
        }
    // 当前房间类型下的主题列表
    val getSelectedThemes: List<RoomTheme>?
        get() {
            return roomType?.roomTheme
        }
    /**
     * The create-room config is used only when its type list is non-empty; an empty list falls
     * through to the global config's roomTypeInfo.
     */
    val getRoomTypes: List<RoomType>?
        get() {
            val list = roomConfig?.roomTypes?.takeIf { it.isNotEmpty() }
            return list ?: configJson?.roomTypeInfo
        }
    val getTitle: String
        get() {
            return binding.etInput.getText().toString()
        }
    /**
     * For example, with a theme whose custom is 0 this returns null even when topicTag is set, so
     * no tag is sent or cached.
     */
    val getSelectedTag: VLTopicTagJson?
        get() {
            return if (roomTheme?.custom == 1) topicTag else null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VoiceLiveCreateBinding.inflate(LayoutInflater.from(getActivity()))
        setContentView(binding.root)
        // Pushes the top navigation bar down by the status bar height so that it sits below the
        // status bar.
        setupStatusBar(VoiceLiveCreatePageOnCreateClosure) {
            val navTop = binding.navTop
            val params = navTop.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = statusBarHeight
            navTop.layoutParams = params
        }

        // 初始化
        setupTouchInterceptor()
        setupBackButton()
        setupInputContent()
        setupTypeList()
        setupThemeList()
        setupAgreementText()
        setupCreateButton()

        // 延迟显示键盘
        binding.root.postDelayed({ this@VoiceLiveCreatePage.showKeyboard() },
            200L)

        // 刷新数据
        refreshData()
        updateCreateButton()
    }

    fun setupTouchInterceptor() {
        // Returning false lets the event carry on to its normal target; the interceptor only hides
        // the keyboard when a touch lands outside the input.
        binding.rootView.dispatchInterceptor = { event ->
            if (!event.isTouchInside(binding.etInput)) {
                hideKeyboard()
            }
            false
        }
    }

    fun setupBackButton() {
        binding.ivBack.setOnClickListener { finish() }
    }

    private fun showKeyboard() {
        if (isActivityDestroyed()) return
        KeyboardUtil.showKeyboard(binding.etInput)
    }

    fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(binding.etInput)
    }

    fun setupInputContent() {
        val etInput = binding.etInput
        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateCreateButton()
            }
        })
        etInput.setFilters(
            arrayOf<InputFilter>(
                InputFilter.LengthFilter(titleMaxLength)
            )
        )

        // The dot is shown here without any check; updateRandomTitleBadge later sets both views'
        // visibility from the theme and the saved pref.
        binding.vRandomTitle.setOnClickListener { v -> onRandomTitleClick(v) }
        binding.vBadgeRandomTitle.showDot()
    }

    private fun onRandomTitleClick(v: View) {
        // The pref is written only while the badge is visible, so the flag is saved on the first
        // tap and the badge stays dismissed afterwards.
        if (binding.vBadgeRandomTitle.visibility == View.VISIBLE) {
            PrefsHelper.getDefaultPrefs().edit().putInt(randomTitleBadgeKey, 1).apply()
        }
        VoiceLiveTrackHelper.trackClick(this, "rankbutton")
        binding.vBadgeRandomTitle.visibility = View.GONE
        val roomTheme: RoomTheme? = roomTheme
        if (roomTheme != null) {
            // A null title leaves the current text unchanged.
            val nextTitle = roomTheme.nextRandomTitle()
            if (nextTitle != null)
                binding.etInput.setTextSafely(nextTitle)
        }
    }

    fun setupAgreementText() {
        val agreeTxt = "《语音房文明条例》"
        val span = SpannableString("我已阅读并遵守$agreeTxt")
        // The span opens the rewritten agreement URL through WebRouter; LinkMovementMethod is set
        // below so that the TextView delivers clicks to the span.
        SpanUtils.setClickSpan(span, agreeTxt, SpanStyleBuilder()
            .color(com.norlavio.mojito.R.color.CM)
            .onClick {
                val activity = getActivity()
                val lookUrl = ServerHelper.rewriteUrl("https://\$\$/hybrid/voiceroom/privacy")!!
                WebRouter.navigate(activity, "", lookUrl)
            })
        binding.tvAgreement.also{
            it.movementMethod = LinkMovementMethod.getInstance()
            it.text = span
            it.isClickable = true
        }
        binding.cbAgree.also {
            it.isClickable = true
            // isSelected serves as the checked state, and the agreement starts out checked.
            it.isSelected = true
            it.setOnClickListener { onAgreeToggleClick(it) }
        }
    }

    //同意协议点击
    private fun onAgreeToggleClick(view: View) {
        binding.cbAgree.isSelected = !binding.cbAgree.isSelected
        updateCreateButton()
    }

    fun setupCreateButton() {
        // Hidden until updateCreateButton runs at the end of onCreate.
        binding.btnCreate.setVisibleState(false)
        binding.btnCreate.setOnClickListener { onCreateClick(it) }
    }

    private fun onCreateClick(v: View) {
        val title = getTitle
        // This check is stricter than the button's own rule, because TextLengthUtils may count the
        // text differently from isNullOrBlank.
        if (TextLengthUtils.count(title) < titleMinLength) {
            ToastUtils.show("标题字数不得少于" + titleMinLength + "个字。")
            return
        }

        val param = JSONObject()
        param.put("title", title)
        // With org.json, putting a null value removes the key, so type and theme are left out of
        // the request when nothing is selected.
        param.put("type", roomType?.id)
        param.put("theme", roomTheme?.id)
        // Tag fields are sent only for a custom theme (custom == 1), which is the same
        // condition getSelectedTag uses.
        if (roomTheme?.custom == 1) {
            param.put("par_part_id", getSelectedTag?.typeId)
            param.put("part_id", getSelectedTag?.tagId)
        }
        createRoom(param)
    }

    fun setupThemeList() {
        binding.rvRoomTheme.also {
            // Theme tags flow in rows and wrap onto the next line when a row is full.
            it.layoutManager = FlexboxLayoutManager(it.context, FlexDirection.ROW)
            it.adapter = buildThemeAdapter()
        }
    }

    fun setupTypeList() {
        binding.rvRoomType.also {
            // Room types appear in a three-column grid.
            it.layoutManager = GridLayoutManager(it.context, 3)
            it.adapter = buildRoomTypeAdapter()
            it.addItemDecoration(ThemeGridDecoration())
        }
    }

    fun buildThemeAdapter(): FlowAdapter {
        // Two holder kinds are registered, and ThemeHolderSelector chooses one for each RoomTheme;
        // the page itself is passed to the holders as the "page" extra.
        val result = FlowAdapter.builder().addHolders(RoomThemeTagViewHolder::class.java)
            .addHolders(VLRoomCustomThemeHolder::class.java)
            .putExtra("page", this).build()
        result.setHolderSelector(RoomTheme::class.java, ThemeHolderSelector())
        return result
    }

    fun buildRoomTypeAdapter(): FlowAdapter {
        val adapter: FlowAdapter = FlowAdapter.builder().addHolders(RoomTypeTagViewHolder::class.java).build()
        // The click listener is attached as each type holder is created, so it covers every bound
        // item.
        adapter.addHolderCallback(object : FlowAdapter.HolderCallback<RoomTypeTagViewHolder>() {
            override fun onHolderCreated(holder: RoomTypeTagViewHolder) {
                holder.setOnItemClickListener(
                    VoiceLiveCreatePageBuildRoomTypeAdapterOnHolderCreatedClosure1x1x1(this@VoiceLiveCreatePage)
                )
            }
        })
        return adapter
    }

    fun refreshData() {
        loadConfig()
    }

    fun loadConfig() {
        // Room types are refreshed before getRoomTypes is read below.
        configJson?.refreshRoomTypes()
        getTypeAdapter.setData(getRoomTypes)
        // The cache is restored first and roomInfo is applied afterwards, so the room from the
        // Intent overrides the cached selections.
        restoreCache()

        val roomInfo = roomInfo
        if (roomInfo != null) {
            applyRoomInfo(roomInfo)
        }
    }

    fun restoreCache() {
        val prefs = PrefsHelper.getCachePrefs()
        // A default of 0 means nothing is cached; only ids above 0 are looked up.
        val roomTypeId = prefs.getInt(roomTypeKey, 0)
        val roomThemeId = prefs.getInt(roomThemeKey, 0)
        val topicStr = prefs.getString(topicTagKey, null)
        val topicTag: VLTopicTagJson? = if (topicStr != null) {
            JsonUtils.fromJson<VLTopicTagJson?>(
                topicStr, VLTopicTagJson::class.java
            )
        } else {
            null
        }

        var matchType: RoomType? = null

        if (roomTypeId > 0) {
            val types = getRoomTypes
            if (types != null) {
                for (type in types) {
                    if (type.id == roomTypeId) {
                        matchType = type
                        break
                    }
                }
            }
        }

        // If the cached type is missing, the first type is used; if the list is empty, nothing is
        // selected and the cached theme and tag are ignored.
        if (matchType == null) {
            if (!getRoomTypes.isNullOrEmpty()) {
                matchType = getRoomTypes!!.get(0)
            }
        }

        if (matchType != null) {
            selectRoomType(matchType)
            // The cached theme is searched only among the chosen type's themes, so a cached id
            // from another type finds no match.
            if (roomThemeId > 0) {
                val themes = getSelectedThemes
                if (themes != null) {
                    for (theme in themes) {
                        if (theme.id == roomThemeId) {
                            selectRoomTheme(theme)
                            break
                        }
                    }
                }
            }
            // setTopicTag may itself select the type's custom theme when the current theme is not
            // custom.
            if (topicTag != null) {
                setTopicTag(topicTag)
            }
        }
    }

    /**
     * If the room's type is not found, nothing is selected, but setTopicTag still runs and
     * replaces any cached tag, with null if the room has none.
     */
    fun applyRoomInfo(room: RoomJson) {
        val types = getRoomTypes
        var roomType: RoomType? = null
        if (types != null) {
            for (type in types) {
                if (type.id == room.roomTypeId) {
                    roomType = type
                    break
                }
            }
        }
        if (roomType != null) {
            selectRoomType(roomType)

            val themes = roomType.roomTheme
            var roomTheme: RoomTheme? = null
            if (themes != null) {
                for (theme in themes) {
                    if (theme.id == room.effectiveThemeId) {
                        roomTheme = theme
                        break
                    }
                }
            }
            if (roomTheme != null) {
                selectRoomTheme(roomTheme)
            }
        }
        setTopicTag(room.theme?.topicTag)
    }

    fun selectRoomType(roomType: RoomType) {
        // This is an identity check, so reselecting the same instance keeps the current theme and
        // tag.
        if (this.roomType === roomType) {
            return
        } else {
            // The new type is marked selected and refreshed before the old one is cleared. updateItem
            // rebinds only the item passed in, so both items must be refreshed one at a time.
            roomType.tagSelected = true
            markTypeRedDotRead(roomType)
            getTypeAdapter.updateItem(binding.rvRoomType, roomType)
            val oldType = this.roomType
            if (oldType != null) {
                oldType.tagSelected = false
                getTypeAdapter.updateItem(binding.rvRoomType, oldType)
            }
            this.roomType = roomType
            // Clearing the theme before the list is swapped resets the old theme's flag and drops
            // topicTag if that theme was custom.
            selectRoomTheme(null)
            getThemeAdapter.setData(this.roomType?.roomTheme)
            updateCreateButton()
        }
    }

    fun selectRoomTheme(roomTheme: RoomTheme?) {
        // The method skips when given the same instance, including null to null, or when the new
        // theme has the same id, is not custom and is already tagSelected. A custom theme with the
        // same id goes on and is rebound.
        if (this.roomTheme === roomTheme ||
            (this.roomTheme?.id == roomTheme?.id
                    && !(roomTheme != null && roomTheme.custom == 1)
                    && (roomTheme != null && roomTheme.tagSelected))
        ) return

        val oldTheme = this.roomTheme
        if (oldTheme != null) {
            oldTheme.tagSelected = false
            // Leaving a custom theme discards its tag.
            if (oldTheme.custom == 1) {
                topicTag = null
            }
            getThemeAdapter.updateItem(binding.rvRoomTheme, oldTheme)
        }

        this.roomTheme = roomTheme

        if (roomTheme != null) {
            roomTheme.tagSelected = true
            markThemeRedDotRead(roomTheme)
            getThemeAdapter.updateItem(binding.rvRoomTheme, roomTheme)
        }

        updateCreateButton()
        // May also fill an empty title with one of the new theme's random titles.
        updateRandomTitleBadge()
    }

    fun toSelectTopicTag() {
        showToastMessage("call toSelectTopicTag -->")
        // The result comes back through onActivityResult under this requestCode.
        SelectTopicTagSheet.launch(requestCode)
    }

    fun trackPageExit(){
        // An exact class comparison, so subclasses never report the exit.
        if (javaClass == VoiceLiveCreatePage::class.java) {
            VoiceLiveTrackHelper.reportCreatePageExit()
        }
    }

    override fun finish() {
        super.finish()
        trackPageExit()
    }

    /**
     * When the current theme is custom, only its item is rebound to show the tag. Otherwise, for a
     * non-null tag, the current type's custom theme is selected, if it has one. If the type has
     * none, the tag is stored but getSelectedTag returns null for it.
     */
    fun setTopicTag(topicTag: VLTopicTagJson?) {
        this.topicTag = topicTag
        if (roomTheme?.custom == 1) {
            // Only the custom theme's item is rebound, so that it shows the new tag.
            getThemeAdapter.updateItem(binding.rvRoomTheme, roomTheme!!)
        } else if (topicTag != null && roomType != null) {
            val theme: RoomTheme? = roomType!!.findCustomTheme()
            if (theme != null) {
                selectRoomTheme(theme)
            }
        }
    }

    fun updateCreateButton() {
        val text = binding.etInput.text
        // Runs after each text change, each agreement toggle and each type or theme selection.
        binding.btnCreate.setVisibleState(!text.isNullOrBlank() && binding.cbAgree.isSelected)
    }

    fun updateRandomTitleBadge() {
        val roomTheme: RoomTheme? = this@VoiceLiveCreatePage.roomTheme
        // hasTitles() may be null, and == true treats that as false.
        if (roomTheme != null && roomTheme.hasTitles() == true) {
            binding.vRandomTitle.visibility = View.VISIBLE
            binding.vBadgeRandomTitle.setVisibility(
                if (PrefsHelper.getDefaultPrefs().getInt(randomTitleBadgeKey, 0) > 0) View.GONE else View.VISIBLE
            )
            // The title is filled only when the input is empty, so text the user has typed is
            // never replaced.
            if (binding.etInput.text.isNullOrEmpty()) {
                binding.etInput.setTextSafely(roomTheme.nextRandomTitle())
            }
        } else {
            binding.vRandomTitle.visibility = View.GONE
            binding.vBadgeRandomTitle.visibility = View.GONE
        }
    }

    open fun createRoom(param: JSONObject) {
        val cachePrefs = PrefsHelper.getCachePrefs()
        val editor = cachePrefs.edit()
        // Null selections are stored as 0, which matches restoreCache's "> 0" check; the cache is
        // written before the request, so a failed attempt is remembered too.
        editor.putInt(roomTypeKey, if (roomType != null) roomType!!.id else 0)
            .putInt(roomThemeKey, if (roomTheme != null) roomTheme!!.id else 0)
            .putString(
                topicTagKey,
                JsonUtils.toJson(getSelectedTag, VLTopicTagJson::class.java)
            ).apply()
        // Disabled to block repeated taps; the error callback enables it again, and on success the
        // page finishes.
        binding.btnCreate.setEnabled(false)

        // create room request
        VoiceLiveMgr.createRoomAndEnter(
            this,
            param,
            { finish() },
            { error ->
                binding.btnCreate.setEnabled(true)
                // handle error
                if (error is ClientErrorException) {
                    // When the handler reports true, the error has already been dealt with.
                    if (ApiErrorHandler.handle(error, true)) {
                        return@createRoomAndEnter
                    }

                    // For error code -3, the server's message is shown, or a fixed default text
                    // when that message is empty.
                    if (error.errCode() == -3) {
                        ToastUtils.show(
                            if (error.errMessage().isNullOrEmpty()) "年龄不足16周岁，无法开播" else error.errMessage()
                        )
                        return@createRoomAndEnter
                    }
                }

                // Reached for non-client errors and for client errors not handled above.
                ApiErrorHandler.handle(this, error)
            })
    }

    override fun onActivityResult(requestCode: Int, result: Int, data: Intent?) {
        super.onActivityResult(requestCode, result, data)
        // -1 is Activity.RESULT_OK; any other result is ignored.
        if (result != -1) {
            return
        } else if (requestCode == this.requestCode) {
            val type = data?.getParcelableExtra<TopicTagType>(SelectTopicTagSheet.getTopicTagTypeKey())
            val tag = data?.getParcelableExtra<TopicTag>(SelectTopicTagSheet.getTopicTagKey())
            if (type != null && tag != null) {
                // Builds the tag from the sheet's tagId and tagName and the type's typeId; nothing
                // happens unless both extras are present.
                this.setTopicTag(VLTopicTagJson(tag.tagId, tag.tagName, type.typeId))
            }
        }
    }

    companion object {
        fun openActivity(json: RoomJson?) {
            // Uses the top activity if there is one, and falls back to the application context
            // otherwise.
            var context: Context? = ActivityTracker.topActivity()
            if (context == null) {
                context = AppContextProvider.getContext()
            }
            if (context != null) {
                // The closure takes the given RoomJson and is applied to the intent before it is
                // started.
                val initIntent: (Intent) -> Unit = VoiceLiveCreatePageCompanionOpenActivityClosure(json)
                val intent = Intent(context, VoiceLiveCreatePage::class.java)
                initIntent(intent)
                val hostActivity = ContextUtils.findActivity(context)
                // When no Activity can be found from the context, the intent goes through
                // IntentFallback.addNewTaskFlag before it is started.
                if (hostActivity == null) {
                    IntentFallback.addNewTaskFlag(intent)
                }
                StatTracker.putTrackerExtras(intent, context, VoiceLiveCreatePage::class.java)
                if (hostActivity != null) {
                    context.startActivity(intent, null)
                } else {
                    context.startActivity(intent, null)
                }
            }
        }
    }
}
