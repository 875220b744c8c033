/*
 * Runs a search screen with a text field, history tags, a hot-collection list and a five-tab pager
 * whose fragments run the actual query. A keyword from the keyboard's search key, the search
 * button or fillKeyword goes through startSearch, which hides the keyboard, rejects blank input,
 * hides the history panel, hands the keyword to the current tab through dispatchSearch and stores
 * it in the history repository on IO. Selecting another tab reruns the current input on that tab's
 * fragment. The text watcher and editor listener are attached only between onStart and onStop. The
 * onCollectionFollow handler, launched in a ChannelScope tied to ON_DESTROY, merges collection
 * updates into the hot list.
 */
package com.live.voicebar.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.framework.channel.ChannelScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.viewpager.widget.ViewPager
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.ktx.activityAdapter
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.storage.dao.history.SearchType
import com.live.voicebar.ui.collection.model.CollectionViewModel
import com.live.voicebar.ui.history.HistoryDBRepository
import com.live.voicebar.ui.publish.holder.RecTagHolder
import com.live.voicebar.ui.search.holder.CollectionSearchViewHolder
import com.live.voicebar.ui.search.holder.SearchHistoryHolder
import com.mitalin.ktx.focusAndShowKeyboard
import com.mitalin.ktx.isMotionInside
import com.mitalin.ktx.setOnSafeClickListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivitySearchBinding
import unnamed.BaseActivity
import unnamed.CollectionUpdateEvent
import unnamed.KeyboardUtils
import unnamed.PageAnnotation
import unnamed.SearchPagerAdapter
import unnamed.SearchTabFragment
import unnamed.SkipField
import unnamed.StatusBarUtils
import unnamed.setupLinear
import javax.inject.Inject

@PageAnnotation(alternate = "search", name = "搜索")
@AndroidEntryPoint
class SearchActivity : BaseActivity() {

    /**
     * Injected by Hilt, so it is ready only once super.onCreate has run; it is read in
     * updateHistory and written from IO coroutines.
     */
    @Inject
    lateinit var historyRepository: HistoryDBRepository

    /**
     * Inflated on first access; onCreate passes its root to setContentView, so every view used
     * here belongs to that one tree.
     */
    internal val binding: ActivitySearchBinding by lazy { ActivitySearchBinding.inflate(layoutInflater) }

    /**
     * getItem on this adapter is how dispatchSearch and the page listener reach the fragment at a
     * pager position.
     */
    internal val fragmentAdapter by lazy {
        SearchPagerAdapter(
            supportFragmentManager,
            tabTitles
        )
    }

    /**
     * Filled by updateHistory and emptied by the delete button; each item is bound by
     * SearchHistoryHolder.
     */
    internal val searchHistoryAdapter: FlowAdapter by activityAdapter(arrayOf(SearchHistoryHolder::class.java))

    /**
     * Holds two holder types; only items of type Collection are matched by onCollectionFollow.
     */
    internal val hotCollectionAdapter: FlowAdapter by activityAdapter(
        arrayOf(CollectionSearchViewHolder::class.java, RecTagHolder::class.java)
    )

    internal val searchViewModel: SearchViewModel by viewModels()
    internal val collectionViewModel: CollectionViewModel by viewModels()

    /**
     * Builds a new array from resources on each read; the order fixes tab indices 0 to 4 for both
     * the pager adapter and the tab layout.
     */
    internal val tabTitles: Array<String>
        get() = arrayOf(
            getString(R.string.search_tab_token),
            getString(R.string.search_tab_collection),
            getString(R.string.app_discuss),
            getString(R.string.search_tab_topic),
            getString(R.string.search_tab_user)
        )

    /**
     * Puts the cursor at the end, then calls the listener field directly with IME_ACTION_SEARCH,
     * so startSearch runs even while the listener is detached from the view after onStop.
     */
    internal fun fillKeyword(word: String) {
        binding.searchInput.setText(word)
        binding.searchInput.setSelection(word.length)
        editorActionListener.onEditorAction(binding.searchInput, EditorInfo.IME_ACTION_SEARCH, null)
    }

