package unnamed

import com.live.voicebar.ui.media.BaseMediaFragment
import com.live.voicebar.ui.member.tabs.LikedContentFragment
import com.live.voicebar.ui.member.tabs.NftItemContentFragment
import com.live.voicebar.ui.member.tabs.NftItemLikeContentFragment
import com.live.voicebar.ui.member.tabs.PostContentFragment
import com.live.voicebar.ui.member.tabs.PostLikedContentInProfileFragment
import com.live.voicebar.ui.search.tabs.SearchPostFragment
import com.live.voicebar.ui.tabs.emotion.subtab.EmotionIndexFragment
import com.live.voicebar.ui.tabs.home.FollowFragment
import com.live.voicebar.ui.tabs.home.IndexFragment
import com.live.voicebar.ui.tabs.home.TabHomeDiscussFragment
import com.live.voicebar.ui.tabs.home.TabHomeNewsFragment
import com.live.voicebar.ui.tabs.home.TabHomePostListFragment
import com.live.voicebar.ui.tabs.nft.HotCollectionFragment
import com.live.voicebar.ui.tabs.nft.HotTokenFragment
import com.live.voicebar.ui.tabs.nft.TwitterCollectionFragment
import com.live.voicebar.ui.tabs.nft.follow.FollowCollectionFragment
import com.live.voicebar.ui.tabs.nft.follow.FollowTokenFragment
import com.live.voicebar.ui.tabs.nft.follow.NftFollowFragment
import com.live.voicebar.ui.token.TokenPostFragment

// The injectors the Hilt fragment bases cast their fragment component to; the fragment component
// (AppFragmentComponent) implements them all.

interface IndexInjector {
    fun injectIndexFragment(instance: IndexFragment): IndexFragment
}

interface FollowInjector {
    fun injectFollowFragment(instance: FollowFragment): FollowFragment
}

interface TabHomeNewsInjector {
    fun injectTabHomeNewsFragment(instance: TabHomeNewsFragment): TabHomeNewsFragment
}

interface TabHomeDiscussInjector {
    fun injectTabHomeDiscussFragment(instance: TabHomeDiscussFragment): TabHomeDiscussFragment
}

interface TabHomePostListInjector {
    fun injectTabHomePostListFragment(instance: TabHomePostListFragment): TabHomePostListFragment
}

interface EmotionIndexInjector {
    fun injectEmotionIndexFragment(fragment: EmotionIndexFragment)
}

interface HotTokenFragment_GeneratedInjector {
    fun injectHotTokenFragment(fragment: HotTokenFragment)
}

interface FollowTokenFragment_GeneratedInjector {
    fun injectFollowTokenFragment(fragment: FollowTokenFragment)
}

interface FollowCollectionFragment_GeneratedInjector {
    fun injectFollowCollectionFragment(fragment: FollowCollectionFragment)
}

interface NftFollowFragment_GeneratedInjector {
    fun injectNftFollowFragment(fragment: NftFollowFragment)
}

interface TwitterCollectionFragment_GeneratedInjector {
    fun injectTwitterCollectionFragment(fragment: TwitterCollectionFragment)
}

interface HotCollectionFragment_GeneratedInjector {
    fun injectHotCollectionFragment(fragment: HotCollectionFragment)
}

interface TokenPostFragment_GeneratedInjector {
    fun injectTokenPostFragment(fragment: TokenPostFragment)
}

interface PostLikedContentInProfileFragment_GeneratedInjector {
    fun injectPostLikedContentInProfileFragment(fragment: PostLikedContentInProfileFragment)
}

interface NftItemContentFragment_GeneratedInjector {
    fun injectNftItemContentFragment(fragment: NftItemContentFragment)
}

interface LikedContentFragment_GeneratedInjector {
    fun injectLikedContentFragment(fragment: LikedContentFragment)
}

interface NftItemLikeContentFragment_GeneratedInjector {
    fun injectNftItemLikeContentFragment(fragment: NftItemLikeContentFragment)
}

interface PostContentFragment_GeneratedInjector {
    fun injectPostContentFragment(fragment: PostContentFragment)
}

interface SearchPostFragment_GeneratedInjector {
    fun injectSearchPostFragment(fragment: SearchPostFragment)
}

interface BaseMediaFragment_GeneratedInjector {
    fun injectBaseMediaFragment(fragment: BaseMediaFragment)
}
