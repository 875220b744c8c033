/*
 * Each object below holds one static provide method that returns a fixed class-name string, with
 * no state and no order of calls. The strings are plain literals, so the compiler never checks
 * them against the classes they name: renaming or moving a view model means editing its string by
 * hand, and a typo still compiles.
 */
package unnamed

// The keys of the view models the Hilt view model factory serves: each is the view model's class
// name, as the component's view model map holds it.

object AirdropWallDetailViewModelKey {
    /**
     * JvmStatic lets Java code call AirdropWallDetailViewModelKey.provide() as a static method,
     * without going through INSTANCE; every object here repeats this pattern.
     */
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.airdropwall.detail.AirdropWallDetailViewModel"
}

/**
 * The objects stand in order of their names by character code, so upper case sorts first:
 * AirdropWallOrderEdit comes before AirdropWalletHome.
 */
object AirdropWallHistoryViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.airdropwall.history.AirdropWallHistoryViewModel"
}

object AirdropWallMyViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.airdropwall.my.AirdropWallMyViewModel"
}

object AirdropWallOrderEditViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.airdropwall.order.AirdropWallOrderEditViewModel"
}

/**
 * Wallet in the class name sits under the package segment airdropwall.home; the string keeps both
 * spellings exactly as written.
 */
object AirdropWalletHomeViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.airdropwall.home.AirdropWalletHomeViewModel"
}

/**
 * Lives under setting.storage, a subpackage of the setting package that SettingViewModel uses.
 */
object CacheControlViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.setting.storage.CacheControlViewModel"
}

/**
 * CollectionListViewModel shares ui.tabs.nft with TokenListViewModel, while CollectionViewModel
 * below sits in ui.collection.model; the similar names need their own strings.
 */
object CollectionListViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.nft.CollectionListViewModel"
}

object CollectionRemindViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.nft.notify.CollectionRemindViewModel"
}

object CollectionViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.collection.model.CollectionViewModel"
}

object DraftViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.publish.draft.DraftViewModel"
}

/**
 * Both emotion feed keys point into ui.tabs.emotion.model.
 */
object EmotionFeedViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.emotion.model.EmotionFeedViewModel"
}

object EmotionFollowFeedViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.emotion.model.EmotionFollowFeedViewModel"
}

/**
 * Follow, PostDiscuss, PostNews, Rec and TabHomePostList all sit in ui.tabs.home.model.
 */
object FollowViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.home.model.FollowViewModel"
}

/**
 * The golden dog keys spread over the attention, premint and recommend packages, some nested under
 * sheet or activity; each string carries its full path.
 */
object GoldenDogAttentionDetailViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.nft.goldendog.attention.sheet.detail.GoldenDogAttentionDetailViewModel"
}

object GoldenDogAttentionEditViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.nft.goldendog.attention.activity.GoldenDogAttentionEditViewModel"
}

/**
 * Remark edit lives under attention.sheet.remark, not next to GoldenDogAttentionEditViewModel
 * under attention.activity.
 */
object GoldenDogAttentionGoldenRemarkEditViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.nft.goldendog.attention.sheet.remark.GoldenDogAttentionGoldenRemarkEditViewModel"
}

object GoldenDogAttentionViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.nft.goldendog.attention.GoldenDogAttentionViewModel"
}

object GoldenDogPreMintViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.nft.goldendog.premint.GoldenDogPreMintViewModel"
}

object GoldenDogRecommendGuestKolSheetViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.kol.GoldenDogRecommendGuestKolSheetViewModel"
}

object GoldenDogRecommendKolSearchViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.kolsearch.GoldenDogRecommendKolSearchViewModel"
}

object GoldenDogRecommendViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.nft.goldendog.recommend.GoldenDogRecommendViewModel"
}

/**
 * HistoryViewModel and ItemDetailViewModel each sit alone, in ui.history and ui.item.
 */
object HistoryViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.history.HistoryViewModel"
}

object ItemDetailViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.item.ItemDetailViewModel"
}

/**
 * MemberDetail, Member, PostLikedMember and SimpleMemberDetail share ui.member.model, but
 * NftAvatarSelect sits in ui.member.profile.
 */
object MemberDetailViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.member.model.MemberDetailViewModel"
}

object MemberViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.member.model.MemberViewModel"
}

object NftAvatarSelectViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.member.profile.NftAvatarSelectViewModel"
}

/**
 * PostDetailViewModel is directly in ui.detail, while ReviewViewModel is in ui.detail.model.
 */
object PostDetailViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.detail.PostDetailViewModel"
}

object PostDiscussViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.home.model.PostDiscussViewModel"
}

object PostLikedMemberViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.member.model.PostLikedMemberViewModel"
}

object PostNewsViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.home.model.PostNewsViewModel"
}

object RecViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.home.model.RecViewModel"
}

object ReviewViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.detail.model.ReviewViewModel"
}

/**
 * ScatterChartViewModel has its own ui.chart package.
 */
object ScatterChartViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.chart.ScatterChartViewModel"
}

object SettingViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.setting.SettingViewModel"
}

object ShieldViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.setting.shield.ShieldViewModel"
}

object SimpleMemberDetailViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.member.model.SimpleMemberDetailViewModel"
}

object TabHomePostListViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.home.model.TabHomePostListViewModel"
}

/**
 * Tag and Topic share ui.topic.model.
 */
object TagViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.topic.model.TagViewModel"
}

object TokenListViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.tabs.nft.TokenListViewModel"
}

/**
 * TokenViewModel sits in ui.token.model, apart from TokenListViewModel in ui.tabs.nft.
 */
object TokenViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.token.model.TokenViewModel"
}

object TopicViewModelKey {
    @JvmStatic
    fun provide(): String = "com.live.voicebar.ui.topic.model.TopicViewModel"
}
