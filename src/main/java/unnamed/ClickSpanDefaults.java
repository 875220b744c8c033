package unnamed;

/**
 * The default behaviour of {@link ClickSpan}: a span is clickable unless it says otherwise.
 */
public final class ClickSpanDefaults {
    private ClickSpanDefaults() {
    }

    public static boolean isClickEnabled(ClickSpan span) {
        return true;
    }
}
