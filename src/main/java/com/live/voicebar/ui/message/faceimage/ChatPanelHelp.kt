/*
 * Runs the chat screen's bottom area: the album button, the face pager with its tab indicator, and
 * switching between the keyboard and the face panel. It is built from the screen binding and a
 * LifecycleOwner that must be a ChatActivity, because it is cast for the fragment manager and for
 * sendMessage. On every resume it binds the tab adapter to the pager and attaches a keyboard
 * listener. On pause it undoes both and hides the panel and keyboard. Picked faces and album
 * images become JSON strings sent with ChatActivity.sendMessage.
 */
package com.live.voicebar.ui.message.faceimage

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.ChatLinearLayoutManager
import androidx.viewpager.widget.ViewPager

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

import com.live.voicebar.album.AlbumExtensions
import com.live.voicebar.ui.message.ChatActivity
import com.live.voicebar.ui.publish.BiTeaPermission
import com.mitalin.album.AlbumFile
import com.mitalin.ktx.onClick

import java.util.Locale

import kotlin.math.max

import org.json.JSONException
import org.json.JSONObject

import unnamed.ActivityChatBinding
import unnamed.FacePagerAdapter
import unnamed.FaceTabAdapter
import unnamed.ImageExifHelper
import unnamed.KeyboardHelper
import unnamed.LayoutFacePanelBinding
import androidx.lifecycle.LifecycleOwner
import unnamed.OnFacePanelListener
import unnamed.TabNavigator

