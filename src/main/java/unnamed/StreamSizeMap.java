/*
 * Answers output-size queries by passing the image format straight to the wrapped camera2
 * StreamConfigurationMap.
 */
package unnamed;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

public class StreamSizeMap extends BaseStreamMap {
    public StreamSizeMap(StreamConfigurationMap streamConfigurationMap) {
        super(streamConfigurationMap);
    }

    @Override
    public Size[] getOutputSizes(int format) {
        return streamConfigurationMap.getOutputSizes(format);
    }
}
