/*
 * Shows one entry of the shared VerseSettings.verseList, starting at the intent's SelectPos. The
 * user can step through the list with wraparound, toggle the favorite flag, copy the entry or send
 * it to the card-image screen, and change the detail text size. VerseSettings.quoteVersion picks
 * the heading and the store that favorite changes go to. The intent's tblSelectType picks the
 * store for read marks, and whether copying builds Quran text from QuranDB.sqlite. Every display
 * of an entry marks it read, and the size slider writes to DuaSettings' preferences, which
 * onCreate reads back.
 */
package com.Melletix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.Solnodex.CardsSettings;
import com.Solnodex.showCardImage;
import com.Selteria.settings.DuaSettings;
import com.Garvalix.QuranDbHelper;
import com.Garvalix.model.AyaItem;
import com.Melletix.model.Verse;
import com.azazqureshi.rennovo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.utils.AppSettings;
import com.utils.AppSettings2;
import com.utils.VerseSettings;

import java.util.ArrayList;

/**
 * All six button layouts are routed to this activity's onClick, which tells them apart by view id.
 */
public class ViewVerse extends Activity implements OnClickListener {

	TextView titleView, verseTitleView, detailView, arabicTextView;
	ImageView favImage;
	RelativeLayout backLayout, favLayout, shareLayout, nextLayout,
			previousLayout, textSizeLayout;
	/**
	 * versePosition is the index into VerseSettings.verseList for the entry on screen.
	 * verseTextSize holds the last size set by the slider, in sp.
	 */
	int versePosition = 0, verseTextSize = 0;
	Typeface typeface;
	String description;
	private int defaultTextSize = 0;

	QuranDbHelper quranHelper;

	/**
	 * Store for read marks, and copy mode, taken from the intent: 1 is QuranDbHelper, 2 is
	 * VerseDatabase2 and 3 is VerseDatabase. Only 1 selects the Quran copy path.
	 */
	int selectType;

