/*
 * Contract taking game text, pushed audio buffers with an int, and a stop call.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface GameAsrCallback {
    void handleGameASR(String str);

    void pushAudio(ByteBuffer byteBuffer, int i);

    void stopASR();
}
