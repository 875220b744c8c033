package unnamed

import android.net.Uri
import com.live.voicebar.api.entity.GoldenDog
import com.live.voicebar.api.entity.GoldenDogKol
import com.live.voicebar.ui.tabs.nft.goldendog.recommend.GoldenDogRecommendSort

private fun String?.toImageUri(): Uri? = if (isNullOrEmpty()) null else Uri.parse(this)

/** The "add" row at the end of the recommend filter's KOL list. */
object GoldenDogFilterAddItem

/** The recommend list's order: the sort key and its direction (0 as the key says, 1 reversed). */
data class GoldenDogRecommendSortState(val sort: GoldenDogRecommendSort, val direction: Int)

/** A golden dog project's avatar. */
object GoldenDogUriMapper {
    @JvmStatic
    fun toUri(data: GoldenDog): Uri? = data.avatar.toImageUri()
}

/** The member's state on a golden dog project: followed (att status 1) and reminded (notified 1). */
object GoldenDogStatus {
    @JvmStatic
    fun isFollowed(data: GoldenDog): Boolean = data.attStatus == 1

    @JvmStatic
    fun isNotified(data: GoldenDog): Boolean = data.notified == 1
}

/** Reads of a KOL (a Twitter account) of the golden dog lists. */
object GoldenDogKolUtils {
    @JvmStatic
    fun avatarUri(data: GoldenDogKol): Uri? = data.avatar.toImageUri()

    /** The account's Twitter page; null without a screen name. */
    @JvmStatic
    fun profileUri(data: GoldenDogKol): Uri? =
        data.screenName?.takeIf { it.isNotEmpty() }?.let { Uri.parse("https://twitter.com/$it") }

    @JvmStatic
    fun isFollowed(data: GoldenDogKol): Boolean = data.attStatus == 1
}

/** The avatar of a member's own calendar entry. */
fun com.live.voicebar.api.entity.GoldenDogUserItem?.iconUri(): Uri? = this?.avatar.toImageUri()
