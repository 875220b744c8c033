/*
 * Serializes an object to text, returned as a String or written to a Writer.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

public interface ObjectSerializer {

    /**
     * 将对象序列化为字符串
     */
    public String serialize(Object obj);

    /**
     * 将对象写入给定的 Writer
     */
    public void writeTo(Object obj, Writer writer) throws IOException;

}
