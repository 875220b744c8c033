/*
 * Fragment-level Dagger component with a members-injection method for each listed fragment and
 * sheet class. A fragment reaches it through one of the per-fragment injector interfaces it
 * implements, and each override below only forwards its fragment to the inject overload of the
 * same class. Java chooses among overloads by the argument's static type, so each forwarding
 * method's parameter type decides which class's fields get filled.
 */
package unnamed;

import com.live.voicebar.app.BaseBiTeaFragment;
import com.live.voicebar.ui.airdropwall.history.AirdropWallHistoryFragment;
import com.live.voicebar.ui.airdropwall.home.AirdropWallHomeFragment;
import com.live.voicebar.ui.airdropwall.my.AirdropWallMyFragment;
import com.live.voicebar.ui.collection.CollectionItemListFragment;
import com.live.voicebar.ui.collection.CollectionListingFragment;
import com.live.voicebar.ui.collection.CollectionPostFragment;
import com.live.voicebar.ui.collection.CollectionSaleFragment;
import com.live.voicebar.ui.detail.ReviewSheet;
import com.live.voicebar.ui.media.BaseMediaFragment;
import com.live.voicebar.ui.member.tabs.LikedContentFragment;
import com.live.voicebar.ui.member.tabs.NftItemContentFragment;
import com.live.voicebar.ui.member.tabs.NftItemLikeContentFragment;
import com.live.voicebar.ui.member.tabs.PostContentFragment;
import com.live.voicebar.ui.member.tabs.PostLikedContentInProfileFragment;
import com.live.voicebar.ui.search.tabs.SearchPostFragment;
import com.live.voicebar.ui.tabs.emotion.subtab.EmotionFollowFragment;
import com.live.voicebar.ui.tabs.emotion.subtab.EmotionIndexFragment;
import com.live.voicebar.ui.tabs.home.FollowFragment;
import com.live.voicebar.ui.tabs.home.IndexFragment;
import com.live.voicebar.ui.tabs.home.TabHomeDiscussFragment;
import com.live.voicebar.ui.tabs.home.TabHomeNewsFragment;
import com.live.voicebar.ui.tabs.home.TabHomePostListFragment;
import com.live.voicebar.ui.tabs.nft.HotCollectionFragment;
import com.live.voicebar.ui.tabs.nft.HotTokenFragment;
import com.live.voicebar.ui.tabs.nft.TwitterCollectionFragment;
import com.live.voicebar.ui.tabs.nft.follow.FollowCollectionFragment;
import com.live.voicebar.ui.tabs.nft.follow.FollowTokenFragment;
import com.live.voicebar.ui.tabs.nft.follow.NftFollowFragment;
import com.live.voicebar.ui.tabs.nft.notify.RemindCollectionSelectSheet;
import com.live.voicebar.ui.token.TokenPostFragment;
import com.live.voicebar.ui.topic.TopicPostFragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component of a fragment: the Hilt fragment bases cast it to their injector and the
 * injector methods pass the fragment on to its inject method.
 */
