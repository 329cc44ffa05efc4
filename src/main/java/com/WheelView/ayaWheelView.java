package com.WheelView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel picker for the aya list (also used for the custom angle lists): the same wheel as suraWheelView.
 */
public class ayaWheelView extends suraWheelView {

    public ayaWheelView(Context context) {
        super(context);
    }

    public ayaWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
