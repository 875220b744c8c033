package unnamed

import com.live.voicebar.api.entity.BottleSession
import com.live.voicebar.api.entity.ExchangeInfo
import com.live.voicebar.ui.auth.TokenStore

/**
 * The other side's name in a bottle chat: their real name once they have opened (revealed)
 * themselves, else their anonymous name.
 */
fun BottleSession.displayName(): String? {
    val selfIsOwner = ownerMid == TokenStore.getMemberUid()
    val opened = if (selfIsOwner) pickerOpened else ownerOpened
    val anonymous = if (selfIsOwner) pickerMember else ownerMember
    val real = if (selfIsOwner) pickerRealMember else ownerRealMember
    return (if (opened) real?.name else null) ?: anonymous?.name
}

fun ExchangeInfo.displayName(): String = exchangeName.orEmpty()
