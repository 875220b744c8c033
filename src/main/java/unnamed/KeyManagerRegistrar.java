/*
 * Registers a wrapper whose primitive and key class are both PrimitiveKey; register() hands a new
 * instance to WrapperRegistry, and createPrimitive turns a whole PrimitiveSet into one
 * WrappedPrimitive over it.
 */
package unnamed;

import java.security.GeneralSecurityException;

public class KeyManagerRegistrar implements PrimitiveSetWrapper<PrimitiveKey, PrimitiveKey> {
  public static void register() throws GeneralSecurityException {
    WrapperRegistry.registerWrapper(new KeyManagerRegistrar());
  }

  @Override
  public Class<PrimitiveKey> getPrimitiveClass() {
    return PrimitiveKey.class;
  }

  @Override
  public PrimitiveKey createPrimitive(PrimitiveSet<PrimitiveKey> primitiveSet)
      throws GeneralSecurityException {
    return new WrappedPrimitive(primitiveSet);
  }

  @Override
  public Class<PrimitiveKey> getKeyClass() {
    return PrimitiveKey.class;
  }
}
