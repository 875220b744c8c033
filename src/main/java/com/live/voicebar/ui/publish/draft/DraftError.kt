package com.live.voicebar.ui.publish.draft

/**
 * Codes are not contiguous: 1 is unused and SERVER_ERROR is -1.
 */
enum class DraftError(val errorCode: Int) {
    SERVER_ERROR(-1),  //服务器错误
    NULL(0),
    BAN_ERROR(2),  //帖子审核不通过
    UPLOAD_ERROR(3),  //上传失败
    RESOURCE_ERROR(4),  //资源异常
    OSS_ERROR(5),  //oss资源有异常
    API_ERROR(6),  //发布帖子失败
    DEVICE_BAN_ERROR(7),  //设备被拉黑
    TOPIC_BAN_ERROR(8),  //话题被拉黑
    POST_DELETE_ERROR(9); //原始帖子被删除
}
