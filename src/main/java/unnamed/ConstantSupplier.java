package unnamed;

/**
 * An {@link ObjectSupplier} which returns the value of {@link ValueFactory#create()}.
 */
public final class ConstantSupplier implements ObjectSupplier {
    public static final ConstantSupplier INSTANCE = new ConstantSupplier();

    public static ObjectSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return ValueFactory.create();
    }
}
