/*
 * Extends AbstractMessageBuilder, giving the superclass the scheduler from
 * Schedulers.defaultInstance().
 */
package unnamed;

public final class DefaultDispatcher extends AbstractMessageBuilder implements MessageOrBuilder {

    public DefaultDispatcher(SchedulerConfig2 schedulerConfig) {
        super(Schedulers.defaultInstance());
    }
}
