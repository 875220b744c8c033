/*
 * Defines a ProtoMessage with two config objects, an int bit field and a list of ExchangeItem
 * entries. dynamicMethod answers operation codes by switching on method - 1. One shared default
 * instance is registered with ProtoMessage when the class loads.
 */
package unnamed;

public final class ExchangeConfigMessage extends ProtoMessage implements
        ProtoMessageOrBuilder {
  private int bitField0;
  private ExchangeApiConfig configA_;
  private ExchangeDataConfig configB_;
  private ProtoList items_ =
      ProtoMessage.emptyList();

  // Dispatches the generated-message operations by their code.
  @Override
  public final Object dynamicMethod(
      int method,
      Object arg0, Object arg1) {
    // Because of the shift, method 4 hits case 3 and returns a fresh instance, while method 2 and
    // any unknown code fall to default and return null.
    switch (method - 1) {
      case 0: {
        return (byte) 1;
      }
      case 2: {
          Object[] objects = new Object[] {
            "",
            "",
            ExchangeItem.class,
            "",
            "",
          };
          String info = "";
          return ProtoMessage.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case 3: {
        return new ExchangeConfigMessage();
      }
      case 4: {
        return new ExchangeConfigMessageBuilder(null);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      default: {
        return null;
      }
    }
  }


  private static final ExchangeConfigMessage DEFAULT_INSTANCE;
  static {
    ExchangeConfigMessage defaultInstance = new ExchangeConfigMessage();
    DEFAULT_INSTANCE = defaultInstance;
    ProtoMessage.registerDefaultInstance(
      ExchangeConfigMessage.class, defaultInstance);
  }

  public static ExchangeConfigMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
}
