/*
 * A holder for a post that can no longer be viewed picks the header type from the adapter extra
 * "__state_from", fills the header from the post's member and shows a fixed message in place of
 * the content. matches returns true for any post.
 */
package com.live.voicebar.ui.feed.holder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.Post
import com.live.voicebar.ui.feed.view.HeaderType
import unnamed.InvalidPostBinding
import unnamed.ItemCallbacks

class InvalidPostViewHolder(view: View) : FlowHolder<Post>(view), ItemCallbacks {

    val binding: InvalidPostBinding = InvalidPostBinding.bind(view)

    override fun matches(data: Post): Boolean {
        return true
    }

    override fun onBind(data: Post) {
        // A missing or non-String extra becomes "" and takes the OTHER branch.
        val from = parentAdapter.extras["__state_from"] as? String ?: ""
        when (from) {
            "page_favor" -> {
                binding.postHeader.setHeadType(HeaderType.FAVOR)
            }

            "my-profile" -> {
                binding.postHeader.setHeadType(HeaderType.INVALID)
            }

            else -> {
                binding.postHeader.setHeadType(HeaderType.OTHER)
            }
        }
        binding.postHeader.setHeaderDate(parentAdapter, data.member, data)
        // A new Post is built with only the id and the fixed text, so none of the original content
        // reaches the content view.
        binding.postContent.setData(Post(id = data.id, content = "\u62b1\u6b49\uff0c\u8be5\u5e16\u5b50\u5df2\u5220\u9664\uff0c\u65e0\u6cd5\u67e5\u770b\u3002"),)
    }

    /**
     * State changes are deliberately ignored.
     */
    override fun onStateChanged(state: Int) {}
}
