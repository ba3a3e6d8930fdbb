// Small replacement for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper):
// shows a Uri or Bitmap, rotates it, and crops what its frame holds. The frame starts as the
// largest one that fits (at the aspect ratio when fixed); drag inside it to move it, drag a corner
// to resize it. An OVAL shape leaves the corners of the cropped bitmap transparent. Loading and
// cropping run in the background and report through the two listeners.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike the library's CropImageView, a FrameLayout that stacks an image view under a separate
 * crop overlay view, this stub is one View that draws the bitmap, dims the area outside the frame
 * and handles touches itself, keeping the frame in the bitmap's own pixels.
 */
public class CropImageView extends View {

    public enum CropShape {
        RECTANGLE, OVAL
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnGetCroppedImageCompleteListener {
        void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error);
    }

    private static final int MAX_DECODE_SIZE = 2048;

    private Bitmap bitmap;
    /** The frame, in the bitmap's pixels. */
    private final RectF frame = new RectF();
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private CropShape cropShape = CropShape.RECTANGLE;
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnGetCroppedImageCompleteListener onGetCroppedImageCompleteListener;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final Path path = new Path();
    private final RectF viewFrame = new RectF();
    private float scale = 1f;
    private float offsetX;
    private float offsetY;

    /** -1 nothing, 0..3 a corner (left-top, right-top, right-bottom, left-bottom), 4 moving. */
    private int dragMode = -1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(140, 0, 0, 0));
        path.setFillType(Path.FillType.EVEN_ODD);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnGetCroppedImageCompleteListener(OnGetCroppedImageCompleteListener listener) {
        onGetCroppedImageCompleteListener = listener;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetFrame();
    }

    /** Sets the ratio of the frame's width to its height and fixes the frame to it. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.fixedAspectRatio = true;
        resetFrame();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetFrame();
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    /** Turns the image clockwise by the given degrees and starts a new frame. */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
        resetFrame();
    }

    public void setImageUriAsync(final Uri uri) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return decode(uri);
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                Exception error = result instanceof Exception ? (Exception) result : null;
                if (error == null) {
                    setImageBitmap((Bitmap) result);
                }
                if (onSetImageUriCompleteListener != null) {
                    onSetImageUriCompleteListener.onSetImageUriComplete(CropImageView.this, uri, error);
                }
            }
        }.execute();
    }

    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        final Rect area = new Rect(Math.round(frame.left), Math.round(frame.top), Math.round(frame.right), Math.round(frame.bottom));
        final CropShape shape = cropShape;
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    if (source == null || area.width() <= 0 || area.height() <= 0) {
                        throw new IllegalStateException("No image to crop");
                    }
                    return crop(source, area, shape);
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (onGetCroppedImageCompleteListener != null) {
                    boolean failed = result instanceof Exception;
                    onGetCroppedImageCompleteListener.onGetCroppedImageComplete(CropImageView.this,
                            failed ? null : (Bitmap) result, failed ? (Exception) result : null);
                }
            }
        }.execute();
    }

    /**
     * The decode here only samples the image down by powers of two and never reads its EXIF
     * orientation, whereas the library's loader turns the bitmap by its EXIF data, so a photo
     * stored sideways shows sideways in this stub.
     */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= MAX_DECODE_SIZE
                || bounds.outHeight / (options.inSampleSize * 2) >= MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        in = getContext().getContentResolver().openInputStream(uri);
        try {
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            if (decoded == null) {
                throw new IOException("Cannot decode image " + uri);
            }
            return decoded;
        } finally {
            in.close();
        }
    }

    private static Bitmap crop(Bitmap source, Rect area, CropShape shape) {
        Bitmap cropped = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height());
        if (shape != CropShape.OVAL) {
            return cropped;
        }
        Bitmap oval = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(oval);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, area.width(), area.height()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return oval;
    }

    /** The largest frame that fits the image, centred; at the aspect ratio when fixed. */
    private void resetFrame() {
        if (bitmap == null) {
            frame.setEmpty();
        } else {
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            if (fixedAspectRatio) {
                float ratio = (float) aspectRatioX / aspectRatioY;
                if (w / h > ratio) {
                    w = h * ratio;
                } else {
                    h = w / ratio;
                }
            }
            float left = (bitmap.getWidth() - w) / 2f;
            float top = (bitmap.getHeight() - h) / 2f;
            frame.set(left, top, left + w, top + h);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2f;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);

        viewFrame.set(offsetX + frame.left * scale, offsetY + frame.top * scale,
                offsetX + frame.right * scale, offsetY + frame.bottom * scale);
        path.reset();
        path.addRect(offsetX, offsetY, offsetX + bitmap.getWidth() * scale, offsetY + bitmap.getHeight() * scale, Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            path.addOval(viewFrame, Path.Direction.CW);
            canvas.drawPath(path, dimPaint);
            canvas.drawOval(viewFrame, borderPaint);
        } else {
            path.addRect(viewFrame, Path.Direction.CW);
            canvas.drawPath(path, dimPaint);
            canvas.drawRect(viewFrame, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || scale <= 0) {
            return false;
        }
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hit(x, y);
                lastX = x;
                lastY = y;
                if (dragMode >= 0) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragMode >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 4) {
                    float dx = Math.max(-frame.left, Math.min(x - lastX, bitmap.getWidth() - frame.right));
                    float dy = Math.max(-frame.top, Math.min(y - lastY, bitmap.getHeight() - frame.bottom));
                    frame.offset(dx, dy);
                } else if (dragMode >= 0) {
                    resize(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return dragMode >= 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = -1;
                return true;
            default:
                return dragMode >= 0;
        }
    }

    /**
     * Only the four corners and the inside of the frame act as handles here; the library's overlay
     * also lets each edge of the crop window be dragged on its own.
     */
    private int hit(float x, float y) {
        float reach = 24 * getResources().getDisplayMetrics().density / scale;
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                return i;
            }
        }
        return frame.contains(x, y) ? 4 : -1;
    }

    /** Moves the dragged corner to (x, y) inside the image; the opposite corner stays put. */
    private void resize(float x, float y) {
        boolean right = dragMode == 1 || dragMode == 2;
        boolean bottom = dragMode == 2 || dragMode == 3;
        float anchorX = right ? frame.left : frame.right;
        float anchorY = bottom ? frame.top : frame.bottom;
        x = Math.max(0, Math.min(x, bitmap.getWidth()));
        y = Math.max(0, Math.min(y, bitmap.getHeight()));
        float min = Math.max(1f, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f);
        float w = Math.max(min, right ? x - anchorX : anchorX - x);
        float h = Math.max(min, bottom ? y - anchorY : anchorY - y);
        w = Math.min(w, right ? bitmap.getWidth() - anchorX : anchorX);
        h = Math.min(h, bottom ? bitmap.getHeight() - anchorY : anchorY);
        if (fixedAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        frame.set(right ? anchorX : anchorX - w, bottom ? anchorY : anchorY - h,
                right ? anchorX + w : anchorX, bottom ? anchorY + h : anchorY);
    }
}
