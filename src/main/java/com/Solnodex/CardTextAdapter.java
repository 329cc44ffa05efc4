/*
 * Lists card texts from CardItem rows. Each row shows the card number and only the part of the
 * text before the first '['. Tapping a row splits the full text into the message and its bracketed
 * reference. Both parts are committed to the CardsSettings preferences, and then showCardImage is
 * started, which reads them. The constructor loads CardsSettings so that prefsEditor is ready
 * before any tap.
 */
package com.Solnodex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.utils.SettingsStore;

import java.util.ArrayList;

public final class CardTextAdapter extends BaseAdapter {
	ArrayList<Object> items;
	Context context;
	Typeface typeface;
	LayoutInflater inflater;
	int position;
	CardItem item;
	ViewHolder holder;
	String text;
	String[] parts = null;

	public CardTextAdapter(Context context, ArrayList<Object> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CardsSettings.loadSettings(context);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int pos) {
		return items.get(pos);
	}

	public final long getItemId(int pos) {
		// Returns the index that indexOf finds for this row's item. For distinct items this is
		// pos, and for equal items it is the first match.
		return items.indexOf(getItem(pos));
	}

	public final View getView(final int pos, View view, ViewGroup parent) {
		holder = null;
		position = pos;
		item = (CardItem) getItem(pos);
		if (view == null) {
			// The font and holder are set up only for freshly inflated rows. Recycled rows get
			// their holder back from the tag.
			view = inflater.inflate(R.layout.mylistcardsdetail, null);
			typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/me_quran2.ttf");
			holder = new ViewHolder();
			holder.number = (TextView) view.findViewById(R.id.lblcardsno);
			holder.note = (TextView) view.findViewById(R.id.lblcardsnote);
			holder.details = (RelativeLayout) view.findViewById(R.id.rldetails);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.number.setText(item.cardNo + ".");
		text = item.text;
		try {
			// For example, "Peace be on you [ref 1]" splits into "Peace be on you " and "ref 1]",
			// and only the first part is shown through Html.fromHtml. Text with no '[' yields a
			// single part that is the whole string.
			parts = text.split("\\[");

		} catch (Exception e) {
		}
		holder.note.setText(Html.fromHtml(parts[0]));
		view.setClickable(true);

		view.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				item = (CardItem) getItem(pos);
				text = item.text;
				// The tapped text "abc [x]" stores "abc " as cardstext and "[x]" as cardsQuranNo.
				// The '[' is put back because split removed it. Only the second part is kept, so
				// anything after a second '[' is dropped.
				if (text.contains("[")) {
					parts = text.split("\\[");
					CardsSettings.prefsEditor.putString("cardstext", parts[0]);
					CardsSettings.prefsEditor.putString("cardsQuranNo", "["
							+ parts[1]);
				} else {
					CardsSettings.prefsEditor.putString("cardstext", item.text);
					CardsSettings.prefsEditor.putString("cardsQuranNo", "");
				}

				// commit writes the values at once, so showCardImage can read them as soon as it
				// starts.
				CardsSettings.prefsEditor.commit();
				SettingsStore.flag = false;
				CardsSettings.defaultTextA = "";
				Intent intent = new Intent(context, showCardImage.class);
				context.startActivity(intent);
			}
		});

		return view;
	}

	final class ViewHolder {
		TextView number;
		TextView note;
		RelativeLayout details;
	}
}
