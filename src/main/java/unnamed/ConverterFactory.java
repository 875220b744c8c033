/*
 * Creates request objects for one message type, but only for encodings listed in the set given at
 * construction. The factory's mapper and options are passed along unchanged to each request it
 * builds.
 */
package unnamed;

import java.util.Set;

/** A {@link RequestConverterFactory} implementation that creates {@link RequestBody}. */
public final class ConverterFactory implements RequestConverterFactory {
  public final Set<Encoding> encodings;
  public final EncodingMapper mapper;
  public final EncodingOptions options;

  public ConverterFactory(
      Set<Encoding> encodings,
      EncodingMapper mapper,
      EncodingOptions options) {
    this.encodings = encodings;
    this.mapper = mapper;
    this.options = options;
  }

  @Override
  public <T> Request<T> create(
      String messageType,
      Class<T> messageClass,
      Encoding encoding,
      Converter<T, byte[]> converter) {
    // Unsupported encodings fail fast with IllegalArgumentException naming the requested and the
    // allowed encodings.
    if (!encodings.contains(encoding)) {
      throw new IllegalArgumentException(
          String.format(
              "%s is not supported byt this factory. Supported encodings are: %s.",
              encoding, encodings));
    }
    return new RequestBody<>(
        mapper,
        messageType,
        encoding,
        converter,
        options);
  }
}
