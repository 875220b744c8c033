/*
 * Styles and wires the icon buttons of a TextInputLayout: tinting, click flags, minimum size,
 * scale type and a background on older platforms. The tint methods resolve a ColorStateList
 * against the layout's and the button's drawable states, combined by getMergedDrawableState, and
 * apply that single colour; they must run again whenever either state changes. The listener
 * setters share updateClickable, which derives the focus, click and accessibility flags from the
 * listeners present.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

public class TextInputIconHelper
{
    public static void applyStatefulTint(TextInputLayout layout, CheckableImageButton button, ColorStateList colorStateList)
    {
        // Nothing happens with no drawable, no colours or a list that is not stateful. Otherwise
        // the colour for the merged state is applied as a single-colour list, or the list's
        // default colour when no entry matches.
        Drawable drawable = button.getDrawable();
        if (button.getDrawable() != null && colorStateList != null && colorStateList.isStateful()) {
            int i = colorStateList.getColorForState(getMergedDrawableState(layout, button), colorStateList.getDefaultColor());
            // mutate() gives this drawable its own state, so the tint does not reach other
            // drawables loaded from the same resource.
            drawable = DrawableTints.wrap(drawable).mutate();
            DrawableTints.setTintList(drawable, ColorStateList.valueOf(i));
            button.setImageDrawable(drawable);
        }
    }

    public static void applyIconTint(TextInputLayout layout, CheckableImageButton button, 
                                     ColorStateList colorStateList, PorterDuff.Mode mode)
    {
        Drawable drawable = button.getDrawable();
        if (drawable != null) {
            drawable = DrawableTints.wrap(drawable).mutate();
            // A stateful list is narrowed to one colour for the current merged state. Any other
            // list, including null, goes to setTintList unchanged.
            if (colorStateList != null && colorStateList.isStateful()) {
                ColorStateList mlorStateList = ColorStateList.valueOf(
                    colorStateList.getColorForState(getMergedDrawableState(layout, button), colorStateList.getDefaultColor())
                );
                DrawableTints.setTintList(drawable, mlorStateList);
            } else {
                DrawableTints.setTintList(drawable, colorStateList);
            }
            if (mode != null) {
                DrawableTints.setTintMode(drawable, mode);
            }
        }
        // The drawable is set on the button again only when wrapping produced a different
        // instance.
        if (button.getDrawable() != drawable) {
            button.setImageDrawable(drawable);
        }
    }

    public static void applyLegacyBackground(CheckableImageButton button)
    {
        // Runs only on API 22 and lower. 4dp is converted to pixels, and the int cast truncates
        // the result before it reaches RippleHelper.
        if (Build.VERSION.SDK_INT <= 22) {
            button.setBackground(
                RippleHelper.createRippleDrawable(button.getContext(), (int)DimensionUtils.dpToPx(button.getContext(), 4))
            );
        }
    }

    public static void updateClickable(CheckableImageButton button, View.OnLongClickListener onLongClickListener)
    {
        // With a click listener and no long-click listener, focusable, clickable and pressable are
        // true, long-clickable is false and accessibility importance is YES. With neither
        // listener, all flags are false and importance is NO.
        boolean hasClickTrigger = ViewHelper.hasOnClickListeners(button);
        boolean hasLongClickTrigger = false;
        if (onLongClickListener != null)
            hasLongClickTrigger = true;
        boolean isFocusable = hasClickTrigger || hasLongClickTrigger;
        button.setFocusable(isFocusable);
        button.setClickable(hasClickTrigger);
        button.setPressable(hasClickTrigger);
        button.setLongClickable(hasLongClickTrigger);
        ViewHelper.setImportantForAccessibility(button,
                isFocusable ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public static void setMinimumIconSize(CheckableImageButton button, int i)
    {
        button.setMinimumWidth(i);
        button.setMinimumHeight(i);
    }

    public static void setClickListeners(CheckableImageButton button,
                                         View.OnClickListener onClickListener,
                                         View.OnLongClickListener onLongClickListener)
    {
        button.setOnClickListener(onClickListener);
        // Only the click listener is installed here. The long-click argument just feeds the flags,
        // whether or not it is set on the button.
        updateClickable(button, onLongClickListener);
    }

    public static void setLongClickListener(CheckableImageButton button,
                                            View.OnLongClickListener onLongClickListener)
    {
        button.setOnLongClickListener(onLongClickListener);
        updateClickable(button, onLongClickListener);
    }

    public static void setIconScaleType(CheckableImageButton button, ImageView.ScaleType scaleType)
    {
        button.setScaleType(scaleType);
    }

    public static ImageView.ScaleType toScaleType(int scaleType)
    {
        // Codes 0 to 6 map to fixed scale types. 4 and any other value, such as 7 or -1, give
        // CENTER.
        switch (scaleType) {
            case 0:
                return ImageView.ScaleType.FIT_XY;
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_CENTER;
            case 3:
                return ImageView.ScaleType.FIT_END;
            case 4:
            default:
                return ImageView.ScaleType.CENTER;
            case 5:
                return ImageView.ScaleType.CENTER_CROP;
            case 6:
                return ImageView.ScaleType.CENTER_INSIDE;
        }
    }

    public static int[] getMergedDrawableState(TextInputLayout layout, CheckableImageButton button)
    {
        int[] state1 = layout.getDrawableState();
        int[] state2 = button.getDrawableState();
        // The layout's states come first, then the button's. With lengths 2 and 3, the result has
        // 5 entries, and the button's states sit at indexes 2 to 4.
        int[] mergedState = Arrays.copyOf(state1, state1.length + state2.length);
        System.arraycopy(state2, 0, mergedState, state1.length, state2.length);
        return mergedState;
    }

}
