/*
 * Shows the cards of one category, selected by the "cardsno" extra (0 to 7). Every row of that
 * category's table is read from a read-only SQLite database into CardItem objects, which a
 * CardTextAdapter lists. Tapping the title opens a single-choice dialog that switches the
 * category, saves it as cardsPosition, and reloads the list. A banner ad shows unless the app is
 * purchased. When launched with isFromBox for category 6 or 7, the screen also opens showCardImage
 * at once with the stored card text cleared.
 */
package com.Solnodex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rennovo.HomeScreen;
import com.utils.AppSettings;
import com.utils.FontManager;
import com.utils.SettingsStore;

import java.util.ArrayList;

public class cardsDetail extends AppCompatActivity implements View.OnClickListener {
	ListView listView;
	GreetingDbHelper imageHelper;
	CardTextAdapter textAdapter;
	LinearLayout adLayout;
	String databasePath;
	private static String query;
	private SQLiteDatabase database;
	private Cursor cursor;
	AppSettings settings;
	RelativeLayout headerLayout, backLayout, homeLayout;
	public String[] categories;
	ArrayList<Object> items;
	CardItem currentItem;

	TextView titleView;
	int categoryIndex, selectedIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.cardsdetail);
		// The order here must match categoryIndex and the table mapping in loadCards. Index 0 is
		// the first string and index 7 is the last.
		categories = new String[] { getResources().getString(R.string.card1),
				getResources().getString(R.string.card2),
				getResources().getString(R.string.card3),
				getResources().getString(R.string.card4),
				getResources().getString(R.string.card5),
				getResources().getString(R.string.card6),
				getResources().getString(R.string.card7),
				getResources().getString(R.string.card8) };
		imageHelper = new GreetingDbHelper(this);

		settings = AppSettings.getInstance(this);
		AppSettings.loadSettings();

		// categoryIndex indexes categories and picks the table, so the value passed must be from 0
		// to 7.
		categoryIndex = getIntent().getExtras().getInt("cardsno");
		headerLayout = (RelativeLayout) findViewById(R.id.rlHeader);
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		homeLayout = (RelativeLayout) findViewById(R.id.rlHome);
		titleView = (TextView) findViewById(R.id.lblCards);
		titleView.setText("" + categories[categoryIndex]);
		adLayout = (LinearLayout) this.findViewById(R.id.llForNative);
		FontManager.getInstance(this);
		backLayout.setOnClickListener(this);
		homeLayout.setOnClickListener(this);
		titleView.setOnClickListener(this);

		// The ad container is hidden entirely for purchasers, so no ad request is made.
		if (!(AppSettings.isPurchased)) {
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adLayout.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			adLayout.setVisibility(View.GONE);
		}
		listView = (ListView) findViewById(R.id.listViewcardsdetail);
		items = new ArrayList<Object>();
		loadCards();

		// With isFromBox in category 6 or 7, cardstext and cardsQuranNo are emptied, so
		// showCardImage opens with no card text. This list stays underneath it on the back stack.
		if (getIntent().getBooleanExtra("isFromBox", false)) {
			if (categoryIndex == 6 || categoryIndex == 7) {
				CardsSettings.prefsEditor.putString("cardstext", "");
				CardsSettings.prefsEditor.putString("cardsQuranNo", "");
				CardsSettings.prefsEditor.commit();
				SettingsStore.flag = false;
				CardsSettings.defaultTextA = "";
				Intent intent = new Intent(this, showCardImage.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	final void loadCards() {
		// The database is opened read-only from the app's databases directory under this fixed
		// file name, then closed again before the list is shown.
		databasePath = getDatabasePath("IslamicGreetingCardDB.sqlite").getPath();
		database = SQLiteDatabase.openDatabase(databasePath, null,
				SQLiteDatabase.OPEN_READONLY);

		items = new ArrayList<Object>();

		// Maps each category index to its table. query is static, so an index outside 0 to 7
		// reuses whatever query was set before.
		if (categoryIndex == 0) {
			query = "SELECT * FROM tbl_quran";
		} else if (categoryIndex == 1) {
			query = "SELECT * FROM tbl_hadith";
		} else if (categoryIndex == 2) {
			query = "SELECT * FROM tbl_dawah";
		} else if (categoryIndex == 3) {
			query = "SELECT * FROM tbl_allahSwt";
		} else if (categoryIndex == 4) {
			query = "SELECT * FROM tbl_prophet";
		} else if (categoryIndex == 5) {
			query = "SELECT * FROM tbl_dua";
		} else if (categoryIndex == 6) {
			query = "SELECT * FROM tbl_ramadan";
		} else if (categoryIndex == 7) {
			query = "SELECT * FROM tbl_eid";
		}

		int greetingNo = 0;
		String text = null;

		cursor = database.rawQuery(query, null);
		// Column 0 holds the card number. For language 2 the column is looked up as malayText and
		// then as malaytext, so a table that uses either spelling still loads.
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				greetingNo = cursor.getInt(0);
				// languageType picks the text column: 0 plain, 1 Arabic, 2 Malay
				if (AppSettings.languageType == 0) {
					text = cursor.getString(cursor.getColumnIndex("Text"));
				} else if (AppSettings.languageType == 1) {
					text = cursor.getString(cursor
							.getColumnIndex("arabicText"));
				} else if (AppSettings.languageType == 2) {
					int index = cursor.getColumnIndex("malayText");
					if (index != -1) {
						text = cursor.getString(index);
					} else {
						index = cursor.getColumnIndex("malaytext");
						if (index != -1) {
							text = cursor.getString(index);
						}
					}
				}
				currentItem = new CardItem(greetingNo, text);
				items.add(currentItem);
				cursor.moveToNext();
			}
		}
		// The cursor and database are closed once all rows are copied into items, so the adapter
		// depends only on that in-memory list.
		cursor.close();
		database.close();
		// A new adapter is built on each load, so switching category replaces the whole list.
		textAdapter = new CardTextAdapter(cardsDetail.this, items);
		listView.setAdapter(textAdapter);
		listView.invalidateViews();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lblCards:
			// selectedIndex starts at the current category. Radio taps only change selectedIndex,
			// OK applies it, and Cancel leaves categoryIndex unchanged.
			selectedIndex = categoryIndex;
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle(getResources().getString(R.string.strcategories))
					.setSingleChoiceItems(categories, categoryIndex,
							new DialogInterface.OnClickListener() {

								public final void onClick(
										DialogInterface dialog, int which) {
									selectedIndex = which;
								}
							})
					.setPositiveButton(getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public final void onClick(
										DialogInterface dialog, int which) {
									categoryIndex = selectedIndex;
									titleView.setText(""
											+ categories[categoryIndex]);
									// The choice is saved as cardsPosition in the CardsSettings
									// preferences before the list is reloaded for the new
									// category.
									CardsSettings.prefsEditor.putInt(
											"cardsPosition", selectedIndex);
									CardsSettings.prefsEditor.commit();
									loadCards();
									dialog.dismiss();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public final void onClick(
										DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
			AlertDialog alertDialog = ab.create();
			alertDialog.show();
			break;
		case R.id.rlBack:
			onBackPressed();
			break;
		case R.id.rlHome:
			// Home opens HomeScreen and finishes this screen. Back goes through the default back
			// handling.
			Intent intent = new Intent(getApplicationContext(),
					HomeScreen.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
