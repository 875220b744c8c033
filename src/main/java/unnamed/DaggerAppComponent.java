/*
 * Builds and wires an object graph for the App with Dagger and Hilt. An application-level
 * component owns the database, the theme objects and the repositories, and hands out builders for
 * retained-activity, service, activity, fragment, view and view-model components; each child keeps
 * references to its parents so it can reach their bindings. Most root bindings are built on first
 * request by an id-switching provider and then cached by DoubleCheck, while view models are built
 * anew on each request and receive those cached repositories. Child builders must be given their
 * required Android object or state before build, which checks for it. Activities and fragments are
 * filled through inject overloads, most of which do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.live.voicebar.App;
import com.live.voicebar.app.BaseBiTeaActivity;
import com.live.voicebar.app.BaseBiTeaFragment;
import com.live.voicebar.initializer.AppThemeInitializer;
import com.live.voicebar.initializer.ConfigInitializer;
import com.live.voicebar.initializer.GlobalViewInitializer;
import com.live.voicebar.initializer.HttpEngineInitializer;
import com.live.voicebar.initializer.InsightInitializer;
import com.live.voicebar.initializer.NetworkDetectionInitializer;
import com.live.voicebar.initializer.RemoteResourceInitializer;
import com.live.voicebar.initializer.StorageInitializer;
import com.live.voicebar.storage.AppDatabase;
import com.live.voicebar.ui.airdropwall.AirdropWallRepository;
import com.live.voicebar.ui.airdropwall.detail.AirdropWallDetailViewModel;
import com.live.voicebar.ui.airdropwall.history.AirdropWallHistoryFragment;
import com.live.voicebar.ui.airdropwall.history.AirdropWallHistoryViewModel;
import com.live.voicebar.ui.airdropwall.home.AirdropWallHomeFragment;
import com.live.voicebar.ui.airdropwall.home.AirdropWalletHomeViewModel;
import com.live.voicebar.ui.airdropwall.my.AirdropWallMyFragment;
import com.live.voicebar.ui.airdropwall.my.AirdropWallMyViewModel;
import com.live.voicebar.ui.airdropwall.order.AirdropWallOrderEditViewModel;
import com.live.voicebar.ui.chart.ScatterChartActivity;
import com.live.voicebar.ui.chart.ScatterChartViewModel;
import com.live.voicebar.ui.collection.CollectionItemListFragment;
import com.live.voicebar.ui.collection.CollectionListingFragment;
import com.live.voicebar.ui.collection.CollectionPostFragment;
import com.live.voicebar.ui.collection.CollectionSaleFragment;
import com.live.voicebar.ui.collection.model.CollectionRepository;
import com.live.voicebar.ui.collection.model.CollectionViewModel;
import com.live.voicebar.ui.detail.PostDetailActivity;
import com.live.voicebar.ui.detail.PostDetailViewModel;
import com.live.voicebar.ui.detail.ReviewSheet;
import com.live.voicebar.ui.detail.model.ReviewViewModel;
import com.live.voicebar.ui.history.HistoryActivity;
import com.live.voicebar.ui.history.HistoryDBRepository;
import com.live.voicebar.ui.history.HistoryViewModel;
import com.live.voicebar.ui.item.ItemDetailViewModel;
import com.live.voicebar.ui.item.ItemRepository;
import com.live.voicebar.ui.main.MainActivity;
import com.live.voicebar.ui.media.BaseMediaFragment;
import com.live.voicebar.ui.member.InteractiveContentActivity;
import com.live.voicebar.ui.member.detailv5.MemberDetailV5Activity;
import com.live.voicebar.ui.member.model.AccountRepository;
import com.live.voicebar.ui.member.model.MemberDetailViewModel;
import com.live.voicebar.ui.member.model.MemberViewModel;
import com.live.voicebar.ui.member.model.PostLikedMemberViewModel;
import com.live.voicebar.ui.member.model.SimpleMemberDetailViewModel;
import com.live.voicebar.ui.member.profile.NftAvatarSelectViewModel;
import com.live.voicebar.ui.member.tabs.LikedContentFragment;
import com.live.voicebar.ui.member.tabs.NftItemContentFragment;
import com.live.voicebar.ui.member.tabs.NftItemLikeContentFragment;
import com.live.voicebar.ui.member.tabs.PostContentFragment;
import com.live.voicebar.ui.member.tabs.PostLikedContentInProfileFragment;
import com.live.voicebar.ui.message.ChatActivity;
import com.live.voicebar.ui.publish.draft.DraftViewModel;
import com.live.voicebar.ui.search.SearchActivity;
import com.live.voicebar.ui.search.tabs.SearchPostFragment;
import com.live.voicebar.ui.setting.SettingActivity;
import com.live.voicebar.ui.setting.SettingViewModel;
import com.live.voicebar.ui.setting.shield.ShieldViewModel;
import com.live.voicebar.ui.setting.storage.CacheControlViewModel;
import com.live.voicebar.ui.tabs.emotion.model.EmotionFeedViewModel;
import com.live.voicebar.ui.tabs.emotion.model.EmotionFollowFeedViewModel;
import com.live.voicebar.ui.tabs.emotion.subtab.EmotionFollowFragment;
import com.live.voicebar.ui.tabs.emotion.subtab.EmotionIndexFragment;
import com.live.voicebar.ui.tabs.home.FollowFragment;
import com.live.voicebar.ui.tabs.home.IndexFragment;
import com.live.voicebar.ui.tabs.home.TabHomeDiscussFragment;
import com.live.voicebar.ui.tabs.home.TabHomeNewsFragment;
import com.live.voicebar.ui.tabs.home.TabHomePostListFragment;
import com.live.voicebar.ui.tabs.home.model.FollowViewModel;
import com.live.voicebar.ui.tabs.home.model.PostCacheRepository;
import com.live.voicebar.ui.tabs.home.model.PostDiscussViewModel;
import com.live.voicebar.ui.tabs.home.model.PostNewsViewModel;
import com.live.voicebar.ui.tabs.home.model.PostReviewRepository;
import com.live.voicebar.ui.tabs.home.model.RecViewModel;
import com.live.voicebar.ui.tabs.home.model.TabHomePostListViewModel;
import com.live.voicebar.ui.tabs.nft.CollectionListViewModel;
import com.live.voicebar.ui.tabs.nft.HotCollectionFragment;
import com.live.voicebar.ui.tabs.nft.HotTokenFragment;
import com.live.voicebar.ui.tabs.nft.TokenListViewModel;
import com.live.voicebar.ui.tabs.nft.TwitterCollectionFragment;
import com.live.voicebar.ui.tabs.nft.follow.FollowCollectionFragment;
import com.live.voicebar.ui.tabs.nft.follow.FollowTokenFragment;
import com.live.voicebar.ui.tabs.nft.follow.NftFollowFragment;
import com.live.voicebar.ui.tabs.nft.goldendog.GoldenDogRepository;
import com.live.voicebar.ui.tabs.nft.goldendog.attention.GoldenDogAttentionViewModel;
import com.live.voicebar.ui.tabs.nft.goldendog.attention.activity.GoldenDogAttentionEditViewModel;
import com.live.voicebar.ui.tabs.nft.goldendog.premint.GoldenDogPreMintViewModel;
import com.live.voicebar.ui.tabs.nft.goldendog.recommend.GoldenDogRecommendViewModel;
import com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.kol.GoldenDogRecommendGuestKolSheetViewModel;
import com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.kolsearch.GoldenDogRecommendKolSearchViewModel;
import com.live.voicebar.ui.tabs.nft.notify.CollectionRemindViewModel;
import com.live.voicebar.ui.tabs.nft.notify.RemindCollectionSelectSheet;
import com.live.voicebar.ui.token.TokenDetailActivity;
import com.live.voicebar.ui.token.TokenPostFragment;
import com.live.voicebar.ui.token.model.TokenRepository;
import com.live.voicebar.ui.token.model.TokenViewModel;
import com.live.voicebar.ui.topic.TopicDetailActivity;
import com.live.voicebar.ui.topic.TopicPostFragment;
import com.live.voicebar.ui.topic.model.TagViewModel;
import com.live.voicebar.ui.topic.model.TopicRepository;
import com.live.voicebar.ui.topic.model.TopicViewModel;
import com.live.voicebar.uikit.BiTeaTheme;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Holds no state of its own. Every call to builder() returns a fresh builder, so each build yields
 * an independent graph with its own cached database, theme and repositories.
 */
