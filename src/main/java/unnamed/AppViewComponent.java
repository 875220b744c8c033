package unnamed;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component of a view attached to an activity.
 */
public abstract class AppViewComponent implements ViewComponent, GeneratedComponent {
}
