package unnamed;

import androidx.recyclerview.flow.adapter.FlowHolder;

/**
 * Tells the flow adapter, for a holder class, the layout it inflates and the model type it binds.
 */
public interface ContainerDelegate {
    int getLayoutId(Class<? extends FlowHolder<?>> clazz);

    Class<?> getModelClass(Class<? extends FlowHolder<?>> clazz);
}
