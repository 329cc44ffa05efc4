/*
 * Shows one favourite verse at a time from the static BookManager.otherBooks, starting at the
 * index passed as the "favposition" string extra. The field position tracks the index shown.
 * Previous and next wrap around the list. The star button clears the verse's Favorite value in
 * Books.sqlite and removes it from the list. Share sends the title and detail as plain text. The
 * text-size dialog saves the chosen size in AppPreferences and applies it to the detail view. Home
 * opens HomeScreen and finishes, while back only finishes.
 */
package com.Dordalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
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

public class FavBookDetail extends Activity implements View.OnClickListener 
{
	ImageView favImage;
	TextView titleView, bookTitleView, detailView;
	ImageButton homeButton;
	RelativeLayout backButton, nextButton, previousButton, favButton, shareButton, textSizeView;
	/**
	 * fontSize holds the last size set from the seek bar and is 0 until the bar moves.
	 */
	int position, fontSize = 0;
	com.quaretra.util.AppPreferences fontPrefs;
	BooksDbHelper dbHelper;
	com.utils.BookManager bookData;
	static SQLiteDatabase database;
	String shareText;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booktopicdetail);
		
		// setStatusBarColor only takes effect when system bar backgrounds are drawn and the status
		// bar is not translucent, hence the two flag changes first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
		{
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }
		
		fontPrefs = new com.quaretra.util.AppPreferences(FavBookDetail.this);
		Intent extras = getIntent();
		// The index arrives as text; parseInt throws if the extra is absent or not a number.
		position = Integer.parseInt(extras.getStringExtra("favposition"));		
		progressDialog = new ProgressDialog(FavBookDetail.this);
		dbHelper = new BooksDbHelper(FavBookDetail.this);
		bookData = com.utils.BookManager.getInstance(FavBookDetail.this);
		com.utils.BookManager.loadCopyFlag();		
		favImage = (ImageView) findViewById(R.id.imgfav);
		titleView = (TextView) findViewById(R.id.lblTitle);
		bookTitleView = (TextView) findViewById(R.id.lblBookTitle);
		detailView = (TextView) findViewById(R.id.lblBookDetail);
		float textSize = fontPrefs.getTextSizeForScreen();
		// The one-argument setTextSize uses sp, the same unit the seek bar applies later.
		detailView.setTextSize(textSize);
		homeButton = (ImageButton) findViewById(R.id.btnhome);
		backButton = (RelativeLayout) findViewById(R.id.rlbackview);
		nextButton = (RelativeLayout) findViewById(R.id.rlnext);
		previousButton = (RelativeLayout) findViewById(R.id.rlprevious);
		favButton = (RelativeLayout) findViewById(R.id.rlFav);
		shareButton = (RelativeLayout) findViewById(R.id.rlShare);
		textSizeView = (RelativeLayout) findViewById(R.id.rltextsize);
		homeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		favButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		textSizeView.setOnClickListener(this);		
		showVerse(position);
	}

	private void showVerse(int pos) 
	{
		// The header shows the selected book's name, not the verse's own title.
		titleView.setText(com.utils.BookManager.selectedBook);
		Verse verse = com.utils.BookManager.otherBooks.get(pos);
		
		// A Favorite value other than "1" or "0" leaves the star image as it was.
		if(verse.favorite.equals("1"))
		{
			favImage.setBackgroundResource(R.drawable.whitestar);
		}
		else if(verse.favorite.equals("0"))
		{
			favImage.setBackgroundResource(R.drawable.whiteunstar);
		}
		
		// The number is the place in the favourites list, not the verse id; index 2 shows "3."
		// before the title.
		bookTitleView.setText((pos + 1) + "." + verse.title);
		detailView.setText(verse.detail);
		// shareText is rebuilt for every verse shown, so share always sends the verse on screen.
		shareText = verse.title + "\n\n" + verse.detail + "\n\n Shared via Islam Pro app: http://islamapp.example/sharefriend";
	}

	@Override
	protected void onDestroy() 
	{
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) 
	{
		if (v.getId() == homeButton.getId()) 
		{
			Intent mainIntent = new Intent(getApplicationContext(),HomeScreen.class);
			startActivity(mainIntent);
			finish();
		} 
		else if (v.getId() == backButton.getId())
		{
			finish();
		} 
		else if (v.getId() == favButton.getId()) 
		{
			// Unmark the verse, drop it from the favourites list and show a neighbouring one
			String vId = com.utils.BookManager.otherBooks.get(position).verseId;
			String vTitle = com.utils.BookManager.bookTitle;
			database = SQLiteDatabase.openDatabase(getDatabasePath("Books.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
			// This writes the same statement BooksDbHelper.updateFavorite builds with "0", against
			// the table named by BookManager.bookTitle.
			String UpdateString = "UPDATE " + vTitle+ " SET Favorite"+ " = '0' Where " + "VerseID"+ " = '" + vId + "'";
			database.execSQL(UpdateString);
			database.close();

			// There are three cases. Removing the only favourite closes the screen. Removing the
			// last index wraps to the first. Otherwise the following verse moves into the same
			// index, so position stays. With 3 favourites at position 1, the old third verse
			// becomes index 1 and is shown.
			if (com.utils.BookManager.otherBooks.size() == 1) 
			{
				com.utils.BookManager.otherBooks.remove(0);
				finish();
			} 
			else if (position == (com.utils.BookManager.otherBooks.size() - 1))
			{
				com.utils.BookManager.otherBooks.remove(position);
				showVerse(0);
				position = 0;
			} 
			else
			{
				com.utils.BookManager.otherBooks.remove(position);
				showVerse(position);
			}
		} 
		else if (v.getId() == previousButton.getId())
		{
			// Wrap around to the last verse when at the first one
			int len = (position == 0) ? com.utils.BookManager.otherBooks.size(): position;
			// With 5 favourites, position 0 gives len 5 and moves to 4; position 3 gives len 3 and
			// moves to 2.
			position = len - 1;
			showVerse(position);
		} 
		else if (v.getId() == nextButton.getId())
		{
			// At the last index next wraps to 0; with 4 favourites, position 3 goes to 0.
			if (position == (com.utils.BookManager.otherBooks.size() - 1))
			{
				position = 0;
			} else 
			{
				position++;
			}

			showVerse(position);
		} 
		else if (v.getId() == shareButton.getId())
		{
			String subject = com.utils.BookManager.selectedBook;

			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);

			startActivity(Intent.createChooser(sharingIntent, "Share"));
		}
		else if (v.getId() == textSizeView.getId()) 
		{
			AlertDialog.Builder dialog = new AlertDialog.Builder(FavBookDetail.this);
			LayoutInflater inflater = FavBookDetail.this.getLayoutInflater();
			View view = inflater.inflate(R.layout.text_size_layout, null);
			dialog.setView(view);
			final TextView tv_font_size = ((TextView) view.findViewById(R.id.tv_font_size));
			final SeekBar seekBar = (SeekBar) view.findViewById(R.id.font_size_bar);
			// The seek bar starts at font size 12
			seekBar.setProgress(fontPrefs.getTextSizeForScreen() - 12);
			tv_font_size.setText("Font Size : " + String.valueOf(fontPrefs.getTextSizeForScreen()));
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					tv_font_size.setText("Font Size : " + String.valueOf(fontSize));
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Progress 8 gives size 20. The size is saved on every move, not when the
					// dialog closes.
					fontSize = 12 + progress;
					fontPrefs.setTextSizeForScreen(fontSize);
					detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
					tv_font_size.setText("Font Size : " + String.valueOf(fontSize));
				}
			});
			
			// The dialog has no buttons; each change is already saved and applied while the bar
			// moves.
			dialog.create().show();
		}
	}
}
