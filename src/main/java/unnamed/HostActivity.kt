package unnamed

import androidx.appcompat.app.AppCompatActivity

/**
 * The root of the app's activities: what helpers that start screens, ask permissions or wait for
 * results take as their host.
 */
open class HostActivity : AppCompatActivity()
