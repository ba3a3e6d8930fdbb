/*
 * Keeps finished strokes in an off-screen bitmap the size of the view and draws the stroke in
 * progress as a Path on top of it. A touch gesture builds the Path from down to up, and on up the
 * Path is painted into the bitmap with the current paint. setDrawingMode sets that paint's colour
 * and width from the mode and the pen colour. Because erasing paints with the background colour,
 * getBitmap and clear both work by filling with that same colour.
 */
package com.solrebex.drawview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrebex.drawview.enums.DrawingMode;

/**
 * A white canvas to draw on with the finger. In DrawingMode.DRAW strokes are drawn in the pen
 * colour; in DrawingMode.ERASER they paint the canvas white again.
 */
public class DrawView extends View {

    private static final int BACKGROUND = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap strokes;
    private Canvas strokeCanvas;
    private DrawingMode drawingMode = DrawingMode.DRAW;
    private int penColor = Color.BLACK;
    private float lastX, lastY;

    public DrawView(Context context) {
        this(context, null);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setDrawingMode(DrawingMode.DRAW);
    }

    public void setDrawingMode(DrawingMode mode) {
        drawingMode = mode;
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(mode == DrawingMode.ERASER ? BACKGROUND : penColor);
        // Widths are in dp, 4 for the pen and 24 for the eraser, so at a density of 2 they become
        // 8 and 48 px.
        paint.setStrokeWidth((mode == DrawingMode.ERASER ? 24 : 4) * density);
    }

    public DrawingMode getDrawingMode() {
        return drawingMode;
    }

    public void setPenColor(int color) {
        penColor = color;
        // Reapplies the current mode, so in DRAW mode a new colour takes effect at once; in ERASER
        // mode it is only stored until the mode changes back.
        setDrawingMode(drawingMode);
    }

    public void clear() {
        if (strokeCanvas != null) strokeCanvas.drawColor(BACKGROUND);
        invalidate();
    }

    /**
     * The drawing as a new bitmap the size of the view.
     */
    public Bitmap getBitmap() {
        // At least 1 by 1, because createBitmap throws for a zero size before the view is laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(BACKGROUND);
        if (strokes != null) canvas.drawBitmap(strokes, 0, 0, null);
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size keeps the old bitmap. A real size gets a new white bitmap with the old
        // strokes copied at the top-left, so shrinking crops and growing pads with white.
        if (w <= 0 || h <= 0) return;
        Bitmap old = strokes;
        strokes = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        strokeCanvas = new Canvas(strokes);
        strokeCanvas.drawColor(BACKGROUND);
        if (old != null) strokeCanvas.drawBitmap(old, 0, 0, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        if (strokes != null) canvas.drawBitmap(strokes, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves through the previous point to the midpoint with the new one to smooth the
                // line; for example, last (10,10) and now (20,30) give control (10,10) and end
                // (15,20).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            // A stroke is kept only on lift, and before onSizeChanged has made a bitmap it is
            // dropped.
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                if (strokeCanvas != null) strokeCanvas.drawPath(path, paint);
                path.reset();
                break;
            default:
                // Other actions are declined and leave the path and the last point as they are.
                return false;
        }
        // Recorded after each handled event, so the next MOVE curves from here.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