    /**
     * Returns true only for the search action to consume it; other actions return false and get
     * default handling.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            startSearch()
            return@OnEditorActionListener true
        }
        false
    }

    private fun initHotCollectionList() {
        // The click listener is set once when each holder is created, not on every bind.
        hotCollectionAdapter.addHolderCallback(object : FlowAdapter.HolderCallback<CollectionSearchViewHolder>() {
            override fun onHolderCreated(viewHolder: CollectionSearchViewHolder) {
                super.onHolderCreated(viewHolder)
                viewHolder.binding.follow.setOnSafeClickListener(
                    SearchActivityInitHotCollectionListOnHolderCreatedClosure1x1(this@SearchActivity, viewHolder)
                )
            }
        })

        hotCollectionAdapter.addHolderCallback(object : FlowAdapter.HolderCallback<RecTagHolder>() {
            override fun onHolderCreated(viewHolder: RecTagHolder) {
                super.onHolderCreated(viewHolder)
                viewHolder.binding.root.setOnSafeClickListener(
                    SearchActivityInitHotCollectionListOnHolderCreatedClosure2x1(this@SearchActivity, viewHolder)
                )
            }
        })

        // The list is set up before loading so setData has an attached adapter to fill.
        binding.hotCollectionList.setupLinear().setAdapter(hotCollectionAdapter)
        // Runs in lifecycleScope, so the load is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            val hotList: List<Any> = searchViewModel.loadHotCollections()
            hotCollectionAdapter.setData(hotList)

            // Title and list follow each load: an empty result hides both, any item shows both.
            if (hotList.isEmpty()) {
                binding.hotCollectionTitle.isVisible = false
                binding.hotCollectionList.isVisible = false
            } else {
                binding.hotCollectionTitle.isVisible = true
                binding.hotCollectionList.isVisible = true
            }
        }
    }

    /**
     * Only ACTION_DOWN outside searchBox hides the keyboard; a null event has a null action and is
     * skipped. The event always reaches super, so a tap on a list item both hides the keyboard and
     * clicks.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            if (!binding.searchBox.isMotionInside(ev)) {
                //点击非搜索区域 隐藏键盘
                KeyboardUtils.hideKeyboard(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    internal fun startSearch() {
        // The keyboard is hidden before the blank check, so it closes even when the toast is
        // shown.
        KeyboardUtils.hideKeyboardFrom(binding.searchInput)
        // Trimming makes "  cat " search as "cat", while "   " becomes empty and stops at the
        // toast without hiding history or saving anything.
        val keyword = binding.searchInput.text.toString().trim()
        if (keyword.isBlank()) {
            showToastMessage(getString(R.string.search_toast_empty))
            return
        }
        binding.searchHistory.isVisible = false
        dispatchSearch(keyword)
        // Runs on the IO dispatcher so the database write stays off the main thread.
        searchViewModel.viewModelScope.launch(Dispatchers.IO) {
            historyRepository.insertSearch(SearchType.Search.value, keyword)
        }
    }

    /**
     * Reaches only the visible tab; other tabs get the keyword later through pageChangeListener
     * when selected. A fragment that is not a SearchTabFragment is ignored.
     */
    internal fun dispatchSearch(word: String) {
        val position = binding.viewPager.currentItem
        val fragment = fragmentAdapter.getItem(position)

        if (fragment != null && fragment is SearchTabFragment) {
            fragment.search(word)
        }
    }

    //监听器
    internal val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // The clear button shows whenever trimmed text is non-blank; text of only spaces
            // counts as empty, so it also reopens the history panel.
            val content = s.toString().trim()
            binding.searchClear.isVisible = !content.isBlank()

