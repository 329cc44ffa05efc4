/*
 * Waits for the end of an animation and then makes the supplied view invisible. The view stays in
 * the layout with its space still reserved, so neighbouring views do not shift.
 */
package com.Garvalix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class QuranSurahDetailHideOnSlideEndCopy extends AnimatorListenerAdapter
{
    final QuranSurahDetail detail;
    final View view;

    QuranSurahDetailHideOnSlideEndCopy(QuranSurahDetail activity, View view)
    {
        super();
        this.detail = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        this.view.setVisibility(View.INVISIBLE);
    }
}
