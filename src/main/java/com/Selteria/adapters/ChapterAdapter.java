/*
 * Binds DuaItem objects to chapter rows showing the id, text and title. Rows are recycled through
 * a ViewHolder kept in the view's tag. The current DuaSettings.tableName decides the rendering:
 * for tbl_data the text is parsed as HTML in the default typeface, otherwise it is plain text in
 * the two fonts loaded once in the constructor.
 */
package com.Selteria.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Selteria.DuaItem;
import com.Selteria.DuaSettings;
import com.azazqureshi.rennovo.R;

import java.util.ArrayList;

public final class ChapterAdapter extends BaseAdapter
{
	Context context;
	ArrayList<Object> items;
	Typeface quranTypeface, arialTypeface;
	int selectedPosition;

	ViewHolder holder;

	public ChapterAdapter(Context context, ArrayList<Object> duaItems)
	{
		this.context = context;
		items = duaItems;
		arialTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Arial.ttf");
		quranTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/me_quran2.ttf");
	}

	public final int getCount()
	{
		return items.size();
	}

	public final Object getItem(int position)
	{
		return items.get(position);
	}

	public final long getItemId(int position)
	{
		// Returns the index of the first element equal to the item, which is position when no
		// earlier element is equal.
		return items.indexOf(getItem(position));
	}

	public final View getView(int position, View v, ViewGroup parent)
	{
		// holder and selectedPosition are fields rewritten on every call, so they only reflect the
		// last row bound.
		holder = null;
		selectedPosition = position;
		DuaItem item = (DuaItem) getItem(position);

		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (v == null)
		{
			// Inflated without a parent, so the layout parameters of the row's root in the XML are
			// not applied.
			v = inflater.inflate(R.layout.mylistduaschapter, null);

			holder = new ViewHolder();
			holder.numberLabel = (TextView) v.findViewById(R.id.lblchapterno);
			holder.nameLabel = (TextView) v.findViewById(R.id.lblchaptername);
			holder.titleLabel = (TextView) v.findViewById(R.id.lblchaptertitle);

			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) v.getTag();
		}
		holder.numberLabel.setText("" + item.duaId);

		if (DuaSettings.tableName.toString().equals("tbl_data"))
		{
			// Typefaces are reset here because a recycled row may still carry the Quran and Arial
			// fonts from the other branch.
			holder.nameLabel.setTypeface(null);
			holder.titleLabel.setTypeface(null);

			holder.nameLabel.setText(Html.fromHtml(item.text));
			holder.titleLabel.setText(Html.fromHtml(item.title));
		}
		else
		{
			holder.nameLabel.setTypeface(quranTypeface);

			holder.titleLabel.setTypeface(arialTypeface);
			holder.nameLabel.setText(item.text);
			holder.titleLabel.setText(item.title);

		}
		return v;
	}

	final class ViewHolder
	{
		TextView numberLabel, nameLabel, titleLabel;
	}
}
