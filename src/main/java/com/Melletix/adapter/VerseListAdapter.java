/*
 * Binds verses to rows showing the HTML title and description, a 1-based index and a display date,
 * and opens ViewVerse for a tapped row. The same list object is published through
 * VerseSettings.verseList at construction and again on each tap. The constructor's flag is passed
 * on as tblSelectType. Each bind also stores the bound verse's id and index in AppSettings.
 */
package com.Melletix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Melletix.ViewVerse;
import com.Melletix.model.Verse;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;
import com.utils.VerseSettings;

import java.util.ArrayList;

public final class VerseListAdapter extends BaseAdapter {

	Context context;
	ArrayList<Verse> verses;
	LayoutInflater inflater;
	Typeface typeface;
	AppSettings settings;
	/**
	 * The constructor flag, forwarded unchanged as the tblSelectType extra.
	 */
	int selectType;

	public VerseListAdapter(Context context, ArrayList<Verse> lessonsList, int flag) {
		this.context = context;
		this.verses = lessonsList;
		this.selectType = flag;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		settings = AppSettings.getInstance(context);
		VerseSettings.verseList = new ArrayList<Verse>();

		// Publishes the list as soon as the adapter is built, before any row is tapped.
		VerseSettings.verseList = verses;
	}

	@Override
	public final int getCount() {
		return verses.size();

	}

	@Override
	public final Object getItem(int position) {
		return verses.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	public final static class VerseListViewHolder {
		TextView verseText;
		TextView dateText;
		TextView indexText;
	}

	public final View getView(final int position, View convertView, final ViewGroup parent) {
		View rowView = null;
		VerseListViewHolder holder = null;
		// A new row looks up its views once into a holder; a recycled row reuses the one in its
		// tag.
		if (convertView == null) {
			holder = new VerseListViewHolder();
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/me_quran2.otf");

			rowView = inflater.inflate(R.layout.dailyverserow, null);
			holder.verseText = (TextView) rowView.findViewById(R.id.lblverse);
			holder.dateText = (TextView) rowView.findViewById(R.id.lbldate);
			holder.indexText = (TextView) rowView.findViewById(R.id.lblindex);
			rowView.setTag(holder);

		} else {
			rowView = convertView;
			holder = (VerseListViewHolder) convertView.getTag();
		}

		holder.verseText.setText(Html.fromHtml(verses.get(position).title + "<br>" + verses.get(position).desc));
		holder.indexText.setText((position + 1) + "");
		holder.dateText.setText(verses.get(position).displayDate);
		// These values are written on every bind, so they belong to whichever row was bound last,
		// not the one tapped; binding position 4 stores index 5.
		AppSettings.setStringSetting(AppSettings.suraIdKey, verses.get(position).verseId);
		AppSettings.setIntSetting(AppSettings.suraIdPrefKey, position + 1);

		rowView.setClickable(true);
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VerseSettings.verseList = new ArrayList<Verse>();

				VerseSettings.verseList = verses;

				Intent intent = new Intent(context, ViewVerse.class);
				intent.putExtra("SelectPos", position);
				intent.putExtra("tblSelectType", selectType);
				// Sends only desc, without the title shown in the row.
				intent.putExtra("Description", verses.get(position).desc);
				context.startActivity(intent);

			}
		});

		return rowView;
	}

}
