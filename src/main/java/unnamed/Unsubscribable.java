package unnamed;

/**
 * Simple interface that represents any resource that can be unsubscribed from.
 */
public interface Unsubscribable
{
    /**
     * Used to unsubscribe with a given resource.
     */
    void unsubscribe();

    /**
     * Used to determine if the subscription has been unsubscribed from.
     *
     * @return True if unsubscribe() has been called on this instance, false otherwise.
     */
    boolean isUnsubscribed();
}
