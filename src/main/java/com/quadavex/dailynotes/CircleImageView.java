/*
 * Replaces ImageView drawing. onDraw turns the drawable into a bitmap and scales it to cover the
 * largest circle inside the padded area. It paints that circle through a BitmapShader and strokes
 * an optional ring around it. The border setters invalidate the view so the next draw picks up the
 * change.
 */
package com.quadavex.dailynotes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that draws its picture centre-cropped into a circle, with a border ring around it.
 */
public class CircleImageView extends AppCompatImageView {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A width of 0 means no ring, and the picture fills the whole radius.
     */
    private int borderWidth = 0;
    private int borderColor = Color.BLACK;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so none of the normal ImageView drawing remains.
        Bitmap bitmap = toBitmap(getDrawable());
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || w <= 0 || h <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float radius = Math.min(w, h) / 2f;

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // This is a centre crop: the larger scale makes the shorter side span the diameter. For a
        // 100x100 view and a 200x100 bitmap, the radius is 50 and the scale is max(0.5, 1) = 1.
        // The shift is -50 on x, so the middle 100 columns show.
        float scale = Math.max((2 * radius) / bitmap.getWidth(), (2 * radius) / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(matrix);
        bitmapPaint.setShader(shader);
        // The picture stops borderWidth short of the radius. The ring's stroke is centred half a
        // width inside the radius, so with radius 50 and width 4 it covers 46 to 50.
        canvas.drawCircle(cx, cy, radius - borderWidth, bitmapPaint);

        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1 and are drawn into a bitmap of at least 2x2.
        // A new bitmap is made on every draw.
        int w = Math.max(drawable.getIntrinsicWidth(), 2);
        int h = Math.max(drawable.getIntrinsicHeight(), 2);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
