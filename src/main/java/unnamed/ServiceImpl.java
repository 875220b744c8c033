/*
 * Constructs the base message builder with the instance returned by
 * ComponentFactory.getInstance().
 */
package unnamed;

public final class ServiceImpl extends AbstractMessageBuilder implements MessageOrBuilder {
    public ServiceImpl(ModuleContext context) {
        super(ComponentFactory.getInstance());
    }
}
