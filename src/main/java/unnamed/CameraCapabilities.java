/*
 * Checks whether a camera lists a given capability constant in its REQUEST_AVAILABLE_CAPABILITIES
 * array, using a linear scan.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

/**
 * 摄像头功能表述
 */
public final class CameraCapabilities {

    /**
     * 判断摄像头是否支持指定功能
     */
    public static boolean hasCapability(CameraCharacteristicsWrapper manager, int capability) {
        int[] availableCapabilities = manager.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        // A null array gives false. For example, the array {0, 3} with capability 3 returns true
        // at the second entry.
        if (availableCapabilities != null) {
            for (int curCapability : availableCapabilities) {
                if (curCapability == capability) {
                    return true;
                }
            }
        }

        return false;
    }
}
