/*
 * Builder whose constructor seeds its base with the shared default message instance.
 */
package unnamed;

public final class AbstractDefaults extends AbstractMessageBuilder
        implements MessageOrBuilder {
  public AbstractDefaults(ConstructorMarker marker) {
    super(DefaultInstanceProvider.getDefaultInstance());
  }

}