public abstract class AppFragmentComponent implements FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent,
    IndexInjector,
    FollowInjector,
    TabHomeNewsInjector,
    TabHomeDiscussInjector,
    TabHomePostListInjector,
    EmotionIndexInjector,
    EmotionFollowCallback,
    HotTokenFragment_GeneratedInjector,
    FollowTokenFragment_GeneratedInjector,
    FollowCollectionFragment_GeneratedInjector,
    NftFollowFragment_GeneratedInjector,
    TwitterCollectionFragment_GeneratedInjector,
    HotCollectionFragment_GeneratedInjector,
    TokenPostFragment_GeneratedInjector,
    PostLikedContentInProfileFragment_GeneratedInjector,
    NftItemContentFragment_GeneratedInjector,
    LikedContentFragment_GeneratedInjector,
    NftItemLikeContentFragment_GeneratedInjector,
    PostContentFragment_GeneratedInjector,
    SearchPostFragment_GeneratedInjector,
    BaseMediaFragment_GeneratedInjector {

  /**
   * Each abstract inject fills, in place, the fields declared on its parameter's class and that
   * class's supertypes; a subclass's own fields stay untouched.
   */
  public abstract void inject(EmotionIndexFragment emotionIndexFragment);

  public abstract void inject(EmotionFollowFragment emotionFollowFragment);

  public abstract void inject(FollowFragment followFragment);

  public abstract void inject(IndexFragment indexFragment);

  public abstract void inject(LikedContentFragment likedContentFragment);

  public abstract void inject(PostLikedContentInProfileFragment postLikedContentInProfileFragment);

  public abstract void inject(CollectionPostFragment collectionPostFragment);

  public abstract void inject(FollowCollectionFragment followCollectionFragment);

  public abstract void inject(HotTokenFragment hotTokenFragment);

  public abstract void inject(FollowTokenFragment followTokenFragment);

  public abstract void inject(AirdropWallMyFragment airdropWallMyFragment);

  public abstract void inject(AirdropWallHistoryFragment airdropWallHistoryFragment);

  public abstract void inject(SearchPostFragment searchPostFragment);

  public abstract void inject(TabHomePostListFragment tabHomePostListFragment);

  public abstract void inject(NftItemLikeContentFragment nftItemLikeContentFragment);

  public abstract void inject(TwitterCollectionFragment twitterCollectionFragment);

  public abstract void inject(CollectionItemListFragment collectionItemListFragment);

  public abstract void inject(CollectionSaleFragment collectionSaleFragment);

  public abstract void inject(CollectionListingFragment collectionListingFragment);

  public abstract void inject(TokenPostFragment tokenPostFragment);

  public abstract void inject(AirdropWallHomeFragment airdropWallHomeFragment);

  public abstract void inject(TabHomeDiscussFragment tabHomeDiscussFragment);

  public abstract void inject(TabHomeNewsFragment tabHomeNewsFragment);

  /**
   * BaseMediaFragment has both its own inject and an injector override below that forwards to it.
   */
  public abstract void inject(BaseMediaFragment baseMediaFragment);

  /**
   * Chosen whenever the argument's static type is BaseBiTeaFragment, which fills only the fields
   * visible from that type.
   */
  public abstract void inject(BaseBiTeaFragment baseBiTeaFragment);

  public abstract void inject(PostContentFragment postContentFragment);

  public abstract void inject(NftItemContentFragment nftItemContentFragment);

  public abstract void inject(HotCollectionFragment hotCollectionFragment);

  public abstract void inject(NftFollowFragment nftFollowFragment);

  public abstract void inject(TopicPostFragment topicPostFragment);

  public abstract void inject(RemindCollectionSelectSheet remindCollectionSelectSheet);

  public abstract void inject(ReviewSheet reviewSheet);

  /**
   * Takes EmotionIndexFragment as its declared type, so the call binds to
   * inject(EmotionIndexFragment) and not to a wider overload.
   */
  @Override
  public void injectEmotionIndexFragment(EmotionIndexFragment emotionIndexFragment) {
    inject(emotionIndexFragment);
  }

  /**
   * Forwards EmotionFollowFragment to its own overload; this method adds no checks, so a null
   * fragment reaches inject unchanged.
   */
  @Override
  public void injectEmotionFollowFragment(EmotionFollowFragment emotionFollowFragment) {
    inject(emotionFollowFragment);
  }

  /**
   * HotTokenFragment route: the parameter's type fixes the overload at compile time, whatever the
   * runtime subclass is.
   */
  @Override
  public void injectHotTokenFragment(HotTokenFragment hotTokenFragment) {
    inject(hotTokenFragment);
  }

  /**
   * A FollowTokenFragment arriving here gets inject(FollowTokenFragment), which fills its own
   * fields plus those it inherits.
   */
  @Override
  public void injectFollowTokenFragment(FollowTokenFragment followTokenFragment) {
    inject(followTokenFragment);
  }

  /**
   * Forwarding for FollowCollectionFragment; changing the parameter to a base type would silently
   * switch the call to the base overload.
   */
  @Override
  public void injectFollowCollectionFragment(FollowCollectionFragment followCollectionFragment) {
    inject(followCollectionFragment);
  }

  /**
   * NftFollowFragment entry; the fragment is injected in place, and nothing is returned or stored
   * by this method.
   */
  @Override
  public void injectNftFollowFragment(NftFollowFragment nftFollowFragment) {
    inject(nftFollowFragment);
  }

  /**
   * TwitterCollectionFragment route, resolved statically to its dedicated overload.
   */
  @Override
  public void injectTwitterCollectionFragment(TwitterCollectionFragment twitterCollectionFragment) {
    inject(twitterCollectionFragment);
  }

  /**
   * HotCollectionFragment reaches its own inject through this override, which keeps the injector
   * interface and the component method in step.
   */
  @Override
  public void injectHotCollectionFragment(HotCollectionFragment hotCollectionFragment) {
    inject(hotCollectionFragment);
  }

  /**
   * TokenPostFragment forwarding; like the others, it relies on the overload list above having a
   * matching inject.
   */
  @Override
  public void injectTokenPostFragment(TokenPostFragment tokenPostFragment) {
    inject(tokenPostFragment);
  }

  /**
   * Routes PostLikedContentInProfileFragment to its own overload rather than to
   * LikedContentFragment's or any other.
   */
  @Override
  public void injectPostLikedContentInProfileFragment(PostLikedContentInProfileFragment postLikedContentInProfileFragment) {
    inject(postLikedContentInProfileFragment);
  }

  /**
   * NftItemContentFragment entry; its inject is separate from NftItemLikeContentFragment's, which
   * has its own override below.
   */
  @Override
  public void injectNftItemContentFragment(NftItemContentFragment nftItemContentFragment) {
    inject(nftItemContentFragment);
  }

  /**
   * LikedContentFragment forwarding, bound at compile time to inject(LikedContentFragment).
   */
  @Override
  public void injectLikedContentFragment(LikedContentFragment likedContentFragment) {
    inject(likedContentFragment);
  }

  /**
   * NftItemLikeContentFragment route to its dedicated inject overload.
   */
  @Override
  public void injectNftItemLikeContentFragment(NftItemLikeContentFragment nftItemLikeContentFragment) {
    inject(nftItemLikeContentFragment);
  }

  /**
   * PostContentFragment forwarding; the declared parameter type selects its overload.
   */
  @Override
  public void injectPostContentFragment(PostContentFragment postContentFragment) {
    inject(postContentFragment);
  }

  /**
   * SearchPostFragment entry: passes the fragment unchanged to its matching inject.
   */
  @Override
  public void injectSearchPostFragment(SearchPostFragment searchPostFragment) {
    inject(searchPostFragment);
  }

  /**
   * BaseMediaFragment forwarding: binds to inject(BaseMediaFragment), so only fields visible from
   * that type are set.
   */
  @Override
  public void injectBaseMediaFragment(BaseMediaFragment baseMediaFragment) {
    inject(baseMediaFragment);
  }
}
