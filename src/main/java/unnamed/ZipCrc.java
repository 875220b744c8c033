package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

/**
 * Computes the CRC32 of the central directory of a zip file.
 */
public final class ZipCrc {

  /**
   * Both fields are read as unsigned 32-bit values, so the range is 0 to 4294967295.
   */
  public static class EndOfCentralDirectory {
    /** Offset of the central directory in bytes from the beginning of the zip file */
    public long offset;
    /** The size of the central directory */
    public long size;
  }

  /**
   * Compute the CRC32 of the central directory of the given zip file.
   *
   * @param file zip file
   * @throws IOException if the file cannot be opened or if it is not a zip file.
   */
  public static long computeZipCrc(File file) throws IOException {
    // The finally block closes the file even when the EOCD is not found.
    RandomAccessFile zipFile = new RandomAccessFile(file, "r");
    try {
      return computeCrc(zipFile, findEndOfCentralDirectory(zipFile));
    } finally {
      zipFile.close();
    }
  }

  public static long computeCrc(RandomAccessFile zipFile, EndOfCentralDirectory directory)
      throws IOException {
    CRC32 crc = new CRC32();
    long bytesToRead = directory.size;
    zipFile.seek(directory.offset);
    int readSize = (int) Math.min(BUFFER_SIZE, bytesToRead);
    byte[] buffer = new byte[BUFFER_SIZE];
    int bytesRead = zipFile.read(buffer, 0, readSize);
    // The loop stops early if the file ends before size bytes, so a truncated directory yields the
    // CRC of what was read. A size of 0 still issues one zero-length read.
    while (bytesRead != -1) {
      crc.update(buffer, 0, bytesRead);
      bytesToRead -= bytesRead;
      if (bytesToRead == 0) {
        break;
      }
      readSize = (int) Math.min(BUFFER_SIZE, bytesToRead);
      bytesRead = zipFile.read(buffer, 0, readSize);
    }
    return crc.getValue();
  }

  /** The end of central directory signature. */
  private static final int ENDSIG = 0x06054b50;

  /**
   * How far back from the last possible EOCD position the signature is searched for.
   */
  private static final int MAX_EOCD_SIZE = 65536;

  private static final int BUFFER_SIZE = 16 * 1024;

  public static EndOfCentralDirectory findEndOfCentralDirectory(RandomAccessFile zipFile)
      throws IOException, ZipException {
    /*
     * Scan back, looking for the End Of Central Directory field. If the zip file doesn't
     * have an overall comment (unrelated to any per-entry comments), we'll hit the EOCD on
     * the first try. If there is a comment, we'll have to scan for it.
     */
    long scanOffset = zipFile.length() - 22; // minimum size of the EOCD record
    // 22 bytes is the smallest possible EOCD. For a 100-byte file the scan starts at offset 78.
    if (scanOffset < 0) {
      throw new ZipException("File too short to be a zip file: " + zipFile.length());
    }

    // A trailing comment can be at most 65535 bytes, which bounds how far back the scan goes.
    long stopOffset = scanOffset - MAX_EOCD_SIZE;
    if (stopOffset < 0) {
      stopOffset = 0;
    }
    // Zip fields are little-endian while readInt is big-endian, so the signature is byte-swapped
    // before comparing.
    int endSig = Integer.reverseBytes(ENDSIG);
    while (true) {
      zipFile.seek(scanOffset);
      if (zipFile.readInt() == endSig) {
        break;
      }

      if (--scanOffset < stopOffset) {
        throw new ZipException("End Of Central Directory signature not found");
      }
    }
    // Read the End Of Central Directory.
    zipFile.skipBytes(2); // number of this disk
    zipFile.skipBytes(2); // number of the disk with the start of the central directory
    zipFile.skipBytes(2); // total number of entries in the central directory on the disk
    zipFile.skipBytes(2); // total number of entries in the central directory
    EndOfCentralDirectory directory = new EndOfCentralDirectory();
    // The size and offset are byte-swapped from little-endian and masked so values above 2^31 stay
    // positive.
    directory.size = Integer.reverseBytes(zipFile.readInt()) & 0xFFFFFFFFL;
    directory.offset = Integer.reverseBytes(zipFile.readInt()) & 0xFFFFFFFFL;
    return directory;
  }
}
