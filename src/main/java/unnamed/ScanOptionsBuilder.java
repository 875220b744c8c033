/*
 * Collects optional options one setter at a time and hands itself to a ScanOptions on build. Every
 * setter stores its argument in a public field and returns this, so calls chain. The static
 * getters read those fields back from a given builder, and fields left unset stay null.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzcc;

public final class ScanOptionsBuilder {
    public Boolean enabled;
    public Boolean tappable;
    public Boolean visible;
    public String title;
    public String subtitle;
    public String link;
    public String summary;
    public String footer;
    public zzcc image;
    public Integer height;
    public Integer width;

    public final ScanOptionsBuilder setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public final ScanOptionsBuilder setTappable(Boolean tappable) {
        this.tappable = tappable;
        return this;
    }

    public final ScanOptionsBuilder setVisible(Boolean visible) {
        this.visible = visible;
        return this;
    }

    public final ScanOptionsBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public final ScanOptionsBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public final ScanOptionsBuilder setLink(String urlString) {
        this.link = urlString;
        return this;
    }

    public final ScanOptionsBuilder setFooter(String footer) {
        this.footer = footer;
        return this;
    }

    public final ScanOptionsBuilder setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public final ScanOptionsBuilder setImage(zzcc image) {
        this.image = image;
        return this;
    }

    /**
     * Unboxes before masking, so a null height throws NullPointerException, and a negative value
     * is made positive: -1 & 0x7fffffff gives 2147483647, and -5 gives 2147483643.
     */
    public final ScanOptionsBuilder setHeight(Integer height) {
        // Clears the sign bit so the stored value is never negative
        this.height = height.intValue() & 0x7fffffff;
        return this;
    }

    public final ScanOptionsBuilder setWidth(Integer width) {
        // Stored as given, so null, zero and negative widths are all kept unchanged.
        this.width = width;
        return this;
    }

    public final ScanOptions build() {
        // Passes the builder itself, not a copy, with null as the second argument; setters called
        // after build still change this builder's fields.
        return new ScanOptions(this, null);
    }

    /**
     * Static accessors take the builder as an argument and return the raw field, so an unset
     * option comes back as null rather than a default.
     */
    public static Boolean getEnabled(ScanOptionsBuilder builder) {
        return builder.enabled;
    }

    public static Boolean getTappable(ScanOptionsBuilder builder) {
        return builder.tappable;
    }

    public static Boolean getVisible(ScanOptionsBuilder builder) {
        return builder.visible;
    }

    public static String getTitle(ScanOptionsBuilder builder) {
        return builder.title;
    }

    public static String getSubtitle(ScanOptionsBuilder builder) {
        return builder.subtitle;
    }

    public static String getLink(ScanOptionsBuilder builder) {
        return builder.link;
    }

    public static String getFooter(ScanOptionsBuilder builder) {
        return builder.footer;
    }

    public static String getSummary(ScanOptionsBuilder builder) {
        return builder.summary;
    }

    public static zzcc getImage(ScanOptionsBuilder builder) {
        return builder.image;
    }

    public static Integer getHeight(ScanOptionsBuilder builder) {
        return builder.height;
    }

    public static Integer getWidth(ScanOptionsBuilder builder) {
        return builder.width;
    }
}
