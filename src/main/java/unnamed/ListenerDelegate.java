/*
 * Forwards each accepted value to a replaceable target Consumer; accept fails with the message
 * "Listener is not set." until setListener has supplied a target.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * 监听器代理者
 */

public class ListenerDelegate<T> implements Consumer<T> {

    public Consumer<T> listener;

    public void setListener(Consumer<T> consumer) {
        listener = consumer;
    }

    @Override
    public void accept(T value) {
        Intrinsics.checkNotNull(listener, "Listener is not set.");
        listener.accept(value);
    }

}