public final class DaggerAppComponent {
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Collects the module the root component will use. A module assigned to the public field before
   * build is used as given; otherwise build creates a new DatabaseModule, so a bare
   * builder().build() works.
   */
  public static final class AppComponentBuilder {
    public DatabaseModule applicationModule;

    public AppComponentBuilder() {
    }

    /**
     * Rejects a null argument through Preconditions.checkNotNull, which throws
     * NullPointerException, then returns this without storing the argument, so the module field
     * and the later build are unaffected by this call.
     */
    @Deprecated
    public AppComponentBuilder applicationModule(ApplicationContextModule applicationModule) {
      Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Each call makes a new ApplicationComponentImpl. Calling build twice on one builder reuses
     * the module chosen on the first call, because the field is no longer null, but yields two
     * components with separate cached bindings.
     */
    public AppComponent build() {
      if(applicationModule == null) {
        this.applicationModule = new DatabaseModule();
      }
      return new ApplicationComponentImpl(applicationModule);
    }
  }

  /**
   * Root component. Its constructor stores the module and then runs initialize, so every provider
   * field is assigned before the instance is returned, and any later get builds its binding on
   * demand.
   */
  public static final class ApplicationComponentImpl extends AppComponent {
    public final DatabaseModule applicationModule;

    /**
     * Java runs field initializers before the constructor body, so this reference is already set
     * when the constructor calls initialize and passes it into each SwitchingProvider.
     */
    public final ApplicationComponentImpl applicationComponentImpl = this;

    /**
     * Assigned once in initialize to a cached provider for id 2, which builds an
     * AppLifecycleCallbacks; injectApp reads it, so every injection of the App receives the same
     * callbacks object.
     */
    public Provider<AppLifecycleCallbacks> appStateHolderProvider;

    /**
     * Typed as AppCoroutine and cached from id 1; injectThemeInitializer passes its value as the
     * theme settings, so all theme initializers built by this component share it.
     */
    public Provider<AppCoroutine> themeSettingsProvider;

    public Provider<DefaultBiTeaTheme> defaultBiTeaThemeProvider;

    public Provider<BiTeaTheme> biTeaThemeProvider;

    /**
     * Cached provider for id 4. The three DAO methods and CacheControlViewModel all read it, so
     * they share one AppDatabase per root component.
     */
    public Provider<AppDatabase> appDatabaseProvider;

    public Provider<HistoryDBRepository> historyDBRepositoryProvider;

    public Provider<AirdropWallRepository> airdropWallRepositoryProvider;

    public Provider<CollectionRepository> collectionRepositoryProvider;

    public Provider<ItemRepository> itemRepositoryProvider;

    public Provider<PostReviewRepository> postReviewRepositoryProvider;

    public Provider<GoldenDogRepository> goldenDogRepositoryProvider;

    public Provider<AccountRepository> accountRepositoryProvider;

    public Provider<PostCacheRepository> postCacheRepositoryProvider;

    public Provider<TokenRepository> tokenRepositoryProvider;

    public Provider<TopicRepository> topicRepositoryProvider;

    public ApplicationComponentImpl(DatabaseModule applicationModuleParam) {
      // Case 4 of SwitchingProvider and the three DAO methods read this field when they first run,
      // so it is assigned in the constructor, where a final field has to be set.
      this.applicationModule = applicationModuleParam;
      initialize(applicationModuleParam);
    }

    /**
     * Builds a new ImmutableSet on every call, with new initializer instances; only the theme
     * initializer is filled, and its theme and settings come from cached providers. Guava's
     * ImmutableSet.of keeps the listed order when iterated, drops an element equal to an earlier
     * one, and throws NullPointerException on a null element.
     */
    public final Set<AppInitializer> initializers() {
      return ImmutableSet.<AppInitializer>of(new LogInitializer(), themeInitializer(), new GlobalViewInitializer(), new DeviceInitializer(), new HttpEngineInitializer(), new RemoteResourceInitializer(), new StorageInitializer(), new RouterInitializer(), new ImageInitializer(), new ConfigInitializer(), new NetworkDetectionInitializer(), new InsightInitializer(), new StatInitializer(), new PushInitializer(), new ShareInitializer());
    }

    /**
     * Wraps a freshly built initializer set in an AppInitializers. injectApp calls it on each
     * injection, so every injection of the App receives a new runner holding new initializer
     * instances.
     */
    public final AppInitializers historyDBRepositoryFactory() {
      return new AppInitializers(initializers());
    }

    /**
     * Gives every provider a numeric id that SwitchingProvider.get maps to a construction.
     * DoubleCheck.provider computes the first get result once under a lock and returns that same
     * object to every later call; that wrapper is what makes these bindings shared for the life of
     * this component. The assignments themselves call no get, so nothing is built here.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final DatabaseModule applicationModuleParam) {
      // Ids 2 and 1 build the callbacks object and the theme settings. Order among these lines
      // matters only where a line reads another field at once, as the theme line below does; the
      // other providers read fields lazily inside get.
      this.appStateHolderProvider = DoubleCheck.provider(new SwitchingProvider<AppLifecycleCallbacks>(applicationComponentImpl, 2));
      this.themeSettingsProvider = DoubleCheck.provider(new SwitchingProvider<AppCoroutine>(applicationComponentImpl, 1));
      // defaultBiTeaThemeProvider is kept unwrapped and only biTeaThemeProvider goes through
      // DoubleCheck.provider. So a direct get on defaultBiTeaThemeProvider runs case 0 and returns a new
      // DefaultBiTeaTheme each time. Injection sites that need the theme should use
      // biTeaThemeProvider.
      this.defaultBiTeaThemeProvider = new SwitchingProvider<DefaultBiTeaTheme>(applicationComponentImpl, 0);
      // Reads defaultBiTeaThemeProvider at assignment time, so it must come after the line above;
      // placed earlier it would receive null instead of the theme provider. The raw Provider cast
      // lets a provider of DefaultBiTeaTheme stand for a provider of BiTeaTheme.
      this.biTeaThemeProvider = DoubleCheck.provider((Provider) this.defaultBiTeaThemeProvider);
      this.appDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(applicationComponentImpl, 4));
      // HistoryDBRepository, id 3, depends on the database through provideHistoryDao. Both are
      // lazy, so the first request for either one is what makes the database provider build the
      // AppDatabase.
      this.historyDBRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<HistoryDBRepository>(applicationComponentImpl, 3));
      // Ids 5 to 13 are repositories. Each is built on its first get and then handed to every view
      // model and injected class that asks for it within this root component.
      this.airdropWallRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AirdropWallRepository>(applicationComponentImpl, 5));
      this.collectionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CollectionRepository>(applicationComponentImpl, 6));
      this.itemRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ItemRepository>(applicationComponentImpl, 7));
      this.postReviewRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PostReviewRepository>(applicationComponentImpl, 8));
      this.goldenDogRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<GoldenDogRepository>(applicationComponentImpl, 9));
      this.accountRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AccountRepository>(applicationComponentImpl, 10));
      this.postCacheRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PostCacheRepository>(applicationComponentImpl, 11));
      this.tokenRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TokenRepository>(applicationComponentImpl, 12));
      this.topicRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TopicRepository>(applicationComponentImpl, 13));
    }

    /**
     * Sets the theme and the theme settings on the initializer through injector helper calls and
     * returns the same instance. biTeaThemeProvider yields one DefaultBiTeaTheme per component, so
     * every theme initializer sees the same theme object.
     */
    public final AppThemeInitializer injectThemeInitializer(AppThemeInitializer instance) {
      AppThemeInitializerInjector.injectTheme(instance, biTeaThemeProvider.get());
      AppThemeInitializerInjector.injectThemeSettings(instance, themeSettingsProvider.get());
      return instance;
    }

