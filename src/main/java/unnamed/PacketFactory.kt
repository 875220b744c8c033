package unnamed

import com.live.voicebar.message.Paladin
import com.live.voicebar.ui.auth.DeviceFactory
import com.live.voicebar.ui.auth.TokenStore
import com.norlavio.mojito.proto.Push

/** The packets the app writes to the push socket. */
object PacketFactory {

    /** Opens the session: who this client and member are; the server answers SYNACK. */
    @JvmStatic
    fun sync(): Push.Packet = Push.Packet.newBuilder()
        .setType(Push.Packet.PacketType.SYN)
        .setClientId(Paladin.clientId)
        .setToken(TokenStore.getToken())
        .setMid(TokenStore.getCurrentMemberUid())
        .setDeviceId(DeviceFactory.getDidSync())
        .build()

    @JvmStatic
    fun heart(): Push.Packet = Push.Packet.newBuilder()
        .setType(Push.Packet.PacketType.HEART)
        .build()

    /** Confirms one MESSAGE packet. */
    @JvmStatic
    fun ack(msgId: Long, bizType: Int): Push.Packet = Push.Packet.newBuilder()
        .setType(Push.Packet.PacketType.ACK)
        .setMsgId(msgId)
        .setBizType(bizType)
        .build()
}