            if (content.isEmpty()) {
                //置空 搜索列表 展示搜索历史
                binding.searchHistory.isVisible = true
                lifecycleScope.launch(block = SearchActivityTextWatcherAfterTextChangedClosure1x1(this@SearchActivity))
            }
        }
    }


    private val pageChangeListener: ViewPager.SimpleOnPageChangeListener =
        object : ViewPager.SimpleOnPageChangeListener() {
            // Reruns the current trimmed input on the newly selected fragment, even when that
            // input is an empty string.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val fragment = fragmentAdapter.getItem(position)
                if (fragment is SearchTabFragment) {
                    fragment.search(binding.searchInput.text.toString().trim())
                }
            }
        }

    /**
     * Touches views, so it must run on the main thread; its caller uses viewModelScope, whose
     * default dispatcher is the main one.
     */
    internal suspend fun updateHistory() {
        val list = historyRepository.querySearchHistory(SearchType.Search.value)
        searchHistoryAdapter.setData(list)
        binding.searchTitleLayout.visibility = if (!searchHistoryAdapter.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStatusBar(SearchActivityOnCreateClosure) {
            //padding
            StatusBarUtils.applyStatusBarPadding(binding.topBar, statusBarHeight)
            binding.searchInput.focusAndShowKeyboard()
        }

        // With five tabs, a limit of 4 keeps every page retained, so every fragment keeps its
        // results while switching tabs.
        binding.viewPager.offscreenPageLimit = 4
        binding.viewPager.adapter = fragmentAdapter

        // setMaxLine(2) caps how many rows of history tags the flexbox layout shows.
        binding.tagList.layoutManager = MaxLineFlexboxLayoutManager(applicationContext).apply { setMaxLine(2) }

        binding.searchButton.setOnSafeClickListener {
            startSearch()
        }

        searchHistoryAdapter.addHolderCallback(object : FlowAdapter.HolderCallback<SearchHistoryHolder>() {
            // The listener is set on every bind, so it is replaced with one for the holder's
            // current data.
            override fun onHolderBindData(viewHolder: SearchHistoryHolder) {
                super.onHolderBindData(viewHolder)
                viewHolder.itemView.setOnSafeClickListener(
                    SearchActivityOnCreateOnHolderBindDataClosure5x1(viewHolder, this@SearchActivity)
                )
            }
        })

        binding.tagList.adapter = searchHistoryAdapter

        binding.viewPager.setOnPageChangeListener(pageChangeListener)
        binding.viewPager.addOnPageChangeListener(pageChangeListener)

        // Uses the same titles as the pager and selects tab 0 without animation.
        binding.tabLayout.setViewPager(binding.viewPager, tabTitles)
        binding.tabLayout.setCurrentTab(0, false)

        //清除按钮
        binding.searchClear.setOnSafeClickListener {
            // Clearing the text fires the watcher while attached, which reopens history; the empty
            // query then goes to the current tab.
            binding.searchInput.text.clear()
            dispatchSearch("")
        }

        //删除按钮
        binding.searchHistoryDelete.setOnSafeClickListener {
            // The adapter is emptied at once, before the background block launched below runs.
            searchHistoryAdapter.clearAllData()
            searchViewModel.viewModelScope.launch(
                Dispatchers.IO,
                block = SearchActivityOnCreateClosure6x2x1(this@SearchActivity)
            )
        }

        // Initial visibility; the title layout reads an adapter not yet filled, and updateHistory
        // below recomputes it after loading.
        if (binding.searchInput.text.isEmpty()) {
            binding.searchHistory.isVisible = true
            binding.searchTitleLayout.visibility = if (!searchHistoryAdapter.isEmpty()) View.VISIBLE else View.GONE

        } else {
            binding.searchHistory.isVisible = false
        }

        binding.navigationBack.setOnSafeClickListener {
            KeyboardUtils.hideKeyboard(this@SearchActivity)
            finish()
        }

        // History loads first, then afterTextChanged is replayed by hand, because the watcher is
        // attached only in onStart and would not see text already present.
        searchViewModel.viewModelScope.launch {
            //更新搜索历史
            updateHistory()
            //更新搜索输入监听
            textWatcher.afterTextChanged(binding.searchInput.text)
        }

        //刷新热门社区
        initHotCollectionList()

        // Finds the first hot item with the event's collectionId; with no match nothing changes.
        // Otherwise, by reflection, it copies each non-null, non-static field lacking @SkipField
        // from the event's collection into that item, so a null field in the event keeps the old
        // value. The row is then redrawn through updateItem with a payload.
        val onCollectionFollow: suspend CoroutineScope.(CollectionUpdateEvent) -> Unit = { ui ->
            hotCollectionAdapter.allItems()
                .filterIsInstance<Collection>()
                .firstOrNull { it.collectionId == ui.collection.collectionId }
                ?.also {
                    val from: Collection? = ui.collection
                    if (from != null) {
                        // copy every non-null field of the event's collection, except fields marked @SkipField
                        for (field in Collection::class.java.declaredFields) {
                            if (field.getAnnotation(SkipField::class.java) == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                                // The field's accessible flag is saved and restored after the
                                // copy.
                                val accessible = field.isAccessible
                                field.isAccessible = true
                                if (field.get(from) != null) {
                                    field.set(it, field.get(from))
                                }
                                field.isAccessible = accessible
                            }
                        }
                    }
                }
                ?.apply {
                    hotCollectionAdapter.updateItem(binding.hotCollectionList, this, "payload")
                }
        }
        // The scope ends at ON_DESTROY, so event handling stops with the activity.
        ChannelScope(this, Lifecycle.Event.ON_DESTROY).launch(
            block = SearchActivityOnCreateInlinedReceiveEventDefaultClosure(arrayOf<String>(), onCollectionFollow)
        )

    }

    override fun onDestroy() {
        KeyboardUtils.hideKeyboard(this)
        super.onDestroy()
    }

    /**
     * Paired with onStop: listeners are attached only while the activity is visible.
     */
    override fun onStart() {
        super.onStart()
        binding.searchInput.addTextChangedListener(textWatcher)
        binding.searchInput.setOnEditorActionListener(editorActionListener)
    }

    override fun onStop() {
        super.onStop()
        binding.searchInput.removeTextChangedListener(textWatcher)
        binding.searchInput.setOnEditorActionListener(null)
    }

}
