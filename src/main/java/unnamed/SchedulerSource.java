package unnamed;

public final class SchedulerSource extends AbstractMessageBuilder implements MessageOrBuilder {
  // The config argument is not used; the builder always starts from the default instance.
  public SchedulerSource(RegistryConfig config) {
    // Always starts from the SchedulerMessage default instance.
    super(SchedulerMessage.getDefaultInstance());
  }
}
