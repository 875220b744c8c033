/*
 * Collects ID3 tags from PES packets and writes each complete tag as one metadata sample.
 * createTracks must run first to open the output track. Each packet then passes through
 * packetStarted, consume and packetFinished, and seek drops any tag in progress. writingTag,
 * bytesRead and tagSize carry a tag's progress across these calls.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

/** Extracts individual samples from an ID3 elementary stream. */
public final class Id3Reader implements ElementaryStreamReader {

  private static final int ID3_HEADER_SIZE = 10;
  /**
   * Skipped after the three identifier bytes, so the next read starts at the size field at header
   * offset 6.
   */
  private static final int ID3_SIZE_OFFSET = 3;

  public final MediaFormatHolder id3Header;

  public SampleWriter output;
  public boolean writingTag;

  public long timeUs;
  public int tagSize;
  public int bytesRead;

  public Id3Reader() {
    id3Header = new MediaFormatHolder(ID3_HEADER_SIZE);
    timeUs = C.TIME_UNSET;
  }

  @Override
  public void seek() {
    writingTag = false;
    timeUs = C.TIME_UNSET;
  }

  @Override
  public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
    idGenerator.generateNewId();
    output = extractorOutput.track(idGenerator.getTrackId(), C.TRACK_TYPE_METADATA);
    output.setFormat(
        new Format.Builder()
            .setId(idGenerator.getFormatId())
            .setSampleMimeType(MimeTypes.APPLICATION_ID3)
            .build());
  }

  @Override
  public void packetStarted(long pesTimeUs, int flags) {
    // Only packets with the data alignment flag (4) start a new tag.
    if ((flags & 4) == 0) {
      return;
    }
    writingTag = true;
    if (pesTimeUs != C.TIME_UNSET) {
      // An unset packet time keeps the previous timeUs, so a tag can still be committed using an
      // earlier time.
      timeUs = pesTimeUs;
    }
    tagSize = 0;
    bytesRead = 0;
  }

  @Override
  public void consume(MediaFormatHolder data) {
    Assertions.i(output);
    if (!writingTag) {
      return;
    }
    int bytesAvailable = data.bytesLeft();
    if (bytesRead < ID3_HEADER_SIZE) {
      // We're still reading the ID3 header.
      int headerBytesAvailable = Math.min(bytesAvailable, ID3_HEADER_SIZE - bytesRead);
      // Copying does not advance data's position, so these header bytes are also written to output
      // below as the start of the sample.
      System.arraycopy(data.getData(), data.getPosition(), id3Header.getData(), bytesRead, headerBytesAvailable);
      if (bytesRead + headerBytesAvailable == ID3_HEADER_SIZE) {
        // We've finished reading the ID3 header. Extract the tag size and set up to read it.
        id3Header.setPosition(0);
        if ('I' != id3Header.readUnsignedByte()
            || 'D' != id3Header.readUnsignedByte()
            || '3' != id3Header.readUnsignedByte()) {
          Log2.w("Id3Reader", "Discarding invalid ID3 tag");
          writingTag = false;
          return;
        }
        id3Header.skipBytes(ID3_SIZE_OFFSET);
        // The sample includes the header: a size field read as 257 gives a tagSize of 267.
        tagSize = id3Header.readSynchSafeInt() + ID3_HEADER_SIZE;
      }
    }
    int bytesToWrite = Math.min(bytesAvailable, tagSize - bytesRead);
    output.consume(data, bytesToWrite);
    bytesRead += bytesToWrite;
  }

  @Override
  public void packetFinished() {
    Assertions.i(output);
    // tagSize stays 0 until a full header has been read, so a packet that ends before then commits
    // nothing.
    if (writingTag && tagSize != 0 && bytesRead == tagSize) {
      // With no known time, a finished tag is not committed, but writingTag is still cleared.
      if (timeUs != C.TIME_UNSET) {
        output.commitSample(timeUs, C.BUFFER_FLAG_KEY_FRAME, tagSize, 0, null);
      }
      writingTag = false;
    }
  }
}
