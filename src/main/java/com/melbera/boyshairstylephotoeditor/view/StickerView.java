/*
 * Draws one bitmap through a Matrix that holds its whole placement, so moving, resizing and
 * turning only change that matrix. On ACTION_DOWN, onTouchEvent picks a mode from where the finger
 * lands, checking the delete handle, then the rotate handle, then the resize handle, then the
 * bitmap body. On ACTION_MOVE it applies the change since the last event, using the bitmap's
 * on-screen centre as the pivot. place() sets the starting matrix once both a bitmap and a view
 * size exist, so setBitmap works before or after layout. The listener reports delete, edit and
 * bring-to-front to the layout that owns the sticker.
 */
package com.melbera.boyshairstylephotoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.melbera.boyshairstylephotoeditor.R;

/**
 * A bitmap laid over the photo. A drag on it moves it. In edit mode it shows a frame with three
 * handles: delete at the top left, rotate at the top right and resize at the bottom right.
 * Touches that miss the bitmap and its handles go on to the views below.
 */
public class StickerView extends View {
    /**
     * The mode set on DOWN lasts through the MOVE events and goes back to NONE on UP, CANCEL or
     * any other action.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int ZOOM = 2;
    private static final int ROTATE = 3;
    private Bitmap bitmap;
    private Bitmap zoomBitmap;
    private Bitmap deleteBitmap;
    private Bitmap rotateBitmap;
    /**
     * Maps bitmap pixels to view coordinates; points() uses it forward and contains() uses its
     * inverse.
     */
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint();
    private boolean inEdit;
    /**
     * True once place() has set the starting matrix. setBitmap clears it, so a new bitmap is
     * centred again and any earlier move or turn is dropped.
     */
    private boolean placed;
    private int mode = NONE;
    /**
     * Position of the previous event; each MOVE works on the difference from it.
     */
    private float lastX;
    private float lastY;
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        // Default handle icons; StickerLayout replaces them through setHandleRes.
        setHandleRes(R.mipmap.icon_resizeeee, R.mipmap.icon_deleteeee, R.mipmap.ic_rotate);
    }

    public void setHandleRes(int zoomRes, int removeRes, int rotateRes) {
        zoomBitmap = BitmapFactory.decodeResource(getResources(), zoomRes);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), removeRes);
        rotateBitmap = BitmapFactory.decodeResource(getResources(), rotateRes);
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        place();
        invalidate();
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    // Centres the bitmap in the view once the view has a size, shrunk to fit when it is too big.
    private void place() {
        // Returns early until there is a bitmap and a laid-out view; onSizeChanged calls place()
        // again once the size is known.
        if (bitmap == null || placed || getWidth() == 0) {
            return;
        }
        // Fits the longer side into 80% of the view's shorter side and never enlarges. A 1000×500
        // bitmap in an 800×600 view gets 600 × 0.8 / 1000 = 0.48, so it is drawn 480×240 at (160,
        // 180). A 100×100 bitmap there stays at scale 1 and is drawn at (350, 250).
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) * 0.8f
                / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    // The corners top left, top right, bottom right, bottom left, then the centre, on screen.
    private float[] points() {
        // Assumes a non-null bitmap; onDraw and onTouchEvent check this before calling.
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        // mapPoints transforms in place, so the array comes back in view coordinates, with the
        // centre at indexes 8 and 9.
        matrix.mapPoints(points);
        return points;
    }

    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        // The touch is mapped back into bitmap pixels, so the hit test follows a rotated bitmap
        // and not just its bounding box.
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    private boolean onHandle(float x, float y, float handleX, float handleY, Bitmap handle) {
        // A handle hit is a circle whose radius is half the icon's width (16 px for a 32 px icon)
        // around the corner. It counts only in edit mode, so hidden handles cannot be hit.
        return inEdit && Math.hypot(x - handleX, y - handleY) <= handle.getWidth() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // The matrix places, scales and turns the bitmap in one draw call.
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] p = points();
            // i runs over 0, 2, 4 and 6, joining each corner to the next one; % 8 wraps the bottom
            // left back to the top left, which closes the four sides.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
            // Each handle is centred on its corner: delete at the top left, rotate at the top
            // right, resize at the bottom right. These are the same points that onTouchEvent
            // tests.
            canvas.drawBitmap(deleteBitmap, p[0] - deleteBitmap.getWidth() / 2f, p[1] - deleteBitmap.getHeight() / 2f, null);
            canvas.drawBitmap(rotateBitmap, p[2] - rotateBitmap.getWidth() / 2f, p[3] - rotateBitmap.getHeight() / 2f, null);
            canvas.drawBitmap(zoomBitmap, p[4] - zoomBitmap.getWidth() / 2f, p[5] - zoomBitmap.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Returning false for ACTION_DOWN means this view gets none of the rest of that
            // gesture.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float[] p = points();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested before the body, so a handle that overlaps the bitmap wins,
                // and delete is checked first.
                if (onHandle(x, y, p[0], p[1], deleteBitmap)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    // The delete branch returns without changing mode.
                    return true;
                } else if (onHandle(x, y, p[2], p[3], rotateBitmap)) {
                    mode = ROTATE;
                } else if (onHandle(x, y, p[4], p[5], zoomBitmap)) {
                    mode = ZOOM;
                } else if (contains(x, y)) {
                    // In StickerLayout's listener, a body touch clears edit mode on every sticker,
                    // turns it on for this one and brings it to the front.
                    mode = MOVE;
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                } else {
                    // A miss returns false, so the touch reaches the stickers or views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // Moves by the distance since the previous event, which is correct only
                    // because the end of this method stores every position.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ZOOM) {
                    // Ratio of the finger's distance from the centre now to its distance at the
                    // last event. Going from 100 px out to 80 px gives 0.8, which shrinks the
                    // bitmap by 20% around its centre.
                    float scale = (float) (Math.hypot(x - p[8], y - p[9]) / Math.hypot(lastX - p[8], lastY - p[9]));
                    matrix.postScale(scale, scale, p[8], p[9]);
                } else if (mode == ROTATE) {
                    // Angle swept around the centre between the last and current finger positions.
                    // Going from straight right (0) to straight down (π/2) gives 90°, which is
                    // clockwise on screen because y grows downward.
                    double turn = Math.atan2(y - p[9], x - p[8]) - Math.atan2(lastY - p[9], lastX - p[8]);
                    // postRotate takes degrees, hence the conversion from radians.
                    matrix.postRotate((float) Math.toDegrees(turn), p[8], p[9]);
                }
                invalidate();
                break;
            default:
                // UP, CANCEL and any other action end the gesture, and the next DOWN picks a mode
                // again.
                mode = NONE;
        }
        // These are stored after every event, including DOWN, so the first MOVE measures from the
        // touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView sticker);

        void onTop(StickerView sticker);
    }
}
