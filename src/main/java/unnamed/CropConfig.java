/*
 * Holds the settings for one crop: scale, aspect ratio, maximum size and rotation. Builder takes
 * the aspect ratio and maximum size up front and lets scale and rotation be set in chained calls.
 * build checks the aspect ratio and then copies all four values into a new CropConfig.
 */
package unnamed;

import android.util.Rational;

import androidx.annotation.NonNull;

public final class CropConfig {
    /**
     * The fields are public and non-final, so a built config can still be changed; the getters
     * return whatever values are current.
     */
    public int scale;
    public Rational aspectRatio;
    public int maxSize;
    public int rotation;

    public CropConfig(int scale, Rational aspectRatio, int maxSize, int rotation) {
        this.scale = scale;
        this.aspectRatio = aspectRatio;
        this.maxSize = maxSize;
        this.rotation = rotation;
    }

    public Rational getAspectRatio() {
        return this.aspectRatio;
    }

    public int getRotation() {
        return this.rotation;
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public int getScale() {
        return this.scale;
    }

    public static final class Builder {
        /**
         * Defaults used when the setters are not called: scale 1 and rotation 0.
         */
        public int scale = 1;
        public final Rational aspectRatio;
        public final int maxSize;
        public int rotation = 0;

        public Builder(Rational aspectRatio, int maxSize) {
            this.aspectRatio = aspectRatio;
            this.maxSize = maxSize;
        }

        @NonNull
        public Builder setScale(int scale) {
            this.scale = scale;
            return this;
        }

        @NonNull
        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }


        @NonNull
        public CropConfig build() {
            // The Builder constructor accepts a null aspectRatio, so it is only reported here,
            // through NullChecks.checkNotNull with this message, before any CropConfig is
            // constructed.
            NullChecks.checkNotNull(this.aspectRatio, "The crop aspect ratio must be set.");
            return new CropConfig(this.scale, this.aspectRatio, this.maxSize, this.rotation);
        }
    }
}
