/*
 * Gives the dependency graph its objects in two ways. Factory objects are static entry points that
 * build a value, mostly by delegating to a module instance; each DAO factory instead reads its DAO
 * off the AppDatabase passed in. Injector objects run after construction and assign a dependency
 * to a field of an instance that already exists. So AppThemeInitializer is first built by
 * AppThemeInitializerFactory.newInstance and only then gets its theme and coroutine fields. Each
 * list fragment's scrollerMonitor is filled with whatever ScrollerPositionProvider the caller
 * hands over.
 */
package unnamed

import com.live.voicebar.dagger.provider.ScrollerPositionProvider
import com.live.voicebar.initializer.AppThemeInitializer
import com.live.voicebar.storage.AppDatabase
import com.live.voicebar.ui.history.HistoryDBRepository
import com.live.voicebar.ui.search.SearchActivity
import com.live.voicebar.ui.tabs.home.FollowFragment
import com.live.voicebar.ui.tabs.home.IndexFragment
import com.live.voicebar.ui.tabs.home.TabHomeDiscussFragment
import com.live.voicebar.ui.tabs.home.TabHomeNewsFragment
import com.live.voicebar.ui.tabs.home.TabHomePostListFragment
import com.live.voicebar.uikit.BiTeaTheme
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

// The modules, provider factories and member injectors the application component (DaggerAppComponent)
// calls.

/** Bindings of one activity component: each list screen under it gets its own scroll tracker. */
class ActivityModule {
    /**
     * Builds a new tracker on every call and caches nothing here, so any sharing between screens
     * depends on how often the caller invokes it.
     */
    fun provideScrollerPosition(): ScrollerPositionProvider = ScrollerPositionProvider()
}

/**
 * The result is whatever the given module returns, so a module subclass can replace the binding.
 */
object ActivityModuleFactory {
    @JvmStatic
    fun provide(module: ActivityModule): ScrollerPositionProvider = module.provideScrollerPosition()
}

/** The app database and its DAOs. */
class DatabaseModule {
    fun provideAppDatabase(): AppDatabase = AppDatabase.getDatabase()
}

object AppDatabaseFactory {
    @JvmStatic
    fun provide(module: DatabaseModule): AppDatabase = module.provideAppDatabase()
}

/**
 * The module argument takes no part in this. The DAO comes from whichever database is passed in,
 * normally the one AppDatabaseFactory produced.
 */
object PostCacheDaoFactory {
    @JvmStatic
    fun provide(module: DatabaseModule, database: AppDatabase): FeedDao = database.feedDao()
}

object DraftDaoFactory {
    @JvmStatic
    fun provide(module: DatabaseModule, database: AppDatabase): KvDao = database.kvDao()
}

object HistoryDaoFactory {
    @JvmStatic
    fun provide(module: DatabaseModule, database: AppDatabase): HistoryDao = database.historyDao()
}

/**
 * Creates a new AppCoroutine on every call.
 */
object ThemeSettingsFactory {
    @JvmStatic
    fun provide(): AppCoroutine = AppCoroutine()
}

object AppThemeInitializerFactory {
    @JvmStatic
    fun newInstance(): AppThemeInitializer = AppThemeInitializer()
}

/**
 * Both setters simply overwrite their field. The initializer only has both values once each has
 * been called after newInstance.
 */
object AppThemeInitializerInjector {
    @JvmStatic
    fun injectTheme(instance: AppThemeInitializer, theme: BiTeaTheme) {
        instance.biTeaTheme = theme
    }

    @JvmStatic
    fun injectThemeSettings(instance: AppThemeInitializer, appCoroutine: AppCoroutine) {
        instance.appCoroutine = appCoroutine
    }
}

object SearchActivityInjector {
    @JvmStatic
    fun injectHistoryRepository(instance: SearchActivity, historyRepository: HistoryDBRepository) {
        instance.historyRepository = historyRepository
    }
}

/**
 * Each fragment injector below follows the same pattern: it overwrites scrollerMonitor with the
 * tracker the caller supplies.
 */
object FollowFragmentInjector {
    @JvmStatic
    fun inject(instance: FollowFragment, scrollerMonitor: ScrollerPositionProvider) {
        instance.scrollerMonitor = scrollerMonitor
    }
}

object IndexFragmentInjector {
    @JvmStatic
    fun inject(instance: IndexFragment, scrollerMonitor: ScrollerPositionProvider) {
        instance.scrollerMonitor = scrollerMonitor
    }
}

object TabHomeNewsFragmentInjector {
    @JvmStatic
    fun inject(instance: TabHomeNewsFragment, scrollerMonitor: ScrollerPositionProvider) {
        instance.scrollerMonitor = scrollerMonitor
    }
}

object TabHomePostListFragmentInjector {
    @JvmStatic
    fun inject(instance: TabHomePostListFragment, scrollerMonitor: ScrollerPositionProvider) {
        instance.scrollerMonitor = scrollerMonitor
    }
}

object TabHomeDiscussFragmentInjector {
    @JvmStatic
    fun inject(instance: TabHomeDiscussFragment, scrollerMonitor: ScrollerPositionProvider) {
        instance.scrollerMonitor = scrollerMonitor
    }
}
