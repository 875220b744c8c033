/*
 * Shared constant state for a tinting drawable, holding the wrapped state, tint and mode. The copy
 * constructor lets one state seed another, and newDrawable builds a TintDrawable from this state.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * 染色Drawable的状态，具体参考{@link Drawable.ConstantState}
 */
public final class TintConstantState extends Drawable.ConstantState {
    //目标Drawable
    public Drawable.ConstantState drawableState;

    //目标着色颜色
    public ColorStateList tint = null;

    //Drawable的配置
    public int changingConfigs;

    //着色模式
    public PorterDuff.Mode tintMode = TintDrawableBase.DEFAULT_TINT_MODE;

    /**
     * References are copied, so the new state shares the wrapped state and tint list with the
     * source. A null source leaves the defaults: no wrapped state, no tint, the default mode and
     * zero configs.
     */
    public TintConstantState(TintConstantState state) {
        if (state != null) {
            changingConfigs = state.changingConfigs;
            drawableState = state.drawableState;
            tint = state.tint;
            tintMode = state.tintMode;
        }
    }

    public boolean hasDrawableState() {
        return drawableState != null;
    }

    @Override
    public int getChangingConfigurations() {
        // For example, own flags 0x1 and wrapped flags 0x4 give 0x5.
        return changingConfigs | (drawableState != null ? drawableState.getChangingConfigurations() : 0);
    }

    @Override
    public Drawable newDrawable() {
        return newDrawable(null);
    }

    @Override
    public Drawable newDrawable(Resources res) {
        return new TintDrawable(this, res);
    }
}
