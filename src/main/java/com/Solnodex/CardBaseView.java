package com.Solnodex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.azazqureshi.rennovo.R;
import com.utils.SettingsStore;

/**
 * The verse-number sticker frame (quranstickertext): like StickerView it wraps the subclass's main
 * view with a border, a bottom-right resize handle and a top-right delete icon, and is dragged by
 * touch (tag "DraggableViewGroup2"). It can also be placed in a layout. Touching it hides the text
 * sticker's controls and routes colour and alignment changes to it (SettingsStore.counter 2).
 */
public abstract class CardBaseView extends FrameLayout {
    /** Set when the delete icon removed the sticker; editShare then makes a new one. */
    public static boolean deleted = false;
    private static View borderView;
    private static ImageView scaleIcon, deleteIcon, flipIcon;
    private float dragLastX, dragLastY;
    private float scaleStartX, scaleStartY;

    public CardBaseView(Context context) {
        super(context);
        init(context);
    }

    public CardBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        borderView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                Paint paint = new Paint();
                paint.setStrokeWidth(2f);
                paint.setColor(getResources().getColor(R.color.Blue));
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        };
        scaleIcon = new ImageView(context);
        deleteIcon = new ImageView(context);
        flipIcon = new ImageView(context);
        scaleIcon.setImageResource(R.mipmap.icon_resize);
        deleteIcon.setImageResource(R.mipmap.icon_delete);
        setTag("DraggableViewGroup2");
        scaleIcon.setTag("iv_scale");

        int iconSize = dpToPx(30f);
        int inset = iconSize / 2;
        LayoutParams mainParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainParams.setMargins(inset, inset, inset, inset);
        LayoutParams borderParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        borderParams.setMargins(inset, inset, inset, inset);
        LayoutParams scaleParams = new LayoutParams(iconSize, iconSize);
        scaleParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        LayoutParams deleteParams = new LayoutParams(iconSize, iconSize);
        deleteParams.gravity = Gravity.TOP | Gravity.RIGHT;
        LayoutParams flipParams = new LayoutParams(iconSize, iconSize);
        flipParams.gravity = Gravity.TOP | Gravity.LEFT;

        View mainView = getMainView();
        if (mainView.getParent() != null) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
        addView(mainView, mainParams);
        addView(borderView, borderParams);
        addView(scaleIcon, scaleParams);
        addView(deleteIcon, deleteParams);
        addView(flipIcon, flipParams);

        setOnTouchListener(touchListener);
        scaleIcon.setOnTouchListener(touchListener);
        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(CardBaseView.this);
                    deleted = true;
                }
            }
        });
    }

    public static void hideControlItems() {
        if (borderView == null) {
            return;
        }
        borderView.setVisibility(View.GONE);
        scaleIcon.setVisibility(View.GONE);
        deleteIcon.setVisibility(View.GONE);
    }

    public static void showControlItems() {
        if (borderView == null) {
            return;
        }
        borderView.setVisibility(View.VISIBLE);
        scaleIcon.setVisibility(View.VISIBLE);
        deleteIcon.setVisibility(View.VISIBLE);
    }

    public abstract View getMainView();

    protected View getImageViewFlip() {
        return flipIcon;
    }

    private final OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            StickerView.hideControlItems();
            EditorMode.stickerMode = false;
            SettingsStore.counter = 2;
            showControlItems();
            if ("iv_scale".equals(v.getTag())) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scaleStartX = event.getRawX();
                    scaleStartY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    if (params.width > 0 && params.height > 0) {
                        params.width = Math.max(dpToPx(60f), params.width + (int) (event.getRawX() - scaleStartX));
                        params.height = Math.max(dpToPx(30f), params.height + (int) (event.getRawY() - scaleStartY));
                        requestLayout();
                    }
                    scaleStartX = event.getRawX();
                    scaleStartY = event.getRawY();
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dragLastX = event.getRawX();
                dragLastY = event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                setX(getX() + event.getRawX() - dragLastX);
                setY(getY() + event.getRawY() - dragLastY);
                dragLastX = event.getRawX();
                dragLastY = event.getRawY();
            }
            return true;
        }
    };

    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().densityDpi / 160f);
    }
}
