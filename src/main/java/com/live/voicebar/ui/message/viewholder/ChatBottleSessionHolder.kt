package com.live.voicebar.ui.message.viewholder

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.message.entity.ChatBottleSession
import com.live.voicebar.message.entity.Session
import com.live.voicebar.ui.message.ChatBottleSessionListActivity
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.AppContextProvider
import unnamed.ContextUtils
import unnamed.FormatUtils
import unnamed.IntentFallback
import unnamed.ItemChatBottleSessionBinding
import unnamed.putTrackerExtras

/**
 * Single entry row that sums up all bottle sessions and opens their list on tap.
 */
class ChatBottleSessionHolder(view: View) : FlowHolder<ChatBottleSession>(view) {

    private val binding by lazy {
        ItemChatBottleSessionBinding.bind(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBind(data: ChatBottleSession) {
        binding.apply {
            // Binding runs in a new main-thread coroutine because findLastBottleSession suspends;
            // each bind starts another one.
            MainScope().launch {
                val chatBottleSession = data.findLastBottleSession()
                updateMessageText(chatBottleSession)

                val totalUnreadCount = data.getSessionUnreadCount()
                unreadNum.text = FormatUtils.formatCount(totalUnreadCount)
                // The unread badge hides at zero, so formatCount's text only shows for positive
                // counts.
                unreadNum.isVisible = totalUnreadCount > 0

                val sessionTime = data.getTime(chatBottleSession)
                // sessionTime is in seconds; multiplying by 1000 gives the milliseconds formatTime
                // expects. A time of 0 or less hides the label.
                tvTime.text = FormatUtils.formatTime(context, 1000 * sessionTime)
                tvTime.isVisible = sessionTime > 0

                binding.scrollContainer.setOnSafeClickListener {
                    AppContextProvider.get()?.let { context ->
                        val openBottleSessionIntent =
                            Intent(context, ChatBottleSessionListActivity::class.java)
                        val activity = ContextUtils.asActivity(context)
                        // Outside an activity the intent is handed to the fallback so it can start
                        // without an activity task.
                        if (activity == null) {
                            // started from a context that is not an activity
                            IntentFallback.fallbackLaunchIntent(openBottleSessionIntent)
                        }
                        // Tracker extras name the target activity and are added before the intent
                        // is started.
                        openBottleSessionIntent.putTrackerExtras(
                            context,
                            ChatBottleSessionListActivity::class.java
                        )
                        context.startActivity(openBottleSessionIntent, null)
                    }
                }
            }
        }
    }

    override fun matches(data: ChatBottleSession): Boolean {
        onBind(data)
        return true
    }

    private fun updateMessageText(data: Session?) {
        // With no bound item the preview is cleared and collapsed instead of keeping stale text.
        if (data == null) {
            binding.tvMessage.text = ""
            binding.tvMessage.visibility = View.GONE
            return
        }
        val content = this.data.getShowText(data)
        binding.tvMessage.text = content
        // Empty or null text collapses the row with GONE, so it takes no space.
        binding.tvMessage.visibility = if (!TextUtils.isEmpty(content)) View.VISIBLE else View.GONE
    }
}
