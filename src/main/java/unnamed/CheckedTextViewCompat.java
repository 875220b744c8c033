/*
 * Static helpers that read a CheckedTextView's check-mark drawable and set its check-mark tint
 * list and tint mode. Each public method forwards to a nested holder class, and the holder calls
 * the matching CheckedTextView method directly. Callers only need the outer class.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CheckedTextView;

public final class CheckedTextViewCompat {

    public static Drawable getCheckMarkDrawable(CheckedTextView checkedTextView) {
        return CheckedTextViewCompat.CheckMarkDrawableApi.getCheckMarkDrawableCompat(checkedTextView);
    }

    public static void setCheckMarkTintList(CheckedTextView checkedTextView, ColorStateList tintList) {
        CheckedTextViewCompat.CheckMarkTintApi.setCheckMarkTintListCompat(checkedTextView, tintList);
    }

    public static void setCheckMarkTintMode(CheckedTextView checkedTextView, PorterDuff.Mode tintMode) {
        CheckedTextViewCompat.CheckMarkTintApi.setCheckMarkTintModeCompat(checkedTextView, tintMode);
    }

    /**
     * Keeps the drawable getter apart from the tint setters and returns whatever drawable the view
     * currently holds.
     */
    public static class CheckMarkDrawableApi {
        public static Drawable getCheckMarkDrawableCompat(CheckedTextView checkedTextView) {
            return checkedTextView.getCheckMarkDrawable();
        }
    }

    /**
     * Both setters change how the view tints its current check mark; neither replaces the drawable
     * itself.
     */
    public static class CheckMarkTintApi {
        public static void setCheckMarkTintListCompat(CheckedTextView checkedTextView, ColorStateList tintList) {
            checkedTextView.setCheckMarkTintList(tintList);
        }

        public static void setCheckMarkTintModeCompat(CheckedTextView checkedTextView, PorterDuff.Mode tintMode) {
            checkedTextView.setCheckMarkTintMode(tintMode);
        }
    }
}
