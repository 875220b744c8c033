package com.live.voicebar.ui.message

import com.live.voicebar.message.entity.ChatMessageData
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.JsonUtil
import unnamed.SkipField
import com.live.voicebar.message.entity.Status
import unnamed.MessageTypeChecker

internal class ChatActivitySendImageClosure1x1(
    private val contentJson: AtomicReference<String?>,
    private val tempData: ChatMessageData,
    private val mType: Int,
    private val activity: ChatActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val image = JsonUtil.parseObject(contentJson.get())
        // An album image has no id yet: it is uploaded first and sent with the id it got
        if (mType == MessageTypeChecker.IMAGE && image != null && image.optLong("id") == 0L && image.optString("path").isNotEmpty()) {
            withContext(Dispatchers.IO, ChatV2ActivitySendImageClosure1x1x1x1(image.optString("path"), AtomicReference(0L), image, contentJson))
            // A failed upload leaves the image without an id: the item is marked failed, not sent
            if (image.optLong("id") == 0L) {
                tempData.status = Status.FAILED
                activity.flowAdapter.updateItem(activity.mBinding.recyclerView, tempData)
                return
            }
        }
        // A null return means the send failed; no exception is thrown here for that case.
        val message = ChatSender.sendMessage(
            contentJson.get(),
            tempData.sendTime,
            mType,
            activity.session,
            activity.ext,
            activity.getSessionStoreExt(),
            activity.otherMember
        )
        if (message == null) {
            // mark the pending item as failed
            tempData.status = Status.FAILED
            activity.flowAdapter.updateItem(activity.mBinding.recyclerView, tempData)
        } else {
            val data = message.data
            if (data != null) {
                // copy every non-null field of the sent message into the pending item, except fields marked with SkipField
                for (field in ChatMessageData::class.java.declaredFields) {
                    if (field.getAnnotation(SkipField::class.java) == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                        // The old accessibility flag is saved so it can be put back after reading
                        // and writing private fields.
                        val accessible = field.isAccessible
                        field.isAccessible = true
                        // Null fields are skipped so a partial server reply never wipes values the
                        // pending item already holds.
                        if (field.get(data) != null) {
                            field.set(tempData, field.get(data))
                        }
                        field.isAccessible = accessible
                    }
                }
            }
            // The adapter is refreshed on both branches, so the pending row always leaves its
            // sending state.
            activity.flowAdapter.updateItem(activity.mBinding.recyclerView, tempData)
            activity.resetSparkView()
            // This runs after the item is updated, so the session reload sees the sent message.
            activity.getSessionFromDB()
        }
    }
}
