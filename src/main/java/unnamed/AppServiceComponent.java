package unnamed;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component of a service.
 */
public abstract class AppServiceComponent implements ServiceComponent, GeneratedComponent {
}
