package com.WheelView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel picker for the sura list (also used for the custom angle lists): see WheelPicker.
 */
public class suraWheelView extends WheelPicker {

    /** Hears the row the wheel comes to rest on (index in the padded list, item text). */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private OnWheelViewListener onWheelViewListener;

    public suraWheelView(Context context) {
        super(context);
    }

    public suraWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    @Override
    void onItemSelected(int selectedIndex, String item) {
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, item);
        }
    }
}
