/*
 * A Drawable that paints a rounded or pill shape in layers: an optional drop shadow, a solid or
 * gradient fill, an overlay gradient, an inner edge glow and a border stroke. Builder holds the
 * options; the constructor copies the shadow values, border colours and fixed corner radii into
 * fields. setBounds splits the given rectangle into the shape area and the shadow area, and it
 * must run before draw, which reads both. draw rebuilds the shared path for each layer and reuses
 * strokePaint for the fill and the border, resetting each before use.
 */
package com.live.voicebar.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DrawFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;

public class CommonShapeDrawable extends Drawable {

    /**
     * Eight values, one x/y pair per corner, clockwise from top-left, as Path.addRoundRect
     * expects.
     */
    public final float[] cornerRadii;
    public Paint strokePaint;
    public final Path path;
    public RectF bounds;
    public RectF contentBounds;
    /**
     * Scratch copy of bounds that draw insets for the border, leaving bounds itself untouched
     * between draws.
     */
    public RectF drawBounds;
    public final int[] borderColors;
    public final int fillColor;
    public int shadowRadius;
    public int shadowDx, shadowDy;
    public Paint shadowPaint;

    public Xfermode xfermode;
    public final Paint gradientPaint;
    /**
     * Turns anti-aliasing on for every paint drawn through the canvas.
     */
    public DrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG);


    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Copy bounds into drawBounds on every draw, because the border step below shrinks
        // drawBounds.
        drawBounds.left = bounds.left;
        drawBounds.right = bounds.right;
        drawBounds.top = bounds.top;
        drawBounds.bottom = bounds.bottom;

        path.reset();

        if (Builder.isCircle(builder)) {
            // Circle mode derives the radius from the current height, so a 40px-high shape gets
            // 20px corners and becomes a pill or a circle.
            float cornerRadius = drawBounds.height() / 2;
            cornerRadii[0] = cornerRadius;
            cornerRadii[1] = cornerRadius;
            cornerRadii[2] = cornerRadius;
            cornerRadii[3] = cornerRadius;
            cornerRadii[4] = cornerRadius;
            cornerRadii[5] = cornerRadius;
            cornerRadii[6] = cornerRadius;
            cornerRadii[7] = cornerRadius;
        } else if (Builder.getSides(builder) != null) {
            // Each true flag in sides rounds one corner to half the height, in the order top-left,
            // top-right, bottom-right, bottom-left; corners whose flag is false keep their current
            // values.
            float cornerRadius = drawBounds.height() / 2;
            if (Builder.getSides(builder)[0]) {
                cornerRadii[0] = cornerRadius;
                cornerRadii[1] = cornerRadius;
            }
            if (Builder.getSides(builder)[1]) {
                cornerRadii[2] = cornerRadius;
                cornerRadii[3] = cornerRadius;
            }
            if (Builder.getSides(builder)[2]) {
                cornerRadii[4] = cornerRadius;
                cornerRadii[5] = cornerRadius;
            }
            if (Builder.getSides(builder)[3]) {
                cornerRadii[6] = cornerRadius;
                cornerRadii[7] = cornerRadius;
            }
        }

        if (shadowPaint != null && contentBounds != null) {
            path.reset();
            // The shadow path uses contentBounds and a paint whose colour is transparent, with a
            // shadow layer set from the builder's radius, offsets and colour.
            path.addRoundRect(contentBounds, cornerRadii, Path.Direction.CW);
            canvas.drawPath(path, shadowPaint);
        }

        // A non-transparent solid colour wins over strokeColors; both use the fill gradient
        // positions and angle, and a single colour becomes a flat paint colour.
        if (Builder.getSolidColor(builder) != Color.TRANSPARENT) {
            drawGradientShape(canvas, strokePaint, drawBounds, path, new int[]{Builder.getSolidColor(builder)}, Builder.getGradientPositions(builder), Builder.getGradientAngle(builder));
        } else if (Builder.getStrokeColors(builder) != null) {
            drawGradientShape(canvas, strokePaint, drawBounds, path, Builder.getStrokeColors(builder), Builder.getGradientPositions(builder), Builder.getGradientAngle(builder));
        }

        // The overlay gradient is drawn on top of the fill, inside the same rounded shape.
        if (Builder.getStrokeGradientColors(builder) != null) {
            drawGradientShape(canvas, strokePaint, drawBounds, path, Builder.getStrokeGradientColors(builder), Builder.getStrokeGradientPositions(builder), Builder.getStrokeGradientAngle(builder));
        }

        // Inner glow: the edge color fades inward from each of the four sides
        if (Builder.getEdgeColor(builder) != 0) {
            float sw = Builder.getStrokeWidth(builder);
            // The glow is drawn into a separate layer so that the DST_IN mask below thins only the
            // glow, not the fill already drawn.
            int saveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
            // Each side's gradient starts at full edge colour one stroke width in from that side
            // and fades to transparent over edgeLength; the rounded clip trims the corners.
            LinearGradient linearGradient = new LinearGradient(0, bounds.top + sw, 0, bounds.top + sw + Builder.getEdgeLength(builder), new int[]{Builder.getEdgeColor(builder), 0}, null, Shader.TileMode.CLAMP);
            gradientPaint.setShader(linearGradient);
            path.reset();
            path.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
            canvas.clipPath(path);
            canvas.drawRect(bounds.left, bounds.top + sw, bounds.right, bounds.top + sw + Builder.getEdgeLength(builder), gradientPaint);
            linearGradient = new LinearGradient(bounds.left + sw, 0, bounds.left + sw + Builder.getEdgeLength(builder), 0, new int[]{Builder.getEdgeColor(builder), 0}, null, Shader.TileMode.CLAMP);
            gradientPaint.setShader(linearGradient);
            canvas.clipPath(path);
            canvas.drawRect(bounds.left + sw, bounds.top, bounds.left + sw + Builder.getEdgeLength(builder), bounds.bottom,
                    gradientPaint);
            linearGradient = new LinearGradient(0, bounds.bottom - sw - Builder.getEdgeLength(builder), 0, bounds.bottom - sw, new int[]{0, Builder.getEdgeColor(builder)}, null, Shader.TileMode.CLAMP);
            gradientPaint.setShader(linearGradient);
            canvas.clipPath(path);
            canvas.drawRect(0, bounds.bottom - sw - Builder.getEdgeLength(builder), bounds.right, bounds.bottom - sw, gradientPaint);
            linearGradient = new LinearGradient(bounds.right - sw - Builder.getEdgeLength(builder), 0, bounds.right - sw, 0, new int[]{0, Builder.getEdgeColor(builder)}, null, Shader.TileMode.CLAMP);
            gradientPaint.setShader(linearGradient);
            canvas.clipPath(path);
            canvas.drawRect(bounds.right - sw - Builder.getEdgeLength(builder), 0, bounds.right - sw, bounds.bottom, gradientPaint);

            // When the fill gradient ends transparent, mask the glow out over that right-hand part
            float deleteLeft = Builder.getGradientPositions(builder) != null && Builder.getGradientPositions(builder).length > 1 && Builder.getGradientPositions(builder)[Builder.getGradientPositions(builder).length - 1] == 0 ? Builder.getGradientPositions(builder)[Builder.getGradientPositions(builder).length - 2] : 0;
            // The layer is restored after this branch in every case.
            if (deleteLeft != 0) {
                float linearGradientLeft = 0.3f;
                gradientPaint.setXfermode(xfermode);
                // With DST_IN, the glow is kept where this gradient is opaque and removed where it
                // is transparent. The gradient is opaque up to 30% of the width from the right
                // edge, then fades out at the edge. For a 200px width and deleteLeft 0.6, the
                // masked rectangle spans x 80 to 200, and the glow fades between x 140 and 200.
                linearGradient = new LinearGradient(bounds.right - bounds.width() * linearGradientLeft, 0, bounds.right, 0, 0xFFFFFFFF, 0, Shader.TileMode.CLAMP);
                gradientPaint.setShader(linearGradient);
                canvas.drawRect(bounds.right - bounds.width() * deleteLeft, 0, bounds.right, bounds.bottom, gradientPaint);
                gradientPaint.setXfermode(null);
            }
            canvas.restoreToCount(saveCount);
        }

        // A zero stroke width means there is no border, so drawing ends after the fill and glow.
        if (Builder.getStrokeWidth(builder) == 0) {
            return;
        }

        // Inset by half the stroke width so the border stays inside the bounds
        drawBounds.left += (Builder.getStrokeWidth(builder) / 2);
        drawBounds.right -= (Builder.getStrokeWidth(builder) / 2);
        drawBounds.top += (Builder.getStrokeWidth(builder) / 2);
        drawBounds.bottom -= (Builder.getStrokeWidth(builder) / 2);

        path.reset();
        // The reset clears the fill shader and colour left by drawGradientShape before the border
        // is set up.
        strokePaint.reset();
        path.addRoundRect(drawBounds, cornerRadii, Path.Direction.CW);
        strokePaint.setShader(null);

        // Border colours come from the builder's gradientColors, copied in the constructor, with
        // their own positions and angle.
        applyGradient(strokePaint, drawBounds, borderColors, Builder.getStrokePositions(builder), Builder.getStrokeAngle(builder));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(Builder.getStrokeWidth(builder));
        canvas.drawPath(path, strokePaint);
    }

    public final void drawGradientShape(Canvas canvas, Paint paint, RectF bounds, Path path, int[] colors, float[] positions, GradientAngle angle) {
        // The reset returns the paint to fill style and clears any earlier shader, so the shape is
        // filled with the given colours.
        paint.reset();
        path.reset();

        applyGradient(paint, bounds, colors, positions, angle);

        path.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }



    /**
     * Null colours leave the paint unchanged. One colour sets a flat colour. Several colours get a
     * linear gradient across bounds: A0 runs left to right, A45 from top-left to bottom-right, A90
     * from top to bottom, and A135 from top-right to bottom-left. An angle matching none of these
     * sets no shader.
     */
    public final void applyGradient(Paint paint, RectF bounds, int[] colors, float[] positions, GradientAngle angle) {
        if (colors == null) return;

        final LinearGradient linearGradient;
        if (colors.length == 1) {
            paint.setColor(colors[0]);
        } else if (angle == GradientAngle.A0) {
            // Null positions make LinearGradient space the colours evenly.
            linearGradient = new LinearGradient(bounds.left, 0, bounds.right, 0, colors, positions, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
        } else if (angle == GradientAngle.A45) {
            linearGradient = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom, colors, positions, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
        } else if (angle == GradientAngle.A90) {
            linearGradient = new LinearGradient(0, bounds.top, 0, bounds.bottom, colors, positions, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
        } else if (angle == GradientAngle.A135) {
            linearGradient = new LinearGradient(bounds.right, bounds.top, bounds.left, bounds.bottom, colors, positions, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // bounds is the shape's own rectangle: on each axis it gives up the shadow radius plus the
        // offset on the side the shadow is pushed toward.
        bounds = new RectF(left, top, right, bottom);

        // For a 0 to 100 width with radius 4 and dx 2, the right edge moves to 94; with dx -2, the
        // left edge moves to 6 instead.
        if (shadowDx > 0) {
            bounds.right -= (shadowRadius + shadowDx);
        } else if (shadowDx < 0) {
            bounds.left += (shadowRadius - shadowDx);
        }

        if (shadowDy > 0) {
            bounds.bottom -= (shadowRadius + shadowDy);
        } else if (shadowDy < 0) {
            bounds.top += (shadowRadius - shadowDy);
        }

        // contentBounds is the path that casts the shadow, shifted against the offset. With radius
        // 4 and dx 2, it spans x 2 to 94; with dx -2, it spans 6 to 98.
        contentBounds = new RectF(left + shadowRadius - shadowDx, top + shadowRadius - shadowDy, right - shadowRadius - shadowDx, bottom - shadowRadius - shadowDy);
    }

    public Builder builder;

    public CommonShapeDrawable(Builder builder) {
        this.builder = builder;
        borderColors = Builder.getGradientColors(builder);
        fillColor = Builder.getFillColor(builder);
        shadowRadius = Builder.getShadowRadius(builder);
        shadowDx = Builder.getShadowDx(builder);
        shadowDy = Builder.getShadowDy(builder);

        // The shadow paint is created only for a non-zero shadow colour, so draw skips the shadow
        // otherwise.
        if (Builder.getShadowColor(builder) != 0) {
            shadowPaint = new Paint();
            shadowPaint.setColor(Color.TRANSPARENT);
            shadowPaint.setAntiAlias(true);
            shadowPaint.setShadowLayer(Builder.getShadowRadius(builder), Builder.getShadowDx(builder), Builder.getShadowDy(builder), Builder.getShadowColor(builder));
        }

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        cornerRadii = new float[8];

        // Circle shapes skip fixed radii because draw computes them from the height. A non-zero
        // cornerRadius wins over cornerRadii. A cornerRadii array is used only with exactly four
        // entries, given top-left, top-right, bottom-right, bottom-left; otherwise all corners
        // stay 0.
        if (!Builder.isCircle(builder)) {
            if (Builder.getCornerRadius(builder) != 0) {
                cornerRadii[0] = Builder.getCornerRadius(builder);
                cornerRadii[1] = Builder.getCornerRadius(builder);
                cornerRadii[2] = Builder.getCornerRadius(builder);
                cornerRadii[3] = Builder.getCornerRadius(builder);
                cornerRadii[4] = Builder.getCornerRadius(builder);
                cornerRadii[5] = Builder.getCornerRadius(builder);
                cornerRadii[6] = Builder.getCornerRadius(builder);
                cornerRadii[7] = Builder.getCornerRadius(builder);
            } else if (Builder.getCornerRadii(builder) != null && Builder.getCornerRadii(builder).length == 4) {
                cornerRadii[0] = Builder.getCornerRadii(builder)[0];
                cornerRadii[1] = Builder.getCornerRadii(builder)[0];
                cornerRadii[2] = Builder.getCornerRadii(builder)[1];
                cornerRadii[3] = Builder.getCornerRadii(builder)[1];
                cornerRadii[4] = Builder.getCornerRadii(builder)[2];
                cornerRadii[5] = Builder.getCornerRadii(builder)[2];
                cornerRadii[6] = Builder.getCornerRadii(builder)[3];
                cornerRadii[7] = Builder.getCornerRadii(builder)[3];
            }
        }

        path = new Path();
        drawBounds = new RectF();

        // DST_IN keeps the existing layer pixels only where the drawn source has alpha; draw uses
        // it to mask the edge glow.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        gradientPaint = new Paint();

    }

    public enum GradientAngle {
        A0,
        A45,
        A90,
        A135
    }

    /**
     * Collects the shape options read by the constructor and draw. Only solidColor and
     * cornerRadius have chained setters; other options are set through the public fields. The
     * static getters read those fields for the drawable.
     */
    public static class Builder {
        public int fillColor;
        public int[] strokeColors;
        public float strokeWidth;
        public int solidColor;
        public int edgeColor;
        public float edgeLength;
        public boolean circle;
        public int cornerRadius;
        public float[] cornerRadii;
        public boolean[] sides;
        public int shadowRadius;
        public float[] strokePositions;
        /**
         * Defaults of A0 make every gradient horizontal unless an angle is set.
         */
        public GradientAngle strokeAngle = GradientAngle.A0;
        public int shadowColor;
        public int shadowDx = 0, shadowDy = 0;
        public int[] gradientColors;
        public float[] gradientPositions;
        public GradientAngle gradientAngle = GradientAngle.A0;
        public float[] strokeGradientPositions;
        public GradientAngle strokeGradientAngle = GradientAngle.A0;
        public int[] strokeGradientColors;

        public Builder() {
        }

        public CommonShapeDrawable build() {
            return new CommonShapeDrawable(this);
        }

        public Builder setSolidColor(int solidColor) {
            this.solidColor = solidColor;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public static int[] getGradientColors(Builder builder) {
            return builder.gradientColors;
        }

        public static int getFillColor(Builder builder) {
            return builder.fillColor;
        }

        public static int getSolidColor(Builder builder) {
            return builder.solidColor;
        }

        public static float[] getGradientPositions(Builder builder) {
            return builder.gradientPositions;
        }

        public static CommonShapeDrawable.GradientAngle getGradientAngle(Builder builder) {
            return builder.gradientAngle;
        }

        public static int[] getStrokeColors(Builder builder) {
            return builder.strokeColors;
        }

        public static int[] getStrokeGradientColors(Builder builder) {
            return builder.strokeGradientColors;
        }

        public static float[] getStrokeGradientPositions(Builder builder) {
            return builder.strokeGradientPositions;
        }

        public static CommonShapeDrawable.GradientAngle getStrokeGradientAngle(Builder builder) {
            return builder.strokeGradientAngle;
        }

        public static int getEdgeColor(Builder builder) {
            return builder.edgeColor;
        }

        public static float getStrokeWidth(Builder builder) {
            return builder.strokeWidth;
        }

        public static float getEdgeLength(Builder builder) {
            return builder.edgeLength;
        }

        public static int getShadowRadius(Builder builder) {
            return builder.shadowRadius;
        }

        public static float[] getStrokePositions(Builder builder) {
            return builder.strokePositions;
        }

        public static CommonShapeDrawable.GradientAngle getStrokeAngle(Builder builder) {
            return builder.strokeAngle;
        }

        public static int getShadowDx(Builder builder) {
            return builder.shadowDx;
        }

        public static int getShadowDy(Builder builder) {
            return builder.shadowDy;
        }

        public static int getShadowColor(Builder builder) {
            return builder.shadowColor;
        }

        public static boolean isCircle(Builder builder) {
            return builder.circle;
        }

        public static int getCornerRadius(Builder builder) {
            return builder.cornerRadius;
        }

        public static float[] getCornerRadii(Builder builder) {
            return builder.cornerRadii;
        }

        public static boolean[] getSides(Builder builder) {
            return builder.sides;
        }
    }
}
