/*
 * Reads one 4-byte int field from the file device for the entry at a given index.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ZipIntField extends ZipField {
	
	public ZipIntField(FileDevice fileDevice, FieldEntry entry, int index) throws IOException {
		ByteBuffer bs = ByteBuffer.allocate(Integer.BYTES);
		// Byte order follows the entry's excusiveData flag. With dataStart 100, dataSize 40 and
		// index 2, the read starts at 100 + 80 + 28 = 208.
		bs.order(entry.excusiveData
						?
						ByteOrder.BIG_ENDIAN
						:
						ByteOrder.LITTLE_ENDIAN
				);
		// the value sits 28 bytes into the indexed entry
		this.value = fileDevice.readValue(bs, entry.dataStart + index * entry.dataSize + 28L);
	}
}
