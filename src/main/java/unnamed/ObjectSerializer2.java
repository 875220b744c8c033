package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public final class ObjectSerializer2 {
  public final Map typeMappings;

  public final Map fieldMappings;

  public final Encoder config;

  public ObjectSerializer2(Map typeMappings, Map fieldMappings, Encoder config) {
    this.typeMappings = typeMappings;
    this.fieldMappings = fieldMappings;
    this.config = config;
  }

  /**
   * Encodes the given value into bytes.
   *
   * @param value the input value
   * @return the encoded bytes
   */
  public final byte[] serialize(final Object value) {
    // Output lives in memory, so an IOException here comes only from the writer itself.
    final ByteArrayOutputStream stream = new ByteArrayOutputStream();
    try {
      final ObjectWriter writer = new ObjectWriter(stream, this.typeMappings, this.fieldMappings, this.config);
      writer.write(value);
    } catch (IOException ex) {
      // Ignored; the bytes written so far are returned.
    }
    return stream.toByteArray();
  }
}
