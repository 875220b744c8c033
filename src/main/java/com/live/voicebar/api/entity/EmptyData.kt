package com.live.voicebar.api.entity

import androidx.annotation.Keep

/**
 * 空数据类。
 */
@Keep
class EmptyData {
}
