/*
 * Shows one entry of the book chosen on the books menu, reading every row of the table named by
 * the static BookManager.bookTitle into BookManager.books and opening at the row whose VerseID
 * equals the "booktopicid" extra. onCreate wires the header buttons, and loadVerses fills the list
 * and calls showVerse, which renders the entry at currentIndex and prepares its share text. Next
 * and previous wrap around the list. The favorite button flips the entry's "1"/"0" flag on screen,
 * in the database row and in the in-memory entry together. A seek-bar dialog changes the detail
 * text size and saves it to AppPreferences as it moves.
 */
package com.Dordalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.rennovo.HomeScreen;

import java.util.ArrayList;

public class BookDetail extends Activity implements View.OnClickListener {

	private ProgressDialog pDialog;

	ImageButton homeButton;
	RelativeLayout textSizeButton;
	RelativeLayout backButton;
	RelativeLayout nextButton;
	RelativeLayout previousButton;
	RelativeLayout favButton;
	RelativeLayout shareButton;
	TextView detailView;
	TextView titleView;
	ImageView favImage;
	/**
	 * VerseID of the entry to show first, parsed from the "booktopicid" intent extra.
	 */
	int topicId;
	TextView bookTitleView;
	/**
	 * Position in BookManager.books of the entry on screen; if no row matches topicId it stays 0,
	 * so the first row is shown.
	 */
	int currentIndex;
	/**
	 * Rebuilt by every showVerse call, so sharing always sends the entry currently shown.
	 */
	String shareText;
	com.utils.BookManager bookHelper;
	com.quaretra.util.AppPreferences fontPrefs ;
	/**
	 * Last size in sp picked on the slider (progress + 12); it stays 0 until the slider moves.
	 */
	int fontSize = 0;


