package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import java.util.Objects;

/** A class for describing camera output, which contains a {@link Surface} and its specific
 * configuration for creating capture session.
 */
public class CameraOutputConfig extends OutputConfigBase {

    public static final class ConfigHolder{
        public ConfigHolder(OutputConfiguration configuration) {
            this.configuration = configuration;
        }

        public String physicalCameraId;

        public final OutputConfiguration configuration;

        public boolean surfaceSharingEnabled;

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof ConfigHolder)) {
                return false;
            }
            ConfigHolder otherHolder = (ConfigHolder) other;
            return Objects.equals(configuration, otherHolder.configuration)
                    && surfaceSharingEnabled == otherHolder.surfaceSharingEnabled
                    && Objects.equals(physicalCameraId, otherHolder.physicalCameraId);
        }

        @Override
        public int hashCode() {
            int result = 31 ^ configuration.hashCode();
            result = ((result << 5) - result) ^ (surfaceSharingEnabled ? 1 : 0);
            result = ((result << 5) - result) ^ Objects.hashCode(physicalCameraId);
            return result;
        }
    }

    /**
     * Create an instance for the given surface.
     *
     * @param type the surface group id.
     * @param surface the value of the surface source.
     */
    public CameraOutputConfig(int type, Surface surface) {
        this(new ConfigHolder(new OutputConfiguration(type, surface)));
    }

    /**
     * Wrap a OutputConfiguration instance with a CameraOutputConfig instance.
     *
     * @param outputConfig an instance of OutputConfiguration
     * @return wrapped instance
     */
    public static CameraOutputConfig wrap(OutputConfiguration outputConfig) {
        return new CameraOutputConfig(new ConfigHolder(outputConfig));
    }

    /**
     * Set the physical camera id for the surface.
     *
     * @param cameraId The unique camera ID for the physical camera to be bound to.
     */
    @Override
    public void setPhysicalCameraId(String cameraId) {
        ((ConfigHolder) config).physicalCameraId = cameraId;
    }

    /**
     * Get the physical camera id the surface is bound to, or null if none was set.
     *
     * @return The physical camera id or null.
     */
    @Override
    public String getPhysicalCameraId() {
        return ((ConfigHolder) config).physicalCameraId;
    }

    /**
     * Enable surface sharing for this output.
     */
    @Override
    public void enableSurfaceSharing() {
        ((ConfigHolder) config).surfaceSharingEnabled = true;
    }

    @Override
    public Object getOutputConfiguration() {
        ArgumentChecks.check(config instanceof ConfigHolder);
        return ((ConfigHolder) config).configuration;
    }

    @Override
    public boolean isSurfaceSharingEnabled() {
        return ((ConfigHolder) config).surfaceSharingEnabled;
    }

    @Override
    public Surface getSurface() {
        return ((OutputConfiguration) getOutputConfiguration()).getSurface();
    }

    public CameraOutputConfig(Object output) {
        super(output);
    }
}
