/*
 * Writes at most one value per field to an EncoderSink. prepare sets the target field and inline
 * flag and clears the one-value guard. A single add call then forwards the value to the sink. A
 * second add before the next prepare throws EncodingException.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;

public final class FieldValueEncoderContext implements ValueEncoderContext {
  public FieldDescriptor currentField;
  public boolean valueSet = false;
  public boolean inlined = false;

  public final EncoderSink sink;

  public FieldValueEncoderContext(@NonNull EncoderSink sink) {
    this.sink = sink;
  }

  public void prepare(@NonNull FieldDescriptor currentField, final boolean inlined) {
    this.valueSet = false;

    this.currentField = currentField;
    this.inlined = inlined;
  }

  @Override
  @NonNull
  public ValueEncoderContext add(@NonNull String value) throws IOException {
    checkNotSet();
    sink.encodeString(currentField, value, inlined);
    return this;
  }

  @Override
  @NonNull
  public ValueEncoderContext add(boolean value) throws IOException {
    checkNotSet();
    // Booleans go to the sink as ints: true becomes 1, false becomes 0.
    sink.encodeInt(currentField, value ? 1 : 0, inlined);
    return this;
  }

  /**
   * The flag is set before the sink is called, so if the sink throws IOException, a retry without
   * a fresh prepare still fails as a second value.
   */
  public void checkNotSet() {
    if (valueSet) {
      throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }

    valueSet = true;
  }
}
