/*
 * Shows the hadiths of one chapter of a book and lets the user step to the previous or next
 * chapter. onCreate reads the chapter count, starting chapter, chapter name and book details from
 * the intent extras. It then gets the database helper, sorts the book's chapter numbers and loads
 * the first chapter. Each load runs a raw query on the table named by bookDetails.title, rebuilds
 * the list adapter, and stores the chapter name from the rows in the shared chapterName field,
 * which the click handler then shows. The helper taken in onCreate is released in onDestroy.
 */
package com.sydatro.hadith;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.quaretra.adapter.HadithItem;
import com.quaretra.adapter.HadithListAdapter;
import com.app.data.HadithDatabaseHelper;
import com.quaretra.model.BookDetails;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChapterListFragment extends Activity implements View.OnClickListener {

	ListView listView;
	private HadithListAdapter adapter;
	private List<HadithItem> hadiths = new ArrayList<HadithItem>();

	private TextView chapterNumberView;
	private TextView chapterNameView;
	private int chapterCount, chapterNumber;
	private String chapterName;
	private BookDetails bookDetails;
	private HadithDatabaseHelper hadithDao;
	private List<Integer> chapterNumbers;
	private Button backButton, nextButton;
	private List<String> chapterNames = new ArrayList<String>();

	private GenericRawResults<String[]> hadithRows;

	/**
	 * Zero-pads a non-negative chapter number to three digits: 7 gives "007", 42 gives "042", and
	 * 123 or more is returned unchanged.
	 */
	private static String padChapterNumber(final int chapterNumber) {
		String res = null;
		if (chapterNumber < 10) {
			res = "00" + String.valueOf(chapterNumber);
		} else if (chapterNumber >= 100) {
			res = String.valueOf(chapterNumber);
		} else if (chapterNumber >= 10 && chapterNumber < 100) {
			res = "0" + String.valueOf(chapterNumber);
		}
		return res;
	}

	/**
	 * Replaces the contents of the shared hadiths list with the rows of one chapter and installs a
	 * new adapter on the list view. chapterName ends up holding the last row's value, so when no
	 * rows match it keeps its previous value.
	 */
	private void loadChapter(final String book, int chapter) {
		this.hadithRows = null;
		// clear all hadith items before repopulating
		hadiths.clear();
		try {

			String chapterText = chapter + "";
			// These four tables compare chapterNumber against padded text, for example chapter 5
			// becomes '005'. Every other table compares against the plain number, '5'.
			if (book.equals("tbl_abudawud") || book.equals("tbl_bukhari")
					|| book.equals("tbl_muslim") || book.equals("tbl_malik")) {
				chapterText = padChapterNumber(chapter);
			} else {
				chapterText = chapter + "";
			}
			final String sql = "select  hadithNumber , hadith , chapterName , indexID from " + book + " where chapterNumber = '" + chapterText + "'";
			hadithRows = hadithDao.getBookDetailsDao().queryRaw(sql, new String[0]);

			// Row columns follow the select order: hadithNumber becomes the title, hadith the
			// text, chapterName the shared chapter name, and indexID the tag.
			for (final String[] row : hadithRows) {
				HadithItem hadithItem;
				hadithItem = new HadithItem();
				hadithItem.title = row[0];
				hadithItem.text = row[1];
				chapterName = row[2];
				hadithItem.tag = row[3];
				hadiths.add(hadithItem);
			}

			// add the items to the Array Adapter
			adapter = new HadithListAdapter(this, hadiths);
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);

		} catch (final SQLException e) {
			e.printStackTrace();
		}

		try {
			// Closes the raw result set after the loop has read it.
			this.hadithRows.close();
		} catch (final java.io.IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.btn_hadithpreview_backchapter:
				// indexOf boxes the int, so it matches by value in the sorted list. With the list
				// [1,3,5], chapter 3 has index 1 and moves back to 1. The first chapter, or an
				// unlisted one such as 4, gives 0, which is then raised to 1.
				int chapterIndex = chapterNumbers.indexOf(chapterNumber);
				if (chapterIndex <= 0) {
					chapterNumber = 0;
				} else {
					chapterNumber = chapterNumbers.get(chapterIndex - 1);
				}
				if (chapterNumber <= 0)
					chapterNumber = 1;
				// Reloads and relabels only when the target lies in 1..chapterCount. Labels are
				// set after loadChapter so the name comes from the new rows.
				if (chapterNumber > 0 && chapterNumber <= chapterCount) {
					loadChapter(bookDetails.title, chapterNumber);
					chapterNumberView.setText(("Chapter " + chapterNumber));
					chapterNameView.setText(chapterName);
				}
				break;
			case R.id.btn_hadithpreview_nextchapter:
				chapterIndex = chapterNumbers.indexOf(chapterNumber);
				// A number not in the list moves to the next larger listed number; the last
				// entry stays where it is. Unlisted numbers are capped at chapterCount.
				if (chapterIndex < 0) {
					for (final int number : chapterNumbers) {
						if (number > chapterNumber) {
							chapterNumber = number;
							break;
						}
					}
				} else {
					// With the list [1,3,5], chapter 3 moves to 5, while chapter 5 stays at 5 and
					// is simply reloaded.
					if ((chapterIndex + 1) != chapterNumbers.size()) {
						chapterNumber = chapterNumbers.get(chapterIndex + 1);
					}
				}
				if (chapterNumber > chapterCount && !chapterNumbers.contains(chapterNumber)) {
					chapterNumber = chapterCount;
				}
				// Loads only listed chapters or chapters within 1..chapterCount.
				if (chapterNumber > 0 && (chapterNumber <= chapterCount || chapterNumbers.contains(chapterNumber))) {
					loadChapter(bookDetails.title, chapterNumber);
					chapterNumberView.setText(("Chapter " + chapterNumber));
					chapterNameView.setText(chapterName);
				}
				break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_chapter_list);

		// A coloured status bar can only be set on API 21 and later.
		if (Build.VERSION.SDK_INT >= 21) {
			final Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#00bcb6"));
		}

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			chapterCount = extras.getInt("EXTRA_chapterCount");
			chapterNumber = extras.getInt("EXTRA_chapterNumber");
			chapterName = extras.getString("EXTRA_chapterName");

			bookDetails = extras.getParcelable("EXTRA_BOOKDETAILS");
		}
		hadithDao = OpenHelperManager.getHelper(this, HadithDatabaseHelper.class);
		// bookDetails comes only from the extras, so this needs the EXTRA_BOOKDETAILS extra. The
		// sort matters because the back and next steps treat list order as ascending chapter
		// order.
		chapterNumbers = hadithDao.getChapterNumbers(bookDetails.title);
		Collections.sort(chapterNumbers);

		listView = (ListView) findViewById(R.id.list);
		backButton = (Button) findViewById(R.id.btn_hadithpreview_backchapter);
		backButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.btn_hadithpreview_nextchapter);
		nextButton.setOnClickListener(this);
		chapterNameView = (TextView) findViewById(R.id.tv_chapterName);
		chapterNumberView = (TextView) findViewById(R.id.tv_chapterNumber);
		if (chapterName != null) {
			chapterNameView.setText(chapterName);
		}
		chapterNumberView.setText(("Chapter " + chapterNumber));

		loadChapter(bookDetails.title, chapterNumber);
	}// end onCreate

	@Override
	protected void onDestroy() {
		// Balances the getHelper call made in onCreate.
		OpenHelperManager.releaseHelper();
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onResume() {

		super.onResume();
	}// end onResume

}