class ChatPanelHelp(
    private val binding: ActivityChatBinding,
    private val lifecycleOwner: LifecycleOwner,
) {

    /**
     * Holds the listener returned by KeyboardHelper.attach so that pause can detach it; it is null
     * between a pause and the next resume.
     */
    private var panelHeightListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private val facePanelBinding: LayoutFacePanelBinding = LayoutFacePanelBinding.bind(binding.facePanel.root)
    /**
     * The cast throws ClassCastException when the owner is not a ChatActivity;
     * registerPanelListener also relies on the owner being an Activity.
     */
    private val activity = lifecycleOwner as ChatActivity
    /**
     * Clicking a face sends it at once. The add tile first asks for storage permission, then opens
     * a picker for up to 9 images in 4 columns with the camera enabled, and its result goes to
     * AddFaceResultCallback.
     */
    private val facePanelAdapter = FacePagerAdapter(activity.supportFragmentManager, object : OnFacePanelListener {
        override fun onFaceClick(data: ChatFace) {
            sendFace(data)
        }

        override fun onAddFace() {
            BiTeaPermission.requestStoragePermission(activity, {
                AlbumExtensions.album(activity).multipleImage().columnCount(4).selectCount(9).camera(true)
                    .checkedList(arrayListOf<AlbumFile>())
                    .onResult(AddFaceResultCallback())
                    .onCancel(AddFaceErrorCallback())
                    .start()
            }, {})
        }
    })
    /**
     * The indicator navigator and the pager binding made on each resume both use this one adapter.
     */
    private val titleAdapter = FaceTabAdapter()

    init {
        // Attach and detach come in resume and pause pairs, so the tab binding and the keyboard
        // listener are live only while the screen is in the foreground.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        titleAdapter.bindViewPager(facePanelBinding.facePager)
                        registerPanelListener()
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        titleAdapter.unbindViewPager()
                        unregisterPanelListener()
                    }
                    else -> {}
                }
            }
        })
        initViews()
    }

    private fun registerPanelListener() {
        panelHeightListener = KeyboardHelper.attach(
            lifecycleOwner as Activity,
            binding.panelRoot,
            PanelHeightListener()
        )
    }

    private fun unregisterPanelListener() {
        // The null check keeps a second pause from detaching twice, and clearing the field lets
        // the next resume attach a fresh listener.
        if (panelHeightListener != null) {
            KeyboardHelper.detach(lifecycleOwner as Activity, panelHeightListener)
            panelHeightListener = null
        }
        // This runs on every pause, even when no listener was attached, so the panel and keyboard
        // are always closed when the screen pauses.
        KPSwitchConflictUtil.hidePanelAndKeyboard(binding.panelRoot)
    }

    private fun initFacePager() {
        val indicatorAdapter = TabNavigator(activity)
        indicatorAdapter.setAdjustMode(false)
        indicatorAdapter.setAdapter(titleAdapter)
        facePanelBinding.indicator.setNavigator(indicatorAdapter)
        facePanelBinding.facePager.setAdapter(facePanelAdapter)
        facePanelAdapter.loadData()
        // Forwards every pager scroll event to the indicator so that the tab strip follows the
        // pager position.
        facePanelBinding.facePager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
                facePanelBinding.indicator.onPageScrolled(i, v, i1)
            }

            override fun onPageSelected(i: Int) {
                facePanelBinding.indicator.onPageSelected(i)
            }

            override fun onPageScrollStateChanged(i: Int) {
                facePanelBinding.indicator.onPageScrollStateChanged(i)
            }
        })
    }


    private fun initViews() {
        val chatAlbum: FrameLayout = binding.btnAlbum
        chatAlbum.onClick {
            openLocalAlbum()
        }
        initFacePager()
    }

    private fun openLocalAlbum() {
        // The denial callback is empty, so a refused permission opens no picker and shows nothing.
        BiTeaPermission.requestStoragePermission(activity, {
            //外部申请了权限才可以获取图片
            AlbumExtensions.album(activity).multipleImage().columnCount(4).selectCount(9).camera(true)
                .checkedList(arrayListOf<AlbumFile>())
                .onResult(AlbumResultCallback(ChatPanelHelp@this))
                .onCancel(AlbumErrorCallback())
                .start()
        }, {

        })
    }

    /**
     * Pairs the face panel with the face button, so tapping the button swaps the panel and the
     * keyboard. The focus callback clears input focus when focus is true and requests it
     * otherwise. This class never calls it, so callers must invoke it themselves.
     */
    fun initFocusListener() {
        KPSwitchConflictUtil.attach(
            binding.panelRoot,
            binding.etInput,
            { _: View?, focus: Boolean ->
                if (focus) {
                    binding.etInput.clearFocus()
                } else {
                    binding.etInput.requestFocus()
                }
            },
            KPSwitchConflictUtil.SubPanelAndTrigger(binding.facePanel.root, binding.btnFace)
        )
    }

    /**
     * Even with the default delay of 0 the scroll is posted, so it runs after work already queued
     * on the main thread.
     */
    fun postScrollToBottom(delay: Long = 0) {
        binding.root.postDelayed({
            scrollToBottom()
        }, delay)
    }

    private fun scrollToBottom() {
        try {
            // A failed cast, which happens when the layout manager is another type, is swallowed
            // by the catch below like any other error.
            val layoutManager = binding.recyclerView.layoutManager as ChatLinearLayoutManager
            binding.recyclerView.suppressLayout(true)
            // The index is the last item, clamped at 0. For example, 10 items give 9, and an empty
            // or missing adapter gives max(0, -1) = 0.
            layoutManager.V2(
                max(
                    0,
                    (binding.recyclerView.adapter?.itemCount ?: 0) - 1
                )
            )
            binding.recyclerView.suppressLayout(false)
        } catch (e: Throwable) {
        }
    }


    /**
     * Face messages carry face 1 and the face's id and type. The url is added only when it is
     * non-empty. fmt is "gif" when the format contains "gif" in any case and "jpeg" otherwise, so
     * "GIF" gives gif and "png" or an empty value gives jpeg.
     */
    private fun sendFace(data: ChatFace) {
        //{"id":987,"w":149,"h":149,"face":1,"face_type":1,"fmt":"gif"}
        val json = JSONObject()
        try {
            json.put("id", data.id)
            json.put("w", data.width)
            json.put("h", data.height)
            json.put("face", 1)
            json.put("face_type", data.faceType)
            if (!TextUtils.isEmpty(data.url)) {
                json.put("url", data.url)
            }
            var format = "jpeg"
            if (!TextUtils.isEmpty(data.format)) {
                if (data.format
                        .lowercase(Locale.getDefault())
                        .contains("gif")
                ) {//这是gif
                    format = "gif"
                }
                json.put("fmt", format)
            } else {
                json.put("fmt", format)
            }

        } catch (e: JSONException) {
            // Only the stack trace is printed. The message is still sent with whatever fields were
            // put before the failure.
            e.printStackTrace()
        }
        // Type 2 is used for both face and album image messages.
        activity.sendMessage(json.toString(), 2)
    }

    /**
     * Album images use id 0 and face 0, plus the rotation from ImageExifHelper.readDegree and the
     * local path. fmt follows the gif/jpeg rule on mimeType, so "image/gif" gives gif and
     * "image/png" or an empty type gives jpeg.
     */
    internal fun sendAlbumFile(entity: AlbumFile) {
        val json = JSONObject()
        try {
            json.put("id", 0)
            json.put("w", entity.width)
            json.put("h", entity.height)
            json.put("face", 0)
            if (!TextUtils.isEmpty(entity.mimeType)) {
                var format = "jpeg"
                if (entity.mimeType
                        .lowercase(Locale.getDefault())
                        .contains("gif")
                ) {//这是gif
                    format = "gif"
                }
                json.put("fmt", format)
            } else {
                json.put("fmt", "jpeg")
            }
            val degree = ImageExifHelper.readDegree(entity.path)
            json.put("rotate", degree)
            json.put("path", entity.path)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        activity.sendMessage(json.toString(), 2)
    }

    /**
     * Returns false in every case.
     */
    fun onBackPressed(): Boolean {
        return false
    }
}
