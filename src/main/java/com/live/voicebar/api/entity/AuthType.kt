/*
 * Maps numeric login type codes to named values. fromType needs an exact match, so 6 (the Phone
 * and Account bits together) or any unlisted code returns None.
 */
package com.live.voicebar.api.entity

enum class AuthType(val type: Int) {
    None(-1),
    Guest(0),
    Phone(1 shl 1),
    Account(1 shl 2),
    OneKey(1 shl 3),
    QQ(1 shl 4),
    WeChat(1 shl 5),
    Apple(1 shl 6),
    Sina(1 shl 7),
    WeChatMiniProgram(1 shl 8),
    Facebook(1 shl 9),
    Google(1 shl 10);

    companion object {

        fun fromType(type: Int): AuthType {
            return values().find { it.type == type } ?: None
        }
    }
}