	/**
	 * Static handle shared by loadVerses, onClick and the static updateFavorite; each of them
	 * opens it and closes it again.
	 */
	static SQLiteDatabase database;
	Cursor cursor;
	BooksDbHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booktopicdetail);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#00bcb6"));
		}

		fontPrefs = new com.quaretra.util.AppPreferences(
				this);


		pDialog = new ProgressDialog(this);
		helper = new BooksDbHelper(this);
		bookHelper = com.utils.BookManager.getInstance(this);
		com.utils.BookManager.loadCopyFlag();
		favImage = (ImageView) findViewById(R.id.imgfav);
		titleView = (TextView) findViewById(R.id.lblTitle);
		bookTitleView = (TextView) findViewById(R.id.lblBookTitle);
		detailView = (TextView) findViewById(R.id.lblBookDetail);
		// The single-argument setTextSize uses sp, the same unit the slider applies explicitly, so
		// the stored size means the same thing on both paths.
		detailView.setTextSize(fontPrefs.getTextSizeForScreen());

		homeButton = (ImageButton) findViewById(R.id.btnhome);
		backButton = (RelativeLayout) findViewById(R.id.rlbackview);
		nextButton = (RelativeLayout) findViewById(R.id.rlnext);
		previousButton = (RelativeLayout) findViewById(R.id.rlprevious);
		favButton = (RelativeLayout) findViewById(R.id.rlFav);
		shareButton = (RelativeLayout) findViewById(R.id.rlShare);
		textSizeButton = (RelativeLayout) findViewById(R.id.rltextsize);
		homeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		favButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		textSizeButton.setOnClickListener(this);
		// Must be set before loadVerses, which matches rows against it; a missing or non-numeric
		// extra makes parseInt throw.
		topicId = Integer.parseInt(getIntent().getStringExtra("booktopicid"));
		loadVerses();
	}

	/**
	 * Opens Books.sqlite in the app's database directory and rebuilds the shared list from
	 * scratch, in the query's row order. Example: rows with VerseID 3, 7 and 9 and topicId 7 give
	 * currentIndex 1.
	 */
	private void loadVerses() {

		int indexID = 0;
		database = SQLiteDatabase.openDatabase(
				getDatabasePath("Books.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		com.utils.BookManager.books = new ArrayList<Verse>();
		// The table name comes from BookManager.bookTitle, so the query reads whichever book was
		// picked last.
		String query = "SELECT * from " + com.utils.BookManager.bookTitle;

		cursor = database.rawQuery(query, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				Verse book = new Verse();
				book.verseId = cursor.getString(cursor.getColumnIndex("VerseID"));
				book.title = cursor.getString(cursor.getColumnIndex("VerseTitle"));
				book.detail = cursor.getString(cursor
						.getColumnIndex("VerseDetail"));
				book.purchaseCheck = cursor.getString(cursor
						.getColumnIndex("PurchaseCheck"));
				book.favorite = cursor.getString(cursor
						.getColumnIndex("Favorite"));
				// The match is numeric, so a stored VerseID of "07" still matches topicId 7.
				if (topicId == Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("VerseID"))))
					currentIndex = indexID;
				com.utils.BookManager.books.add(book);
				indexID++;

			} while (cursor.moveToNext());

		}

		// Both are closed before rendering; showVerse works only from the in-memory list.
		cursor.close();
		database.close();
		showVerse(currentIndex);
	}

	/**
	 * Example heading: index 2 with title "X" shows "3.X", because the number is 1-based. A
	 * favorite value other than "1" or "0" leaves the star icon as it was.
	 */
	private void showVerse(int index) {
		titleView.setText(com.utils.BookManager.selectedBook);
		Verse _book = com.utils.BookManager.books.get(index);
		if (_book.favorite.equals("1"))
			favImage.setBackgroundResource(R.drawable.whitestar);
		else if (_book.favorite.equals("0"))
			favImage.setBackgroundResource(R.drawable.whiteunstar);

		bookTitleView.setText((index + 1) + "." + _book.title);
		detailView.setText(_book.detail);

		shareText = _book.title + "\n\n" + _book.detail + "\n\n Shared via Islam Pro app: \n http://share.example/sharefriend";
	}

	/**
	 * Opens the database at BooksDbHelper.dbPath and sets Favorite on every row of the given table
	 * whose VerseID equals vId. Both values are written into the SQL text as quoted strings. It is
	 * static, so it works through the static database field.
	 */
	private static void updateFavorite(String vId, String htable, String fav) {
		database = SQLiteDatabase.openDatabase(
				BooksDbHelper.dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		String query = "UPDATE " + htable + " SET Favorite = '"
				+ fav + "' Where VerseID = '"
				+ vId + "'";
		database.execSQL(query);
		database.close();

	}

	@Override
	public void onClick(View v) {
		int btnId = v.getId();
		if (btnId == homeButton.getId()) {
			startActivity(new Intent(getApplicationContext(),
					HomeScreen.class));
			finish();

		} else if (btnId == backButton.getId()) {
			finish();

		} else if (btnId == favButton.getId()) {

			database = SQLiteDatabase.openDatabase(
					getDatabasePath("Books.sqlite").getPath(),
					null, SQLiteDatabase.OPEN_READWRITE);
			database.close();
			// Flips only between "1" and "0"; any other stored value leaves the icon, the row and
			// the entry unchanged.
			Verse _book = com.utils.BookManager.books.get(currentIndex);

			if (_book.favorite.equals("1")) {
				favImage.setBackgroundResource(R.drawable.whiteunstar);
				updateFavorite(_book.verseId, com.utils.BookManager.bookTitle, "0");
				_book.favorite = "0";

			} else if (_book.favorite.equals("0")) {
				favImage.setBackgroundResource(R.drawable.whitestar);
				updateFavorite(_book.verseId, com.utils.BookManager.bookTitle, "1");
				_book.favorite = "1";

			}

			// Writes the entry back into the slot it was read from.
			com.utils.BookManager.books.set(currentIndex, _book);

		} else if (btnId == previousButton.getId()) {
			// Wraps to the end. With 5 entries, index 0 becomes 5 and then 4, the last entry;
			// otherwise the index just drops by one.
			currentIndex = currentIndex == 0 ? com.utils.BookManager.books.size()
					: currentIndex;
			currentIndex = currentIndex - 1;
			showVerse(currentIndex);

		} else if (btnId == nextButton.getId()) {
			// Wraps to the start. With 5 entries, index 4 becomes 0.
			if (currentIndex == com.utils.BookManager.books.size() - 1)
				currentIndex = 0;
			else
				currentIndex = currentIndex + 1;
			showVerse(currentIndex);

		} else if (btnId == shareButton.getId()) {
			// The subject is the book's display name and the body is the text built by showVerse;
			// the chooser lets the user pick the receiving app.
			String shareBody = shareText;
			Intent sharingIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
					com.utils.BookManager.selectedBook);
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share"));
		} else if(btnId == textSizeButton.getId()){
			// Slider progress is size minus 12, so a stored size of 18 puts the bar at 6. Each
			// move saves and applies the size at once, so the dialog needs no confirm button, and
			// dismissing it keeps the last size.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					BookDetail.this);

			final View dialogView = getLayoutInflater().inflate(
					R.layout.text_size_layout, null);
			alertDialog.setView(dialogView);

			final TextView sizeLabel = (TextView) dialogView
					.findViewById(R.id.tv_font_size);

			SeekBar sizeBar = (SeekBar) dialogView
					.findViewById(R.id.font_size_bar);
			sizeBar.setProgress(fontPrefs.getTextSizeForScreen() -12);

			sizeLabel.setText(getResources().getString(R.string.fontsize)
					+ " : "
					+ String.valueOf(fontPrefs.getTextSizeForScreen()));

			sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Example: progress 6 gives 18 sp, which is saved, applied to the detail text
					// and shown in the label.
					fontSize = progress + 12;
					fontPrefs.setTextSizeForScreen(fontSize);
					detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
					sizeLabel.setText(getResources().getString(
							R.string.fontsize)
							+ " : " + String.valueOf(fontSize));
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					sizeLabel.setText(getResources().getString(
							R.string.fontsize)
							+ " : " + String.valueOf(fontSize));
				}
			});

			AlertDialog alert = alertDialog.create();
			alert.show();

		}


	}


	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}
