/*
 * Replaces a run of text with a drawable, or with the drawable and the text side by side, inside
 * styled text. The layout calls getSize first: it applies fontSize, picks and scales a size,
 * stores it in spanWidth and spanHeight, and may enlarge the line's font metrics. draw then reads
 * those fields to place image and text, and shrinks them when the image is taller than the line.
 * Clicks go to clickListener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.util.SparseArray;
import android.view.View;

public class ImageTextSpan extends ReplacementSpan implements SpanClickListener {

    public final String tag = "ImageTextSpan";
    public final int noValue = Integer.MIN_VALUE;
    /**
     * 开关
     */
    public boolean enabled = true;
    /**
     * 字体大小
     */
    public float fontSize = 0;
    /**
     * 文字颜色
     */
    public int textColor = 0;
    /**
     * 左边距，单位px
     */
    public int paddingLeft = 0;
    /**
     * 右边距，单位px
     */
    public int paddingRight = 0;
    /**
     * 上边距，单位px
     */
    public int paddingTop = 0;
    /**
     * 下边距，单位px
     */
    public int paddingBottom = 0;
    /**
     * 布局方式，1 只绘制图片，2 同时绘制图片和文字
     */
    public int layoutMode = 1;
    /**
     * 对齐方式，12 底部对齐descent，13 顶部对齐ascent，其余居中
     */
    public int verticalAlign = 10;
    /**
     * 裁剪方式，20 不调整行高，21 按图像高度调整行高
     */
    public int verticalOffsetMode = 20;
    /**
     * 图片资源
     */
    public Drawable drawable;

    /**
     * 图片和字符串填充内边距，单位px，UP,DOWN,LEFT,RIGHT
     */
    public int[] drawablePadding;

    /**
     * 下划线颜色，0 表示不加下划线
     */
    public int underlineColor;
    /**
     * 是否给文本设置粗体样式
     */
    public float fakeBoldMode;


    /**
     * 图像宽度,单位px
     */
    public int drawableWidth;

    /**
     * 图像高度，单位px
     */
    public int drawableHeight;

    /**
     * 缩放
     */
    public float scale = 1;
    /**
     * 点击监听器
     */
    public View.OnClickListener clickListener;

    /**
     * getSize 计算出的宽度
     */
    public int spanWidth;
    /**
     * getSize 计算出的高度
     */
    public int spanHeight;
    public SparseArray<Object> tags = null;

    /**
     * This only changes fm in mode 21 with an image taller than the text, and then du is negative,
     * so the metrics grow. For text with ascent -30 and descent 10 and a 60 px span, du is -20:
     * align 13 moves descent and bottom down by 20, 12 moves top and ascent up by 20, and 10 or 11
     * split it 10 each way.
     */
    public final void applyVerticalAlign(Paint.FontMetricsInt fm) {
        if (fm == null || verticalOffsetMode == 20) {
            return;
        }

        int originHeight = fm.descent - fm.ascent;
        if (spanHeight <= originHeight) {
            return;
        }
        switch (verticalOffsetMode) {
            case 21: {
                int du = originHeight - spanHeight;
                switch (verticalAlign) {
                    case 13: {
                        fm.descent -= du;
                        fm.bottom -= du;
                    }
                    break;
                    case 10:
                    case 11: {
                        fm.top += du / 2;
                        fm.ascent += du / 2;
                        fm.descent -= du / 2;
                        fm.bottom -= du / 2;
                    }
                    break;
                    case 12: {
                        fm.top += du;
                        fm.ascent += du;
                    }
                    break;
                }
            }
            break;
        }

    }

    /**
     * Copies every FontMetricsInt field. If either side is null, or both are the same object,
     * nothing happens.
     */
    public final void copyFontMetrics(Paint.FontMetricsInt from, Paint.FontMetricsInt to) {
        if (from == null || to == null || from == to) {
            return;
        }
        to.top = from.top;
        to.ascent = from.ascent;
        to.descent = from.descent;
        to.bottom = from.bottom;
        to.leading = from.leading;

    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int drawX = (int) x;
        int drawY = 0;
        int textX = 0;
        int txtWidth = 0;

        paint = preparePaint(paint);
        Paint.FontMetrics paintFm = paint.getFontMetrics();

        // Image top: 13 puts it on the ascent above baseline y, 12 puts the image bottom on the
        // descent, and anything else centres it in the line, e.g. top 0, bottom 60, spanHeight 40
        // gives 10.
        if (this.verticalAlign == 13) {
            drawY = (int) (y + paintFm.ascent);
        } else if (this.verticalAlign == 12) {
            drawY = (int) paintFm.descent + y - spanHeight;
        } else {
            drawY = (bottom - top - spanHeight) / 2 + top;
        }
        drawY += paddingTop + paddingBottom;

        int textY = y + paddingBottom;

        // In mode 2 the wider of text and image sets the box and the narrower is centred in it.
        // Text of 100 px, an image of 60 px and paddingLeft 0 put the text at x and the image at
        // x+20.
        if (layoutMode == 1) {
            drawX += paddingLeft;
        } else {
            txtWidth = measureTextWidth(paint, text, start, end);
            if (txtWidth >= spanWidth) {
                drawX += paddingLeft;
                textX = drawX;
                drawX = drawX + (txtWidth - spanWidth) / 2;
            } else {
                drawX += paddingLeft;
                textX = drawX + (spanWidth - txtWidth) / 2;
            }
        }

        if (drawable != null) {

            //图像高度大于容器高度缩放图片
            if (spanHeight > (bottom - top)) {
                // Keeps the aspect ratio and writes the smaller size back into the fields, e.g.
                // 80x120 in a 60 px line becomes 40x60 drawn from top. Multiplying before dividing
                // keeps the integer result from collapsing to zero.
                spanWidth = spanWidth * (bottom - top) / spanHeight;
                spanHeight = bottom - top;
                drawY = top;
            }

            if (layoutMode == 2 && drawablePadding != null && drawablePadding.length == 4) {
                // The array order is up, down, left, right. The top bound uses index 0, the up
                // value, and the bottom bound uses index 1, the down value.
                drawable.setBounds(drawX - drawablePadding[2], drawY - drawablePadding[0], drawX + (spanWidth + drawablePadding[3]), drawY + spanHeight + drawablePadding[1]);
            } else {
                drawable.setBounds(drawX, drawY, spanWidth + drawX, spanHeight + drawY);
            }

            // A BitmapDrawable with a missing or recycled bitmap gets its bounds but is not drawn.
            if (!isDrawableRecycled(drawable)) {
                drawable.draw(canvas);
            }
        }

        // fakeBoldMode 0 clears fake bold, 1 sets it and 2 switches to the bold default typeface;
        // other values leave the paint alone. These changes stay on the caller's paint.
        if (layoutMode == 2) {
            if (fakeBoldMode == 0) {
                paint.setFakeBoldText(false);
            } else if (fakeBoldMode == 1) {
                paint.setFakeBoldText(true);
            } else if (fakeBoldMode == 2) {
                paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            } else {
                //do nothing
            }

            canvas.drawText(text, start, end, textX, textY, paint);
            //添加下划线
            if (underlineColor != 0) {
                paint.setColor(underlineColor);
                canvas.drawLine(textX, textY + paintFm.descent, textX + txtWidth, textY + paintFm.descent, paint);
            }
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * The float width is truncated, so a 12.7 px run reports 12.
     */
    public final int measureTextWidth(Paint paint, CharSequence text, int start, int end) {
        return (int) paint.measureText(text, start, end);
    }

    /**
     * BitmapDrawable 的 Bitmap 为空或已回收时返回 true
     */
    public boolean isDrawableRecycled(Drawable drawable) {
        if (drawable == null) {
            return false;
        }
        boolean isRecycled = false;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                isRecycled = false;
            } else {
                isRecycled = true;
            }
        }
        return isRecycled;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Setting fontSize on the layout's paint before measuring makes both the text width and
        // the metrics use the span's size.
        if (fontSize > 0) {
            paint.setTextSize(fontSize);
        }

        Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();
        float mSpanHeight = (paintFm.descent - paintFm.ascent);

        float txtWidth = measureTextWidth(paint, text, start, end);
        // A drawableWidth or drawableHeight above 0 overrides the intrinsic size. A width of 0 or
        // less falls back to the text width and line height.
        if (drawable != null) {
            spanWidth = drawableWidth > 0 ? drawableWidth : drawable.getIntrinsicWidth();
            spanHeight = drawableHeight > 0 ? drawableHeight : drawable.getIntrinsicHeight();
            if (spanWidth <= 0) {
                spanWidth = (int) txtWidth;
                spanHeight = (int) mSpanHeight;
            }
        } else {
            spanWidth = (int) txtWidth;
            spanHeight = (int) mSpanHeight;
        }

        //将高度适配于字体大小
        if (this.verticalAlign == 11) {
            // The zero check guards the division. A 120x60 image next to text 30 px tall becomes
            // 60x30.
            if (spanHeight != 0) {
                spanWidth = (int) ((mSpanHeight / (float) spanHeight) * spanWidth);
                spanHeight = (int) mSpanHeight;
            }
        }
        // The casts drop fractions: 45x30 at scale 1.5 gives 67x45.
        spanWidth = (int) (spanWidth * scale);
        spanHeight = (int) (spanHeight * scale);

        copyFontMetrics(paintFm, fm);
        applyVerticalAlign(fm);

        // The returned advance in mode 2 is the wider of text and image, plus the paddings and,
        // for a four-entry drawablePadding, its left and right values.
        if (layoutMode == 2) {
            int width = (int) (txtWidth > spanWidth ? txtWidth : spanWidth) + paddingLeft + paddingRight;
            if (drawablePadding != null && drawablePadding.length == 4) {
                width += drawablePadding[2] + drawablePadding[3];
            }
            return width;
        } else {
            return spanWidth + paddingLeft + paddingRight;
        }

    }

    /**
     * A new Paint is made only when none is given; otherwise the caller's paint is changed in
     * place. textColor 0 keeps the current colour.
     */
    public final Paint preparePaint(Paint paint) {
        if (paint == null) {
            paint = new Paint();
        }

        if (fontSize > 0) {
            paint.setTextSize(fontSize);
        }

        if (textColor != 0) {
            paint.setColor(textColor);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        return paint;
    }

    @Override
    public void onViewAttached(View attachView) {

    }

    @Override
    public void onViewDetached(View attachView) {

    }

    @Override
    public void onClick(View widget) {
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

}
