/*
 * A calendar day cell that stacks two centered labels: the Gregorian day number on top and the
 * Hijri day number below. The constructor picks one pixel text size for both from the screen's
 * smallest width in dp and its raw pixel size. onMeasure and onLayout both give each label the
 * cell height divided by 2.75 and split the rest into equal top and bottom padding. Callers fill
 * the labels through setGregorianDay and setHijriDay.
 */
package com.BriroZa;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennovo.R;

public class MonthCalendarDateView extends ViewGroup{
	private TextView mHijriDate;
	private TextView mGregDate;

	public MonthCalendarDateView(Context context){
		super(context);



        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        float scaleFactor = metrics.density;
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float widthDp = widthPixels / scaleFactor;
        float heightDp = heightPixels / scaleFactor;
        // Smallest side in dp, e.g. 1080x1920 px at density 3 gives 360x640 dp, so 360; that falls
        // to the phone branch, where 1080 by 1920 px matches the first test and picks 30.
        float smallestWidth = Math.min(widthDp, heightDp);
        Log.e("smallestWidth",""+smallestWidth);
        float dateTextSize = 20;

        if (smallestWidth > 720) {
            //Device is a 10" tablet
            dateTextSize = 60;
            Log.e("smallestWidth","Device==>10 Inc ");
        }
        else if(smallestWidth > 600){
            //Device is a 7" tablet
            dateTextSize = 28;
            Log.e("smallestWidth", "Device==>7 Inc" + smallestWidth);
        }
        else {
            if((widthPixels > 1500 && heightPixels == 1080) ||(widthPixels == 1080 && heightPixels > 1500)){
                dateTextSize = 30;
            }
            else {
                dateTextSize = 20;
            }
        }

		// create a text view to hold the gregorian date
		mGregDate = new TextView(context);
		mGregDate.setGravity(Gravity.CENTER);
		mGregDate.setTextColor(Color.parseColor("#000000"));
        // COMPLEX_UNIT_PX takes the size as raw pixels, so it is not scaled by density or the
        // user's font scale.
        mGregDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,dateTextSize);
		addView(mGregDate);

		// create a text view to hold the hijri date
		mHijriDate = new TextView(context);
		mHijriDate.setGravity(Gravity.CENTER);
		mHijriDate.setTextColor(getResources().getColor(R.color.hijriDate));
		mHijriDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,dateTextSize);
		addView(mHijriDate);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int totalHeight = getMeasuredHeight();
		// Each label gets the cell height over 2.75, e.g. a 110 px cell gives 40 px per label.
		int textHeight = (int)((double)totalHeight / 2.75);
		int spec = MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.EXACTLY);
		mGregDate.measure(widthMeasureSpec, spec);
		mHijriDate.measure(widthMeasureSpec, spec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		int totalHeight = b - t;
		int textHeight = (int)((double)totalHeight / 2.75);
		// With 110 px, two 40 px labels leave 30 px, so 15 px above the Gregorian label (15 to
		// 55), Hijri at 55 to 95, and 15 px below.
		int paddingHeight = (totalHeight - (textHeight * 2)) / 2;

		// lay out the greg day in the top half of the day height
		int nextTop = paddingHeight;
		mGregDate.layout(0, nextTop, r - l, nextTop + textHeight);

		// lay out the hijri day in the bottom half of the day height
		nextTop += textHeight;
		mHijriDate.layout(0, nextTop, r - l, nextTop + textHeight);
	}

	public void setGregorianDay(int day){
		mGregDate.setText(String.valueOf(day));
		// The colour is reset to black on every call, undoing any colour a caller set earlier.
		mGregDate.setTextColor(Color.parseColor("#000000"));
	}

	public void setHijriDay(int day){
		mHijriDate.setText(String.valueOf(day));
	}
}
