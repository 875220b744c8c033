/*
 * Shows one page of a five-column sticker grid, where the page index comes from the fragment
 * arguments set by create(). Page 0 holds the user's own stickers, with an "add" placeholder first
 * and long-press deletion, and is rebuilt whenever StickerManager.syncTime emits. Any other index
 * shows the face list of the configured group at index minus one. The hint view customTip is shown
 * only on page 0, and only while the grid holds nothing but the placeholder.
 */
package com.live.voicebar.ui.message.faceimage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.flow.adapter.FlowHolder
import androidx.recyclerview.widget.GridLayoutManager
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.configuration.ConfigManager
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.message.faceimage.delete.FaceDeletePopup
import com.live.voicebar.widget.SDProgressHUD
import unnamed.ChatFaceBinding
import unnamed.ChatFaceListener
import unnamed.PageHost
import unnamed.SpacingItemDecoration

class ChatFaceFragment : BaseBiTeaFragment(), PageHost.Page<Any> {

    private val binding by lazy { ChatFaceBinding.inflate(layoutInflater) }

    /**
     * Two holder types are registered, and the selector below decides which one renders each
     * ChatFace.
     */
    private val adapter by fragmentAdapter(
        AddEmojiHolder::class.java,
        ChatEmojiHolder::class.java,
    ) {
        setHolderSelector(ChatFace::class.java, object : FlowAdapter.HolderSelector<ChatFace>() {
            override fun select(data: ChatFace): Class<out FlowHolder<*>> {
                // A placeholder entry gets the add-button holder; every real sticker gets the
                // emoji holder.
                return if (data.isPlaceholder) {
                    AddEmojiHolder::class.java
                } else {
                    ChatEmojiHolder::class.java
                }
            }
        })

        addHolderCallback(object : FlowAdapter.HolderCallback<ChatEmojiHolder>() {
            override fun onHolderBindData(holder: ChatEmojiHolder) {
                super.onHolderBindData(holder)

                // The delete popup is attached only on page 0. The listener is set again on every
                // bind, so a recycled holder always deletes its current data.
                if (getIndex() == 0) {
                    holder.itemView.setOnLongClickListener { v ->
                        FaceDeletePopup.show(v, holder.data) {
                            // If the fragment is detached, activity is null and no progress HUD is
                            // shown; the null-safe dismiss calls cover this.
                            val hud = activity?.let { act ->
                                SDProgressHUD.show(act)
                            }

                            // The single sticker is wrapped in a list for the batch delete call.
                            // Success dismisses the HUD and shows a toast, while an error only
                            // dismisses the HUD.
                            StickerManager.deleteStickers(
                                arrayListOf(holder.data),
                                onSuccess = {
                                    hud?.dismissFromContext()

                                    "删除表情成功".showToastMessage()
                                },
                                onError = { _, _ ->
                                    hud?.dismissFromContext()
                                },
                            )
                        }

                        // Returning true consumes the long press.
                        true
                    }
                }
            }
        })
    }

    /**
     * The same span count feeds both the GridLayoutManager and the spacing decoration, so the
     * spacing matches the columns.
     */
    private val spanCount = 5

    private val spacingDecoration = SpacingItemDecoration(spanCount)

    /**
     * For page 3, group index 2 of the config list is used. An index out of range or a null
     * faceList yields an empty list, and page 0 always yields at least the placeholder.
     */
    private fun buildFaces(): List<ChatFace> {
        val faces = arrayListOf<ChatFace>()
        if (getIndex() == 0) {
            faces.add(ChatFace.createPlaceholder())
            faces.addAll(
                StickerManager.snapshotStickers(),
            )
        } else {
            // 系统设置的表情
            val list = ConfigManager.getChatFaceList()
            val i = getIndex() - 1

            if (i in list.indices) {
                val chatFaceGroup = list[i]
                val faceList = chatFaceGroup.faceList

                faceList?.let { faces.addAll(ArrayList(it)) }
            }
        }

        return faces
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (getIndex() == 0) {
            // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed
            // and is added again on the next onViewCreated.
            StickerManager.syncTime.observe(viewLifecycleOwner) {
                adapter.setData(buildFaces())
                // itemCount includes the placeholder, so a count of 1 means there are no stickers
                // and the tip stays visible.
                binding.customTip.isGone = adapter.itemCount > 1
            }
        }

        binding.recyclerView.layoutManager = GridLayoutManager(context, spanCount)
        // The decoration instance outlives the view, so it is removed before being added to avoid
        // stacking spacing when the view is recreated.
        binding.recyclerView.removeItemDecoration(spacingDecoration)
        binding.recyclerView.addItemDecoration(spacingDecoration)
        binding.recyclerView.adapter = adapter

        adapter.setData(buildFaces())

        if (getIndex() == 0) {
            binding.customTip.isGone = adapter.itemCount > 1
        } else {
            // Configured groups never show the custom-sticker tip.
            binding.customTip.isVisible = false
        }
    }

    fun setListener(listener: ChatFaceListener) {
        // The listener is stored as an adapter extra under the key "listener" rather than on the
        // fragment.
        adapter.putExtra("listener", listener)
    }

    override fun getIndex(): Int {
        // Missing arguments, or a missing key, default to 0 and so give the custom-sticker page.
        return arguments?.getInt("KEY_INDEX") ?: 0
    }

    companion object {

        fun create(position: Int): ChatFaceFragment {
            return ChatFaceFragment().apply {
                arguments = Bundle().apply {
                    putInt("KEY_INDEX", position)
                }
            }
        }
    }
}
