package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

/**
 * A layout with an input bar that follows the soft keyboard: while the keyboard moves, each step
 * goes to keyboardShowProgress; when it has finished moving, keyboardShowEnd, then onKeyboardShow
 * or onKeyboardHide after where it ended.
 */
public abstract class BaseInputLayout extends FrameLayout {

    /** The keyboard height of the last insets seen, while it moves or once it has stopped. */
    private int imeHeight = 0;

    public BaseInputLayout(@NonNull Context context) {
        super(context);
        listenToKeyboard();
    }

    public BaseInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        listenToKeyboard();
    }

    public BaseInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        listenToKeyboard();
    }

    private void listenToKeyboard() {
        ViewCompat.setWindowInsetsAnimationCallback(this,
                new WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
                    @NonNull
                    @Override
                    public WindowInsetsCompat onProgress(@NonNull WindowInsetsCompat insets,
                                                         @NonNull List<WindowInsetsAnimationCompat> runningAnimations) {
                        updateImeHeight(insets);
                        return keyboardShowProgress(insets, runningAnimations);
                    }

                    @Override
                    public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
                        if ((animation.getTypeMask() & WindowInsetsCompat.Type.ime()) == 0) return;
                        WindowInsetsCompat insets = getWindowInsets();
                        if (insets != null) updateImeHeight(insets);
                        keyboardShowEnd(animation);
                        if (getImeVisible()) {
                            onKeyboardShow();
                        } else {
                            onKeyboardHide();
                        }
                    }
                });
    }

    /** The bar that holds the edit and its send button. */
    public abstract LayoutInputEditBinding getInputBinding();

    /** The insets the keyboard state is read from. */
    @Nullable
    public WindowInsetsCompat getWindowInsets() {
        return ViewCompat.getRootWindowInsets(this);
    }

    public boolean getImeVisible() {
        WindowInsetsCompat insets = getWindowInsets();
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }

    /** The height the keyboard covers at the bottom, 0 when it is closed. */
    public int getImeHeight() {
        return imeHeight;
    }

    /** Takes the keyboard height from insets (those of a step of its move). */
    protected void updateImeHeight(@NonNull WindowInsetsCompat insets) {
        imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
    }

    protected void onKeyboardShow() {
    }

    protected void onKeyboardHide() {
    }

    @NonNull
    public WindowInsetsCompat keyboardShowProgress(@NonNull WindowInsetsCompat insets,
                                                   @NonNull List<WindowInsetsAnimationCompat> runningAnimations) {
        return insets;
    }

    public void keyboardShowEnd(@NonNull WindowInsetsAnimationCompat animation) {
    }

    /** Whether something besides the edit's text is ready to send. */
    public boolean inputIsNotEmpty() {
        return false;
    }
}
