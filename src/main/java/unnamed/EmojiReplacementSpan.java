/*
 * Draws an emoji span's glyph through its SpanParams. When EmojiCompat's span indicator is
 * enabled, it first fills the span's width with the indicator colour as a background box.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

public final class EmojiReplacementSpan extends EmojiSpan {
    public static Paint sPaint;

    public EmojiReplacementSpan(SpanParams glyph) {
        super(glyph);

    }

    /**
     * Gets a re-usable paint for the purpose of drawing this span only.
     *
     * @return a paint.
     */
    public static Paint getSharedPaint() {

        // Created once on first use, so the indicator colour read here stays fixed afterwards for
        // every span.
        if (sPaint == null) {

            sPaint = new TextPaint();
            sPaint.setColor(androidx.emoji2.text.EmojiCompat.get().getEmojiSpanIndicatorColor());
            sPaint.setStyle(Paint.Style.FILL);
        }
        return sPaint;
    }

    @Override
    public void draw(Canvas canvas, @SuppressLint("UnknownNullness") CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {

        if (androidx.emoji2.text.EmojiCompat.get().isEmojiSpanIndicatorEnabled()) {
            // Drawn before the glyph, so the glyph appears on top of the box.
            canvas.drawRect(x, top, x + getWidth(), bottom, getSharedPaint());
        }
        getSpanParams().draw(canvas, x, y, paint);
    }
}
