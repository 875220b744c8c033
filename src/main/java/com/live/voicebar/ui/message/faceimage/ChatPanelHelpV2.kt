/*
 * Drives the chat screen's bottom face panel: a ViewPager of face pages fed by FacePanelAdapter, a
 * CommonNavigator tab strip fed by TabAdapter, and the album button. All setup runs in the
 * constructor, so the activity's views must already be inflated and the lifecycle owner must be a
 * ChatActivity. The selected page is saved to KeyValueStore on every page change and read back
 * during setup; if no usable index was saved, a default is chosen from the page count and the
 * stored stickers. Chosen faces and picked album images are both encoded as JSON strings and
 * passed to ChatActivity.sendImage.
 */
package com.live.voicebar.ui.message.faceimage

import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.live.voicebar.album.AlbumExtensions
import com.live.voicebar.ui.message.ChatActivity
import com.live.voicebar.ui.publish.BiTeaPermission
import com.live.voicebar.widget.SDProgressHUD
import com.mitalin.album.AlbumFile
import com.mitalin.ktx.setOnSafeClickListener
import org.json.JSONException
import org.json.JSONObject
import unnamed.ActivityChatBinding
import unnamed.AlbumCallback
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import unnamed.FacePanelAdapter
import unnamed.FacePanelBinding
import unnamed.FacePanelListener
import unnamed.ImageRotation
import unnamed.KeyValueStore
import unnamed.TabAdapter

/**
 * 聊天输入面板辅助类
 *
 * 管理聊天界面底部的表情/图片面板，包括：
 * - 表情面板的显示和切换
 * - 表情包的选择和发送
 * - 相册图片的选择和发送
 * - 面板状态的管理
 *
 * @param binding 聊天界面的ViewBinding
 * @param lifecycleOwner 生命周期拥有者
 */
