package unnamed

import android.net.Uri
import com.live.voicebar.api.entity.AirdropWallGoods
import com.live.voicebar.api.entity.AirdropWallOrder
import com.live.voicebar.api.entity.AirdropWallOrderStatus
import java.util.Locale

private fun String?.toImageUri(): Uri? = if (isNullOrEmpty()) null else Uri.parse(this)

/** Now, by the device's wall clock. */
object TimeUtils {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()

    /** A count-down under a day as "HH:mm:ss". */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        val seconds = (millis / 1000).coerceAtLeast(0)
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}

/** The home list's count-down: same clock and text as [TimeUtils]. */
object CountdownTimeUtils {
    @JvmStatic
    fun now(): Long = TimeUtils.now()

    @JvmStatic
    fun format(millis: Long): String = TimeUtils.formatDuration(millis)
}

/** Reads of an airdrop goods; the server's times are in seconds, these give milliseconds. */
object AirdropWallGoodsUtils {
    @JvmStatic
    fun getAvatarUri(goods: AirdropWallGoods?): Uri? = goods?.avatar.toImageUri()

    @JvmStatic
    fun getBannerUri(goods: AirdropWallGoods?): Uri? = goods?.banner.toImageUri()

    @JvmStatic
    fun getStartTime(goods: AirdropWallGoods?): Long = (goods?.startTime ?: 0L) * 1000

    @JvmStatic
    fun getTaskTotal(goods: AirdropWallGoods?): Int = goods?.taskList?.size ?: 0

    @JvmStatic
    fun getCompletedTaskCount(goods: AirdropWallGoods?): Int =
        goods?.taskList?.count { it.taskProgress?.done == true } ?: 0
}

/** The detail screen's reads of a goods. */
object AirdropUtils {
    @JvmStatic
    fun iconUriOf(goods: AirdropWallGoods?): Uri = AirdropWallGoodsUtils.getAvatarUri(goods) ?: Uri.EMPTY

    @JvmStatic
    fun backgroundUriOf(goods: AirdropWallGoods?): Uri = AirdropWallGoodsUtils.getBannerUri(goods) ?: Uri.EMPTY

    @JvmStatic
    fun startTimeOf(goods: AirdropWallGoods?): Long = AirdropWallGoodsUtils.getStartTime(goods)

    @JvmStatic
    fun twitterUrlOf(goods: AirdropWallGoods?): String = goods?.twitter.orEmpty()

    @JvmStatic
    fun discordUrlOf(goods: AirdropWallGoods?): String = goods?.discord.orEmpty()

    /** Process status 1 and 2 are the running ones. */
    @JvmStatic
    fun isNotEnded(goods: AirdropWallGoods?): Boolean = goods != null && (goods.processStatus == 1 || goods.processStatus == 2)

    /** Every task of the goods is done, so the member may snatch. */
    @JvmStatic
    fun isActive(goods: AirdropWallGoods?): Boolean {
        val total = AirdropWallGoodsUtils.getTaskTotal(goods)
        return AirdropWallGoodsUtils.getCompletedTaskCount(goods) >= total
    }
}

/** Reads of an order of "my airdrops". */
object AirdropWallOrderHelper {
    @JvmStatic
    fun coverUri(order: AirdropWallOrder): Uri? = AirdropWallGoodsUtils.getAvatarUri(order.goods)

    @JvmStatic
    fun startTime(order: AirdropWallOrder): Long = AirdropWallGoodsUtils.getStartTime(order.goods)

    @JvmStatic
    fun submitEndTime(order: AirdropWallOrder): Long = (order.submitEndTime ?: 0L) * 1000

    @JvmStatic
    fun status(order: AirdropWallOrder): AirdropWallOrderStatus =
        AirdropWallOrderStatus.values().firstOrNull { it.status == order.status } ?: AirdropWallOrderStatus.Expire
}

/** A task the member has done. */
fun com.live.voicebar.api.entity.AirdropWallTask.isFinished(): Boolean = taskProgress?.done == true
