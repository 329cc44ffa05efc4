/*
 * Binds favourite DuaItem rows the way ChapterAdapter does and adds a delete control to each row.
 * Pressing it clears isFavorite for that dua, re-runs the favourites query on a static connection
 * shared by all instances, and rebuilds FavouriteDuasFragment's static items and ids lists from
 * the result. It then saves the new count to preferences and installs a new adapter on the
 * fragment's static list view. It depends on FavouriteDuasFragment having set ids and listView,
 * and on ids matching the displayed rows by position.
 */
package com.Selteria.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Selteria.DuaDatabaseHelper;
import com.Selteria.DuaItem;
import com.Selteria.DuaSettings;
import com.Selteria.FavouriteDuasFragment;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;

import android.database.SQLException;
import java.util.ArrayList;

public final class FavouriteDuaAdapter extends BaseAdapter
{
	Context context;
	ArrayList<Object> items;
	Typeface quranTypeface, arialTypeface;
	int selectedPosition;

	ViewHolder holder;

	/**
	 * Static state written by the delete handler; favouriteItems ends up as the same list object
	 * as FavouriteDuasFragment.items.
	 */
	public static Cursor cursor;
	public static ArrayList<Object> favouriteItems;
	public DuaDatabaseHelper chapterAdapter;
	public static SQLiteDatabase database;
	public static String query;

	AppSettings prefs;

	public FavouriteDuaAdapter(Context context, ArrayList<Object> duaItems)
	{
		this.context = context;
		items = duaItems;
		arialTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Arial.ttf");
		quranTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/me_quran2.ttf");
		prefs = AppSettings.getInstance(this.context);
		// Settings are loaded at construction; the delete handler reads AppSettings.languageType
		// later.
		AppSettings.loadSettings();
		// Reopens the shared connection only when it is missing or closed, so each adapter built
		// after a delete reuses it.
		if (database == null || !database.isOpen())
			database = SQLiteDatabase.openDatabase(context.getDatabasePath("IslamicDuasDB.sqlite").getPath(), null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);

		chapterAdapter = new DuaDatabaseHelper(context);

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
		return items.indexOf(getItem(position));
	}

	public final View getView(final int position, View v, ViewGroup parent)
	{
		holder = null;
		selectedPosition = position;
		DuaItem item = (DuaItem) getItem(position);

		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (v == null)
		{
			v = inflater.inflate(R.layout.mylistfavduaschapter, null);

			holder = new ViewHolder();
			holder.numberLabel = (TextView) v.findViewById(R.id.lblchapterno);
			holder.nameLabel = (TextView) v.findViewById(R.id.lblchaptername);
			holder.titleLabel = (TextView) v.findViewById(R.id.lblchaptertitle);
			holder.deleteButton = (RelativeLayout) v.findViewById(R.id.rldelete);

			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) v.getTag();
		}
		holder.numberLabel.setText("" + item.duaId);

