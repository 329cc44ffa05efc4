package com.calbeVex;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * A pull-to-refresh layout for both ends of its list: pulling down at the top refreshes TOP (the support
 * SwipeRefreshLayout gesture), pulling up once the list can scroll no further down refreshes BOTTOM. setDirection
 * chooses which ends answer.
 */
public class SwipyRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyDirection direction);
    }

    private static final int BOTTOM_TRIGGER_DIPS = 64;

    private SwipyDirection direction = SwipyDirection.TOP;
    private OnRefreshListener listener;
    private float bottomStartY = -1;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) listener.onRefresh(SwipyDirection.TOP);
            }
        });
    }

    public void setDirection(SwipyDirection direction) {
        this.direction = direction;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean canChildScrollUp() {
        return direction == SwipyDirection.BOTTOM || super.canChildScrollUp();
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ImageView)) return child;
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (direction != SwipyDirection.TOP && isEnabled() && !isRefreshing()) {
            View target = target();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    bottomStartY = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (bottomStartY < 0 && target != null && !target.canScrollVertically(1)) {
                        bottomStartY = ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float trigger = BOTTOM_TRIGGER_DIPS * getResources().getDisplayMetrics().density;
                    if (bottomStartY >= 0 && bottomStartY - ev.getY() > trigger) {
                        setRefreshing(true);
                        if (listener != null) listener.onRefresh(SwipyDirection.BOTTOM);
                    }
                    bottomStartY = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    bottomStartY = -1;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
