package unnamed

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

/** The scope the app-wide collectors (the theme's, for one) run in. */
class AppCoroutine @Inject constructor() {
    val scope: CoroutineScope = AppScopes.appScope()
}
