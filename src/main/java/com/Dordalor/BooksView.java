/*
 * Main books menu. Each of five buttons sets the static BookManager fields selectedBook (display
 * name), bookTitle (the table BookDetail reads) and bookPath (the info page BookListView opens),
 * then starts BookListView. onCreate copies Books.sqlite from the assets on first use, guarded by
 * a saved flag, and loads a banner ad unless AppSettings says the app is purchased. Back presses
 * pass through ad logic driven by AppSettings flags, a saved launch day and a click counter, and
 * the activity is finished on every path.
 */
package com.Dordalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.utils.AdManager;
import com.utils.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BooksView extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
	
	RelativeLayout book1Button;
	RelativeLayout book2Button;
	RelativeLayout book3Button;
	RelativeLayout book4Button;
	RelativeLayout book5Button;
	RelativeLayout backButton;
	TextView titleView;
	com.utils.BookManager bookHelper;

	LinearLayout nativeAdLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.booksview);
		// Called before FontManager.typeface is read for the title below.
		com.utils.FontManager.getInstance(BooksView.this);
		book1Button = (RelativeLayout) findViewById(R.id.rlBook1);
		book2Button = (RelativeLayout) findViewById(R.id.rlBook2);
		book3Button = (RelativeLayout) findViewById(R.id.rlBook3);
		book4Button = (RelativeLayout) findViewById(R.id.rlBook4);
		book5Button = (RelativeLayout) findViewById(R.id.rlBook5);
		bookHelper = com.utils.BookManager.getInstance(BooksView.this);
		// The copy flag must be loaded before BookManager.copied is checked.
		com.utils.BookManager.loadCopyFlag();
		// Books.sqlite is copied from the assets once; the flag in BookManager records it.
		BooksDbHelper booksDb = new BooksDbHelper(this);
		if (!com.utils.BookManager.copied) {
			try {
				// If the copy throws, the flag is never saved, so the next onCreate tries again.
				booksDb.copyDatabase();
				com.utils.BookManager.saveFlag(com.utils.BookManager.copyFlagKey, true);
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		backButton = (RelativeLayout) findViewById(R.id.rlBack);
		titleView = (TextView) findViewById(R.id.lblBooks);
		titleView.setTypeface(com.utils.FontManager.typeface);

		nativeAdLayout = (LinearLayout) findViewById(R.id.llForNative);

		book1Button.setOnClickListener(this);
		book2Button.setOnClickListener(this);
		book3Button.setOnClickListener(this);
		book4Button.setOnClickListener(this);
		book5Button.setOnClickListener(this);
		backButton.setOnClickListener(this);

		if(!AppSettings.isPurchased){
			AdView adView = (AdView)findViewById(R.id.adView);
			nativeAdLayout.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}else{
			nativeAdLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		
		// Books 1 and 5 use a fixed page name, while books 2 to 4 use string resources. The value
		// goes into BookManager.bookPath for the about button in BookListView.
		String booksURL = "";
		if(v.getId() == book1Button.getId())
		{
			com.utils.BookManager.selectedBook = getResources().getString(R.string.book1);
			// Table name that BookDetail queries for this book.
			com.utils.BookManager.bookTitle = "tbl_prophets";
			booksURL = "prophets.html";
		}
		else if(v.getId() == book2Button.getId())
		{
			com.utils.BookManager.selectedBook = getResources().getString(R.string.book2);
			com.utils.BookManager.bookTitle = "tbl_sahabas";
			booksURL = getResources().getString(R.string.islamicinfo);
		}
		else if(v.getId() == book3Button.getId())
		{
			com.utils.BookManager.selectedBook = getResources().getString(R.string.book3);
			com.utils.BookManager.bookTitle = "tbl_stories";
			booksURL =  getResources().getString(R.string.islamicinfo);
		}
		else if(v.getId() == book4Button.getId())
		{
			com.utils.BookManager.selectedBook = getResources().getString(R.string.book4);
			com.utils.BookManager.bookTitle = "tbl_quranMiracles11";
			booksURL =  getResources().getString(R.string.miraclesinfo);
			
		}
		else if(v.getId() == book5Button.getId())
		{		
			com.utils.BookManager.selectedBook = getResources().getString(R.string.book5);		
			com.utils.BookManager.bookTitle = "tbl_reviveSunnah12";
			booksURL =  "sunnah.html";
			 	
		}
		else if(v.getId() == backButton.getId())
		{
			// Returns early, so the back button leaves the BookManager fields untouched.
			onBackPressed();
			return;
		}
		else
		{
			// Clicks from any other view change nothing.
			return;
		}
		
		com.utils.BookManager.bookPath = booksURL;
		openBookList();

	}

	private void openBookList()
	{
		Intent bookListScreen = new Intent(getApplicationContext(), BookListView.class);
		startActivity(bookListScreen);

	}

	@Override
	public void onBackPressed() {
		boolean _first = false;
		boolean _firstDisplay = false;
		AppSettings.getInstance(this);
		_first = AppSettings.isNoAds();
		boolean _isFirst = AppSettings.isFirst();
		_firstDisplay = AppSettings.isFirstDisplay();
		// The ad path runs only when noAds, isFirst and firstDisplay are all false. It then sets
		// firstRun and firstDisplay to true. Otherwise the counter advances only when isFirst is
		// set and noAds is not.
		if (!_first && !_isFirst && !_firstDisplay) {

			// The same yyyyMMdd day only counts a click. On a new day the full-screen ad is shown
			// if fullscreenAd.isLoaded() is true; otherwise one is requested, and only then is the
			// launch date saved.
			String lastDate = AppSettings.getLastLaunchDate();
			// An eight-digit day string in the device's default time zone, compared as plain text
			// with the saved one.
			String currentDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
			if(lastDate.equals(currentDate))
			{
				maybeShowAd();
			}
			else {
				if (com.utils.AdManager.fullscreenAd.isLoaded()) {
					com.utils.AdManager.fullscreenAd.show();
				}
				else
				{
					AdRequest adRequest = new AdRequest.Builder().build();
					com.utils.AdManager.fullscreenAd.loadAd(adRequest);
					com.utils.AdManager.fullscreenAd.show();
					AppSettings.setLastLaunchDate(currentDate);


					// The listener is kept in AdManager.adClosedListener and calls finish when the
					// ad closes.
					AdManager.adClosedListener = new AdManager.AdClosedListener() {
						@Override
						public void onAdClosed() {

							finish();
						}
					};
				}
			}
			AppSettings.setFirstRun(true);
			AppSettings.setFirstDisplay(true);
			// Runs after either date branch, so on the same day the counter can advance twice.
			// Example: with a count of 3, the first call makes it 4 and this one makes it 5.
			maybeShowAd();
		} else {
			if(_isFirst && !_first)
			{
				AppSettings.setFirstDisplay(false);
				maybeShowAd();
			}
		}

		// Reached on every path, including for users with noAds set.
		finish();

	}

	/**
	 * Show an ad if the frequency threshold is achieved.
	 */
	private static void maybeShowAd() {
		// The first five calls only count (0 up to 5). From then on, each call checks
		// fullscreenAd.isLoaded(); when it is true, the ad is shown, another is requested and the count
		// resets to 0. Otherwise the count stays and the next call checks again.
		int clicks = AppSettings.getClickNumber();
		if (clicks < 5) {
			clicks = clicks + 1;
			AppSettings.setClickNumber(clicks);
		} else {
			if (com.utils.AdManager.fullscreenAd.isLoaded()) {
				com.utils.AdManager.fullscreenAd.show();
				AdRequest adRequest = new AdRequest.Builder().build();
				com.utils.AdManager.fullscreenAd.loadAd(adRequest);
				AppSettings.setClickNumber(0);
			}

		}
	}

	@Override
	public void onDestroy(){
		System.gc();
		super.onDestroy();
	}
}
