package unnamed;

/**
 * Each setter calls ensureMutable first, then writes into the shared instance and returns this so
 * calls can chain.
 */
public final class SettingsMessageBuilder extends AbstractMessageBuilder<SettingsMessage2> implements SettingsMessageOrBuilder {
  public SettingsMessageBuilder() {
    super(SettingsMessage2.newInstance());
  }

  /**
   * @param value the timeout to set
   * @return SettingsMessageBuilder
   */
  public SettingsMessageBuilder setTimeout(final int value) {
    this.ensureMutable();
    SettingsMessage2.setTimeout(this.instance, value);
    return this;
  }

  /**
   * @param value the delay to set
   * @return SettingsMessageBuilder
   */
  public SettingsMessageBuilder setDelay(final int value) {
    this.ensureMutable();
    SettingsMessage2.setDelay(this.instance, value);
    return this;
  }

  /**
   * The marker is ignored; this does the same as the no-arg constructor.
   */
  public SettingsMessageBuilder(BuilderConstructorMarker marker) {
    super(SettingsMessage2.newInstance());
  }
}
