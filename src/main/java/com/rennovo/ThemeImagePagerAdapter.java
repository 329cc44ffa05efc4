/*
 * Pages through theme images given as drawable resource ids, one page per id. Each page inflates
 * viewpager_item, has Picasso load its id into the imgtheme view, and is added to the ViewPager
 * container; destroyItem removes it again. The page view itself is the key object, so
 * isViewFromObject is an identity check.
 */
package com.rennovo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.azazqureshi.rennovo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class ThemeImagePagerAdapter extends android.support.v4.view.PagerAdapter {

    private Context context;

    int[] imageIds;

    LayoutInflater inflater;

    int selectedPosition = 0;

    int lastPosition = 0;

    public ThemeImagePagerAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false because the view is added to the container further down; attaching
        // it here as well would fail, since the view would already have a parent.
        View viewLayout = inflater.inflate(R.layout.viewpager_item, container,
                false);

        ImageView imgView = (ImageView) viewLayout.findViewById(R.id.imgtheme);

        // The error image is set to the theme drawable before the image is bound to imgView.
        RequestCreator request = Picasso.with(context).load(imageIds[position]);
        request.error(R.drawable.tabprayerthemeimg2);
        request.into(imgView, null);

        ((ViewPager) container).addView(viewLayout);

        return viewLayout;
    }

    /**
     * The root of viewpager_item must be a RelativeLayout, since this cast and the one in
     * isViewFromObject would otherwise throw.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }

    @Override
    public final int getCount() {

        return imageIds.length;
    }

}
