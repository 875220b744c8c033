/*
 * Extra field that marks a zip entry by its header id alone and carries no payload. Both data
 * lengths are zero, and both data getters return the same shared empty array. Parsing accepts only
 * an empty payload, and central data is checked by the local parser.
 */
package unnamed;

import vendored.compress.archive.zip.field.types.HeaderId;

import java.util.zip.ZipException;

public final class JarMarkerExtraField implements ExtraFieldSpec {

    public static final HeaderId HEADER_ID = new HeaderId(51966);

    public static final HeaderId ZERO_LENGTH = new HeaderId(0);

    public static final byte[] EMPTY_DATA = new byte[0];

    @Override
    public HeaderId getHeaderId() {
        return JarMarkerExtraField.HEADER_ID;
    }

    @Override
    public HeaderId getLocalDataLength() {
        return JarMarkerExtraField.ZERO_LENGTH;
    }

    @Override
    public HeaderId getCentralDataLength() {
        return JarMarkerExtraField.ZERO_LENGTH;
    }

    @Override
    public byte[] getLocalData() {
        return JarMarkerExtraField.EMPTY_DATA;
    }

    @Override
    public byte[] getCentralData() {
        return JarMarkerExtraField.EMPTY_DATA;
    }

    @Override
    public void parseCentralData(byte[] data, int offset, int length) throws ZipException {
        this.parseLocalData(data, offset, length);
    }

    @Override
    public void parseLocalData(byte[] data, int offset, int length) throws ZipException {
        // Offset and data are ignored; any nonzero length, for example 4, raises ZipException.
        if (length != 0) {
            throw new ZipException("JarMarker doesn't expect any data");
        }
    }

}
