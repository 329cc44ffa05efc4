package com.rennovo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.azazqureshi.rennovo.R;
import com.lantemex.request.u;
import com.lantemex.request.y;

/**
 * Each page inflates a fresh item layout. Its root must be a RelativeLayout because the remove and
 * match methods cast to it.
 */
public final class ThemeImagePagerAdapter extends android.support.v4.view.p {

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
    public final Object a(ViewGroup container, int position) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View viewLayout = inflater.inflate(R.layout.viewpager_item, container,
                false);

        ImageView imgView = (ImageView) viewLayout.findViewById(R.id.imgtheme);

        // Throws if g is already set on the request. Otherwise d is set to the theme drawable
        // before the image is bound to imgView.
        y request = u.a(context).a(imageIds[position]);
        if (request.g != null) {
            throw new IllegalStateException("Error image already set.");
        }
        request.d = R.drawable.tabprayerthemeimg2;
        request.a(imgView, null);

        ((ViewPager) container).addView(viewLayout);

        return viewLayout;
    }

    @Override
    public final void a(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public final boolean a(View view, Object object) {
        return view == ((RelativeLayout) object);
    }

    @Override
    public final int c() {

        // One page per image id. An empty array gives no pages.
        return imageIds.length;
    }

}
