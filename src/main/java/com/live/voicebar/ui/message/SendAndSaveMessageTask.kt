/*
 * Sends a temporary text message to the server and updates its row in the list to match the
 * outcome. A null reply marks the message failed and refreshes the row. Otherwise, the server
 * message's fields are copied onto the same temp object and the row is updated. The session is
 * then reloaded and the spark view is reset.
 */
package com.live.voicebar.ui.message

import com.live.voicebar.message.entity.ChatMessageData
import unnamed.IgnoreCopy
import com.live.voicebar.message.entity.Status

internal class SendAndSaveMessageTask(
    private val tempData: ChatMessageData,
    private val activity: ChatActivity
) {

    suspend fun run() {
        val content = tempData.content
        val sendTime = tempData.sendTime
        val session = activity.session
        val extStr = activity.ext
        val storeExt = activity.getSessionStoreExt()
        //发送出服务器成功返回
        val message =
            ChatSender.sendTextMessage(
                content, sendTime,
                session, extStr,
                storeExt,
                activity.otherMember
            )
        if (message == null) {
            tempData.status = Status.FAILED
            activity.flowAdapter.updateItem(activity.mBinding.recyclerView, tempData)
        } else {
            message.data?.let {
                // Copy the server's non-null field values into the temp message, skipping annotated fields
                for (field in ChatMessageData::class.java.declaredFields) {
                    val ann = field.getAnnotation(IgnoreCopy::class.java)
                    // Static fields are skipped because they belong to the class rather than to
                    // either message.
                    if (ann != null || java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                        continue
                    }
                    val isAccessbile = field.isAccessible
                    field.isAccessible = true
                    // Null server values never overwrite, so a field the reply leaves null keeps
                    // its local value.
                    if (field.get(it) != null) {
                        field.set(tempData, field.get(it))
                    }
                    field.isAccessible = isAccessbile
                }
            }
            activity.flowAdapter.updateItem(activity.mBinding.recyclerView, tempData)
            activity.getSessionFromDB()
            activity.resetSparkView()
        }
    }
}