		// Same rendering rule as ChapterAdapter; typefaces are reset because recycled rows may
		// carry the other fonts.
		if (DuaSettings.tableName.toString().equals("tbl_data"))
		{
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

		// A new listener is attached on every bind, replacing the one from the row's previous
		// position. It captures the final position, so a recycled row deletes the dua it now
		// shows.
		holder.deleteButton.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View view)
			{

				// Clear the favourite flag, then reload the favourites list
				ContentValues cv = new ContentValues();
				cv.put("isFavorite", 0);
				try
				{
					// A failure to open is only printed, and the update below still runs.
					DuaDatabaseHelper.openDatabase();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
				Log.i("positionfav", "pos--:" + position);
				Log.i("positionfav", "id--:" + String.valueOf(FavouriteDuasFragment.ids.get(position)));
				// ids.get(position) maps the tapped row to its database id, e.g. tapping row 1
				// when ids is [4, 9, 12] clears the flag on id 9 in DuaSettings.tableName.
				DuaDatabaseHelper.updateDuaRow(DuaSettings.tableName, cv, FavouriteDuasFragment.ids.get(position));
				// Assigning one new list to both names keeps the fragment's items, used by its
				// click handler, in step with what this handler fills.
				favouriteItems = FavouriteDuasFragment.items = new ArrayList<Object>();
				// Same table choice as FavouriteDuasFragment.onResume; any other duasNo keeps the
				// previous static query.
				switch (DuaSettings.duasNo)
				{

					case 0:

						query = "SELECT * FROM tbl_data where isFavorite=1";
						break;

					case 1:
						query = "SELECT * FROM tbl_prophetDuas where isFavorite=1";
						break;
				}
				cursor = database.rawQuery(query, null);
				DuaSettings.prefsEditor.putInt("totalfavoriteDuas", cursor.getCount());
				DuaSettings.prefsEditor.commit();
				Log.i("countfavorite", "dua:-" + cursor.getCount());

				// ids is replaced and refilled in the same order as favouriteItems, so positions
				// still line up after the delete.
				FavouriteDuasFragment.ids = new ArrayList<Integer>();

				// Reads AppSettings.languageType, while the fragment reads
				// DuaListFragment.appSettings.languageType; each value selects the same column
				// pair in both.
				if (AppSettings.languageType == 0)
				{
					if (cursor.moveToFirst())
					{
						while (!cursor.isAfterLast())
						{
							int duaId = cursor.getInt(0);
							FavouriteDuasFragment.ids.add(duaId);
							String title = cursor.getString(cursor.getColumnIndex("Title"));
							String text = cursor.getString(cursor.getColumnIndex("English"));
							FavouriteDuasFragment.currentItem = new DuaItem(duaId, title, text);
							favouriteItems.add(FavouriteDuasFragment.currentItem);

							cursor.moveToNext();
						}
					}
				}
				else if (AppSettings.languageType == 1)
				{
					if (cursor.moveToFirst())
					{
						while (!cursor.isAfterLast())
						{
							int duaId = cursor.getInt(0);
							FavouriteDuasFragment.ids.add(duaId);
							String title = cursor.getString(cursor.getColumnIndex("arabicTitle"));
							String text = cursor.getString(cursor.getColumnIndex("Arabic"));
							FavouriteDuasFragment.currentItem = new DuaItem(duaId, title, text);
							favouriteItems.add(FavouriteDuasFragment.currentItem);

							cursor.moveToNext();
						}
					}

				}
				else if (AppSettings.languageType == 2)
				{

					if (cursor.moveToFirst())
					{
						while (!cursor.isAfterLast())
						{
							int duaId = cursor.getInt(0);
							FavouriteDuasFragment.ids.add(duaId);
							String title = cursor.getString(cursor.getColumnIndex("malayTitle"));
							String text = cursor.getString(cursor.getColumnIndex("Malay"));
							FavouriteDuasFragment.currentItem = new DuaItem(duaId, title, text);
							favouriteItems.add(FavouriteDuasFragment.currentItem);

							cursor.moveToNext();
						}
					}
				}
				else if (AppSettings.languageType == 3)
				{

					if (cursor.moveToFirst())
					{
						while (!cursor.isAfterLast())
						{
							int duaId = cursor.getInt(0);
							FavouriteDuasFragment.ids.add(duaId);
							String title = cursor.getString(cursor.getColumnIndex("indoTitle"));
							String text = cursor.getString(cursor.getColumnIndex("indo"));
							FavouriteDuasFragment.currentItem = new DuaItem(duaId, title, text);
							favouriteItems.add(FavouriteDuasFragment.currentItem);

							cursor.moveToNext();
						}
					}
				}
				cursor.close();
				// Setting a new adapter makes the list view rebind every row from favouriteItems,
				// so each row gets a listener for its new position.
				FavouriteDuaAdapter adapter = new FavouriteDuaAdapter(context, favouriteItems);
				FavouriteDuasFragment.listView.setAdapter(adapter);
			}
		});

		return v;
	}

	final class ViewHolder
	{
		TextView numberLabel, nameLabel, titleLabel;
		RelativeLayout deleteButton;
	}
}
