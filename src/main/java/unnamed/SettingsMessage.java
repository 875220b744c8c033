/*
 * Defines a ProtoMessage with three int fields, where limit_ starts at 100. dynamicMethod maps
 * operation codes through method - 1 and passes SettingsFieldVerifier.INSTANCE in its field table.
 * The class registers its one shared default instance when it is loaded.
 */
package unnamed;

public final class SettingsMessage extends ProtoMessage implements
        ProtoMessageOrBuilder {
  private int bitField0;
  private int mode_;
  private int flags_;
  /**
   * Every new instance, DEFAULT_INSTANCE included, starts with limit_ at 100 rather than 0.
   */
  private int limit_ = 100;

  // Dispatches the generated-message operations by their code.
  @Override
  public final Object dynamicMethod(
      int method,
      Object arg0, Object arg1) {
    switch (method - 1) {
      case 0: {
        return (byte) 1;
      }
      case 2: {
          Object[] objects = new Object[] {
            "",
            "",
            SettingsFieldVerifier.INSTANCE,
            "",
            "",
          };
          String info = "";
          return ProtoMessage.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case 3: {
        return new SettingsMessage();
      }
      case 4: {
        return new SettingsMessageBuilder(null);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      default: {
        return null;
      }
    }
  }


  private static final SettingsMessage DEFAULT_INSTANCE;
  static {
    SettingsMessage defaultInstance = new SettingsMessage();
    // Assigned before registration, so getDefaultInstance and case 5 return the same object that
    // ProtoMessage holds.
    DEFAULT_INSTANCE = defaultInstance;
    ProtoMessage.registerDefaultInstance(
      SettingsMessage.class, defaultInstance);
  }

  public static SettingsMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
}