    /**
     * Creates the initializer through its factory and then injects it. initializers() calls this,
     * so each new initializer set holds a distinct AppThemeInitializer that shares the cached
     * theme and settings.
     */
    public final AppThemeInitializer themeInitializer() {
      return injectThemeInitializer(AppThemeInitializerFactory.newInstance());
    }

    /**
     * Sets the initializer runner first, then the app state holder. The runner is built anew on
     * each call, while the state holder comes from the cached provider, so injecting twice passes
     * a new runner but the same callbacks object.
     */
    public final App injectApp(App instance) {
      AppInjector.injectInitializerRunner(instance, historyDBRepositoryFactory());
      AppInjector.injectAppStateHolder(instance, appStateHolderProvider.get());
      return instance;
    }

    /**
     * Entry point used to inject the App. injectApp returns the instance it was given, so
     * discarding that return value loses nothing.
     */
    @Override
    public void injectApplication(App app) {
      injectApp(app);
    }

    /**
     * Each call returns a new builder bound to this root; the retained component it builds gets
     * its own lifecycle provider.
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilder(applicationComponentImpl);
    }

    /**
     * Each call returns a new builder bound to this root; service(Service) must be called on it
     * before build.
     */
    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceComponentBuilder(applicationComponentImpl);
    }

    /**
     * Always returns an empty immutable set.
     */
    @Override
    public Set<Boolean> injectedClassSet() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Each call asks the DAO factory again, passing the module and the cached database; the DAO is
     * not cached at this level. PostCacheRepository is cached, so it keeps the DAO it was given
     * when first built.
     */
    public final FeedDao providePostCacheDao() {
      return PostCacheDaoFactory.provide(applicationModule, appDatabaseProvider.get());
    }

    /**
     * Called by the view-model providers for DraftViewModel and FollowViewModel on each
     * construction, so each such view model receives whatever DraftDaoFactory returns for the
     * shared database at that moment.
     */
    public final KvDao provideDraftDao() {
      return DraftDaoFactory.provide(applicationModule, appDatabaseProvider.get());
    }

    /**
     * Within this component it is reached through case 3, whose result is cached, so from there it
     * runs once per root component.
     */
    public final HistoryDao provideHistoryDao() {
      return HistoryDaoFactory.provide(applicationModule, appDatabaseProvider.get());
    }

    // Creates the application-wide binding selected by id.
    public static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * The providers hold the whole component rather than single dependencies, so a case can read
       * any provider field at get time, after initialize has assigned them all.
       */
      public final ApplicationComponentImpl applicationComponentImpl;

      /**
       * Selects the branch in get; it must match the type parameter the provider was created with,
       * since the cast to T is unchecked and a mismatch would surface only at the caller as
       * ClassCastException.
       */
      public final int id;

      public SwitchingProvider(ApplicationComponentImpl applicationComponentImpl, int id) {
        this.applicationComponentImpl = applicationComponentImpl;
        this.id = id;
      }

      /**
       * Each call builds a new object; sharing comes only from the DoubleCheck wrapper placed
       * around this provider in initialize. An id outside 0 to 13 reaches default and throws
       * AssertionError carrying that id.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // Reached directly when defaultBiTeaThemeProvider is asked, and once through
          // biTeaThemeProvider's cache.
          return (T) new DefaultBiTeaTheme();

          case 1:
          // The theme settings come from a static factory call that takes no arguments.
          return (T) ThemeSettingsFactory.provide();

          case 2:
          return (T) new AppLifecycleCallbacks();

          case 3: // com.live.voicebar.ui.history.HistoryDBRepository 
          // Building this calls provideHistoryDao, which calls appDatabaseProvider.get. On a fresh
          // component a request for id 3 therefore first runs case 4 and caches the database, then
          // builds the DAO, then wraps it in the repository.
          return (T) new HistoryDBRepository(applicationComponentImpl.provideHistoryDao());

          case 4: // com.live.voicebar.storage.AppDatabase 
          // The only case that reads applicationModule directly, so the module the builder
          // received decides how the database is built.
          return (T) AppDatabaseFactory.provide(applicationComponentImpl.applicationModule);

          case 5: // com.live.voicebar.ui.airdropwall.AirdropWallRepository 
          // Repositories 5 to 10, 12 and 13 take no constructor arguments; only ids 3 and 11
          // depend on the database, each through a DAO.
          return (T) new AirdropWallRepository();

          case 6: // com.live.voicebar.ui.collection.model.CollectionRepository 
          return (T) new CollectionRepository();

          case 7: // com.live.voicebar.ui.item.ItemRepository 
          return (T) new ItemRepository();

          case 8: // com.live.voicebar.ui.tabs.home.model.PostReviewRepository 
          return (T) new PostReviewRepository();

          case 9: // com.live.voicebar.ui.tabs.nft.goldendog.GoldenDogRepository 
          return (T) new GoldenDogRepository();

          case 10: // com.live.voicebar.ui.member.model.AccountRepository 
          return (T) new AccountRepository();

          case 11: // com.live.voicebar.ui.tabs.home.model.PostCacheRepository 
          // Like case 3, this pulls the cached database through providePostCacheDao before
          // constructing the repository, so asking for it first also creates the database.
          return (T) new PostCacheRepository(applicationComponentImpl.providePostCacheDao());

          case 12: // com.live.voicebar.ui.token.model.TokenRepository 
          return (T) new TokenRepository();

          case 13: // com.live.voicebar.ui.topic.model.TopicRepository 
          return (T) new TopicRepository();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Takes no Android object, so build needs no setter call first, and each build makes an
   * independent retained component with its own lifecycle.
   */
  public static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    public final ApplicationComponentImpl applicationComponentImpl;

    public ActivityRetainedComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public AppActivityRetainedComponent build() {
      return new ActivityRetainedComponentImpl(applicationComponentImpl);
    }
  }

  /**
   * The builder keeps mutable state, so a builder reused after build still holds the previous
   * service unless service(Service) is called again.
   */
  public static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    public final ApplicationComponentImpl applicationComponentImpl;

    public Service service;