	LinearLayout nativeAdLayout;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewverse);
		quranHelper = new QuranDbHelper(getApplicationContext());

		// setStatusBarColor only takes effect when the window draws the system bar background and
		// the translucent status flag is cleared, so both flags are set first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#00bcb6"));
		}
		// Position defaults to 0 when the caller passes none. A selectType of -1 matches no case
		// in markVerseRead, so no read mark is stored.
		versePosition = getIntent().getIntExtra("SelectPos", 0);
		selectType = getIntent().getIntExtra("tblSelectType", -1);

		CardsSettings.loadSettings(this);

		titleView = (TextView) findViewById(R.id.lblTitle);

		verseTitleView = (TextView) findViewById(R.id.lblversetitle);
		detailView = (TextView) findViewById(R.id.lbldetail);
		arabicTextView = (TextView) findViewById(R.id.lblArabicText);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/me_quran2.ttf");
		favImage = (ImageView) findViewById(R.id.imgfav);
		backLayout = (RelativeLayout) findViewById(R.id.rlbackview);
		favLayout = (RelativeLayout) findViewById(R.id.rlFav);
		shareLayout = (RelativeLayout) findViewById(R.id.rlShare);
		nextLayout = (RelativeLayout) findViewById(R.id.rlnext);
		previousLayout = (RelativeLayout) findViewById(R.id.rlprevious);
		textSizeLayout = (RelativeLayout) findViewById(R.id.rltextsize);

		// With a quoteVersion outside 1 to 3, no heading is set and displayVerse is not called, so
		// nothing is shown or marked read until next or previous is tapped.
		if (VerseSettings.quoteVersion == 3) {
			titleView.setText(getResources().getString(R.string.QuoteDay2));
			displayVerse(versePosition);
		} else if (VerseSettings.quoteVersion == 2) {
			titleView.setText(getResources().getString(R.string.hadithdaily));
			displayVerse(versePosition);
		} else if (VerseSettings.quoteVersion == 1) {
			titleView.setText(getResources().getString(R.string.verseday));

			displayVerse(versePosition);
		}

		DuaSettings.loadSettings(this);
		// The size chosen in the text-size popup ("versetextsize", in sp). A size of 10 or less
		// falls back to 18 sp.
		defaultTextSize = DuaSettings.verseTextSize;
		if (defaultTextSize <= 10) {
			defaultTextSize = 18;
		}
		// Only the detail text takes this size; the heading and the verse title keep their layout
		// sizes.
		detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize);

		nativeAdLayout = (LinearLayout) findViewById(R.id.llForNative);
		// The banner request is built and loaded only for users without a purchase; otherwise the
		// ad container is removed from the layout.
		if (!AppSettings.isPurchased) {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			nativeAdLayout.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			mAdView.loadAd(adRequest);
		} else {
			nativeAdLayout.setVisibility(View.GONE);
		}
		backLayout.setOnClickListener(this);
		favLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		nextLayout.setOnClickListener(this);
		previousLayout.setOnClickListener(this);
		textSizeLayout.setOnClickListener(this);

	}

	/**
	 * Fills the title, detail and star for the given index, then marks that entry read. When the
	 * entry's desc is null or empty, the intent's Description extra is shown instead, and that is
	 * the same text for every position.
	 */
	private void displayVerse(int position) {

		verseTitleView.setText(VerseSettings.verseList.get(position).title);

		Log.e("Quran", String.valueOf(VerseSettings.verseList.get(position).desc));
		if (VerseSettings.verseList.get(position).desc != null
				&& VerseSettings.verseList.get(position).desc.length() != 0) {
			detailView.setText(VerseSettings.verseList.get(position).desc);
		} else {
			description = getIntent().getStringExtra("Description");
			detailView.setText(description);
		}
		// Only the exact string "1" shows the filled star; "0" or any other value shows the empty
		// one.
		if (VerseSettings.verseList.get(position).isFavorite.equals("1"))
			favImage.setBackgroundResource(R.drawable.whitestar);
		else
			favImage.setBackgroundResource(R.drawable.whiteunstar);

		markVerseRead(position);
	}

	private void markVerseRead(int position) {
		String verseID = VerseSettings.verseList.get(position).verseId;

		// Acts once per entry: the in-memory unread flag is cleared first, so showing the same
		// entry again skips the store update.
		if (VerseSettings.verseList.get(position).unread.equals("1")) {

			// Cleared for every selectType, including -1, where no store receives the mark.
			VerseSettings.verseList.get(position).setUnread("0");

			// Example: selectType 2 sends verseId to VerseDatabase2.markRead. Each case constructs
			// its helper with this context before the static call.
			switch (selectType) {
			case 1:
				new QuranDbHelper(this);
				QuranDbHelper.markRead(verseID);
				break;

			case 2:
				new VerseDatabase2(this);
				VerseDatabase2.markRead(verseID);
				break;
			case 3:
				new VerseDatabase(this);
				VerseDatabase.markRead(verseID);
				break;

			default:
				break;
			}

		}

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == backLayout.getId()) {
			finish();
		} else if (id == favLayout.getId()) {
			new VerseDatabase(this);
			new VerseDatabase2(this);
			new QuranDbHelper(this);
			// Flips the favorite between "1" and "0". The store written depends on quoteVersion
			// rather than selectType, while the in-memory entry and the star change for any
			// quoteVersion.
			if (VerseSettings.verseList.get(versePosition).isFavorite.equals("1")) {
				if (VerseSettings.quoteVersion == 3) {
					VerseDatabase.setFavorite(
							VerseSettings.verseList.get(versePosition).verseId, "0");
				} else if (VerseSettings.quoteVersion == 2) {
					VerseDatabase2
							.setFavorite(
									VerseSettings.verseList.get(versePosition).verseId,
									"0");
				} else if (VerseSettings.quoteVersion == 1) {
					QuranDbHelper
							.updateFavorite(
									VerseSettings.verseList.get(versePosition).verseId,
									"0");
				}
				// The entry is changed in place, so set puts the same object back at the same
				// index.
				Verse verse = VerseSettings.verseList.get(versePosition);
				verse.isFavorite = "0";
				VerseSettings.verseList.set(versePosition, verse);
				favImage.setBackgroundResource(R.drawable.whiteunstar);
			} else {
				if (VerseSettings.quoteVersion == 3) {
					VerseDatabase.setFavorite(
							VerseSettings.verseList.get(versePosition).verseId, "1");
				} else if (VerseSettings.quoteVersion == 2) {
					VerseDatabase2
							.setFavorite(
									VerseSettings.verseList.get(versePosition).verseId,
									"1");
				} else if (VerseSettings.quoteVersion == 1) {
					QuranDbHelper
							.updateFavorite(
									VerseSettings.verseList.get(versePosition).verseId,
									"1");
				}
				Verse verse = VerseSettings.verseList.get(versePosition);
				verse.isFavorite = "1";
				VerseSettings.verseList.set(versePosition, verse);
				favImage.setBackgroundResource(R.drawable.whitestar);
			}
		} else if (id == shareLayout.getId()) {
			// title and detail are captured for both dialog options. The Quran copy path reads
			// verse.verse instead.
			Verse verse = VerseSettings.verseList.get(versePosition);
			final String title = verse.title;
			final String detail = verse.desc;

			// Index 0 is copy and index 1 is share image; the selected value below is matched
			// against this order.
			CharSequence[] options = { getResources().getString(R.string.copytext),
					getResources().getString(R.string.shareimage) };

			AlertDialog.Builder builder = new AlertDialog.Builder(ViewVerse.this);

			builder.setTitle(getResources().getString(R.string.selectaction));

			builder.setItems(options, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int selected) {
					if (selected == 0) {
						// Only entries opened with selectType 1 rebuild the copied text from the
						// Quran database; all others copy the entry's detail and title.
						if (selectType == 1) {
							// verse.verse holds "sura:aya", so "2:255" makes surahNo "2". Only the
							// surah number reaches the query, which returns every aya of that
							// surah, and only the first row is read below.
							String referenceParts[] = verse.verse.split(":");
							String surahNo = referenceParts[0];
							String strQur = "";

							// collects the names of the enabled languages; the list is built but not shown
							ArrayList<String> languages = new ArrayList<String>();
							// Cleared so that only names set by the loadTableName calls that
							// follow are read back.
							quranHelper.translationOne = "";
							quranHelper.translationTwo = "";
							if (AppSettings2.showQuranText) {
								languages.add(quranHelper.context.getResources().getString(
										R.string.arabictext));
							}
							if (AppSettings2.showText) {
								if (AppSettings2.translationCount == 1) {
									quranHelper.loadTableName(AppSettings2.firstLanguageId, "1");
									languages.add(quranHelper.translationOne);
								} else if (AppSettings2.translationCount == 2) {
									quranHelper.loadTableName(AppSettings2.firstLanguageId, "1");
									quranHelper.loadTableName(AppSettings2.secondLanguageId, "2");
									languages.add(quranHelper.translationOne);
									languages.add(quranHelper.translationTwo);
								}
							}
							if (languages.size() >= 2) {
								languages.add(quranHelper.context.getResources().getString(
										R.string.all));
							}
							if (languages.size() != 0) {
								CharSequence[] languageItems = new CharSequence[languages.size()];
								for (int i = 0; i < languages.size(); i++) {
									languageItems[i] = languages.get(i);
								}
							}

							Log.i("languagefirstid", "id==>" + AppSettings2.firstLanguageId);
							// The query shape follows translationCount. One translation joins its
							// table to tbl_quranText by rowid; two also join the second table by
							// rowid and filter all three tables on the surah. Any other count
							// leaves strQur empty.
							if (AppSettings2.translationCount == 1) {
								String firstTable = quranHelper.loadTableName(
										AppSettings2.firstLanguageId, "1");
								quranHelper.translationOne = quranHelper.translationOne
										.replace("\n", " ");
								strQur = "SELECT tbl_quranText.arabicTextCol as arabictextcol , tbl_quranText.text as qurantext , tbl_quranText.isBookMarked as isbookmark , tbl_quranText.isNote as isnote , tbl_quranText.Notes as notes , tbl_quranText.isTagged as istag , tbl_quranText.tagID as tagid , tbl_quranText.isArabicDownload as ArabicDownload, tbl_quranText.isEnglishDownload as EnglishDownload,tbl_quranText.isUrduDownload as UrduDownload ,tbl_quranText.isAudio as isaudio  , "
										+ firstTable + ".indexID as indexID ," + firstTable
										+ ".text as text ," + firstTable + ".sura as sura ,"
										+ firstTable + ".aya as aya from tbl_quranText JOIN "
										+ firstTable + " on tbl_quranText.rowid = " + firstTable
										+ ".rowid Where " + firstTable + ".sura = '" + surahNo + "'";
							} else if (AppSettings2.translationCount == 2) {
								String firstTable = quranHelper.loadTableName(
										AppSettings2.firstLanguageId, "1");
								String secondTable = quranHelper.loadTableName(
										AppSettings2.secondLanguageId, "2");
								quranHelper.translationOne = quranHelper.translationOne
										.replace("\n", " ");
								quranHelper.translationTwo = quranHelper.translationTwo
										.replace("\n", " ");
								strQur = "SELECT tbl_quranText.arabicTextCol as arabictextcol , tbl_quranText.text as qurantext , tbl_quranText.isBookMarked as isbookmark , tbl_quranText.isNote as isnote , tbl_quranText.Notes as notes , tbl_quranText.isTagged as istag , tbl_quranText.tagID as tagid ,tbl_quranText.isArabicDownload as ArabicDownload, tbl_quranText.isEnglishDownload as EnglishDownload,tbl_quranText.isUrduDownload as UrduDownload ,tbl_quranText.isAudio as isaudio  , "
										+ firstTable + ".indexID as indexID," + firstTable
										+ ".text as text ," + firstTable + ".sura as sura ,"
										+ firstTable + ".aya as aya , " + secondTable
										+ ".text as secondtext from tbl_quranText Inner JOIN "
										+ firstTable + " on tbl_quranText.rowid = " + firstTable
										+ ".rowid Inner JOIN " + secondTable + " on " + secondTable
										+ ".rowid = " + firstTable + ".rowid  Where " + firstTable
										+ ".sura = '" + surahNo + "' AND " + secondTable
										+ ".sura = '" + surahNo + "' AND tbl_quranText.sura = '"
										+ surahNo + "' ";
							}
							Log.e("strQur", "strQur==>>>".concat(String.valueOf(strQur)));

							// QuranDbHelper.database is a shared static handle; it is opened
							// read-write on QuranDB.sqlite whenever it is null or closed.
							if (QuranDbHelper.database == null || !QuranDbHelper.database.isOpen()) {
								QuranDbHelper.database = SQLiteDatabase.openDatabase(
										getDatabasePath("QuranDB.sqlite").getPath(),
										null, SQLiteDatabase.OPEN_READWRITE);
							}
							quranHelper.cursor = QuranDbHelper.database.rawQuery(strQur, null);
							// If the query returns no rows, ayaitem keeps its default field
							// values.
							AyaItem ayaitem = new AyaItem();
							if (quranHelper.cursor != null && quranHelper.cursor.getCount() > 0) {
								quranHelper.cursor.moveToFirst();
								ayaitem.type = "surah";
								ayaitem.indexId = quranHelper.cursor.getString(
										quranHelper.cursor.getColumnIndex("indexID"));
								ayaitem.sura = quranHelper.cursor.getString(
										quranHelper.cursor.getColumnIndex("sura"));
								ayaitem.aya = quranHelper.cursor.getString(
										quranHelper.cursor.getColumnIndex("aya"));
								// secondtext exists only in the two-translation query. With one
								// translation, secondTranslationText is set to "".
								if (AppSettings2.translationCount == 2) {
									ayaitem.translationText = quranHelper.cursor.getString(
											quranHelper.cursor.getColumnIndex("text"));
									ayaitem.secondTranslationText = quranHelper.cursor.getString(
											quranHelper.cursor.getColumnIndex("secondtext"));
								} else {
									ayaitem.translationText = quranHelper.cursor.getString(
											quranHelper.cursor.getColumnIndex("text"));
									ayaitem.secondTranslationText = "";
								}
								ayaitem.plainArabicText = quranHelper.cursor.getString(
										quranHelper.cursor.getColumnIndex("qurantext"));
								ayaitem.isBookmarked = quranHelper.cursor.getString(
										quranHelper.cursor.getColumnIndex("isbookmark"));
								ayaitem.isNote = quranHelper.cursor.getString(
										quranHelper.cursor.getColumnIndex("isnote"));
								ayaitem.tagText = quranHelper.cursor.getString(
										quranHelper.cursor.getColumnIndex("notes"));
								ayaitem.isTagged = quranHelper.cursor.getString(
										quranHelper.cursor.getColumnIndex("istag"));
								ayaitem.tagId = quranHelper.cursor.getString(
										quranHelper.cursor.getColumnIndex("tagid"));
								ayaitem.isAudio = quranHelper.cursor.getString(
										quranHelper.cursor.getColumnIndex("isaudio"));
								ayaitem.arabicText = quranHelper.cursor.getString(
										quranHelper.cursor.getColumnIndex("arabictextcol"));
								ayaitem.isArabicDownloaded = quranHelper.cursor.getString(
										quranHelper.cursor.getColumnIndex("ArabicDownload"));
								ayaitem.isEnglishDownloaded = quranHelper.cursor.getString(
										quranHelper.cursor.getColumnIndex("EnglishDownload"));
								ayaitem.isUrduDownloaded = quranHelper.cursor.getString(
										quranHelper.cursor.getColumnIndex("UrduDownload"));
							}
							quranHelper.cursor.close();
							// The database is closed after the first query, so the check below
							// reopens it for the surah name lookup.
							QuranDbHelper.database.close();

							String suraQuery = "SELECT tname from tbl_sura where indexID = '"
									+ surahNo + "'";
							String surahName = "";
							if (QuranDbHelper.database == null || !QuranDbHelper.database.isOpen()) {
								QuranDbHelper.database = SQLiteDatabase.openDatabase(
										getDatabasePath("QuranDB.sqlite").getPath(),
										null, SQLiteDatabase.OPEN_READWRITE);
							}
							quranHelper.cursor = QuranDbHelper.database.rawQuery(suraQuery, null);
							// surahName stays "" when tbl_sura has no row for that index;
							// otherwise it gets a trailing space.
							if (quranHelper.cursor != null && quranHelper.cursor.getCount() > 0) {
								quranHelper.cursor.moveToFirst();
								surahName = quranHelper.cursor.getString(
										quranHelper.cursor.getColumnIndex("tname")) + " ";
							}
							quranHelper.cursor.close();

							// With surahName "N " and verse "2:255" this gives "Qu'ran: N  2:255",
							// with two spaces: the trailing one and the literal one.
							surahNo = "Qu'ran: " + surahName + " " + verse.verse;
							StringBuilder sb = new StringBuilder();
							sb.append(getApplicationContext().getString(
									R.string.strDefaultText))
									.append("\n\n").append(surahNo).append("\n\n");

							// count is the number of text blocks to copy, and start skips the
							// Arabic block when it is hidden. With Arabic shown and two
							// translations, count 3 and start 0 give Arabic, then the first and
							// second translation. With Arabic hidden and one translation, count 1
							// and start 1 give only the first translation.
							int count = 0;
							if (AppSettings2.showQuranText) {
								count = 1;
							}
							if (AppSettings2.showText) {
								if (AppSettings2.translationCount == 1) {
									count = count + 1;
								} else if (AppSettings2.translationCount == 2) {
									count = count + 2;
								}
							}

							int start = AppSettings2.showQuranText ? 0 : 1;
							for (int i = start; i < start + count; i++) {
								if (i == 0) {
									sb.append(ayaitem.arabicText.toString() + "\n\n");
									Log.e("Copytext",
											"Copytext"
													+ ayaitem.arabicText.toString());
								} else if (i == 1) {
									sb.append(ayaitem.translationText.toString() + "\n\n");
									Log.e("Copytext",
											"Copytext"
													+ ayaitem.translationText.toString());
								} else if (i == 2) {
									sb.append(ayaitem.secondTranslationText.toString());
									Log.e("Copytext",
											"Copytext"
													+ ayaitem.secondTranslationText.toString());
								} else if (i == 3) {
									sb.append("\n\n");
								}
							}

							sb.append("http://rennovo.example/share");
							String msg = sb.toString();

							// Before Honeycomb only android.text.ClipboardManager exists; later
							// versions take a ClipData through the android.content
							// ClipboardManager.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
								ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText(msg);
							} else {
								android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								android.content.ClipData clip = android.content.ClipData
										.newPlainText("Copied Text", msg);
								clipboard.setPrimaryClip(clip);
							}
						} else {
							// The copied text is the detail, a newline, the title and then a share
							// line.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
								ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText(detail
										+ "\n"
										+ title
										+ "\n\nShared via http://rennovo.example/share");

							} else {
								android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								android.content.ClipData clip = android.content.ClipData
										.newPlainText(
												"Copied Text",
												detail
														+ "\n"
														+ title
														+ "\n\nShared via http://rennovo.example/share");
								clipboard.setPrimaryClip(clip);
							}

						}
						// Shown after either copy path; it cannot be cancelled, so only OK closes
						// it.
						new AlertDialog.Builder(ViewVerse.this).setCancelable(false)
								.setTitle("RennoVo")
								.setMessage(getResources().getString(R.string.text_copied))
								.setPositiveButton(getResources().getString(R.string.ok),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();

											}
										}).show();

					} else if (selected == 1) {
						// The detail is stored under cardstext and the title under cardsQuranNo,
						// with isversetext true. All three are committed before showCardImage
						// starts.
						CardsSettings.defaultTextA = "";
						CardsSettings.prefsEditor.putString("cardstext", detail);
						CardsSettings.prefsEditor.putString("cardsQuranNo",
								title);
						CardsSettings.prefsEditor.putBoolean("isversetext",
								true);
						CardsSettings.prefsEditor.commit();

						Intent cardIntent = new Intent(getApplicationContext(),
								showCardImage.class);
						startActivity(cardIntent);
					}
				}
			});
			builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		} else if (id == nextLayout.getId()) {
			// Wraps to the first entry after the last: with 5 entries, index 4 goes to 0.
			if (versePosition == VerseSettings.verseList.size() - 1) {
				versePosition = 0;
			} else {
				versePosition++;
			}
			displayVerse(versePosition);

		} else if (id == previousLayout.getId()) {
			// Wraps to the last entry before the first: with 5 entries, index 0 becomes 5 and the
			// decrement below leaves 4.
			if (versePosition == 0) {
				versePosition = VerseSettings.verseList.size();

			}
			versePosition--;
			displayVerse(versePosition);

		} else if (id == textSizeLayout.getId()) {

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View popupView = layoutInflater.inflate(
					R.layout.versetextsizelayout, null, false);

			// The final true makes the popup focusable, so it takes touch and key input while
			// shown.
			final PopupWindow popupWindow = new PopupWindow(popupView,

			ViewGroup.LayoutParams.MATCH_PARENT,

			ViewGroup.LayoutParams.WRAP_CONTENT, true);

			popupWindow.setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));

			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			DuaSettings.loadSettings(ViewVerse.this);

			TextView tv_font_size, doneLabel;
			SeekBar fontSizeBar;

			tv_font_size = (TextView) popupView.findViewById(R.id.tv_font_size);
			doneLabel = (TextView) popupView.findViewById(R.id.lbldone);
			fontSizeBar = (SeekBar) popupView.findViewById(R.id.font_size_bar);

			// The slider's zero stands for 12 sp: a stored size of 18 puts progress at 6, and
			// onProgressChanged adds 12 back.
			fontSizeBar.setProgress(DuaSettings.verseTextSize - 12);
			tv_font_size.setText(String.valueOf(DuaSettings.verseTextSize));

			doneLabel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			fontSizeBar
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							// verseTextSize holds the value from the most recent
							// onProgressChanged.
							tv_font_size.setText(String.valueOf(verseTextSize));
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progresValue, boolean fromUser) {

							// Each move writes and commits versetextsize at once and resizes the
							// detail text, so nothing is left to save when the popup closes.
							verseTextSize = progresValue + 12;

							DuaSettings.prefsEditor.putInt("versetextsize",
									verseTextSize);
							DuaSettings.prefsEditor.commit();
							detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									verseTextSize);
							tv_font_size.setText(String.valueOf(verseTextSize));
						}
					});

			popupWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
				}

			});

			popupWindow.showAsDropDown(v);

		}

	}

	@Override
	protected void onDestroy() {
		// System.gc only requests a collection; the runtime may ignore it.
		System.gc();
		super.onDestroy();
	}
}
