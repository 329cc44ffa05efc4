package com.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.Solnodex.EditorMode;

/**
 * A calligraphy sticker on the card: the image is drawn at its own position and scale over the
 * whole card area. While in edit mode it has a border, a delete corner (top left) and a resize
 * corner (bottom right); dragging elsewhere on it moves it. A touch on it reports onEdit so the
 * editor can make it the sticker in edit mode; the delete corner reports onDeleteClick.
 */
public class StickerImageView extends ImageView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerImageView sticker);
    }

    private OperationListener operationListener;
    private boolean inEdit;
    private float posX = Float.NaN, posY = Float.NaN;
    private float scale = 1f;
    private float lastX, lastY;
    private boolean resizing;
    private final Paint borderPaint = new Paint();
    private final Paint cornerPaint = new Paint();
    private final float cornerRadius;

    public StickerImageView(Context context) {
        this(context, null);
    }

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
        cornerPaint.setColor(Color.parseColor("#1565C0"));
        cornerRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    /** Shows or hides the border and corners; a sticker in edit mode takes the colour changes. */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        if (inEdit) {
            EditorMode.stickerMode = true;
        }
        invalidate();
    }

    /** Tints the sticker image with the given colour. */
    public void setimageColor(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    private RectF imageBounds() {
        Drawable d = getDrawable();
        float w = d == null ? 0 : d.getIntrinsicWidth() * scale;
        float h = d == null ? 0 : d.getIntrinsicHeight() * scale;
        if (Float.isNaN(posX) || Float.isNaN(posY)) {
            posX = Math.max(0, (getWidth() - w) / 2f);
            posY = Math.max(0, (getHeight() - h) / 2f);
        }
        return new RectF(posX, posY, posX + w, posY + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = imageBounds();
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        m.postTranslate(r.left, r.top);
        setImageMatrix(m);
        super.onDraw(canvas);
        if (inEdit) {
            canvas.drawRect(r, borderPaint);
            canvas.drawCircle(r.left, r.top, cornerRadius, cornerPaint);
            canvas.drawCircle(r.right, r.bottom, cornerRadius, cornerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF r = imageBounds();
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (inEdit && Math.hypot(x - r.left, y - r.top) <= cornerRadius * 2) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                resizing = inEdit && Math.hypot(x - r.right, y - r.bottom) <= cornerRadius * 2;
                if (!resizing && !r.contains(x, y)) {
                    return false;
                }
                if (operationListener != null) {
                    operationListener.onEdit(this);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    float width = Math.max(r.width() + (x - lastX), 20f);
                    Drawable d = getDrawable();
                    if (d != null && d.getIntrinsicWidth() > 0) {
                        scale = width / d.getIntrinsicWidth();
                    }
                } else {
                    posX += x - lastX;
                    posY += y - lastY;
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