class ChatPanelHelpV2(
    private val binding: ActivityChatBinding,
    private val lifecycleOwner: LifecycleOwner
) {

    // ============ 常量定义 ============
    companion object {
        /** 默认选中的tab页码 */
        private const val DEFAULT_TAB_INDEX = 0
    }

    // ============ 私有属性 ============
    /** 表情面板绑定 */
    private val facePanelBinding: FacePanelBinding = binding.facePanel.getChildAt(0).let {
        // Binds to the first child of the facePanel container, so that container must already hold
        // the inflated panel layout when this helper is built.
        FacePanelBinding.bind(it)
    }

    /** Activity实例 */
    private val activity: ChatActivity = lifecycleOwner as ChatActivity

    /** 表情面板适配器 */
    private val facePanelAdapter = FacePanelAdapter(activity.supportFragmentManager, object : FacePanelListener {
        // Tapping a face sends it at once as an image message.
        override fun onFaceSelected(data: ChatFace) {
            sendFace(data)
        }

        // After storage permission is granted, the add entry opens a picker with up to four items,
        // a nine-column grid and a camera option, and the picked items are imported as stickers.
        override fun onAddFace() {
            BiTeaPermission.requestStoragePermission(activity, {
                // 自定义相册
                AlbumExtensions.createVideoPicker(activity)
                    .config()
                    .limitCount(4)
                    .columnCount(9)
                    .showCamera(true)
                    .checkedFiles(arrayListOf())
                    .onResult(object : AlbumCallback<java.util.ArrayList<AlbumFile>> {
                        override fun onResult(result: java.util.ArrayList<AlbumFile>) {
                            // The progress HUD is dismissed from both the success and the failure
                            // callback of saveAlbums.
                            val sdProgressHUD = SDProgressHUD.show(activity)
                            StickerManager.saveAlbums(
                                result,
                                { sdProgressHUD.dismissFromContext() },
                                { message, error ->
                                    sdProgressHUD.dismissFromContext()
                                }
                            )
                        }
                    })
                    .onCancel(object : AlbumCallback<String> {
                        override fun onResult(result: String) {
                        }
                    })
                    .start()
            }, {
            })
        }
    })

    /** tab指示器适配器 */
    private val tabAdapter = TabAdapter()

    // ============ 初始化块 ============
    init {
        // 观察生命周期
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { owner, event ->
            when (event) {
                // ON_RESUME passes the pager to TabAdapter and ON_PAUSE notifies it. Every other
                // event is ignored.
                Lifecycle.Event.ON_RESUME -> {
                    // 页面恢复时通知tab适配器
                    tabAdapter.onResume(facePanelBinding.viewPager)
                }
                Lifecycle.Event.ON_PAUSE -> {
                    // 页面暂停时通知tab适配器
                    tabAdapter.onPause()
                }
                else -> {}
            }
        })

        // 初始化视图
        initViews()
    }

    // ============ 初始化方法 ============
    /**
     * 初始化tab指示器和viewpager
     */
    private fun initTabsAndPager() {
        // 配置indicator样式
        val navigator = CommonNavigator(activity)
        // With adjust mode off, tabs keep their own width instead of being stretched to share the
        // navigator's width.
        navigator.isAdjustMode = false
        navigator.adapter = tabAdapter
        // 4dp is converted to pixels with the system display metrics. For example, at density 3.0
        // this gives 12px, which is then used for both setSpace and setItemPadding.
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4f,
            Resources.getSystem().getDisplayMetrics()
        ).toInt()
        navigator.setSpace(px)
        navigator.setItemPadding(px, px)
        facePanelBinding.indicator.setNavigator(navigator)
        // The adapter is attached and refreshed before restoreTabPosition runs, because the
        // restore checks the saved index against facePanelAdapter.count.
        facePanelBinding.viewPager.adapter = facePanelAdapter
        facePanelAdapter.refresh()
        // The indicator is not tied to the pager by itself, so each pager callback is forwarded to
        // it by hand.
        facePanelBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                facePanelBinding.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                facePanelBinding.indicator.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                facePanelBinding.indicator.onPageSelected(position)
                // Each selected page is saved under key_last_index, so the next time the panel is
                // built it reopens that page.
                KeyValueStore.putInt("key_last_index", position)
            }
        })

        // 恢复上次选中的tab位置
        restoreTabPosition()
    }

    /**
     * 初始化所有视图组件
     */
    private fun initViews() {
        // 相册按钮
        binding.btnAlbum.setOnSafeClickListener { openLocalAlbum() }
        // tab栏和viewPager
        initTabsAndPager()
    }

    /**
     * 打开本地相册
     */
    private fun openLocalAlbum() {
        // Same picker settings as the sticker import, but here each picked file is sent as its own
        // message, in the order the picker returns them. The denied and cancel callbacks do
        // nothing.
        BiTeaPermission.requestStoragePermission(activity, {
            // 自定义相册
            AlbumExtensions.createVideoPicker(activity)
                .config()
                .limitCount(4)
                .columnCount(9)
                .showCamera(true)
                .checkedFiles(arrayListOf())
                .onResult(object : AlbumCallback<java.util.ArrayList<AlbumFile>> {
                    override fun onResult(result: java.util.ArrayList<AlbumFile>) {
                        for (albumFile in result) {
                            sendAlbumFile(albumFile)
                        }
                    }
                })
                .onCancel(object : AlbumCallback<String> {
                    override fun onResult(result: String) {
                    }
                })
                .start()
        }, {
        })
    }

    /**
     * 延迟滚动到列表底部
     * @param delay 延迟时间(毫秒)
     */
    fun scrollToEndDelayed(delay: Long = 0L) {
        // Posting on the root view runs the scroll from the message queue, after the work already
        // queued, even when the delay is 0.
        binding.root.postDelayed({
            scrollToBottom()
        }, delay)
    }

    /**
     * 滚动到列表底部
     */
    private fun scrollToBottom() {
        // runCatching swallows any failure, such as a missing layout manager or one that is not a
        // LinearLayoutManager, so the scroll then silently does nothing.
        runCatching {
            val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
            // 在滚动过程中禁止控件触发requestLayout
            binding.recyclerView.suppressLayout(true)
            val adapter = binding.recyclerView.adapter
            // Targets the last item. For example, 25 items scroll to position 24; with an empty or
            // missing adapter, -1 is clamped to 0.
            layoutManager.scrollToPosition(maxOf(0, (adapter?.itemCount ?: 0) - 1))
            binding.recyclerView.suppressLayout(false)
        }
    }

    // ============ 事件处理方法 ============

    /**
     * 发送表情图片
     * @param data 表情
     */
    private fun sendFace(data: ChatFace) {
        // Builds the face payload. face=1 marks it as a face, id, w, h and face_type come from the
        // ChatFace, and url is added only when it is non-empty.
        val contentJson = JSONObject()
        try {
            contentJson.put("id", data.id)
            contentJson.put("w", data.w)
            contentJson.put("h", data.h)
            contentJson.put("face", 1)
            contentJson.put("face_type", data.faceType)
            if (!TextUtils.isEmpty(data.url)) {
                contentJson.put("url", data.url)
            }
            if (!TextUtils.isEmpty(data.fmt)) {
                // Any format containing gif in any case, such as GIF or image/gif, becomes gif.
                // Everything else, including an empty fmt, becomes jpeg.
                if (data.fmt.lowercase().contains("gif")) {
                    contentJson.put("fmt", "gif")
                } else {
                    contentJson.put("fmt", "jpeg")
                }
            } else {
                contentJson.put("fmt", "jpeg")
            }
        } catch (e: JSONException) {
            // The exception is only printed, and whatever fields were already put are still sent.
            e.printStackTrace()
        }
        val content = contentJson.toString()
        // Faces and album images both go out with type 2; only the face flag and the other fields
        // inside the JSON differ.
        activity.sendImage(content, 2)
    }

    /**
     * 发送相册图片
     * @param data 相册文件
     */
    private fun sendAlbumFile(data: AlbumFile) {
        val contentJson = JSONObject()
        try {
            // Album images carry id 0 and face 0. The payload also adds the rotation degree that
            // ImageRotation reads from the file path, plus the local path itself.
            contentJson.put("id", 0)
            contentJson.put("w", data.width)
            contentJson.put("h", data.height)
            contentJson.put("face", 0)
            if (!TextUtils.isEmpty(data.rawMimeType)) {
                // The same gif-or-jpeg rule as sendFace, applied to the raw MIME type.
                if (data.rawMimeType.lowercase().contains("gif")) {
                    contentJson.put("fmt", "gif")
                } else {
                    contentJson.put("fmt", "jpeg")
                }
            } else {
                contentJson.put("fmt", "jpeg")
            }
            contentJson.put("rotate", ImageRotation.getDegree(data.path))
            contentJson.put("path", data.path)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val content = contentJson.toString()
        activity.sendImage(content, 2)
    }

    // ============ 私有方法 ============

    /**
     * 获取tab位置
     * @return tab页码
     */
    private fun getSavedTabIndex():Int = KeyValueStore.getInt("key_last_index", -1)

    /**
     * For example, 3 pages with an empty sticker snapshot give 1, while 1 page gives 0 whatever
     * stickers are stored.
     */
    private fun getDefaultTabIndex():Int {
        // 如果表情页至少有2页，并且没有收藏，则默认选中第二页
        if (facePanelAdapter.count > 1 && StickerManager.snapshotStickers().isEmpty()) {
            return 1
        } else {
            return DEFAULT_TAB_INDEX
        }
    }

    /**
     * 恢复上次选中的tab位置
     */
    private fun restoreTabPosition() {
        val lastIndex = getSavedTabIndex()
        // -1 means nothing was saved. A saved index is used only while it is non-negative and
        // below the current page count; for example, a saved 4 with 3 pages falls back to the
        // default.
        if (lastIndex >= 0 && facePanelAdapter.count > lastIndex) {
            facePanelBinding.viewPager.currentItem = lastIndex
        } else {
            facePanelBinding.viewPager.currentItem = getDefaultTabIndex()
        }
    }

    // The panel is set up when this helper is created.
    fun setup() {}

    fun release() {}
}
