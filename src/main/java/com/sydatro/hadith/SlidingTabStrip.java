/*
 * Draws the selection indicator and a bottom border beneath a row of tab views. The pager reports
 * the current page and scroll offset through onViewPagerPageChanged, which triggers a redraw.
 * onDraw then slides the indicator from the current tab toward the next one and blends their two
 * colours by that offset. Colours come from customTabColorizer when it is set, otherwise from a
 * default with a single colour.
 */
package com.sydatro.hadith;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

final class SlidingTabStrip extends LinearLayout {

	private final int defaultBottomBorderColor;
	private final Paint bottomBorderPaint;
	private final int bottomBorderThickness;
	private final Paint indicatorPaint;
	private final int selectedIndicatorThickness;
	final SimpleTabColorizer defaultTabColorizer;
	SlidingTabLayout.TabColorizer customTabColorizer;
	private int selectedPosition;
	private float positionOffset;

	SlidingTabStrip(Context context) {
		this(context, null);
	}

	private SlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);

		// A LinearLayout skips onDraw unless this flag is cleared.
		setWillNotDraw(false);

		final float density = getResources().getDisplayMetrics().density;

		TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
		final int themeForegroundColor = outValue.data;

		// Alpha 38 of 255, about 15 percent, of the theme's foreground colour.
		defaultBottomBorderColor = Color.argb(38, Color.red(themeForegroundColor),
				Color.green(themeForegroundColor), Color.blue(themeForegroundColor));

		defaultTabColorizer = new SimpleTabColorizer();
		defaultTabColorizer.indicatorColors = new int[] { 0xFF33B5E5 };

		// A thickness of zero gives the border a zero-height rectangle, so nothing visible is
		// drawn.
		bottomBorderThickness = (int) (0.0f * density);
		bottomBorderPaint = new Paint();
		bottomBorderPaint.setColor(defaultBottomBorderColor);

		// 3 dp converted to pixels, for example 6 px at density 2.0.
		selectedIndicatorThickness = (int) (3.0f * density);
		indicatorPaint = new Paint();
	}

	void onViewPagerPageChanged(int position, float positionOffset) {
		selectedPosition = position;
		this.positionOffset = positionOffset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int height = getHeight();
		final int childCount = getChildCount();

		final SlidingTabLayout.TabColorizer tabColorizer = customTabColorizer != null ? customTabColorizer
				: defaultTabColorizer;

		if (childCount > 0) {
			View selectedTitle = getChildAt(selectedPosition);
			int left = selectedTitle.getLeft();
			int right = selectedTitle.getRight();
			int color = tabColorizer.getIndicatorColor(selectedPosition);

			// Blending happens only while scrolling and only when a next tab exists.
			if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
				int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
				if (color != nextColor) {
					// blend the two indicator colors by the scroll offset
					float inverseRatio = 1.0f - positionOffset;
					color = Color.rgb(
							(int) (Color.red(nextColor) * positionOffset + Color.red(color) * inverseRatio),
							(int) (Color.green(nextColor) * positionOffset + Color.green(color) * inverseRatio),
							(int) (Color.blue(nextColor) * positionOffset + Color.blue(color) * inverseRatio));
				}

				View nextTitle = getChildAt(selectedPosition + 1);
				// Linear interpolation by the offset: at 0.25, with the current left at 0 and the
				// next left at 200, left becomes 50.
				left = (int) (positionOffset * nextTitle.getLeft() + (1.0f - positionOffset)
						* left);
				right = (int) (positionOffset * nextTitle.getRight() + (1.0f - positionOffset)
						* right);
			}

			indicatorPaint.setColor(color);

			canvas.drawRect(left, height - selectedIndicatorThickness, right, height,
					indicatorPaint);
		}

		canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height,
				bottomBorderPaint);
	}

	static final class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
		int[] indicatorColors;

		@Override
		public final int getIndicatorColor(int position) {
			// The modulo makes the colours cycle; with one colour every tab gets it, and an empty
			// array would throw ArithmeticException.
			return indicatorColors[position % indicatorColors.length];
		}
	}
}
