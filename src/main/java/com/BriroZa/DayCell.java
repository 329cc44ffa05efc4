/*
 * Draws one calendar day as a small view group with two centred text views: the Gregorian day
 * number on top and the Hijri day number below it. The constructor picks one text size for both
 * from the screen's smallest width in dp. onMeasure and onLayout give each child an exact height
 * of the cell height divided by 2.75 and stack the pair in the vertical middle. The setters only
 * replace the text, so a cell can be reused whenever the displayed month changes.
 */
package com.BriroZa;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

public final class DayCell extends ViewGroup {
    private TextView gregorianText;
    private TextView hijriText;

    public DayCell(Context ctxt){
        super(ctxt);
        // Despite its name, this value is used as raw pixels, because setTextSize below is given
        // COMPLEX_UNIT_PX.
        float textSizePts;
        Resources res = ctxt.getApplicationContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        float dp = dm.density;

        int deviceWidth = dm.widthPixels;
        int deviceHeight = dm.heightPixels;

        float deviceWidthDP = deviceWidth / dp;
        float deviceHeightDP = deviceHeight / dp;
        float smallestWidth = Math.min(deviceWidthDP, deviceHeightDP);
        Log.e("smallestWidth", String.valueOf(smallestWidth));
        // The first two tests use dp thresholds and the third uses pixel sizes. For example, a
        // 1080x1920 screen at density 3 has a smallest width of 360 dp, skips both tablet branches
        // and gets 30.
        if (smallestWidth > 720) {//tablets
            textSizePts = 60;
            Log.e("smallestWidth", "Device==>10 Inc ");
        } else if (smallestWidth > 600) {
            textSizePts = 28;
            Log.e("smallestWidth", "Device==>7 Inc"+String.valueOf(smallestWidth));
        } else if ((deviceWidth > 1500 && deviceHeight == 1080)
                || (deviceWidth == 1080 && deviceHeight > 1500)) {
            textSizePts = 30;
        } else {
            textSizePts = 20;
        }
        gregorianText = new TextView(ctxt);
        gregorianText.setGravity(Gravity.CENTER);
        gregorianText.setTextColor(Color.parseColor("#000000"));
        gregorianText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePts);
        addView(gregorianText);
        hijriText = new TextView(ctxt);
        hijriText.setGravity(Gravity.CENTER);
        hijriText.setTextColor(getResources().getColor(R.color.hijriDate));
        hijriText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePts);
        addView(hijriText);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: a cell 110 px tall gives childHeight 40 and topEdge (110 - 80) / 2 = 15. The
        // Gregorian text then spans 15 to 55 and the Hijri text 55 to 95, with the spare 0.75
        // child height split above and below.
        int y = b - t;
        int childHeight = (int)(y/2.75);
        int topEdge = (b - t - childHeight * 2) / 2;
        gregorianText.layout(0, topEdge, r - l, topEdge
                + childHeight);
        hijriText.layout(0, topEdge + childHeight, r - l, topEdge
                + 2 * childHeight);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This must use the same divisor as onLayout, so each child is measured at the height it
        // is later laid out in. The width spec is passed through unchanged.
        int childHeight = (int)(getMeasuredHeight()/2.75);
        gregorianText.measure(widthMeasureSpec, MeasureSpec
                .makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        hijriText.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                childHeight, MeasureSpec.EXACTLY));
    }

    public final void setGregorianDay(int day) {
        gregorianText.setText(String.valueOf(day));
        // The colour is reset to black on every update, not only the text.
        gregorianText.setTextColor(Color.parseColor("#000000"));
    }

    public final void setHijriDay(int day) {
        hijriText.setText(String.valueOf(day));
    }

}
