/*
 * Shows a list of verses, each row giving its title and description as HTML with a 1-based index.
 * Tapping a row publishes the list through VerseSettings.verseList and opens ViewVerse at that
 * position. Tapping the row's favorite area clears the favorite flag in one of three databases,
 * chosen by VerseSettings.quoteVersion, then drops the row and refreshes the list.
 */
package com.Melletix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvalix.QuranDbHelper;
import com.Melletix.ViewVerse;
import com.Melletix.VerseDatabase;
import com.Melletix.VerseDatabase2;
import com.Melletix.model.Verse;
import com.azazqureshi.rennovo.R;
import com.utils.VerseSettings;

import java.util.ArrayList;

public final class DailyVerseAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference, not copied, so removals in the favorite handler also change the caller's
	 * list.
	 */
	ArrayList<Verse> verses;
	LayoutInflater inflater;
	Typeface typeface;
	VerseSettings session;

	public DailyVerseAdapter(Context context, ArrayList<Verse> quotes) {
		this.context = context;
		this.verses = quotes;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		session = VerseSettings.getInstance(context);
		// Settings are loaded once, before any row is bound; the favorite handler later branches
		// on VerseSettings.quoteVersion.
		VerseSettings.loadSettings();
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
		// Ids are just positions, so after a removal every later row takes a new id.
		return position;
	}

	public final static class ViewHolder {
		TextView verseText;
		TextView dateText;
		RelativeLayout favoriteLayout;
		TextView indexText;
	}

	public final View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = null;
		ViewHolder holder = null;
		// Only a freshly inflated row sets up its holder, date styling and visible favorite area;
		// a recycled row reuses the holder kept in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/me_quran2.otf");
			rowView = inflater.inflate(R.layout.dailyverserow, null);
			holder.verseText = (TextView) rowView.findViewById(R.id.lblverse);
			holder.dateText = (TextView) rowView.findViewById(R.id.lbldate);
			holder.dateText.setTextSize(15);
			holder.dateText.setTextColor(Color.BLACK);
			holder.favoriteLayout = (RelativeLayout) rowView.findViewById(R.id.rlfav);
			holder.favoriteLayout.setVisibility(View.VISIBLE);
			holder.indexText = (TextView) rowView.findViewById(R.id.lblindex);
			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		holder.verseText.setText(Html.fromHtml(verses.get(position).title + "<br>" + verses.get(position).desc));
		// The index is 1-based: position 0 shows "1".
		holder.indexText.setText((position + 1) + "");

		rowView.setClickable(true);
		// Listeners are replaced on every bind so that a recycled row acts on its current
		// position, captured as final.
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VerseSettings.verseList = new ArrayList<Verse>();

				// The shared list becomes this adapter's own list object, so SelectPos refers to
				// the same order shown here.
				VerseSettings.verseList = verses;

				Intent intent = new Intent(context, ViewVerse.class);
				intent.putExtra("SelectPos", position);
				context.startActivity(intent);
			}
		});

		// Removes the verse from the favorites in the active database and from the list
		holder.favoriteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only versions 1, 2 and 3 update a database; any other value still clears the
				// flag in memory and removes the row.
				if (VerseSettings.quoteVersion == 1)
				{
					QuranDbHelper quranDbHelper = new QuranDbHelper(context);
					QuranDbHelper.updateFavorite(verses.get(position).verseId, "0");
				} else if (VerseSettings.quoteVersion == 2)
				{
					VerseDatabase2 hadithDb = new VerseDatabase2(context);
					VerseDatabase2.setFavorite(verses.get(position).verseId, "0");
				} else if (VerseSettings.quoteVersion == 3)
				{
					VerseDatabase quoteDbHelper = new VerseDatabase(context);
					VerseDatabase.setFavorite(verses.get(position).verseId, "0");
				}

				
				// Clears the flag on the entry at the same position in the shared
				// VerseSettings.verseList.
				Verse verse = VerseSettings.verseList
						.get(position);
				verse.isFavorite = "0";
				VerseSettings.verseList.set(position, verse);
				
				// Removing shifts later items down by one; notifyDataSetInvalidated then makes the
				// list rebind its rows with their new positions.
				verses.remove(position);
				notifyDataSetInvalidated();
			}
		});
		return rowView;
	}
}
