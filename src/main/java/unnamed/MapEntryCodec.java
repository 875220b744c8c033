/*
 * Declares, with no implementation, how map entries are written, sized, parsed and cleared, and
 * how key and value field descriptors are obtained from a message instance.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public abstract class MapEntryCodec {

  public abstract void clearEntry(Object entry);

  public abstract FieldDescriptor2 forMapKey(Object messageInstance);

  public abstract FieldDescriptor2 forMapValue(Object messageInstance);

  public abstract void writeEntry(CodedWriter writer, Map.Entry entry) throws IOException;

  public abstract int computeEntrySize(Map.Entry entry);

  public abstract Object parseEntry(ParserContext ctx, FieldInfo2 fi, int tag);

  public abstract boolean isValidTag(FieldInfo2 field);
}
