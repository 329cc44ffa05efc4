/*
 * Moves a bottom-aligned view frame by frame, copying each animated value into its bottom margin.
 * The height is _50ssp converted to pixels and cut to an int, and the width always fills the
 * parent.
 */
package com.Garvalix;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.azazqureshi.rennovo.R;

final class QuranSurahDetailSlideMarginUpdaterCopy
        implements android.animation.ValueAnimator.AnimatorUpdateListener
{
    final QuranSurahDetail detail;
    final View view;

    QuranSurahDetailSlideMarginUpdaterCopy(QuranSurahDetail activity, View view)
    {
        super();
        this.detail = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueanimator)
    {
        // New params on every frame: full width, fixed height, aligned to parent bottom;
        // only the bottom margin animates.
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)this.detail.getResources().getDimension(R.dimen._50ssp));
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Only Integer animated values work with this cast; an animator built with ofFloat fails
        // here. For example, animating from 0 to 120 raises the view 120 pixels above the parent
        // bottom.
        layoutparams.bottomMargin = ((Integer)valueanimator.getAnimatedValue()).intValue();
        this.view.setLayoutParams(layoutparams);
    }
}
