/*
 * Supplies a list or grid with one image row per drawable resource id. Each row view keeps its
 * ImageView in a holder stored as the view's tag, so a recycled row only has its image replaced.
 */
package com.Solnodex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.azazqureshi.rennovo.R;

public final class CalligraphyAdapter extends BaseAdapter {
	ViewHolder holder;
	Context context;
	LayoutInflater inflater;
	int[] imageIds;

	public CalligraphyAdapter(Context context, int[] imageIds) {
		this.context = context;
		this.imageIds = imageIds;
		inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		return imageIds.length;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.mylistcalligraphy, parent, false);
			holder.image = (ImageView) view.findViewById(R.id.imgicon);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Position indexes imageIds directly, so the row count from getCount and this array stay
		// in step.
		holder.image.setImageResource(imageIds[position]);
		return view;
	}

	final class ViewHolder {
		ImageView image;
	}

}
