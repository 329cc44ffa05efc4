/*
 * Shows a list of CalcSettings entries as numbered rows and opens hajjviewdetail for a tapped row.
 * Each row shows calcMethod as the step number and cityName as the title. The tap passes that
 * entry's fields, its position and the current list size as extras. The list lives in a static
 * field, which hajjviewdetail reads directly to page between steps, so building a new adapter
 * replaces the list the detail screen pages through.
 */
package com.Zalbero;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.sydatro.prayer.CalcSettings;

import java.util.ArrayList;

public final class HajjUmrahAdapter extends RecyclerView.Adapter {

	/**
	 * Static and shared with hajjviewdetail.showCurrentItem; each constructor call overwrites it
	 * for every adapter instance and for the detail screen.
	 */
	public static ArrayList<CalcSettings> items;
	Context context;
	int lastCount = 0;

	@Override
	public int getItemCount() {
		// A null list reports zero rows, so the RecyclerView shows nothing and onBindViewHolder is
		// never called with a null list.
		if (items != null) {
			lastCount = items.size();
			return items.size();
		}
		return 0;
	}

	//Constuctor passing arrayList items.
	public HajjUmrahAdapter(Context context, ArrayList<CalcSettings> items) {
		this.context = context;
		HajjUmrahAdapter.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflate the item view
		View v = LayoutInflater.from(context).inflate(R.layout.rvitem_hajjumrah, parent, false);
		ViewHolder viewHolder = new ViewHolder(v);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int index) {
		final ViewHolder holder = (ViewHolder) viewHolder;
		// - get data from items based on position
		final CalcSettings setting = items.get(index);

        String stepNumber = String.valueOf(setting.calcMethod);
		String stepTitle = setting.cityName;

	    // Setting text as per item change.
		holder.idLabel.setText(stepNumber);
		holder.titleLabel.setText(stepTitle);
		//On clicking list view item
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detailIntent = new Intent(context, hajjviewdetail.class);
				// The detail screen reads "id" with getIntExtra, so this value only arrives if it
				// is put as an int; otherwise the detail screen falls back to 0.
				detailIntent.putExtra("id", setting.calcMethod);
				detailIntent.putExtra("title", setting.cityName);
				detailIntent.putExtra("sectionHeader", setting.countryName);
				// timeZoneId carries the image file name that the detail screen resolves through
				// AppUtils.getHajjUmrahFile.
				detailIntent.putExtra("imageUrl", setting.timeZoneId);
				// This becomes the detail screen's upper bound for Next: with 10 rows, the index
				// stays within 0..9.
				detailIntent.putExtra("totalData", getItemCount());
				// The detail screen starts at the tapped step.
				detailIntent.putExtra("position", index);
				detailIntent.putExtra("description", setting.language);
				context.startActivity(detailIntent);
			}
		});
	}

	// Initialize Viewholder class to capture views.
	public final class ViewHolder extends RecyclerView.ViewHolder {

		public View itemView;
		public TextView titleLabel, idLabel;

		public ViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			this.idLabel = (TextView) itemView.findViewById(R.id.lblId);
			this.titleLabel = (TextView) itemView.findViewById(R.id.lblTitle);
		}
	}
}
