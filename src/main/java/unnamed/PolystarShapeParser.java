/*
 * Reads one polystar shape object from a JSON stream into a PolystarShape, matching keys against a
 * fixed option table and passing animated values to the value parsers. Keys absent from the input
 * leave their values null, and hidden false. A repeated key overwrites the earlier value.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.model.content.PolystarShape;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PolystarShapeParser {
  /**
   * Positions matter: selectName returns the index of the matched key, and each switch case below
   * reads by that index, so reordering these names remaps the fields.
   */
  public static final JsonReader.Options JSON_NAMES =
      JsonReader.Options.of("nm", "sy", "pt", "p", "r", "or", "os", "ir", "is", "hd");

  public static PolystarShape parse(JsonReader reader, CompositionContext context) throws IOException {
    String name = null;
    PolystarShape.Type type = null;
    AnimatableFloatValue pointsValue = null;
    AnimatablePointValue<PointF, PointF> position = null;
    AnimatableFloatValue rotationValue = null;
    AnimatableFloatValue innerRadiusValue = null;
    AnimatableFloatValue outerRadiusValue = null;
    AnimatableFloatValue innerRoundednessValue = null;
    AnimatableFloatValue outerRoundednessValue = null;
    boolean hidden = false;

    while (reader.hasNext()) {
      switch (reader.selectName(JSON_NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          type = PolystarShape.Type.forValue(reader.nextInt());
          break;
        case 2:
          pointsValue = AnimatableValueParser.parseFloat(reader, context, false);
          break;
        case 3:
          position = AnimatablePathValueParser.parse(reader, context);
          break;
        case 4:
          rotationValue = AnimatableValueParser.parseFloat(reader, context, false);
          break;
        case 5:
          outerRadiusValue = AnimatableValueParser.parseFloat(reader, context);
          break;
        case 6:
          outerRoundednessValue = AnimatableValueParser.parseFloat(reader, context, false);
          break;
        case 7:
          innerRadiusValue = AnimatableValueParser.parseFloat(reader, context);
          break;
        case 8:
          innerRoundednessValue = AnimatableValueParser.parseFloat(reader, context, false);
          break;
        case 9:
          hidden = reader.nextBoolean();
          break;
        // Any unmatched key has both its name and its value consumed, keeping the reader
        // positioned at the next key.
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    // The constructor order differs from the key table: inner radius and inner roundedness come
    // before outer, even though "or" is index 5 and "ir" index 7.
    return new PolystarShape(name, type, pointsValue, position, rotationValue, innerRadiusValue,
        outerRadiusValue, innerRoundednessValue, outerRoundednessValue, hidden);
  }
}
