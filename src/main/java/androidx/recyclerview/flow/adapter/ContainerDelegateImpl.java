/*
 * Keeps a registry from FlowHolder subclasses to two facts about each: the Android layout resource
 * id registered for it and the class of the model object paired with it. This type is the
 * ContainerDelegate implementation. The constructor fills two HashMaps with the same keys, two
 * puts per holder. The two interface methods then look a holder class up in one map or the other.
 * Nothing is derived at lookup time. The only state is the pair of maps, built once per instance.
 * A holder is known here only if the constructor, or later code writing to the public maps, put it
 * in.
 */
package androidx.recyclerview.flow.adapter;

import com.norlavio.mojito.R;
import com.garnenix.us.maga.storage.sqlite.MessageLike;
import com.solvevio.voice_live.base.bean.GiftJson;
import com.solvevio.voice_live.base.bean.MemberJson;
import com.solvevio.voice_live.base.bean.MsgJson;
import com.solvevio.voice_live.base.bean.RoomJson;
import com.solvevio.voice_live.base.bean.RoomTheme;
import com.solvevio.voice_live.base.bean.RoomType;
import com.live.voicebar.album.home.AlbumButtonViewHolder;
import com.live.voicebar.album.home.AlbumMediaViewHolder;
import com.live.voicebar.album.home.FolderViewHolder;
import com.live.voicebar.api.entity.AirdropWallGoods;
import com.live.voicebar.api.entity.AirdropWallOrder;
import com.live.voicebar.api.entity.BiTeaEmpty;
import com.live.voicebar.api.entity.BitToken;
import com.live.voicebar.api.entity.ChatMatchIntroduceInfo;
import com.live.voicebar.api.entity.Collection;
import com.live.voicebar.api.entity.GoldenDog;
import com.live.voicebar.api.entity.GoldenDogKol;
import com.live.voicebar.api.entity.GoldenDogUserItem;
import com.live.voicebar.api.entity.Item;
import com.live.voicebar.api.entity.ItemProperty;
import com.live.voicebar.api.entity.MatchTag;
import com.live.voicebar.api.entity.Member;
import com.live.voicebar.api.entity.MemberActive;
import com.live.voicebar.api.entity.MemberAddTag;
import com.live.voicebar.api.entity.MemberTag;
import com.live.voicebar.api.entity.Post;
import com.live.voicebar.api.entity.PriceRemind;
import com.live.voicebar.api.entity.Review;
import com.live.voicebar.api.entity.SaleItem;
import com.live.voicebar.api.entity.Topic;
import com.live.voicebar.message.entity.ChatBottleSession;
import com.live.voicebar.message.entity.ChatMessageData;
import com.live.voicebar.message.entity.SessionData;
import com.live.voicebar.ui.airdropwall.history.AirdropWallHistoryViewHolder;
import com.live.voicebar.ui.airdropwall.home.AirdropWallGoodsViewHolder;
import com.live.voicebar.ui.airdropwall.my.AirdropWallOrderViewHolder;
import com.live.voicebar.ui.detail.holder.ExpandSubReviewHolder;
import com.live.voicebar.ui.detail.holder.NoMoreDataViewHolder;
import com.live.voicebar.ui.detail.holder.PostDetailWebViewHolder;
import com.live.voicebar.ui.detail.holder.ReviewCardInvalidation;
import com.live.voicebar.ui.detail.holder.ReviewCardViewHolder;
import com.live.voicebar.ui.detail.holder.ReviewDetailContentViewHolder;
import com.live.voicebar.ui.detail.holder.SubReviewExpandHolder;
import com.live.voicebar.ui.detail.holder.SubReviewHolder;
import com.live.voicebar.ui.feed.holder.BiTeaEmptyHolder;
import com.live.voicebar.ui.feed.holder.CollItemHolder;
import com.live.voicebar.ui.feed.holder.InvalidPostViewHolder;
import com.live.voicebar.ui.feed.holder.LinkPostViewHolder;
import com.live.voicebar.ui.feed.holder.PostViewHolder;
import com.live.voicebar.ui.feed.holder.PostViewInProfileHolder;
import com.live.voicebar.ui.feed.holder.ReviewLinkPostViewHolder;
import com.live.voicebar.ui.feed.holder.VideoPostViewHolder;
import com.live.voicebar.ui.item.ItemOnSaleViewHolder;
import com.live.voicebar.ui.item.ItemPropertiesViewHolder;
import com.live.voicebar.ui.item.ItemSaleViewHolder;
import com.live.voicebar.ui.item.NftItemViewHolder;
import com.live.voicebar.ui.member.holder.BlockMemberViewHolder;
import com.live.voicebar.ui.member.holder.FollowMemberViewHolder;
import com.live.voicebar.ui.member.holder.MemberActiveTimeViewHolder;
import com.live.voicebar.ui.member.holder.MemberActiveViewHolder;
import com.live.voicebar.ui.member.holder.MemberCollectionItemViewHolder;
import com.live.voicebar.ui.member.holder.MemberCollectionViewHolder;
import com.live.voicebar.ui.member.holder.MemberOnlyViewHolder;
import com.live.voicebar.ui.member.profile.NftAvatarViewHolder;
import com.live.voicebar.ui.member.widget.tag.holder.MemberTagAddHolder;
import com.live.voicebar.ui.member.widget.tag.holder.MemberTagHolder;
import com.live.voicebar.ui.member.widget.tag.holder.MemberTagHolderInVoiceCard;
import com.live.voicebar.ui.member.widget.tag.holder.MemberTagVoiceMatchHolder;
import com.live.voicebar.ui.message.faceimage.AddEmojiHolder;
import com.live.voicebar.ui.message.faceimage.ChatEmojiHolder;
import com.live.voicebar.ui.message.faceimage.ChatFace;
import com.live.voicebar.ui.message.faceimage.ChatImageOtherHolder;
import com.live.voicebar.ui.message.faceimage.ChatImageSelfHolder;
import com.live.voicebar.ui.message.faceimage.ChatItemOptEnum;
import com.live.voicebar.ui.message.faceimage.ChatLinkOtherHolder;
import com.live.voicebar.ui.message.faceimage.ChatMultiLinkOtherHolder;
import com.live.voicebar.ui.message.faceimage.ItemContentHold;
import com.live.voicebar.ui.message.notice.viewholder.NoticeLikedHolder;
import com.live.voicebar.ui.message.notice.viewholder.NoticeReviewHolder;
import com.live.voicebar.ui.message.viewholder.ChatBottleSessionHolder;
import com.live.voicebar.ui.message.viewholder.ChatMatchTopHolder;
import com.live.voicebar.ui.message.viewholder.ChatMessageOtherHolder;
import com.live.voicebar.ui.message.viewholder.ChatMessageSelfHolder;
import com.live.voicebar.ui.message.viewholder.ChatMessageSystemHolder;
import com.live.voicebar.ui.message.viewholder.ChatMessageTimeHolder;
import com.live.voicebar.ui.message.viewholder.ChatSessionHolder;
import com.live.voicebar.ui.message.viewholder.MessageBottomFlagHolder;
import com.live.voicebar.ui.publish.draft.entity.DraftContainer;
import com.live.voicebar.ui.publish.draft.holder.DraftChildHolder;
import com.live.voicebar.ui.publish.draft.holder.DraftHolder;
import com.live.voicebar.ui.publish.holder.RecNFTHolder;
import com.live.voicebar.ui.publish.holder.RecTagCreateHolder;
import com.live.voicebar.ui.publish.holder.RecTagHolder;
import com.live.voicebar.ui.publish.holder.RecentNFTHolder;
import com.live.voicebar.ui.publish.holder.RecentTagHolder;
import com.live.voicebar.ui.search.holder.CollectionSearchViewHolder;
import com.live.voicebar.ui.search.holder.SearchHistoryHolder;
import com.live.voicebar.ui.search.holder.SearchSuggestHolder;
import com.live.voicebar.ui.setting.shield.ShieldMemberViewHolder;
import com.live.voicebar.ui.tabs.home.FeedBannerHolder;
import com.live.voicebar.ui.tabs.nft.BitTokenViewHolder;
import com.live.voicebar.ui.tabs.nft.CollectionTwitterViewHolder;
import com.live.voicebar.ui.tabs.nft.CollectionViewHolder;
import com.live.voicebar.ui.tabs.nft.goldendog.attention.viewholder.GoldenDogAttentionGoldenDogViewHolder;
import com.live.voicebar.ui.tabs.nft.goldendog.attention.viewholder.GoldenDogAttentionTimeViewHolder;
import com.live.voicebar.ui.tabs.nft.goldendog.attention.viewholder.GoldenDogAttentionUserItemViewHolder;
import com.live.voicebar.ui.tabs.nft.goldendog.premint.GoldenDogPreMintViewHolder;
import com.live.voicebar.ui.tabs.nft.goldendog.recommend.GoldenDogRecommendViewHolder;
import com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.filter.GoldenDogRecommendFilterAddViewHolder;
import com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.filter.GoldenDogRecommendFilterKolViewHolder;
import com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.kol.GoldenDogRecommendKolViewHolder;
import com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.kolsearch.GoldenDogRecommendKolSearchViewHolder;
import com.live.voicebar.ui.tabs.nft.notify.CollectionPriceRemindViewHolder;
import com.live.voicebar.ui.tabs.nft.notify.CollectionRemindCreateViewHolder;
import com.live.voicebar.ui.tabs.nft.notify.CollectionRemindViewHolder;
import com.live.voicebar.voicelive.extra_ref.uisupport.RvHeaderFooterHolder;
import com.live.voicebar.voicelive.net.bean.VLBagGiftItem;
import com.live.voicebar.voicelive.net.bean.VLUpMicApplyItem;
import com.live.voicebar.voicelive.net.bean.VoiceLiveFinishMemberInfo;
import com.live.voicebar.voicelive.net.bean.gift.VLGiftGameItem;
import com.live.voicebar.voicelive.ui.chatview.VLChatAskConfirmVerticalHolder;
import com.live.voicebar.voicelive.ui.chatview.VLChatCpConfessStartHolder;
import com.live.voicebar.voicelive.ui.chatview.VLChatShareHolder;
import com.live.voicebar.voicelive.ui.chatview.VoiceLiveChatAskConfirmHolder;
import com.live.voicebar.voicelive.ui.chatview.VoiceLiveChatEmotionPicHolder;
import com.live.voicebar.voicelive.ui.chatview.VoiceLiveChatEnterStyleHolder;
import com.live.voicebar.voicelive.ui.chatview.VoiceLiveChatLevelUpHolder;
import com.live.voicebar.voicelive.ui.chatview.VoiceLiveChatSendGiftHolder;
import com.live.voicebar.voicelive.ui.chatview.VoiceLiveChatSysLongTipHolder;
import com.live.voicebar.voicelive.ui.chatview.VoiceLiveChatSysTipHolder;
import com.live.voicebar.voicelive.ui.chatview.VoiceLiveChatTextHolder;
import com.live.voicebar.voicelive.ui.chatview.VoiceLiveChatUnknowHolder;
import com.live.voicebar.voicelive.ui.create.VLRoomCustomThemeHolder;
import com.live.voicebar.voicelive.ui.dialog.VLApplyUpMicManageDialog;
import com.live.voicebar.voicelive.ui.dialog.VoiceLiveManagerListItemHolder;
import com.live.voicebar.voicelive.ui.dialog.VoiceLiveUserListDialog;
import com.live.voicebar.voicelive.ui.finish.VLNormalRoomFinishPage;
import com.live.voicebar.voicelive.ui.gift.VLBagGiftItemHolder;
import com.live.voicebar.voicelive.ui.gift.VLGiftGameItemHolder;
import com.live.voicebar.voicelive.ui.gift.VoiceLiveGiftItemHolder;
import com.live.voicebar.voicelive.ui.gift.VoiceLiveGiftTargetItemHolder;
import com.live.voicebar.voicelive.ui.holder.RoomThemeTagViewHolder;
import com.live.voicebar.voicelive.ui.holder.RoomTypeTagViewHolder;
import com.live.voicebar.voicelive.ui.holder.VLRoomListHeaderHolder;
import com.live.voicebar.voicelive.ui.holder.VLUserRankEntranceHolder;
import com.live.voicebar.voicelive.ui.holder.VoiceLiveRoomViewHolder;
import com.live.voicebar.voicelive.ui.membersview.VoiceLiveMemberView;
import com.live.voicebar.voicelive.ui.membersview.VoiceLiveMemberViewHorizontal;
import com.live.voicebar.voicelive.ui.room.queuetool.VLQueuePanel;
import com.live.voicebar.voicelive.ui.topictag.SelectTopicTagHolder;
import com.live.voicebar.voicelive.ui.topictag.SelectTopicTagTypeHolder;
import com.live.voicebar.voicelive.ui.topictag.TopicTag;
import com.live.voicebar.voicelive.ui.topictag.TopicTagType;
import com.live.voicebar.voicelive.viewmodel.VoiceLiveHomeTabViewModel;
import com.zentafen.setting.tag.widget.holder.ChatMatchTagHolder;
import com.zentafen.setting.tag.widget.holder.MatchTagHolder;
import com.mitalin.album.AlbumFile;
import com.mitalin.album.AlbumFolder;