    public ServiceComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // The builder keeps the value returned by Preconditions.checkNotNull. build then checks it with Preconditions.checkBuilderRequirement against
      // Service.class, so build must follow a call to service(Service).
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public AppServiceComponent build() {
      // A service must have been set through service(Service) before this call. The check names
      // Service.class.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(applicationComponentImpl, service);
    }
  }

  /**
   * One retained component per retained scope; it shares the root component and gives every
   * activity builder it creates both references.
   */
  public static final class ActivityRetainedComponentImpl extends AppActivityRetainedComponent {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    public Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    public ActivityRetainedComponentImpl(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;

      // Runs after the field initializer has set activityRetainedComponentImpl to this, so the
      // provider is given a non-null reference.
      initializeLifecycle();
    }

    @SuppressWarnings("unchecked")
    public final void initializeLifecycle() {
      // The lifecycle provider is created once per retained component and wrapped through DoubleCheck.provider.
      // getActivityRetainedLifecycle reads through it.
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(applicationComponentImpl, activityRetainedComponentImpl, 0));
    }

    /**
     * Returns the same lifecycle object on every call for this retained component; it is created
     * on the first call.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycleProvider.get();
    }

    /**
     * Each call returns a new builder holding this retained component and the root.
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder(applicationComponentImpl, activityRetainedComponentImpl);
    }

    /**
     * Only id 0 has a case; any other id throws AssertionError.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final ApplicationComponentImpl applicationComponentImpl;

      public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      public final int id;

      public SwitchingProvider(ApplicationComponentImpl applicationComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.applicationComponentImpl = applicationComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // The lifecycle comes from the Hilt library's own factory with no arguments; the
          // DoubleCheck wrapper around this provider is what makes it one per retained component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Holds only the root reference; the service argument is not kept, and this component declares
   * no bindings of its own.
   */
  public static final class ServiceComponentImpl extends AppServiceComponent {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final ServiceComponentImpl serviceComponentImpl = this;

    public ServiceComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        Service serviceParam) {
      this.applicationComponentImpl = applicationComponentImpl;
    }
  }

  /**
   * Carries the whole chain from root to fragment, so the component it builds can reach any
   * parent.
   */
  public static final class ViewWithFragmentComponentBuilder implements dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final ActivityComponentImpl activityComponentImpl;

    public final FragmentComponentImpl fragmentComponentImpl;

    public View view;

    public ViewWithFragmentComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.fragmentComponentImpl = fragmentComponentImpl;
    }

    @Override
    public ViewWithFragmentComponentBuilder view(View view) {
      // Rejects null through Preconditions.checkNotNull and returns this so the call can be
      // chained before build.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public AppViewWithFragmentComponent build() {
      // A view must have been supplied through view(View) before build. The check names View.class.
      Preconditions.checkBuilderRequirement(view, View.class);
      // Passes all four parents and the view into a new component; each build makes a new one.
      return new ViewWithFragmentComponentImpl(applicationComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl, view);
    }
  }

  /**
   * Keeps the four parent references; the view passed in is not kept, and no bindings or inject
   * methods are declared here.
   */
  public static final class ViewWithFragmentComponentImpl extends AppViewWithFragmentComponent {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final ActivityComponentImpl activityComponentImpl;

    public final FragmentComponentImpl fragmentComponentImpl;

    public final ViewWithFragmentComponentImpl viewWithFragmentComponentImpl = this;

    public ViewWithFragmentComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl,
        View viewParam) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.fragmentComponentImpl = fragmentComponentImpl;
    }
  }

  /**
   * Builds one activity component per activity. Each build creates a fresh ActivityModule, which
   * the fragment injectors later read through activityComponentDependency.
   */
  public static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public Activity activity;

    public ActivityComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public AppActivityComponent build() {
      // Throws when activity(Activity) was never called; the check names Activity.class.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(applicationComponentImpl, activityRetainedComponentImpl, new ActivityModule(), activity);
    }
  }

  /**
   * The fragment field keeps the last value set, so one builder serves one fragment, and a reused
   * builder carries the previous fragment into the next build.
   */
  public static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final ActivityComponentImpl activityComponentImpl;

    public Fragment fragment;

    public FragmentComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public AppFragmentComponent build() {
      // A fragment must have been supplied through fragment(Fragment) before build. The check names
      // Fragment.class.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // Every build makes a new fragment component under the same activity component, so fragments
      // of one activity share its ActivityModule.
      return new FragmentComponentImpl(applicationComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }
  }

  /**
   * View-scoped child of an activity component; it stores parent references only and does not keep
   * the view.
   */
  public static final class ViewComponentImpl extends AppViewComponent {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final ActivityComponentImpl activityComponentImpl;

    public final ViewComponentImpl viewComponentImpl = this;

    public ViewComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, View viewParam) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }
  }

  public static final class ViewComponentBuilder implements dagger.hilt.android.internal.builders.ViewComponentBuilder {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final ActivityComponentImpl activityComponentImpl;

    public View view;

    public ViewComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public ViewComponentBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public AppViewComponent build() {
      // A view must have been supplied through view(View) before build.
      Preconditions.checkBuilderRequirement(view, View.class);
      // The new component is tied to the activity component given to this builder, not to any
      // fragment.
      return new ViewComponentImpl(applicationComponentImpl, activityRetainedComponentImpl, activityComponentImpl, view);
    }
  }

  /**
   * Each build makes a new ViewModelCImpl, so every component of this kind allocates its own full
   * set of view-model providers.
   */
  public static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public SavedStateHandle stateHandle;

    public ViewModelLifecycle viewModelLifecycle;

    public ViewModelComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle stateHandle) {
      this.stateHandle = Preconditions.checkNotNull(stateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public AppViewModelComponent build() {
      // Both the state handle and the view model lifecycle must have been set, through a and b,
      // before build. A missing one is checked against its class, SavedStateHandle or ViewModelLifecycle.
      Preconditions.checkBuilderRequirement(stateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Both checks run before construction, so a missing state handle is reported first even when
      // the lifecycle is also missing.
      return new ViewModelCImpl(applicationComponentImpl, activityRetainedComponentImpl, stateHandle, viewModelLifecycle);
    }
  }

  /**
   * Fragment-scoped child. Fragment injection uses the enclosing activity's ActivityModule, and
   * requests for the view-model factory are forwarded to the activity component.
   */
  public static final class FragmentComponentImpl extends AppFragmentComponent {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final ActivityComponentImpl activityComponentImpl;

    public final FragmentComponentImpl fragmentComponentImpl = this;

    public FragmentComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    /**
     * Delegates, so a fragment gets a factory built from the same key set and parents as its
     * activity, though as a new factory object on each call.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Each call returns a new builder carrying this fragment component and its parents.
     */
    @Override
    public dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentComponentBuilder(applicationComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl);
    }

    /**
     * Passes what ActivityModuleFactory produces from the activity component's ActivityModule,
     * then returns the same fragment. Each inject helper below does the same for its own fragment
     * type.
     */
    public final FollowFragment injectFollowFragment(FollowFragment instance) {
      FollowFragmentInjector.inject(instance, ActivityModuleFactory.provide(activityComponentImpl.activityComponentDependency));
      return instance;
    }

    public final IndexFragment injectIndexFragment(IndexFragment instance) {
      IndexFragmentInjector.inject(instance, ActivityModuleFactory.provide(activityComponentImpl.activityComponentDependency));
      return instance;
    }

    public final TabHomeNewsFragment injectTabHomeNewsFragment(TabHomeNewsFragment instance) {
      TabHomeNewsFragmentInjector.inject(instance, ActivityModuleFactory.provide(activityComponentImpl.activityComponentDependency));
      return instance;
    }

    public final TabHomePostListFragment injectTabHomePostListFragment(TabHomePostListFragment instance) {
      TabHomePostListFragmentInjector.inject(instance, ActivityModuleFactory.provide(activityComponentImpl.activityComponentDependency));
      return instance;
    }

    public final TabHomeDiscussFragment injectTabHomeDiscussFragment(TabHomeDiscussFragment instance) {
      TabHomeDiscussFragmentInjector.inject(instance, ActivityModuleFactory.provide(activityComponentImpl.activityComponentDependency));
      return instance;
    }

    /**
     * Empty overrides such as this one fulfil the component interface; a fragment whose override
     * is empty receives nothing from this component.
     */
    @Override
    public void inject(EmotionIndexFragment emotionIndexFragment) {
    }

    @Override
    public void inject(EmotionFollowFragment emotionFollowFragment) {
    }

    /**
     * Overrides with a body forward to the matching inject helper; only FollowFragment,
     * IndexFragment and the three TabHome fragments are handled this way.
     */
    @Override
    public void inject(FollowFragment followFragment) {
      injectFollowFragment(followFragment);
    }

    @Override
    public void inject(IndexFragment indexFragment) {
      injectIndexFragment(indexFragment);
    }

    @Override
    public void inject(LikedContentFragment likedContentFragment) {
    }

    @Override
    public void inject(PostLikedContentInProfileFragment postLikedContentInProfileFragment) {
    }

    @Override
    public void inject(CollectionPostFragment collectionPostFragment) {
    }

    @Override
    public void inject(FollowCollectionFragment followCollectionFragment) {
    }

    @Override
    public void inject(HotTokenFragment hotTokenFragment) {
    }

    @Override
    public void inject(FollowTokenFragment followTokenFragment) {
    }

    @Override
    public void inject(AirdropWallMyFragment airdropWallMyFragment) {
    }

    @Override
    public void inject(AirdropWallHistoryFragment airdropWallHistoryFragment) {
    }

    @Override
    public void inject(SearchPostFragment searchPostFragment) {
    }

    @Override
    public void inject(TabHomePostListFragment tabHomePostListFragment) {
      injectTabHomePostListFragment(tabHomePostListFragment);
    }

    @Override
    public void inject(NftItemLikeContentFragment nftItemLikeContentFragment) {
    }

    @Override
    public void inject(TwitterCollectionFragment twitterCollectionFragment) {
    }

    @Override
    public void inject(CollectionItemListFragment collectionItemListFragment) {
    }

    @Override
    public void inject(CollectionSaleFragment collectionSaleFragment) {
    }

    @Override
    public void inject(CollectionListingFragment collectionListingFragment) {
    }

    @Override
    public void inject(TokenPostFragment tokenPostFragment) {
    }

    @Override
    public void inject(AirdropWallHomeFragment airdropWallHomeFragment) {
    }

    @Override
    public void inject(TabHomeDiscussFragment tabHomeDiscussFragment) {
      injectTabHomeDiscussFragment(tabHomeDiscussFragment);
    }

    @Override
    public void inject(TabHomeNewsFragment tabHomeNewsFragment) {
      injectTabHomeNewsFragment(tabHomeNewsFragment);
    }

    /**
     * Java picks an overload by the static type at the call site, so a subclass injected through a
     * BaseMediaFragment or BaseBiTeaFragment reference reaches these empty methods rather than its
     * own override.
     */
    @Override
    public void inject(BaseMediaFragment baseMediaFragment) {
    }

    @Override
    public void inject(BaseBiTeaFragment baseBiTeaFragment) {
    }

    @Override
    public void inject(PostContentFragment postContentFragment) {
    }

    @Override
    public void inject(NftItemContentFragment nftItemContentFragment) {
    }

    @Override
    public void inject(HotCollectionFragment hotCollectionFragment) {
    }

    @Override
    public void inject(NftFollowFragment nftFollowFragment) {
    }

    @Override
    public void inject(TopicPostFragment topicPostFragment) {
    }

    @Override
    public void inject(RemindCollectionSelectSheet remindCollectionSelectSheet) {
    }

    @Override
    public void inject(ReviewSheet reviewSheet) {
    }
  }

  /**
   * Activity-scoped child. It owns the ActivityModule used for fragment injection, creates
   * fragment and view builders, and builds the view-model factory for its activity.
   */
  public static final class ActivityComponentImpl extends AppActivityComponent {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final ActivityComponentImpl activityComponentImpl = this;

    /**
     * Set once from the builder; FragmentComponentImpl reads it each time it injects one of the
     * fragments it handles.
     */
    public final ActivityModule activityComponentDependency;

    public ActivityComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityModule activityComponentDependency, Activity activityParam) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentDependency = activityComponentDependency;
    }

    /**
     * Each call makes a new builder with this activity component as parent.
     */
    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentComponentBuilder(applicationComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public dagger.hilt.android.internal.builders.ViewComponentBuilder viewComponentBuilder() {
      return new ViewComponentBuilder(applicationComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds a new factory on every call, pairing the current key set with a fresh
      // ViewModelComponentBuilder, so each view-model component made through it gets its own
      // ViewModelCImpl but shares the root's repositories.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilder(applicationComponentImpl, activityRetainedComponentImpl));
    }

    /**
     * Rebuilt on every call from static provide calls; ImmutableSet drops duplicates, so two equal
     * keys count once. The key providers are named after the same view models that
     * getHiltViewModelMap lists, so adding a view model means changing both.
     */
    public Set<String> getViewModelKeys() {
      return ImmutableSet.of(AirdropWallDetailViewModelKey.provide(), AirdropWallHistoryViewModelKey.provide(), AirdropWallMyViewModelKey.provide(), AirdropWallOrderEditViewModelKey.provide(), AirdropWalletHomeViewModelKey.provide(), CacheControlViewModelKey.provide(), CollectionListViewModelKey.provide(), CollectionRemindViewModelKey.provide(), CollectionViewModelKey.provide(), DraftViewModelKey.provide(), EmotionFeedViewModelKey.provide(), EmotionFollowFeedViewModelKey.provide(), FollowViewModelKey.provide(), GoldenDogAttentionEditViewModelKey.provide(), GoldenDogAttentionViewModelKey.provide(), GoldenDogPreMintViewModelKey.provide(), GoldenDogRecommendGuestKolSheetViewModelKey.provide(), GoldenDogRecommendKolSearchViewModelKey.provide(), GoldenDogRecommendViewModelKey.provide(), HistoryViewModelKey.provide(), ItemDetailViewModelKey.provide(), MemberDetailViewModelKey.provide(), MemberViewModelKey.provide(), NftAvatarSelectViewModelKey.provide(), PostDetailViewModelKey.provide(), PostDiscussViewModelKey.provide(), PostLikedMemberViewModelKey.provide(), PostNewsViewModelKey.provide(), RecViewModelKey.provide(), ReviewViewModelKey.provide(), ScatterChartViewModelKey.provide(), SettingViewModelKey.provide(), ShieldViewModelKey.provide(), SimpleMemberDetailViewModelKey.provide(), TabHomePostListViewModelKey.provide(), TagViewModelKey.provide(), TokenListViewModelKey.provide(), TokenViewModelKey.provide(), TopicViewModelKey.provide());
    }

    public final SearchActivity injectSearchActivity(SearchActivity instance) {
      // Gives SearchActivity the cached HistoryDBRepository, the same instance that
      // HistoryViewModel and TagViewModel receive from the root.
      SearchActivityInjector.injectHistoryRepository(instance, applicationComponentImpl.historyDBRepositoryProvider.get());
      return instance;
    }

    /**
     * The only activity override with a body; every other activity type here has an empty method
     * and receives nothing.
     */
    @Override
    public void inject(SearchActivity searchActivity) {
      injectSearchActivity(searchActivity);
    }

    @Override
    public void inject(TokenDetailActivity tokenDetailActivity) {
    }

    @Override
    public void inject(PostDetailActivity postDetailActivity) {
    }

    @Override
    public void inject(BaseBiTeaActivity baseBiTeaActivity) {
    }

    @Override
    public void inject(HistoryActivity historyActivity) {
    }

    @Override
    public void inject(InteractiveContentActivity interactiveContentActivity) {
    }

    @Override
    public void inject(TopicDetailActivity topicDetailActivity) {
    }

    @Override
    public void inject(MemberDetailV5Activity memberDetailV5Activity) {
    }

    @Override
    public void inject(MainActivity mainActivity) {
    }

    @Override
    public void inject(ChatActivity chatActivity) {
    }

    @Override
    public void inject(SettingActivity settingActivity) {
    }

    @Override
    public void inject(ScatterChartActivity scatterChartActivity) {
    }
  }

  /**
   * Per-view-model component. It holds parent references and one provider per view model, all
   * assigned in the constructor before getHiltViewModelMap can be called.
   */
  public static final class ViewModelCImpl extends AppViewModelComponent {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final ViewModelCImpl viewModelCImpl = this;

    public Provider<DraftViewModel> draftViewModelProvider;

    public Provider<FollowViewModel> followViewModelProvider;

    public Provider<GoldenDogPreMintViewModel> goldenDogPreMintViewModelProvider;

    public Provider<MemberViewModel> memberViewModelProvider;

    public Provider<NftAvatarSelectViewModel> nftAvatarSelectViewModelProvider;

    public Provider<ScatterChartViewModel> scatterChartViewModelProvider;

    public Provider<PostDetailViewModel> postDetailViewModelProvider;

    public Provider<PostDiscussViewModel> postDiscussViewModelProvider;

    public Provider<RecViewModel> recViewModelProvider;

    public Provider<TabHomePostListViewModel> tabHomePostListViewModelProvider;

    public Provider<TopicViewModel> topicViewModelProvider;

    public Provider<TagViewModel> tagViewModelProvider;

    public Provider<TokenViewModel> tokenViewModelProvider;

    public Provider<CollectionViewModel> collectionViewModelProvider;

    public Provider<GoldenDogRecommendKolSearchViewModel> goldenDogRecommendKolSearchViewModelProvider;

    public Provider<CollectionRemindViewModel> collectionRemindViewModelProvider;

    public Provider<PostLikedMemberViewModel> postLikedMemberViewModelProvider;

    public Provider<PostNewsViewModel> postNewsViewModelProvider;

    public Provider<ItemDetailViewModel> itemDetailViewModelProvider;

    public Provider<ReviewViewModel> reviewViewModelProvider;

    public Provider<SettingViewModel> settingViewModelProvider;

    public Provider<HistoryViewModel> historyViewModelProvider;

    public Provider<SimpleMemberDetailViewModel> simpleMemberDetailViewModelProvider;

    public Provider<MemberDetailViewModel> memberDetailViewModelProvider;

    public Provider<GoldenDogAttentionEditViewModel> goldenDogAttentionEditViewModelProvider;

    public Provider<EmotionFeedViewModel> emotionFeedViewModelProvider;

    public Provider<EmotionFollowFeedViewModel> emotionFollowFeedViewModelProvider;

    public Provider<GoldenDogAttentionViewModel> goldenDogAttentionViewModelProvider;

    public Provider<AirdropWallDetailViewModel> airdropWallDetailViewModelProvider;

    public Provider<GoldenDogRecommendGuestKolSheetViewModel> goldenDogRecommendGuestKolSheetViewModelProvider;

    public Provider<AirdropWallMyViewModel> airdropWallMyViewModelProvider;

    public Provider<CollectionListViewModel> collectionListViewModelProvider;

    public Provider<AirdropWallHistoryViewModel> airdropWallHistoryViewModelProvider;

    public Provider<TokenListViewModel> tokenListViewModelProvider;

    public Provider<AirdropWalletHomeViewModel> airdropWalletHomeViewModelProvider;

    public Provider<GoldenDogRecommendViewModel> goldenDogRecommendViewModelProvider;

    public Provider<ShieldViewModel> shieldViewModelProvider;

    public Provider<AirdropWallOrderEditViewModel> airdropWallOrderEditViewModelProvider;

    public Provider<CacheControlViewModel> cacheControlViewModelProvider;

    public ViewModelCImpl(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle stateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;

      // Runs after the field initializer has set viewModelCImpl to this, so each provider is given
      // a non-null reference to this component.
      initialize(stateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandle stateHandleParam, final ViewModelLifecycle viewModelLifecycleParam) {
      // None of these providers is wrapped in DoubleCheck.provider, unlike the repository providers in
      // ApplicationComponentImpl. Each get therefore runs the switch again and builds a new view
      // model. Only the repositories passed in are the ones held at application level. The ids do
      // not follow field order, so match them to the switch by value, not by position.
      this.draftViewModelProvider = new SwitchingProvider<DraftViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 9);
      this.followViewModelProvider = new SwitchingProvider<FollowViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 12);
      this.goldenDogPreMintViewModelProvider = new SwitchingProvider<GoldenDogPreMintViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 17);
      this.memberViewModelProvider = new SwitchingProvider<MemberViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 24);
      this.nftAvatarSelectViewModelProvider = new SwitchingProvider<NftAvatarSelectViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 25);
      this.scatterChartViewModelProvider = new SwitchingProvider<ScatterChartViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 32);
      this.postDetailViewModelProvider = new SwitchingProvider<PostDetailViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 26);
      this.postDiscussViewModelProvider = new SwitchingProvider<PostDiscussViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 27);
      this.recViewModelProvider = new SwitchingProvider<RecViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 30);
      this.tabHomePostListViewModelProvider = new SwitchingProvider<TabHomePostListViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 36);
      this.topicViewModelProvider = new SwitchingProvider<TopicViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 40);
      this.tagViewModelProvider = new SwitchingProvider<TagViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 37);
      this.tokenViewModelProvider = new SwitchingProvider<TokenViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 39);
      this.collectionViewModelProvider = new SwitchingProvider<CollectionViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 8);
      this.goldenDogRecommendKolSearchViewModelProvider = new SwitchingProvider<GoldenDogRecommendKolSearchViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 19);
      this.collectionRemindViewModelProvider = new SwitchingProvider<CollectionRemindViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 7);
      this.postLikedMemberViewModelProvider = new SwitchingProvider<PostLikedMemberViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 28);
      this.postNewsViewModelProvider = new SwitchingProvider<PostNewsViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 29);
      this.itemDetailViewModelProvider = new SwitchingProvider<ItemDetailViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 22);
      this.reviewViewModelProvider = new SwitchingProvider<ReviewViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 31);
      this.settingViewModelProvider = new SwitchingProvider<SettingViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 33);
      this.historyViewModelProvider = new SwitchingProvider<HistoryViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 21);
      this.simpleMemberDetailViewModelProvider = new SwitchingProvider<SimpleMemberDetailViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 35);
      this.memberDetailViewModelProvider = new SwitchingProvider<MemberDetailViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 23);
      this.goldenDogAttentionEditViewModelProvider = new SwitchingProvider<GoldenDogAttentionEditViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 14);
      this.emotionFeedViewModelProvider = new SwitchingProvider<EmotionFeedViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 10);
      this.emotionFollowFeedViewModelProvider = new SwitchingProvider<EmotionFollowFeedViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 11);
      this.goldenDogAttentionViewModelProvider = new SwitchingProvider<GoldenDogAttentionViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 16);
      this.airdropWallDetailViewModelProvider = new SwitchingProvider<AirdropWallDetailViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 0);
      this.goldenDogRecommendGuestKolSheetViewModelProvider = new SwitchingProvider<GoldenDogRecommendGuestKolSheetViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 18);
      this.airdropWallMyViewModelProvider = new SwitchingProvider<AirdropWallMyViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 2);
      this.collectionListViewModelProvider = new SwitchingProvider<CollectionListViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 6);
      this.airdropWallHistoryViewModelProvider = new SwitchingProvider<AirdropWallHistoryViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 1);
      this.tokenListViewModelProvider = new SwitchingProvider<TokenListViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 38);
      this.airdropWalletHomeViewModelProvider = new SwitchingProvider<AirdropWalletHomeViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 4);
      this.goldenDogRecommendViewModelProvider = new SwitchingProvider<GoldenDogRecommendViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 20);
      this.shieldViewModelProvider = new SwitchingProvider<ShieldViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 34);
      this.airdropWallOrderEditViewModelProvider = new SwitchingProvider<AirdropWallOrderEditViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 3);
      this.cacheControlViewModelProvider = new SwitchingProvider<CacheControlViewModel>(applicationComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 5);
    }

    // View model class names mapped to their providers.
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a new map on every call. builderWithExpectedSize only presizes the builder and does
      // not limit the entries. build throws IllegalArgumentException if a key is put twice. Lookup
      // is by exact string, so moving or renaming a view-model class without changing its key here
      // leaves it unmatched.
      return (Map) ImmutableMap.<String, Provider>builderWithExpectedSize(41).put("com.live.voicebar.ui.airdropwall.detail.AirdropWallDetailViewModel", airdropWallDetailViewModelProvider).put("com.live.voicebar.ui.airdropwall.history.AirdropWallHistoryViewModel", airdropWallHistoryViewModelProvider).put("com.live.voicebar.ui.airdropwall.my.AirdropWallMyViewModel", airdropWallMyViewModelProvider).put("com.live.voicebar.ui.airdropwall.order.AirdropWallOrderEditViewModel", airdropWallOrderEditViewModelProvider).put("com.live.voicebar.ui.airdropwall.home.AirdropWalletHomeViewModel", airdropWalletHomeViewModelProvider).put("com.live.voicebar.ui.setting.storage.CacheControlViewModel", cacheControlViewModelProvider).put("com.live.voicebar.ui.tabs.nft.CollectionListViewModel", collectionListViewModelProvider).put("com.live.voicebar.ui.tabs.nft.notify.CollectionRemindViewModel", collectionRemindViewModelProvider).put("com.live.voicebar.ui.collection.model.CollectionViewModel", collectionViewModelProvider).put("com.live.voicebar.ui.publish.draft.DraftViewModel", draftViewModelProvider).put("com.live.voicebar.ui.tabs.emotion.model.EmotionFeedViewModel", emotionFeedViewModelProvider).put("com.live.voicebar.ui.tabs.emotion.model.EmotionFollowFeedViewModel", emotionFollowFeedViewModelProvider).put("com.live.voicebar.ui.tabs.home.model.FollowViewModel", followViewModelProvider).put("com.live.voicebar.ui.tabs.nft.goldendog.attention.activity.GoldenDogAttentionEditViewModel", goldenDogAttentionEditViewModelProvider).put("com.live.voicebar.ui.tabs.nft.goldendog.attention.GoldenDogAttentionViewModel", goldenDogAttentionViewModelProvider).put("com.live.voicebar.ui.tabs.nft.goldendog.premint.GoldenDogPreMintViewModel", goldenDogPreMintViewModelProvider).put("com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.kol.GoldenDogRecommendGuestKolSheetViewModel", goldenDogRecommendGuestKolSheetViewModelProvider).put("com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.kolsearch.GoldenDogRecommendKolSearchViewModel", goldenDogRecommendKolSearchViewModelProvider).put("com.live.voicebar.ui.tabs.nft.goldendog.recommend.GoldenDogRecommendViewModel", goldenDogRecommendViewModelProvider).put("com.live.voicebar.ui.history.HistoryViewModel", historyViewModelProvider).put("com.live.voicebar.ui.item.ItemDetailViewModel", itemDetailViewModelProvider).put("com.live.voicebar.ui.member.model.MemberDetailViewModel", memberDetailViewModelProvider).put("com.live.voicebar.ui.member.model.MemberViewModel", memberViewModelProvider).put("com.live.voicebar.ui.member.profile.NftAvatarSelectViewModel", nftAvatarSelectViewModelProvider).put("com.live.voicebar.ui.detail.PostDetailViewModel", postDetailViewModelProvider).put("com.live.voicebar.ui.tabs.home.model.PostDiscussViewModel", postDiscussViewModelProvider).put("com.live.voicebar.ui.member.model.PostLikedMemberViewModel", postLikedMemberViewModelProvider).put("com.live.voicebar.ui.tabs.home.model.PostNewsViewModel", postNewsViewModelProvider).put("com.live.voicebar.ui.tabs.home.model.RecViewModel", recViewModelProvider).put("com.live.voicebar.ui.detail.model.ReviewViewModel", reviewViewModelProvider).put("com.live.voicebar.ui.chart.ScatterChartViewModel", scatterChartViewModelProvider).put("com.live.voicebar.ui.setting.SettingViewModel", settingViewModelProvider).put("com.live.voicebar.ui.setting.shield.ShieldViewModel", shieldViewModelProvider).put("com.live.voicebar.ui.member.model.SimpleMemberDetailViewModel", simpleMemberDetailViewModelProvider).put("com.live.voicebar.ui.tabs.home.model.TabHomePostListViewModel", tabHomePostListViewModelProvider).put("com.live.voicebar.ui.topic.model.TagViewModel", tagViewModelProvider).put("com.live.voicebar.ui.tabs.nft.TokenListViewModel", tokenListViewModelProvider).put("com.live.voicebar.ui.token.model.TokenViewModel", tokenViewModelProvider).put("com.live.voicebar.ui.topic.model.TopicViewModel", topicViewModelProvider).build();
    }

    /**
     * Ids here are separate from the root's ids: id 5 here builds CacheControlViewModel, while id
     * 5 in the root's SwitchingProvider builds AirdropWallRepository.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final ApplicationComponentImpl applicationComponentImpl;

      public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      public final ViewModelCImpl viewModelCImpl;

      /**
       * Must match one of the cases in get; the constructor takes any int, and a mismatch shows up
       * only when get runs.
       */
      public final int id;

      public SwitchingProvider(ApplicationComponentImpl applicationComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.applicationComponentImpl = applicationComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Any id with no case, such as 13 or 15, reaches default and throws AssertionError carrying
       * that id.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.live.voicebar.ui.airdropwall.detail.AirdropWallDetailViewModel 
          // Cases 0 to 4 all receive the one AirdropWallRepository cached by the root, so these
          // view models share a single repository instance.
          return (T) new AirdropWallDetailViewModel(applicationComponentImpl.airdropWallRepositoryProvider.get());

          case 1: // com.live.voicebar.ui.airdropwall.history.AirdropWallHistoryViewModel 
          return (T) new AirdropWallHistoryViewModel(applicationComponentImpl.airdropWallRepositoryProvider.get());

          case 2: // com.live.voicebar.ui.airdropwall.my.AirdropWallMyViewModel 
          return (T) new AirdropWallMyViewModel(applicationComponentImpl.airdropWallRepositoryProvider.get());

          case 3: // com.live.voicebar.ui.airdropwall.order.AirdropWallOrderEditViewModel 
          return (T) new AirdropWallOrderEditViewModel(applicationComponentImpl.airdropWallRepositoryProvider.get());

          case 4: // com.live.voicebar.ui.airdropwall.home.AirdropWalletHomeViewModel 
          return (T) new AirdropWalletHomeViewModel(applicationComponentImpl.airdropWallRepositoryProvider.get());

          case 5: // com.live.voicebar.ui.setting.storage.CacheControlViewModel 
          // The only view model here that is given the database itself rather than a repository or
          // a DAO.
          return (T) new CacheControlViewModel(applicationComponentImpl.appDatabaseProvider.get());

          case 6: // com.live.voicebar.ui.tabs.nft.CollectionListViewModel 
          return (T) new CollectionListViewModel(applicationComponentImpl.collectionRepositoryProvider.get());

          case 7: // com.live.voicebar.ui.tabs.nft.notify.CollectionRemindViewModel 
          return (T) new CollectionRemindViewModel(applicationComponentImpl.collectionRepositoryProvider.get());

          case 8: // com.live.voicebar.ui.collection.model.CollectionViewModel 
          // On a fresh root, the first get builds CollectionRepository through root id 6 and
          // ItemRepository through root id 7, caches both, then constructs this; a second get
          // constructs a new CollectionViewModel but passes the same two repositories.
          return (T) new CollectionViewModel(applicationComponentImpl.collectionRepositoryProvider.get(), applicationComponentImpl.itemRepositoryProvider.get());

          case 9: // com.live.voicebar.ui.publish.draft.DraftViewModel 
          // Unlike repository arguments, the DAO is requested through provideDraftDao on each
          // construction rather than from a cached provider.
          return (T) new DraftViewModel(applicationComponentImpl.provideDraftDao());

          case 10: // com.live.voicebar.ui.tabs.emotion.model.EmotionFeedViewModel 
          return (T) new EmotionFeedViewModel(applicationComponentImpl.postReviewRepositoryProvider.get());

          case 11: // com.live.voicebar.ui.tabs.emotion.model.EmotionFollowFeedViewModel 
          return (T) new EmotionFollowFeedViewModel(applicationComponentImpl.postReviewRepositoryProvider.get());

          case 12: // com.live.voicebar.ui.tabs.home.model.FollowViewModel 
          // Mixes a cached repository with a DAO fetched on each construction, from the same
          // source DraftViewModel uses.
          return (T) new FollowViewModel(applicationComponentImpl.postReviewRepositoryProvider.get(), applicationComponentImpl.provideDraftDao());

          case 14: // com.live.voicebar.ui.tabs.nft.goldendog.attention.activity.GoldenDogAttentionEditViewModel 
          return (T) new GoldenDogAttentionEditViewModel(applicationComponentImpl.accountRepositoryProvider.get(), applicationComponentImpl.goldenDogRepositoryProvider.get());

          case 16: // com.live.voicebar.ui.tabs.nft.goldendog.attention.GoldenDogAttentionViewModel 
          return (T) new GoldenDogAttentionViewModel(applicationComponentImpl.goldenDogRepositoryProvider.get());

          case 17: // com.live.voicebar.ui.tabs.nft.goldendog.premint.GoldenDogPreMintViewModel 
          return (T) new GoldenDogPreMintViewModel(applicationComponentImpl.goldenDogRepositoryProvider.get());

          case 18: // com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.kol.GoldenDogRecommendGuestKolSheetViewModel 
          return (T) new GoldenDogRecommendGuestKolSheetViewModel(applicationComponentImpl.goldenDogRepositoryProvider.get());

          case 19: // com.live.voicebar.ui.tabs.nft.goldendog.recommend.sheet.kolsearch.GoldenDogRecommendKolSearchViewModel 
          return (T) new GoldenDogRecommendKolSearchViewModel(applicationComponentImpl.goldenDogRepositoryProvider.get());

          case 20: // com.live.voicebar.ui.tabs.nft.goldendog.recommend.GoldenDogRecommendViewModel 
          return (T) new GoldenDogRecommendViewModel(applicationComponentImpl.goldenDogRepositoryProvider.get());

          case 21: // com.live.voicebar.ui.history.HistoryViewModel 
          // Shares the root's HistoryDBRepository with TagViewModel, case 37, and with
          // SearchActivity.
          return (T) new HistoryViewModel(applicationComponentImpl.historyDBRepositoryProvider.get());

          case 22: // com.live.voicebar.ui.item.ItemDetailViewModel 
          return (T) new ItemDetailViewModel(applicationComponentImpl.itemRepositoryProvider.get());

          case 23: // com.live.voicebar.ui.member.model.MemberDetailViewModel 
          // Arguments follow the constructor's order: account, item, then collection repository;
          // all three are cached at root level.
          return (T) new MemberDetailViewModel(applicationComponentImpl.accountRepositoryProvider.get(), applicationComponentImpl.itemRepositoryProvider.get(), applicationComponentImpl.collectionRepositoryProvider.get());

          case 24: // com.live.voicebar.ui.member.model.MemberViewModel 
          return (T) new MemberViewModel(applicationComponentImpl.accountRepositoryProvider.get(), applicationComponentImpl.itemRepositoryProvider.get());

          case 25: // com.live.voicebar.ui.member.profile.NftAvatarSelectViewModel 
          return (T) new NftAvatarSelectViewModel(applicationComponentImpl.itemRepositoryProvider.get());

          case 26: // com.live.voicebar.ui.detail.PostDetailViewModel 
          return (T) new PostDetailViewModel(applicationComponentImpl.postReviewRepositoryProvider.get());

          case 27: // com.live.voicebar.ui.tabs.home.model.PostDiscussViewModel 
          return (T) new PostDiscussViewModel(applicationComponentImpl.postReviewRepositoryProvider.get());

          case 28: // com.live.voicebar.ui.member.model.PostLikedMemberViewModel 
          return (T) new PostLikedMemberViewModel(applicationComponentImpl.postReviewRepositoryProvider.get());

          case 29: // com.live.voicebar.ui.tabs.home.model.PostNewsViewModel 
          return (T) new PostNewsViewModel(applicationComponentImpl.postReviewRepositoryProvider.get());

          case 30: // com.live.voicebar.ui.tabs.home.model.RecViewModel 
          // Takes both the review repository and the post cache repository; when this is the first
          // request for the post cache repository, that get also creates the database.
          return (T) new RecViewModel(applicationComponentImpl.postReviewRepositoryProvider.get(), applicationComponentImpl.postCacheRepositoryProvider.get());

          case 31: // com.live.voicebar.ui.detail.model.ReviewViewModel 
          return (T) new ReviewViewModel(applicationComponentImpl.postReviewRepositoryProvider.get());

          case 32: // com.live.voicebar.ui.chart.ScatterChartViewModel 
          return (T) new ScatterChartViewModel(applicationComponentImpl.collectionRepositoryProvider.get());

          case 33: // com.live.voicebar.ui.setting.SettingViewModel 
          return (T) new SettingViewModel(applicationComponentImpl.accountRepositoryProvider.get());

          case 34: // com.live.voicebar.ui.setting.shield.ShieldViewModel 
          return (T) new ShieldViewModel(applicationComponentImpl.accountRepositoryProvider.get());

          case 35: // com.live.voicebar.ui.member.model.SimpleMemberDetailViewModel 
          return (T) new SimpleMemberDetailViewModel(applicationComponentImpl.accountRepositoryProvider.get());

          case 36: // com.live.voicebar.ui.tabs.home.model.TabHomePostListViewModel 
          return (T) new TabHomePostListViewModel(applicationComponentImpl.postReviewRepositoryProvider.get());

          case 37: // com.live.voicebar.ui.topic.model.TagViewModel 
          // Receives the history repository, not the topic repository that TopicViewModel gets in
          // case 40.
          return (T) new TagViewModel(applicationComponentImpl.historyDBRepositoryProvider.get());

          case 38: // com.live.voicebar.ui.tabs.nft.TokenListViewModel 
          return (T) new TokenListViewModel(applicationComponentImpl.tokenRepositoryProvider.get());

          case 39: // com.live.voicebar.ui.token.model.TokenViewModel 
          return (T) new TokenViewModel(applicationComponentImpl.tokenRepositoryProvider.get());

          case 40: // com.live.voicebar.ui.topic.model.TopicViewModel 
          return (T) new TopicViewModel(applicationComponentImpl.topicRepositoryProvider.get());

          // Reached by any id without a case above; the AssertionError carries the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
