package com.WheelView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker over a ScrollView: the items get `offset` empty rows above and below, the row in the
 * middle is the selection, and a scroll snaps to the nearest row. selectedIndex counts in that padded list, so
 * the first item is at index `offset`; setSeletion takes the item's own index. suraWheelView and ayaWheelView
 * are the two pickers the screens use.
 */
public abstract class WheelPicker extends ScrollView {

    private static final int NEW_CHECK_DELAY = 50;

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    int offset = 1;
    int selectedIndex = 1;
    private int itemHeight;
    private int initialY;
    private final Runnable scrollerTask;

    WheelPicker(Context context) {
        this(context, null);
    }

    WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        scrollerTask = new Runnable() {
            @Override
            public void run() {
                int newY = getScrollY();
                if (initialY - newY != 0) {
                    initialY = newY;
                    postDelayed(scrollerTask, NEW_CHECK_DELAY);
                    return;
                }
                if (itemHeight == 0) return;
                final int remainder = initialY % itemHeight;
                final int divided = initialY / itemHeight;
                if (remainder == 0) {
                    selectedIndex = divided + offset;
                    onSelectedCallBack();
                } else if (remainder > itemHeight / 2) {
                    smoothScrollTo(0, initialY - remainder + itemHeight);
                    selectedIndex = divided + offset + 1;
                    onSelectedCallBack();
                } else {
                    smoothScrollTo(0, initialY - remainder);
                    selectedIndex = divided + offset;
                    onSelectedCallBack();
                }
                refreshItemViews();
            }
        };
    }

    abstract void onItemSelected(int selectedIndex, String item);

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** Shows these items (padded with `offset` empty rows at each end) and keeps the selected row if it fits. */
    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        if (selectedIndex < offset || selectedIndex >= items.size() - offset) {
            selectedIndex = offset;
        }
        refreshItemViews();
        requestLayout();
    }

    /** Selects the item at this index of the list given to setItems. */
    public void setSeletion(int position) {
        if (position < 0) position = 0;
        final int p = position;
        selectedIndex = p + offset;
        refreshItemViews();
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, p * itemHeight);
            }
        });
    }

    /** The selected row in the padded list, the index onSelected reports. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight > 0) {
            int position = t / itemHeight + offset;
            if (t % itemHeight > itemHeight / 2) position++;
            highlight(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            initialY = getScrollY();
            postDelayed(scrollerTask, NEW_CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY / 3);
    }

    private void refreshItemViews() {
        highlight(selectedIndex);
    }

    private void highlight(int position) {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            tv.setTextColor(i == position ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
        }
    }

    private void onSelectedCallBack() {
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            onItemSelected(selectedIndex, items.get(selectedIndex));
        }
    }
}