import java.util.HashMap;
import java.util.Map;

import unnamed.SearchHistory;
import unnamed.GoldenDogFilterAddItem;
import unnamed.SubReviewExpandItem;
import unnamed.MessageBottomFlagItem;
import com.live.voicebar.api.entity.FeedBanner;
import unnamed.ContainerDelegate;
import unnamed.ReviewItem;
import unnamed.AlbumButton;
import unnamed.GoldenDogAttentionTimeItem;
import unnamed.DraftEntity;
import unnamed.ReviewDetailContentItem;
import unnamed.MessageReview;
import unnamed.NoMoreDataItem;

/**
 * Answers two questions per holder class for ContainerDelegate callers: which layout id, and which
 * model class. Instances share nothing. Each new delegate builds its own pair of maps, so
 * constructing another one repeats every put below.
 */
public final class ContainerDelegateImpl implements ContainerDelegate {
    /**
     * Keyed by the exact holder Class object and valued by an R.layout id boxed as Integer. Values
     * repeat. VoiceLiveChatSysTipHolder and VoiceLiveChatUnknowHolder both map to
     * holder_voice_live_chat_sys_tip, and VoiceLiveGiftItemHolder and VLBagGiftItemHolder both map
     * to view_voicelive_gift_item. So a layout id cannot be turned back into one holder. Because
     * the field is public and non-final, other code can add entries or replace the map, and
     * getLayoutId reads whatever it holds at call time.
     */
    public Map<Class<? extends FlowHolder<?>>, Integer> layoutIds = new HashMap<>();

