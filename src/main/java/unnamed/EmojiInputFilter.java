/*
 * Filters text typed or set into a TextView through EmojiCompat. Once the library has loaded, each
 * inserted slice is processed directly. While loading is pending, a lazily built callback is
 * registered, and it reprocesses the whole text when initialization completes. The callback keeps
 * only weak references to the view and the filter, and it acts only if this exact filter is still
 * installed on a view that is attached to a window. The selection is carried across the
 * replacement with setSelectionSafely.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class EmojiInputFilter implements InputFilter {
    /**
     * Created on first need and then reused, so every registration in filter passes the same
     * callback object.
     */
    public EmojiCompat.InitCallback mInitCallback;
    public final TextView mTextView;

    public static class TextViewInitCallback extends EmojiCompat.InitCallback {
        public final Reference<EmojiInputFilter> filterRef;
        public final Reference<TextView> viewRef;

        public TextViewInitCallback(TextView textView, EmojiInputFilter inputFilter) {
            this.viewRef = new WeakReference<>(textView);
            this.filterRef = new WeakReference<>(inputFilter);
        }

        /**
         * Matches by identity rather than equals. A null view, a null filter or a null filters
         * array all give false.
         */
        public final boolean isFilterInstalled(TextView textView, InputFilter inputFilter) {
            InputFilter[] filters;
            if (inputFilter != null && textView != null && (filters = textView.getFilters()) != null) {
                for (int i = 0; i < filters.length; i++) {
                    if (filters[i] == inputFilter) {
                        return true;
                    }
                }
            }
            return false;
        }

        // reprocesses the current text once emoji support has been initialized
        @Override
        public void onInitialized() {
            super.onInitialized();
            TextView textView = this.viewRef.get();
            // Either weak reference may have been cleared by now; the check then fails, because a
            // null view or filter counts as not installed.
            if (isFilterInstalled(textView, this.filterRef.get())) {
                if (textView.isAttachedToWindow()) {
                    CharSequence text = textView.getText();
                    CharSequence processed = EmojiCompat.get().process(text);
                    // The identity check skips setText when processing returned the same object,
                    // which avoids a needless text reset.
                    if (text != processed) {
                        // The selection is read before setText because setting the text can move
                        // it; it is restored afterwards on the processed Spannable.
                        int selectionStart = Selection.getSelectionStart(processed);
                        int selectionEnd = Selection.getSelectionEnd(processed);
                        textView.setText(processed);
                        if (processed instanceof Spannable) {
                            EmojiInputFilter.setSelectionSafely((Spannable) processed, selectionStart, selectionEnd);
                        }
                    }
                }
            }
        }
    }

    public EmojiInputFilter(TextView textView) {
        this.mTextView = textView;
    }

    public final EmojiCompat.InitCallback getInitCallback() {
        if (this.mInitCallback == null) {
            this.mInitCallback = new TextViewInitCallback(this.mTextView, this);
        }
        return this.mInitCallback;
    }

    /**
     * A negative offset means that end of the selection is absent, which is what Selection returns
     * when there is none. With start 3 and end -1, the caret is simply placed at 3; when both are
     * negative, nothing changes.
     */
    public static void setSelectionSafely(Spannable spannable, int start, int end) {
        if (start >= 0 && end >= 0) {
            Selection.setSelection(spannable, start, end);
        } else if (start >= 0) {
            Selection.setSelection(spannable, start);
        } else if (end >= 0) {
            Selection.setSelection(spannable, end);
        }
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        // In edit mode (layout preview) the text passes through untouched, and no EmojiCompat call
        // is made.
        if (this.mTextView.isInEditMode()) {
            return charSequence;
        }
        // EmojiCompat load states: 0 loading, 1 succeeded, 2 failed, 3 default (not started). Only
        // state 1 processes now; 0 and 3 fall through to register the callback; 2 returns the text
        // unchanged.
        int loadState = EmojiCompat.get().getLoadState();
        if (loadState != 0) {
            if (loadState == 1) {
                // Processing is skipped only when an empty destination is being replaced with the
                // view's own current text object.
                boolean shouldProcess = !(dend == 0 && dstart == 0 && spanned.length() == 0
                        && charSequence == this.mTextView.getText());
                if (shouldProcess && charSequence != null) {
                    // Only the inserted range is processed. For input "abcdefg" with start 2 and
                    // end 5, the slice "cde" is processed and returned.
                    if (start != 0 || end != charSequence.length()) {
                        charSequence = charSequence.subSequence(start, end);
                    }
                    return EmojiCompat.get().process(charSequence, 0, charSequence.length());
                }
                return charSequence;
            } else if (loadState != 3) {
                return charSequence;
            }
        }
        // Reached for load states 0 and 3, so the text is reprocessed once emoji data becomes
        // ready.
        EmojiCompat.get().registerInitCallback(getInitCallback());
        return charSequence;
    }
}