    /**
     * Keyed like layoutIds but valued by the model class paired with each holder. The relation
     * runs from holder to model only. Post backs LinkPostViewHolder, VideoPostViewHolder,
     * PostViewHolder, InvalidPostViewHolder and more, so knowing an item is a Post does not pick a
     * holder. Like layoutIds, it is public and non-final, and lookups see any later change.
     */
    public Map<Class<? extends FlowHolder<?>>, Class<?>> modelClasses = new HashMap<>();

    /**
     * Registers each holder with two adjacent puts, layout first and model second. This keeps both
     * maps' key sets in step, so for any holder listed here both getters return a value. The order
     * between holders has no effect on lookups, since a HashMap keeps no insertion order. If the
     * same holder class were put twice, the later value would replace the earlier one in that map.
     * When adding a holder, add it to both maps. One left out of layoutIds makes getLayoutId
     * throw, and one left out of modelClasses makes getModelClass return null.
     */
    public ContainerDelegateImpl() {
        layoutIds.put(LinkPostViewHolder.class, R.layout.view_holder_link_post);
        modelClasses.put(LinkPostViewHolder.class, Post.class);
        layoutIds.put(CollectionTwitterViewHolder.class, R.layout.view_holder_collection_twitter);
        modelClasses.put(CollectionTwitterViewHolder.class, Collection.class);
        // The key is the nested class VoiceLiveMemberView.VoiceLiveUserMicHolder. It is a
        // different Class object from VoiceLiveMemberViewHorizontal.VoiceLiveUserMicHolder further
        // down, even though both share a simple name. The two never collide, and each keeps its
        // own layout and model (MicMemberItem here, MemberSlot there).
        layoutIds.put(VoiceLiveMemberView.VoiceLiveUserMicHolder.class, R.layout.holder_voice_live_user_mic);
        modelClasses.put(VoiceLiveMemberView.VoiceLiveUserMicHolder.class, VoiceLiveMemberView.MicMemberItem.class);
        layoutIds.put(NoMoreDataViewHolder.class, R.layout.item_no_more_data);
        modelClasses.put(NoMoreDataViewHolder.class, NoMoreDataItem.class);
        layoutIds.put(VideoPostViewHolder.class, R.layout.view_holder_post_video);
        modelClasses.put(VideoPostViewHolder.class, Post.class);
        layoutIds.put(GoldenDogAttentionTimeViewHolder.class, R.layout.view_holder_golden_dog_attention_time);
        modelClasses.put(GoldenDogAttentionTimeViewHolder.class, GoldenDogAttentionTimeItem.class);
        // ChatMessageData is the model for several chat holders: self and other messages, self and
        // other images, link, multi-link and system. getModelClass returns the same class for all
        // of them, so only the holder class itself tells them apart.
        layoutIds.put(ChatMessageSelfHolder.class, R.layout.layout_chat_self_message_holder);
        modelClasses.put(ChatMessageSelfHolder.class, ChatMessageData.class);
        layoutIds.put(ChatImageSelfHolder.class, R.layout.view_item_chat_self_image);
        modelClasses.put(ChatImageSelfHolder.class, ChatMessageData.class);
        layoutIds.put(DraftChildHolder.class, R.layout.item_draft_view);
        modelClasses.put(DraftChildHolder.class, DraftEntity.class);
        layoutIds.put(PostDetailWebViewHolder.class, R.layout.item_post_detail_web_holder);
        modelClasses.put(PostDetailWebViewHolder.class, Post.class);
        layoutIds.put(GoldenDogRecommendFilterKolViewHolder.class, R.layout.view_holder_golden_dog_recommend_filter_kol);
        modelClasses.put(GoldenDogRecommendFilterKolViewHolder.class, GoldenDogKol.class);
        // MsgJson is the model for every VoiceLiveChat and VLChat holder registered here, each
        // with its own layout, apart from VoiceLiveChatUnknowHolder, which reuses the sys tip
        // layout.
        layoutIds.put(VoiceLiveChatTextHolder.class, R.layout.holder_voice_live_chat_text);
        modelClasses.put(VoiceLiveChatTextHolder.class, MsgJson.class);
        layoutIds.put(VoiceLiveUserListDialog.VLOnlineListItemHolder.class, R.layout.dialog_voicelive_online_list_item);
        modelClasses.put(VoiceLiveUserListDialog.VLOnlineListItemHolder.class, MemberJson.class);
        layoutIds.put(MessageBottomFlagHolder.class, R.layout.layout_receive_message_bottom_holder);
        modelClasses.put(MessageBottomFlagHolder.class, MessageBottomFlagItem.class);
        layoutIds.put(GoldenDogRecommendFilterAddViewHolder.class, R.layout.view_holder_golden_dog_recommend_filter_add);
        modelClasses.put(GoldenDogRecommendFilterAddViewHolder.class, GoldenDogFilterAddItem.class);
        layoutIds.put(ChatMessageOtherHolder.class, R.layout.layout_chat_other_message_holder);
        modelClasses.put(ChatMessageOtherHolder.class, ChatMessageData.class);
        // MemberTag backs MemberTagHolder, MemberTagHolderInVoiceCard and
        // MemberTagVoiceMatchHolder, plus ChatMatchTagHolder registered later. Four layouts share
        // one model type.
        layoutIds.put(MemberTagHolder.class, R.layout.member_detail_tag_item_view);
        modelClasses.put(MemberTagHolder.class, MemberTag.class);
        layoutIds.put(MemberTagHolderInVoiceCard.class, R.layout.member_tag_in_voice_card);
        modelClasses.put(MemberTagHolderInVoiceCard.class, MemberTag.class);
        layoutIds.put(MemberTagVoiceMatchHolder.class, R.layout.member_tag_voice_match);
        modelClasses.put(MemberTagVoiceMatchHolder.class, MemberTag.class);
        // The model here is SelectableMember, a class nested inside the holder class itself. The
        // holder and its model live together, as RvHeaderFooterHolder and its Data class do
        // further down.
        layoutIds.put(VoiceLiveGiftTargetItemHolder.class, R.layout.view_voicelive_gift_target_item);
        modelClasses.put(VoiceLiveGiftTargetItemHolder.class, VoiceLiveGiftTargetItemHolder.SelectableMember.class);
        layoutIds.put(PostViewInProfileHolder.class, R.layout.item_profile_post_holder);
        modelClasses.put(PostViewInProfileHolder.class, Post.class);
        layoutIds.put(ReviewLinkPostViewHolder.class, R.layout.view_holder_review_link_post);
        modelClasses.put(ReviewLinkPostViewHolder.class, Post.class);
        layoutIds.put(MemberActiveViewHolder.class, R.layout.view_holder_member_active);
        modelClasses.put(MemberActiveViewHolder.class, MemberActive.class);
        layoutIds.put(ExpandSubReviewHolder.class, R.layout.view_holder_expand_subreview);
        modelClasses.put(ExpandSubReviewHolder.class, ReviewItem.class);
        layoutIds.put(VoiceLiveChatLevelUpHolder.class, R.layout.holder_voicelive_chat_level_up);
        modelClasses.put(VoiceLiveChatLevelUpHolder.class, MsgJson.class);
        layoutIds.put(MemberCollectionViewHolder.class, R.layout.view_holder_member_collection);
        modelClasses.put(MemberCollectionViewHolder.class, Collection.class);
        layoutIds.put(ItemSaleViewHolder.class, R.layout.view_holder_item_sale);
        modelClasses.put(ItemSaleViewHolder.class, SaleItem.class);
        layoutIds.put(VLChatShareHolder.class, R.layout.holder_voicelive_chat_share);
        modelClasses.put(VLChatShareHolder.class, MsgJson.class);
        layoutIds.put(CollectionRemindCreateViewHolder.class, R.layout.view_holder_collection_remind_create);
        modelClasses.put(CollectionRemindCreateViewHolder.class, Collection.class);
        // Item is the model for NftAvatarViewHolder, MemberCollectionItemViewHolder and
        // NftItemViewHolder, each with a different layout.
        layoutIds.put(NftAvatarViewHolder.class, R.layout.view_holder_nft_avatar);
        modelClasses.put(NftAvatarViewHolder.class, Item.class);
        layoutIds.put(VLChatCpConfessStartHolder.class, R.layout.holder_voicelive_chat_cp_confess_start);
        modelClasses.put(VLChatCpConfessStartHolder.class, MsgJson.class);
        layoutIds.put(VoiceLiveChatEmotionPicHolder.class, R.layout.holder_voice_live_chat_emotion_pic);
        modelClasses.put(VoiceLiveChatEmotionPicHolder.class, MsgJson.class);
        layoutIds.put(ItemContentHold.class, R.layout.item_chat_msg_option_content);
        modelClasses.put(ItemContentHold.class, ChatItemOptEnum.class);
        layoutIds.put(SearchHistoryHolder.class, R.layout.view_search_history);
        modelClasses.put(SearchHistoryHolder.class, SearchHistory.class);
        layoutIds.put(GoldenDogPreMintViewHolder.class, R.layout.view_holder_golden_dog_pre_mint);
        modelClasses.put(GoldenDogPreMintViewHolder.class, GoldenDog.class);
        layoutIds.put(AirdropWallGoodsViewHolder.class, R.layout.view_holder_airdrop_wall_goods);
        modelClasses.put(AirdropWallGoodsViewHolder.class, AirdropWallGoods.class);
        layoutIds.put(MemberOnlyViewHolder.class, R.layout.view_holder_member_only);
        modelClasses.put(MemberOnlyViewHolder.class, Member.class);
        // Member backs MemberOnlyViewHolder, FollowMemberViewHolder, ShieldMemberViewHolder and
        // BlockMemberViewHolder.
        layoutIds.put(FollowMemberViewHolder.class, R.layout.view_holder_follow_member);
        modelClasses.put(FollowMemberViewHolder.class, Member.class);
        layoutIds.put(GoldenDogRecommendKolSearchViewHolder.class, R.layout.view_holder_golden_dog_recommend_search);
        modelClasses.put(GoldenDogRecommendKolSearchViewHolder.class, GoldenDogKol.class);
        layoutIds.put(ItemPropertiesViewHolder.class, R.layout.view_holder_item_properties);
        modelClasses.put(ItemPropertiesViewHolder.class, ItemProperty.class);
        layoutIds.put(ChatMultiLinkOtherHolder.class, R.layout.layout_chat_other_multi_link_holder);
        modelClasses.put(ChatMultiLinkOtherHolder.class, ChatMessageData.class);
        layoutIds.put(ChatSessionHolder.class, R.layout.layout_chat_session_holder);
        modelClasses.put(ChatSessionHolder.class, SessionData.class);
        // AirdropWallHistoryViewHolder is paired with AirdropWallGoods, the same model as
        // AirdropWallGoodsViewHolder, not with AirdropWallOrder. AirdropWallOrder belongs only to
        // AirdropWallOrderViewHolder.
        layoutIds.put(AirdropWallHistoryViewHolder.class, R.layout.view_holder_airdrop_wall_history);
        modelClasses.put(AirdropWallHistoryViewHolder.class, AirdropWallGoods.class);
        layoutIds.put(CollectionPriceRemindViewHolder.class, R.layout.view_holder_collection_price_remind);
        modelClasses.put(CollectionPriceRemindViewHolder.class, PriceRemind.class);
        layoutIds.put(SubReviewHolder.class, R.layout.view_holder_sub_review);
        modelClasses.put(SubReviewHolder.class, Review.class);
        layoutIds.put(MatchTagHolder.class, R.layout.match_tag_item_view);
        modelClasses.put(MatchTagHolder.class, MatchTag.class);
        layoutIds.put(AddEmojiHolder.class, R.layout.view_item_chat_emoji_add);
        modelClasses.put(AddEmojiHolder.class, ChatFace.class);
        layoutIds.put(BiTeaEmptyHolder.class, R.layout.layout_empty);
        modelClasses.put(BiTeaEmptyHolder.class, BiTeaEmpty.class);
        layoutIds.put(VLGiftGameItemHolder.class, R.layout.holder_vl_gift_game_panel_item);
        modelClasses.put(VLGiftGameItemHolder.class, VLGiftGameItem.class);
        layoutIds.put(VLQueuePanel.VLQueueUserItemHolder.class, R.layout.layout_vl_queue_user_item);
        modelClasses.put(VLQueuePanel.VLQueueUserItemHolder.class, VLQueuePanel.QueueItem.class);
        // The model is Long.class, the boxed wrapper, which is a different Class object from the
        // primitive long.class. Anything compared against this entry is compared with Long, not
        // long.
        layoutIds.put(ChatMessageTimeHolder.class, R.layout.layout_chat_time_holder);
        modelClasses.put(ChatMessageTimeHolder.class, Long.class);
        layoutIds.put(VoiceLiveChatEnterStyleHolder.class, R.layout.holder_voicelive_chat_enter_style);
        modelClasses.put(VoiceLiveChatEnterStyleHolder.class, MsgJson.class);
        layoutIds.put(SelectTopicTagTypeHolder.class, R.layout.holder_select_topic_tag_type_item);
        modelClasses.put(SelectTopicTagTypeHolder.class, TopicTagType.class);
        layoutIds.put(VLChatAskConfirmVerticalHolder.class, R.layout.holder_vl_chat_ask_confirm_vertical);
        modelClasses.put(VLChatAskConfirmVerticalHolder.class, MsgJson.class);
        layoutIds.put(VLApplyUpMicManageDialog.VLApplyUpMicManageHolder.class, R.layout.item_vl_apply_up_mic_manage);
        modelClasses.put(VLApplyUpMicManageDialog.VLApplyUpMicManageHolder.class, VLUpMicApplyItem.class);
        layoutIds.put(SelectTopicTagHolder.class, R.layout.holder_select_topic_tag_item);
        modelClasses.put(SelectTopicTagHolder.class, TopicTag.class);
        // String.class is the model here and also for MemberActiveTimeViewHolder. The model class
        // alone cannot tell a search suggestion from an active-time row.
        layoutIds.put(SearchSuggestHolder.class, R.layout.view_search_suggest);
        modelClasses.put(SearchSuggestHolder.class, String.class);
        layoutIds.put(VoiceLiveChatSysTipHolder.class, R.layout.holder_voice_live_chat_sys_tip);
        modelClasses.put(VoiceLiveChatSysTipHolder.class, MsgJson.class);
        layoutIds.put(GoldenDogRecommendViewHolder.class, R.layout.view_holder_golden_dog_recommend);
        modelClasses.put(GoldenDogRecommendViewHolder.class, GoldenDog.class);
        layoutIds.put(ShieldMemberViewHolder.class, R.layout.view_holder_member_shield);
        modelClasses.put(ShieldMemberViewHolder.class, Member.class);
        // Topic backs RecTagCreateHolder, RecentTagHolder and RecTagHolder, each with its own
        // layout.
        layoutIds.put(RecTagCreateHolder.class, R.layout.item_rec_tag_create);
        modelClasses.put(RecTagCreateHolder.class, Topic.class);
        layoutIds.put(VoiceLiveChatSysLongTipHolder.class, R.layout.holder_voice_live_chat_sys_long_tip);
        modelClasses.put(VoiceLiveChatSysLongTipHolder.class, MsgJson.class);
        // Both the holder's model (AlbumFolder) and AlbumMediaViewHolder's model (AlbumFile) come
        // from the com.mitalin.album package rather than the app's entity packages. The key and
        // value types of the maps place no limit on where a model class lives.
        layoutIds.put(FolderViewHolder.class, R.layout.album_folder_item);
        modelClasses.put(FolderViewHolder.class, AlbumFolder.class);
        layoutIds.put(CollectionViewHolder.class, R.layout.view_holder_collection);
        modelClasses.put(CollectionViewHolder.class, Collection.class);
        layoutIds.put(ReviewCardViewHolder.class, R.layout.view_holder_review_card);
        modelClasses.put(ReviewCardViewHolder.class, Review.class);
        layoutIds.put(ChatMatchTopHolder.class, R.layout.layout_receive_message_match_top_holder);
        modelClasses.put(ChatMatchTopHolder.class, ChatMatchIntroduceInfo.class);
        layoutIds.put(NoticeLikedHolder.class, R.layout.layout_notice_liked_holder);
        modelClasses.put(NoticeLikedHolder.class, MessageLike.class);
        layoutIds.put(CollItemHolder.class, R.layout.item_view_coll);
        modelClasses.put(CollItemHolder.class, Collection.class);
        layoutIds.put(AirdropWallOrderViewHolder.class, R.layout.view_holder_airdrop_wall_order);
        modelClasses.put(AirdropWallOrderViewHolder.class, AirdropWallOrder.class);
        layoutIds.put(MemberCollectionItemViewHolder.class, R.layout.view_holder_member_collection_item);
        modelClasses.put(MemberCollectionItemViewHolder.class, Item.class);
        layoutIds.put(RoomTypeTagViewHolder.class, R.layout.holder_voice_live_room_type);
        modelClasses.put(RoomTypeTagViewHolder.class, RoomType.class);
        layoutIds.put(ChatBottleSessionHolder.class, R.layout.layout_chat_bottle_sesson_holder);
        modelClasses.put(ChatBottleSessionHolder.class, ChatBottleSession.class);
        layoutIds.put(ReviewDetailContentViewHolder.class, R.layout.view_holder_review_detail_content);
        modelClasses.put(ReviewDetailContentViewHolder.class, ReviewDetailContentItem.class);
        layoutIds.put(VoiceLiveRoomViewHolder.class, R.layout.holder_voice_live_room);
        modelClasses.put(VoiceLiveRoomViewHolder.class, RoomJson.class);
        layoutIds.put(ChatMatchTagHolder.class, R.layout.match_tag_in_chat_item_view);
        modelClasses.put(ChatMatchTagHolder.class, MemberTag.class);
        layoutIds.put(VLRoomListHeaderHolder.class, R.layout.holder_voicelive_room_list_header);
        // The model class is nested inside VoiceLiveHomeTabViewModel, as is
        // VLUserRankEntranceHolder's UserRankModel further down.
        modelClasses.put(VLRoomListHeaderHolder.class, VoiceLiveHomeTabViewModel.RoomListHeader.class);
        layoutIds.put(RvHeaderFooterHolder.class, R.layout.holder_rv_header_footer);
        modelClasses.put(RvHeaderFooterHolder.class, RvHeaderFooterHolder.Data.class);
        layoutIds.put(GoldenDogAttentionUserItemViewHolder.class, R.layout.view_holder_golden_dog_attention_user_item);
        modelClasses.put(GoldenDogAttentionUserItemViewHolder.class, GoldenDogUserItem.class);
        layoutIds.put(ChatEmojiHolder.class, R.layout.view_item_chat_emoji);
        modelClasses.put(ChatEmojiHolder.class, ChatFace.class);
        layoutIds.put(VoiceLiveGiftItemHolder.class, R.layout.view_voicelive_gift_item);
        modelClasses.put(VoiceLiveGiftItemHolder.class, GiftJson.class);
        layoutIds.put(VoiceLiveChatSendGiftHolder.class, R.layout.holder_voice_live_chat_send_gift);
        modelClasses.put(VoiceLiveChatSendGiftHolder.class, MsgJson.class);
        // VoiceLiveChatUnknowHolder gets the same layout id and the same model class (MsgJson) as
        // VoiceLiveChatSysTipHolder. Both getters give identical answers for the two holders.
        layoutIds.put(VoiceLiveChatUnknowHolder.class, R.layout.holder_voice_live_chat_sys_tip);
        modelClasses.put(VoiceLiveChatUnknowHolder.class, MsgJson.class);
        layoutIds.put(NftItemViewHolder.class, R.layout.view_holder_nft_item);
        modelClasses.put(NftItemViewHolder.class, Item.class);
        layoutIds.put(VLNormalRoomFinishPage.NormalRoomFinishPageMemberItemHolder.class, R.layout.holder_vl_normal_room_finish_member_item);
        modelClasses.put(VLNormalRoomFinishPage.NormalRoomFinishPageMemberItemHolder.class, VoiceLiveFinishMemberInfo.class);
        layoutIds.put(ChatImageOtherHolder.class, R.layout.view_item_chat_image);
        modelClasses.put(ChatImageOtherHolder.class, ChatMessageData.class);
        layoutIds.put(BlockMemberViewHolder.class, R.layout.view_holder_block_member);
        modelClasses.put(BlockMemberViewHolder.class, Member.class);
        layoutIds.put(AlbumMediaViewHolder.class, R.layout.album_medium_content);
        modelClasses.put(AlbumMediaViewHolder.class, AlbumFile.class);
        layoutIds.put(RecentTagHolder.class, R.layout.item_recent_tag);
        modelClasses.put(RecentTagHolder.class, Topic.class);
        layoutIds.put(NoticeReviewHolder.class, R.layout.layout_notice_review_holder);
        modelClasses.put(NoticeReviewHolder.class, MessageReview.class);
        layoutIds.put(VoiceLiveManagerListItemHolder.class, R.layout.dialog_voicelive_manager_list_item);
        modelClasses.put(VoiceLiveManagerListItemHolder.class, MemberJson.class);
        layoutIds.put(MemberActiveTimeViewHolder.class, R.layout.view_holder_member_active_time);
        modelClasses.put(MemberActiveTimeViewHolder.class, String.class);
        layoutIds.put(RecTagHolder.class, R.layout.item_rec_tag);
        modelClasses.put(RecTagHolder.class, Topic.class);
        layoutIds.put(GoldenDogAttentionGoldenDogViewHolder.class, R.layout.view_holder_golden_dog_attention_golden_dog);
        modelClasses.put(GoldenDogAttentionGoldenDogViewHolder.class, GoldenDog.class);
        layoutIds.put(CollectionSearchViewHolder.class, R.layout.view_holder_collection_search);
        modelClasses.put(CollectionSearchViewHolder.class, Collection.class);
        layoutIds.put(VoiceLiveChatAskConfirmHolder.class, R.layout.holder_voice_live_chat_ask_confirm);
        modelClasses.put(VoiceLiveChatAskConfirmHolder.class, MsgJson.class);
        // VLBagGiftItemHolder shares view_voicelive_gift_item with VoiceLiveGiftItemHolder but is
        // paired with VLBagGiftItem instead of GiftJson. The layout is the same while the model
        // differs.
        layoutIds.put(VLBagGiftItemHolder.class, R.layout.view_voicelive_gift_item);
        modelClasses.put(VLBagGiftItemHolder.class, VLBagGiftItem.class);
        layoutIds.put(MemberTagAddHolder.class, R.layout.member_detail_tag_add_item_view);
        modelClasses.put(MemberTagAddHolder.class, MemberAddTag.class);
        layoutIds.put(DraftHolder.class, R.layout.layout_draft_upload);
        modelClasses.put(DraftHolder.class, DraftContainer.class);
        layoutIds.put(ChatLinkOtherHolder.class, R.layout.layout_chat_other_link_holder);
        modelClasses.put(ChatLinkOtherHolder.class, ChatMessageData.class);
        layoutIds.put(RoomThemeTagViewHolder.class, R.layout.holder_voice_live_room_theme);
        modelClasses.put(RoomThemeTagViewHolder.class, RoomTheme.class);
        layoutIds.put(ChatMessageSystemHolder.class, R.layout.layout_chat_system_holder);
        modelClasses.put(ChatMessageSystemHolder.class, ChatMessageData.class);
        layoutIds.put(RecNFTHolder.class, R.layout.item_rec_nft);
        modelClasses.put(RecNFTHolder.class, Collection.class);
        layoutIds.put(FeedBannerHolder.class, R.layout.view_holder_feed_banner);
        modelClasses.put(FeedBannerHolder.class, FeedBanner.class);
        layoutIds.put(VLUserRankEntranceHolder.class, R.layout.holder_vl_user_rank_entrance);
        modelClasses.put(VLUserRankEntranceHolder.class, VoiceLiveHomeTabViewModel.UserRankModel.class);
        layoutIds.put(CollectionRemindViewHolder.class, R.layout.view_holder_collection_remind);
        modelClasses.put(CollectionRemindViewHolder.class, Collection.class);
        layoutIds.put(PostViewHolder.class, R.layout.item_post_holder);
        modelClasses.put(PostViewHolder.class, Post.class);
        // Putting ReviewCardInvalidation under this key type compiles only because the map's key
        // type requires a Class of some FlowHolder subclass. Every key here is a holder class
        // regardless of its name.
        layoutIds.put(ReviewCardInvalidation.class, R.layout.view_holder_review_card_invalidation);
        modelClasses.put(ReviewCardInvalidation.class, Review.class);
        layoutIds.put(VoiceLiveMemberViewHorizontal.VoiceLiveUserMicHolder.class, R.layout.holder_voice_live_user_mic_horizontal);
        modelClasses.put(VoiceLiveMemberViewHorizontal.VoiceLiveUserMicHolder.class, VoiceLiveMemberViewHorizontal.MemberSlot.class);
        layoutIds.put(ItemOnSaleViewHolder.class, R.layout.view_holder_item_on_sale);
        modelClasses.put(ItemOnSaleViewHolder.class, SaleItem.class);
        // RoomTheme is the model for both VLRoomCustomThemeHolder and RoomThemeTagViewHolder, with
        // different layouts.
        layoutIds.put(VLRoomCustomThemeHolder.class, R.layout.holder_vl_room_custom_theme);
        modelClasses.put(VLRoomCustomThemeHolder.class, RoomTheme.class);
        layoutIds.put(AlbumButtonViewHolder.class, R.layout.album_medium_button);
        modelClasses.put(AlbumButtonViewHolder.class, AlbumButton.class);
        layoutIds.put(SubReviewExpandHolder.class, R.layout.view_holder_sub_review_expand);
        modelClasses.put(SubReviewExpandHolder.class, SubReviewExpandItem.class);
        layoutIds.put(BitTokenViewHolder.class, R.layout.view_holder_bit_token);
        modelClasses.put(BitTokenViewHolder.class, BitToken.class);
        layoutIds.put(GoldenDogRecommendKolViewHolder.class, R.layout.view_holder_golden_dog_recommend_kol);
        modelClasses.put(GoldenDogRecommendKolViewHolder.class, GoldenDogKol.class);
        layoutIds.put(RecentNFTHolder.class, R.layout.item_recent_nft);
        modelClasses.put(RecentNFTHolder.class, Collection.class);
        layoutIds.put(InvalidPostViewHolder.class, R.layout.item_post_invalid_holder);
        modelClasses.put(InvalidPostViewHolder.class, Post.class);
    }

    /**
     * Looks the holder up by its exact Class object. A subclass of a registered holder is not
     * found, because Class equality is identity. The Integer is unboxed to int on return. For a
     * class with no entry, get returns null and the unboxing throws NullPointerException, so the
     * result is never 0 or -1.
     */
    @Override
    public int getLayoutId(Class<? extends FlowHolder<?>> clazz) {
        // For example, PostViewHolder.class yields R.layout.item_post_holder, and
        // VLBagGiftItemHolder.class yields the same id as VoiceLiveGiftItemHolder.class.
        return this.layoutIds.get(clazz);
    }

    /**
     * Uses the same exact-class lookup as getLayoutId, but the Class is returned as is. An
     * unregistered holder, or a null argument, gives null instead of throwing, so a caller that
     * dereferences the result needs a registered holder.
     */
    @Override
    public Class<?> getModelClass(Class<? extends FlowHolder<?>> clazz) {
        // For example, ChatMessageTimeHolder.class gives Long.class, SearchSuggestHolder.class
        // gives String.class, and PostViewInProfileHolder.class gives Post.class.
        return modelClasses.get(clazz);
    }
}
