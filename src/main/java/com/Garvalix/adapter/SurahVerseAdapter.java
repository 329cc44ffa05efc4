/*
 * Binds a list of verse items to list rows and handles everything a row can do: per-verse audio
 * playback through a single MediaPlayer, downloading a missing audio file behind a progress
 * dialog, and a tap menu for bookmark, tag, note, copy and share-as-card. getView rebuilds each
 * row's look from static flags in AppSettings2 and QuranSurahDetail plus this adapter's own play
 * state. So most actions change a flag, a database row or a verse item and then call
 * notifyDataSetChanged. Database work opens the SQLite file at QuranDbHelper.DB_PATH, runs one
 * statement or query and closes it again, reusing the db and cursor fields. The playback fields
 * isPlaying, playingPosition, pausedPosition, isContinuousPlay, sequencePosition and
 * currentAudioFile are shared by playVerse, playAudio, the completion listener and getView.
 */
package com.Garvalix.adapter;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Solnodex.CardsSettings;
import com.Solnodex.showCardImage;
import com.EllaVik.StartUpProActivity;
import com.Garvalix.QuranDbHelper;
import com.Garvalix.QuranNotesDialog;
import com.Garvalix.QuranSurahDetail;
import com.Garvalix.QuranTagsDialog;
import com.Garvalix.Recitations;
import com.Garvalix.model.AyaItem;
import com.azazqureshi.rennovo.R;
import com.quaretra.util.AppUtils;
import com.downloadfileutil.FileDownloadService;
import com.downloadfileutil.FileDownloadService.DownloadListener;
import com.downloadfileutil.FileDownloadService.DownloadManager;
import com.downloadfileutil.FileDownloadService.DownloadRequest;
import com.utils.AppSettings;
import com.utils.AppSettings2;
import com.utils.GiftPrefs;
import com.utils.InfoPageLauncher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class SurahVerseAdapter extends BaseAdapter {
	Context context;
    LayoutInflater inflater;
    AppSettings prefs;
    AppSettings2 settings;
	/**
	 * Static, so every adapter instance shares the list passed to the latest constructor call.
	 * getCount, getItem and all row actions index into it by list position.
	 */
	public static ArrayList<AyaItem> verses;
    String query;
	SQLiteDatabase db;
    QuranDbHelper dbHelper;            
    /**
     * HTML prefix that getView puts before both verse texts. It is recomputed on each bind from
     * the two visibility flags.
     */
    String separator = "";
    /**
     * Shared by loadTranslationNames, openNoteDialog, isVerseDownloaded and toggleBookmark; each
     * assigns it, reads it and closes it before returning.
     */
    Cursor cursor;
    /**
     * Static and set by the progress dialog's Cancel button. onComplete skips all bookkeeping
     * while it is true, and playVerse clears it before starting each new download.
     */
    static Boolean iscancelled = false;
    /**
     * Static, so once the permission has been requested from any adapter instance it stays true
     * for the rest of the process, and later taps go to the settings dialog unless a rationale is
     * due.
     */
    private static boolean storagePermissionRequested = false;
	String firstTranslationName;
	String secondTranslationName;
	AlertDialog.Builder builder;
	/**
	 * Labels built by showShareDialog. The share dialog's click handler reads them back to match
	 * the chosen item against the all label.
	 */
	CharSequence[] translationOptions;	
	/**
	 * Null when no file is loaded. The completion listener and the IOException path in playAudio
	 * release it and set it back to null, and playVerse checks for null to decide whether to
	 * create a new player.
	 */
	MediaPlayer mediaPlayer;
	DownloadManager task;
	DownloadRequest downloadRequest;
	DownloadListener downloadListener;	
	ProgressDialog progressDialog;
	/**
	 * Row to highlight as playing. It is static and reset to 0 by each constructor; playVerse sets
	 * it, and getView also sets it to QuranSurahDetail.playingIndex while that screen reports
	 * playing.
	 */
	public static int playingPosition;	
	Boolean isPlaying = false;
	/**
	 * Row that was tapped to pause. A later tap resumes the paused player only if it hits this
	 * same row; any other row restarts with its own file.
	 */
	int pausedPosition = 0;
	String firstLanguage="",secondLanguage="";
	/**
	 * True while the Arabic file of a two-language pair is playing. It switches playAudio to
	 * AppSettings2.arabicFolderPath and isVerseDownloaded to the combined Arabic-and-translation
	 * query.
	 */
	Boolean isContinuousPlay = false;
		/**
		 * Row that the completion listener plays again once the Arabic file of a pair finishes.
		 */
		int sequencePosition = 0;
	/**
	 * Relative audio path last passed to playAudio. playVerse compares it with the tapped row's
	 * path to tell whether the running file belongs to that row.
	 */
	String currentAudioFile = "";
    /**
     * Stores the list in the static field and loads AppSettings before any row reads it. It also
     * resets the static playingPosition to the first row.
     */
    public SurahVerseAdapter(Context context,
								ArrayList<AyaItem> verses) {
		this.context = context;
		SurahVerseAdapter.verses = verses;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.prefs = AppSettings.getInstance(context);
		this.prefs.loadSettings();
		this.settings = AppSettings2.getInstance(context);
		playingPosition = 0;
    } 
	
	  /**
	   * Holder of the row that getView bound last. playVerse changes its icon and background
	   * directly, and the notifyDataSetChanged calls around those changes rebind visible rows from
	   * the flags.
	   */
	  ViewHolder holder;

	/**
	 * Caches a row's views in the row's tag so recycled rows skip findViewById. Going by what
	 * getView puts in them, arabicText shows the translations and translationText shows the Arabic
	 * verse.
	 */
	public static final class ViewHolder {
		TextView arabicText,indexText,translationText;
		ImageView bookmarkIcon,tagIcon,playIcon,noteIcon;
		RelativeLayout textRow,mainRow,playRow,bookmarkRow,tagRow,noteRow;
		
	}

    @Override
    public int getCount() {
        return verses.size();
    }

    @Override
    public Object getItem(int position) {
        return verses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not the verse indexIds used in database queries.
        return position;
    }
	/**
	 * Runs when a file finishes. The player is released and nulled first, so the next playVerse
	 * call sees null and builds a fresh one.
	 */
	private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
	@Override
	public void onCompletion(MediaPlayer mp)
	{
	mediaPlayer.release();
	mediaPlayer= null;
            // After the combined recitation, play the remembered verse once more
            if (isContinuousPlay) {
                isContinuousPlay = false;
                playVerse(sequencePosition);
            }
            else
            {
                // Clearing isPlaying lets getView drop the playing icon and highlight on the
                // rebind that follows.
                isContinuousPlay = false;
		        isPlaying = false;
                notifyDataSetChanged();
            }
	}
	};

    @Override
	public View getView(final int position, View row, ViewGroup parent) {
		// The font is loaded from assets on every bind and applied to the view that shows the
		// Arabic verse.
		Typeface recitationfont = Typeface.createFromAsset(context.getAssets(), "fonts/me_quran2.ttf");
		if (row == null) {

			holder = new ViewHolder();
			row = inflater.inflate(R.layout.surahdetailrow, parent, false);
			holder.arabicText = (TextView) row.findViewById(R.id.lbltext);
			holder.indexText = (TextView) row.findViewById(R.id.lblindex);
			holder.translationText = (TextView) row.findViewById(R.id.lbltranslatetext);
			holder.bookmarkRow = (RelativeLayout) row.findViewById(R.id.rlbookmark);
			holder.noteRow = (RelativeLayout) row.findViewById(R.id.rlnote);
			holder.tagRow = (RelativeLayout) row.findViewById(R.id.rltag);
			holder.playRow = (RelativeLayout) row.findViewById(R.id.rlplayaya);
			holder.bookmarkIcon = (ImageView) row.findViewById(R.id.iv_bookmarked);
			holder.tagIcon = (ImageView) row.findViewById(R.id.iv_tagged);
			holder.noteIcon = (ImageView) row.findViewById(R.id.iv_noted);
			holder.playIcon = (ImageView) row.findViewById(R.id.imgplay);
			holder.textRow = (RelativeLayout) row.findViewById(R.id.rltext);
			holder.mainRow = (RelativeLayout) row.findViewById(R.id.rlMainRow);

			row.setTag(holder);

		} else {
			holder = (ViewHolder) row.getTag();
		}
		// Text sizes and colours come from static AppSettings2 fields, so a settings change shows
		// on the next bind of each row.
		holder.arabicText.setTextSize(AppSettings2.translationTextSize);
		holder.translationText.setTypeface(recitationfont);
		holder.translationText.setTextSize(AppSettings2.arabicTextSize);
		
		// moonFlag selects white text and white icon drawables; otherwise black text and the
		// default drawables are used.
		if (AppSettings2.moonFlag) {
			holder.arabicText.setTextColor(Color.WHITE);
			holder.translationText.setTextColor(Color.WHITE);
			holder.indexText.setTextColor(Color.WHITE);
			holder.bookmarkIcon.setBackground(context.getResources().getDrawable(R.drawable.imgribbonwhite));
			holder.tagIcon.setBackground(context.getResources().getDrawable(R.drawable.btntagwhite));
			holder.noteIcon.setBackground(context.getResources().getDrawable(R.drawable.btnnotewhite));
		}
		else
		{
			holder.arabicText.setTextColor(Color.BLACK);
			holder.translationText.setTextColor(Color.BLACK);
			holder.indexText.setTextColor(Color.BLACK);
			holder.bookmarkIcon.setBackground(context.getResources().getDrawable(R.drawable.imgribbon));
			holder.tagIcon.setBackground(context.getResources().getDrawable(R.drawable.btntag));
			holder.noteIcon.setBackground(context.getResources().getDrawable(R.drawable.btnnote));
		}


		// Trace of separator: it becomes <br><br> when the Arabic view is hidden and is reset to
		// empty when the translation view is shown. So it is non-empty only when both flags are
		// false.
		if (AppSettings2.showQuranText) {
			holder.translationText.setVisibility(View.VISIBLE);
			separator = "";
		} else {
			holder.translationText.setVisibility(View.INVISIBLE);
			separator = "<br><br>";
		}

		if (AppSettings2.showText) {
			holder.arabicText.setVisibility(View.VISIBLE);
			separator = "";
		} else {
			holder.arabicText.setVisibility(View.GONE);
		}
		
		// Holds the sura of the last bound row until startDownload overwrites it with an audio
		// file name.
		AppSettings2.emptyValue = verses.get(position).sura; 

		// Reset before the checks below, because a recycled row may still show another row's icon.
		holder.playIcon.setBackgroundResource(R.drawable.play1);
		
		
		// The second translation is joined after a blank line only when it has non-blank text;
		// otherwise the blank string is appended as it is.
		holder.arabicText.setText(Html.fromHtml(separator
				+ verses.get(position).translationText + ((verses.get(position).secondTranslationText.trim().length()>0)? "<br/><br/>" + verses.get(position).secondTranslationText : verses.get(position).secondTranslationText)));
		holder.translationText.setText(separator +verses.get(position).arabicText.trim());
		// Shows the 1-based row number; for example, position 4 is shown as 5.
		holder.indexText.setText("" + (position+1) + ".");
		// The background is reset first; the play-state checks below may then set a highlight.
		holder.mainRow.setBackgroundColor(Color.TRANSPARENT);
		
		// Runs a database query on each bind. The result depends on isContinuousPlay at that
		// moment, so during a paired playback the icon reflects the combined
		// Arabic-and-translation query.
		if(isVerseDownloaded(verses.get(position).indexId))
		{
			holder.playIcon.setBackgroundResource(R.drawable.audio_play);
		}
		else
		{
			holder.playIcon.setBackgroundResource(R.drawable.play1);
		}
		
		// Flags on AyaItem are strings compared with "1"; any other value, including "0", hides
		// the mark.
		if ((verses.get(position).isBookmarked).equals("1")) {
			holder.bookmarkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.bookmarkIcon.setVisibility(View.INVISIBLE);
		}

		if ((verses.get(position).isNote).equals("1")) {
			holder.noteRow.setVisibility(View.VISIBLE);
		} else {
			holder.noteRow.setVisibility(View.INVISIBLE);
		}
		// The detail screen's own playback state is checked first. While it plays, its row gets
		// the playing icon and a darker highlight in moon mode, and playingPosition follows it;
		// while it is paused, its row keeps the light highlight.
		if (QuranSurahDetail.playing) {
			if (QuranSurahDetail.playingIndex == position) {
				holder.playIcon.setBackgroundResource(R.drawable.rowplaying);
				playingPosition = position;
				if (AppSettings2.moonFlag) {
					holder.mainRow.setBackgroundColor(Color.parseColor("#4a4a4a"));
				}
				else
				{
					holder.mainRow.setBackgroundColor(Color.parseColor("#bbbbbe"));
				}
				
			}
		}
		else if(QuranSurahDetail.paused)
		{
			if (QuranSurahDetail.playingIndex == position) {				
				holder.mainRow.setBackgroundColor(Color.parseColor("#bbbbbe"));
				
			}
		}	
		
		// The adapter's own per-verse playback gives the same icon and highlight to the row at
		// playingPosition.
		if(isPlaying && playingPosition == position)
		{
			holder.playIcon.setBackgroundResource(R.drawable.rowplaying);
			if (AppSettings2.moonFlag) {
				holder.mainRow.setBackgroundColor(Color.parseColor("#4a4a4a"));
			}
			else
			{
				holder.mainRow.setBackgroundColor(Color.parseColor("#bbbbbe"));
			}

		}
		
		if ((verses.get(position).isTagged).equals("1")) {
			holder.tagRow.setVisibility(View.VISIBLE);
		} else {
			holder.tagRow.setVisibility(View.INVISIBLE);
		}
       		
		// Set on every bind, so the captured position always matches the row's current item.
		holder.playRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                // Clears the detail screen's playing flag, so its highlight rule in getView stops
                // applying once per-verse playback begins.
                QuranSurahDetail.playing = false;
				// From Android M storage access is a runtime permission, so playback starts only
				// after it is granted.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if(QuranSurahDetail.hasStoragePermission()) {
					    // In either sura branch, a two-language flag with both of the verse's
					    // audio files flagged starts a paired playback: isContinuousPlay is set
					    // and the row is remembered for the replay. Any other case plays only the
					    // file for the current downloadFlagKey.
					    if(QuranSurahDetail.currentSuraId.equals("9"))
					    {
					    	if (AppSettings2.arabicEnglishFlag) {
					    		if(verses.get(position).isArabicDownloaded.equals("1") && verses.get(position).isEnglishDownloaded.equals("1"))
					    		{
					    			isContinuousPlay = true;
					    			sequencePosition = position;
                                    playVerse(position);
                                }
                                else
                                {
                                    isContinuousPlay = false;
                                    playVerse(position);
				    			}	
					    	}
					    	else if (AppSettings2.arabicUrduFlag) {
					    		
					    		if(verses.get(position).isArabicDownloaded.equals("1") && verses.get(position).isUrduDownloaded.equals("1"))
					    		{
					    			isContinuousPlay = true;
					    			sequencePosition = position;
                                    playVerse(position);
                                }
                                else
                                {
                                    isContinuousPlay = false;
                                    playVerse(position);
								}
					    	}
                            else
                            {
                                isContinuousPlay = false;
                                playVerse(position);
                            }
					    }
					    else
					    {
					    	// Same choice as the branch above: the pair is played only when both
					    	// download flags on the item are "1".
					    	if (AppSettings2.arabicEnglishFlag) {
					    		if(verses.get(position).isArabicDownloaded.equals("1") && verses.get(position).isEnglishDownloaded.equals("1"))
					    		{
					    			isContinuousPlay = true;
					    			sequencePosition = position;
                                    playVerse(position);
                                }
                                else
                                {
                                    isContinuousPlay = false;
                                    playVerse(position);
								}
					    	}
					    	else if (AppSettings2.arabicUrduFlag) {
					    		
					    		if(verses.get(position).isArabicDownloaded.equals("1") && verses.get(position).isUrduDownloaded.equals("1"))
					    		{
					    			isContinuousPlay = true;
					    			sequencePosition = position;
                                    playVerse(position);
                                }
                                else
                                {
                                    isContinuousPlay = false;
                                    playVerse(position);
								}
					    	}
                            else
                            {
                                isContinuousPlay = false;
                                playVerse(position);
                            }
					    }
					} else {
						// The context must be a QuranSurahDetail or these casts throw. The
						// permission request, with request code 1, is made on the first tap and
						// whenever the platform says a rationale is due; otherwise the settings
						// dialog is shown.
						if (!storagePermissionRequested || ActivityCompat.shouldShowRequestPermissionRationale((QuranSurahDetail) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							storagePermissionRequested = true;
							ActivityCompat.requestPermissions((QuranSurahDetail) context,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									1);
						} else {
							AppUtils.showPermissionSettingsDialog((QuranSurahDetail) context);
						}

					}
				}
				else
				{
				    // Below Android M there is no runtime permission, so the same flag choice runs
				    // directly.
				    if(QuranSurahDetail.currentSuraId.equals("9"))
				    {
				    	if (AppSettings2.arabicEnglishFlag) {
				    		if(verses.get(position).isArabicDownloaded.equals("1") && verses.get(position).isEnglishDownloaded.equals("1"))
				    		{
				    			isContinuousPlay = true;
				    			sequencePosition = position;
                                playVerse(position);
                            }
                            else
                            {
                                isContinuousPlay = false;
                                playVerse(position);
							}
				    	}
				    	else if (AppSettings2.arabicUrduFlag) {
				    		
				    		if(verses.get(position).isArabicDownloaded.equals("1") && verses.get(position).isUrduDownloaded.equals("1"))
				    		{
				    			isContinuousPlay = true;
				    			sequencePosition = position;
                                playVerse(position);
                            }
                            else
                            {
                              isContinuousPlay = false;
                                playVerse(position);
							}
				    	}
                        else
                        {
                            isContinuousPlay = false;
                            playVerse(position);
                        }
				    }
				    else
				    {
				    	if (AppSettings2.arabicEnglishFlag) {
				    		if(verses.get(position).isArabicDownloaded.equals("1") && verses.get(position).isEnglishDownloaded.equals("1"))
				    		{
				    			isContinuousPlay = true;
				    			sequencePosition = position;
                                playVerse(position);
                            }
                            else
                            {
                                isContinuousPlay = false;
                                playVerse(position);
							}
				    	}
				    	else if (AppSettings2.arabicUrduFlag) {
				    		
				    		if(verses.get(position).isArabicDownloaded.equals("1") && verses.get(position).isUrduDownloaded.equals("1"))
				    		{
				    			isContinuousPlay = true;
				    			sequencePosition = position;
                                playVerse(position);
                            }
                            else
                            {
                                isContinuousPlay = false;
                                playVerse(position);
							}
				    	}
                        else
                        {
                            isContinuousPlay = false;
                            playVerse(position);
                        }
				    }
				}
			}

		});
		
		// A tap on the row outside the play area opens the action menu for this verse.
		row.setClickable(true);
		row.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Save the scroll position
				QuranSurahDetail.savedListPosition = QuranSurahDetail.listView.getFirstVisiblePosition();
				// The first visible child's top minus the list's top padding is the scroll offset
				// within that item. It is stored with the first visible position in
				// QuranSurahDetail's static fields.
				View v1 = QuranSurahDetail.listView.getChildAt(0);
				QuranSurahDetail.savedListOffset = (v != null) ? (v1.getTop() - QuranSurahDetail.listView.getPaddingTop()) : 0;				
				showItemMenu(position);
			}

			});
        return row;
    }

	/**
	 * Second-level menu reached from Share. The copy-text item leads to showShareDialog, which
	 * copies the chosen text. The share-image item writes the verse into CardsSettings preferences
	 * and opens showCardImage.
	 */
	private void showCopyShareDialog(final int position) {
		String shareoptarry[] = new String[] {context.getResources().getString(R.string.copytext),
                context.getResources().getString(R.string.shareimage)};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.selectaction));
		builder.setItems(shareoptarry,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which == 0)
						{
							showShareDialog(position);
						}
						else if(which == 1)
						{
							String translationText = verses.get(position).translationText.toString();
							String arabicText = verses.get(position).arabicText.toString();
							String secondTranslationText = verses.get(position).secondTranslationText.toString();
							// defaultTextA always receives the second translation, even when it is
							// empty. The second language name goes to defaultTextB only when there
							// is a second translation, after loadTranslationNames fills
							// secondLanguage.
							CardsSettings.defaultTextA = secondTranslationText;
                            if (!secondTranslationText.equals("")) {
                                loadTranslationNames(AppSettings2.secondLanguageId, "2");
                                CardsSettings.defaultTextB = secondLanguage;
                            }
                            // Footer example: sura 2 at position 4 gives [Quran, 2:5].
                            String strTextFooter = "[Quran," + " " + verses.get(position).sura + ":"
									+ "" + (position + 1) + "]";
							// Fills firstLanguage, which is stored as sellanguage below. commit
							// writes all four values before the card activity starts and reads
							// them.
							loadTranslationNames(AppSettings2.firstLanguageId,"1");
							CardsSettings.prefsEditor.putString("cardstext", translationText);	
							CardsSettings.prefsEditor.putString("cardsQuranNo", strTextFooter);	
							CardsSettings.prefsEditor.putString("sellanguage", firstLanguage);	
							CardsSettings.prefsEditor.putString("arbictext", arabicText);	
							CardsSettings.prefsEditor.commit();
							InfoPageLauncher.isShown = true;
							Intent intent = new Intent(context, showCardImage.class);
							context.startActivity(intent);
						}
						
					}
				});
		builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();		
				
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		
	
	}

    /**
     * OK sits on the negative button and opens Recitations; Cancel sits on the positive button and
     * only closes the dialog.
     */
    private void showRecitationsDialog(String msg) {

        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setMessage(msg);
        build.setCancelable(true);
        build.setNegativeButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, Recitations.class);
                context.startActivity(intent);
                dialog.cancel();
            }
        });
        build.setPositiveButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = build.create();
        alert.show();

    }

	/**
	 * Looks up a translation by its tableID and builds a display name from the language, the
	 * text_by string and the translator. Type 1 fills the first-translation fields and type 2 the
	 * second; with several matching rows the last one wins, and with none the fields keep their
	 * earlier values.
	 */
	final void loadTranslationNames(String table, String type) {
		db = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
		final String query = "Select language,tableName,translator from tbl_TableList where tableID = " + "'" + table + "'";
		cursor = db.rawQuery(query, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				if (type.equals("1")) {
					firstTranslationName = cursor.getString(cursor.getColumnIndex("language")) + " " + context.getResources().getString(R.string.text_by) + " " + cursor.getString(cursor.getColumnIndex("translator"));                   
					firstLanguage = "" + cursor.getString(cursor.getColumnIndex("language"));
				}
				if (type.equals("2")) {
					secondTranslationName = cursor.getString(cursor.getColumnIndex("language")) + " " + context.getResources().getString(R.string.text_by) + " " + cursor.getString(cursor.getColumnIndex("translator"));
					secondLanguage = "" + cursor.getString(cursor.getColumnIndex("language"));
				}
				 cursor.getString(cursor.getColumnIndex("tableName"));

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
	}    
    
    // Left-pads with zeros to three digits, as used in the audio file names
    static String padNumber(String number) {		
		// Examples: 7 becomes 007 and 45 becomes 045; 114, or any string of three or more
		// characters, is returned unchanged.
		String resultStr = "";
		if(number.length() < 3)
		{
			for(int i = number.length(); i < 3; i++)
			{
				resultStr = "0" + resultStr;
			}
		}
		resultStr += number;
		return resultStr; 
	}


	/**
	 * Expects mediaPlayer to hold a fresh player; both callers create one just before. prepare()
	 * runs synchronously on the calling thread. On IOException the trace is printed, the player is
	 * released and the row is no longer shown as playing.
	 */
	private void playAudio(String filename) {
		currentAudioFile = filename;
		Uri path;
		try {
			// A paired playback reads the Arabic file from its own folder. The same relative path
			// is used under both folders.
			if (isContinuousPlay) {
				path = Uri.parse(AppSettings2.arabicFolderPath + filename);
			} else {
				path = Uri.parse(AppSettings2.currentFolderPath + filename);
			}

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(context, path);
			mediaPlayer.prepare();
			mediaPlayer.start();
			// The completion listener attached here either ends single playback or triggers the
			// replay after the Arabic half of a pair.
			mediaPlayer.setOnCompletionListener(completionListener);			

		} catch (IOException e) {
			e.printStackTrace();
			mediaPlayer.release();
			mediaPlayer = null;
			isPlaying = false;
			notifyDataSetChanged();
		}		
	}

    /**
     * Toggles playback for one row when its audio is present. With no player, it starts this
     * verse. If the player is running the tapped row's file, it pauses it and remembers the
     * tapped row; if it is running another file, it releases it and starts the tapped verse. If
     * the player is paused, it resumes only when the tapped row is that remembered
     * row; otherwise it releases the player and starts the tapped verse.
     */
    private void playVerse(final int position) {
        // While isContinuousPlay is set, isVerseDownloaded runs the combined query, so a paired
        // tap needs both files flagged in the database.
        if (isVerseDownloaded(verses.get(position).indexId)) {
            // The row is marked playing and rebound before the player starts, so the highlight
            // shows at once. The IOException path in playAudio clears it again.
            isPlaying = true;
            playingPosition = position;
            notifyDataSetChanged();
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                // Path example: sura 2, aya 5 gives 002/002005.mp3, relative to the folder chosen
                // in playAudio.
                playAudio(padNumber(verses.get(position).sura) + "/" + padNumber(verses.get(position).sura) + padNumber(verses.get(position).aya)+ ".mp3");


            } else if (mediaPlayer != null) {
                // A different file running means another row, or the other half of a pair, is
                // playing. That player is released and the tapped verse starts from its beginning.
                if (mediaPlayer.isPlaying() && !currentAudioFile.equals(padNumber(verses.get(position).sura) + "/" + padNumber(verses.get(position).sura) + padNumber(verses.get(position).aya)+ ".mp3")) {
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                    playAudio(padNumber(verses.get(position).sura) + "/" + padNumber(verses.get(position).sura) + padNumber(verses.get(position).aya)+ ".mp3");
                } else if (mediaPlayer.isPlaying()) {
                    // The same file running means the tapped row is the playing one, so this tap
                    // pauses it and records the row for a later resume.
                    mediaPlayer.pause();
                    holder.playIcon.setBackgroundResource(R.drawable.play1);
                    holder.mainRow.setBackgroundColor(Color.TRANSPARENT);                    
                    isPlaying = false;
                    pausedPosition = position;
                    notifyDataSetChanged();
                } else {
                    // The player exists but is not playing, which covers the paused case.
                    if (pausedPosition == position) {
                        mediaPlayer.start();
                        holder.playIcon.setBackgroundResource(R.drawable.rowplaying);
                        holder.mainRow.setBackgroundColor(Color.parseColor("#bbbbbe"));
                    } else {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        isPlaying = true;
                        playingPosition = position;
                        notifyDataSetChanged();
                        mediaPlayer = new MediaPlayer();
                        playAudio(padNumber(verses.get(position).sura) + "/" + padNumber(verses.get(position).sura) + padNumber(verses.get(position).aya)+ ".mp3");

                    }
                }
            }
        } else {
            // With a two-language flag set, missing audio sends the user to the recitations screen
            // instead of offering a single-file download.
            if (AppSettings2.arabicEnglishFlag) {
                showRecitationsDialog(context.getResources().getString(R.string.not_download_both));
            } else if (AppSettings2.arabicUrduFlag) {
                showRecitationsDialog(context.getResources().getString(R.string.not_download_both));
            } else {

                builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getResources().getString(R.string.quran));
                builder.setMessage(context.getResources().getString(R.string.suradownloadalert));
                builder.setCancelable(true);
                builder.setNegativeButton(context.getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();

                            }
                        });
                builder.setPositiveButton(context.getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The counters are refreshed before ayaDownloadCount is read for
                                // the free-user limit.
                                AppSettings2.refreshDailyCounters();


                                // Purchased users only need a network. Others are also capped at
                                // GiftPrefs.giftPack8Count downloads, counted in
                                // AppSettings2.ayaDownloadCount.
                                if (AppSettings.isPurchased) {
                                    if (!isNetworkAvailable(context)) {
                                        showAlert(context.getResources().getString(R.string.nointernet));
                                        dialog.cancel();
                                        return;
                                    } else {
                                        iscancelled = false;
                                        // Download example: sura 2, aya 5 gives 002005.mp3, saved
                                        // in folder 002 under currentFolderPath, which matches the
                                        // path playVerse later plays.
                                        startDownload(
                                                padNumber(verses.get(position).sura) + padNumber(verses.get(position).aya) + ".mp3",
                                                padNumber(verses.get(position).sura),verses.get(position).indexId,position);
                                        dialog.cancel();
                                    }
                                } else {

                                    if (AppSettings2.ayaDownloadCount >= GiftPrefs.giftPack8Count) {
                                        String title = context.getResources().getString(R.string.quran);
                                        String msg = context.getResources().getString(
                                                R.string.msgQuranayalimit);
                                        showUpgradeDialog(msg);
                                        dialog.cancel();
                                        return;
                                    } else {
                                        if (!isNetworkAvailable(context)) {
                                            showAlert(context.getResources().getString(R.string.nointernet));
                                            dialog.cancel();
                                            return;
                                        } else {
                                            iscancelled = false;
                                            startDownload(
                                                    padNumber(verses.get(position).sura) + padNumber(verses.get(position).aya) + ".mp3",
                                                    padNumber(verses.get(position).sura),verses.get(position).indexId,position);

                                            dialog.cancel();
                                        }
                                    }
                                }

                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }

        }
    }

	private void showAlert(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(title)
				.setPositiveButton(context.getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

		/* Show the Alert dialog */
		AlertDialog alertDialog = builder.show();

	}

    /**
     * Downloads one audio file into currentFolderPath plus folderName. On success it flags the
     * verse both in the database and in the list, so the next bind shows the audio icon.
     */
    private void startDownload(String strAudio, final String folderName, final String id, final int position) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(R.string.suradownloadalert));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back and outside touches do not close it; the user can leave only through the Cancel
        // button, which stops FileDownloadService and sets iscancelled.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        iscancelled = true;
                        Intent intentService = new Intent(context, FileDownloadService.class);
                        context.stopService(intentService);
                        progressDialog.dismiss();
                    }
                });
        try {
            AppSettings2.emptyValue = strAudio;
            // The URL is quranIosUrl, then currentAudioFolder, then the file name, joined with no
            // separator added here.
            String url = AppSettings2.quranIosUrl + AppSettings2.currentAudioFolder + AppSettings2.emptyValue;
            File file = new File(AppSettings2.currentFolderPath + folderName);
            if (!file.exists()) {
                // mkdir creates only the last directory, so currentFolderPath itself has to exist
                // already for the folder to be made.
                file.mkdir();
            }
            String path = file.getAbsolutePath() + "/";
            downloadRequest = new DownloadRequest(url, path, false);
            downloadListener = new DownloadListener() {

                @Override
                public void onComplete() {
                    // After a cancel, a late completion changes neither the download count nor the
                    // database.
                    if (!iscancelled) {
                        try {
                            progressDialog.cancel();
                        } catch (Exception ex) {
                        }

                        // The stored count is the in-memory count plus one; refreshDailyCounters
                        // is called right after.
                        AppSettings2.saveString(AppSettings2.ayaDownloadKey,
                                "" + (AppSettings2.ayaDownloadCount + 1));

                        AppSettings2.refreshDailyCounters();
                        new QuranDbHelper(context);
                        String dbPath = QuranDbHelper.DB_PATH;
                        db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                        // downloadFlagKey names the column to set, which is the same column
                        // isVerseDownloaded reads outside paired playback.
                        final String strdownload =  "UPDATE tbl_quranText SET " + AppSettings2.downloadFlagKey +" = '1' Where indexID = " + "'" + id + "'";
                        db.execSQL(strdownload);
                        db.close();
                        AyaItem ayaItem = verses.get(position);
                        // The list item gets the matching flag, so the paired check in the row
                        // click sees it without reloading the list.
                        if (AppSettings2.downloadFlagKey.equals("isArabicDownload")) {
                            ayaItem.isArabicDownloaded = "1";
                        } else if (AppSettings2.downloadFlagKey.equals("isEnglishDownload")) {
                            ayaItem.isEnglishDownloaded = "1";
                        } else if (AppSettings2.downloadFlagKey.equals("isUrduDownload")) {
                            ayaItem.isUrduDownloaded = "1";
                        }
                        verses.set(position, ayaItem);
                        notifyDataSetChanged();
                        notifyDataSetChanged();

                    }
                }

                @Override
                public void onProgress(int progress) {
                    progressDialog.setProgress(progress);
                }

                @Override
                public void onStart() {
                    try {
                        progressDialog.show();

                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onFailed() {
                    progressDialog.cancel();
                }

                @Override
                public void onLowStorage() {
                    new AlertDialog.Builder(context)
                            .setMessage("Your device running with lower space, Please free up some space and try again!")
                            .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    dialog.dismiss();
                                }
                            }).show();
                }
            };
            task = DownloadManager.create(downloadRequest, downloadListener);
            task.start(context);
        } catch (Exception ex) {
        }
    }

    /**
     * Writes the bookmark flag; bookmarkValue is the value stored, "1" or "0" as callers pass it.
     */
    final void updateBookmark(String indexId, String bookmarkValue) {
        new QuranDbHelper(context);
        String dbPath = QuranDbHelper.DB_PATH;
        db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        final String sql =  "UPDATE tbl_quranText SET isBookMarked = " + "'" + bookmarkValue + "' Where indexID = " + "'" + indexId + "'";
        db.execSQL(sql);
        db.close();

    }

    /**
     * True only when an active network exists and reports connected; with no active network the
     * result is false.
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }


	/**
	 * Builds a four-item menu whose first two labels reflect the verse's current bookmark and tag
	 * state. The items are in the order bookmark, tag, note, share, and the handler switches on
	 * that index.
	 */
	private void showItemMenu(final int position) {
	    AyaItem ayaItem = verses.get(position);
		CharSequence[] menuItems = new CharSequence[4];
        if ((ayaItem.isBookmarked).equals("1")) {
            menuItems[0] = context.getResources().getString(R.string.popmenu_useHadith_unbookmark);
        } else {
            menuItems[0]  = context.getResources().getString(R.string.popmenu_useHadith_bookmark);
        }
        if ((ayaItem.isTagged).equals("1")) {
            menuItems[1]  = context.getResources().getString(R.string.untag);
        } else {
            menuItems[1]  = context.getResources().getString(R.string.tag);
        }
        menuItems[2]  = context.getResources().getString(R.string.Note);
        menuItems[3]  = context.getResources().getString(R.string.popmenu_share);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.selectaction));
		builder.setItems(menuItems, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
                            toggleBookmark(position);
						}
						else if (which == 1) {
                            // Tag state is read from the item captured when the menu was built.
                            if ((ayaItem.isTagged).equals("0")) {
                                openTagDialog(position);
                            } else {
                                // Untagging clears the flag in the list item and in tbl_quranText,
                                // deletes the verse's rows from tbl_taggedVerse, then rebinds and
                                // shows a toast.
                                String indexId = ayaItem.indexId;
                                int rowpos = position;
                                AyaItem ayaItem = verses.get(rowpos);
                                ayaItem.isTagged = "0";
                                verses.set(rowpos, ayaItem);
                                new QuranDbHelper(context);
                                String dbPath = QuranDbHelper.DB_PATH;
                                db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                                final String untagSql =  "UPDATE tbl_quranText SET isTagged = '0' Where indexID = " + "'" + indexId + "'";
                                db.execSQL(untagSql);
                                db.close();
                                new QuranDbHelper(context);
                                String dbPath1 = QuranDbHelper.DB_PATH;
                                db = SQLiteDatabase.openDatabase(dbPath1, null, SQLiteDatabase.OPEN_READWRITE);
                                final String deleteSql =  "Delete from tbl_taggedVerse Where indexID = " + "'" + indexId + "'";
                                db.execSQL(deleteSql);
                                db.close();
                                notifyDataSetChanged();

                                Toast.makeText(context, context.getResources().getString(R.string.tag_remove), Toast.LENGTH_SHORT).show();
                            }
						} else if (which == 2) {
                            openNoteDialog(position);
						} else if (which == 3) {
							showCopyShareDialog(position);
						}
						
					}
				});

        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
		AlertDialog alert = builder.create();
		alert.show();
	}

    /**
     * OK only closes the dialog; the upgrade button starts StartUpProActivity with the application
     * context.
     */
    private void showUpgradeDialog(String dialogMsg) {
        String title = context.getResources().getString(R.string.quran);
        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle(title);
        build.setMessage(dialogMsg);
        build.setCancelable(true);
        build.setNegativeButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        build.setPositiveButton(context.getResources().getString(R.string.strupgrade), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context.getApplicationContext(),
                        StartUpProActivity.class);
                context.startActivity(intent);
                dialog.cancel();
            }
        });

        AlertDialog alert = build.create();
        alert.show();

    }

    /**
     * Below Honeycomb only the older text clipboard exists; later versions store a plain-text
     * ClipData. In both cases a confirmation follows that cannot be dismissed by back or an
     * outside touch.
     */
    private void copyToClipboard(String text) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }

        String title = context.getResources().getString(R.string.quran);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
        builder.setTitle(title);
		builder.setMessage(context.getResources().getString(R.string.text_copied))
				.setPositiveButton(context.getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

		/* Show the Alert dialog */
		AlertDialog alertDialog = builder.show();					
	}

    private void showShareDialog(final int position) {
        final ArrayList<String> list = new ArrayList<String>();
        firstTranslationName = "";
		secondTranslationName = "";
        if (AppSettings2.showQuranText) {
            list.add(context.getResources().getString(R.string.arabictext));
        }

        if (AppSettings2.showText) {
			if (AppSettings2.translationCount == 1) {
				loadTranslationNames(AppSettings2.firstLanguageId, "1");
				list.add(firstTranslationName);
			} else if (AppSettings2.translationCount == 2) {
				loadTranslationNames(AppSettings2.firstLanguageId, "1");
				loadTranslationNames(AppSettings2.secondLanguageId, "2");
                list.add(firstTranslationName);
				list.add(secondTranslationName);
			}
        }
        // An all entry is offered only when at least two parts can be copied.
        if (list.size() >= 2) {
            list.add(context.getResources().getString(R.string.all));
        }

        if (list.size() != 0) {
            translationOptions = new CharSequence[list.size()];
            for (int i = 0; i < list.size(); i++) {
                translationOptions[i] = list.get(i);
            }
        }

        final AyaItem ayaItem = verses.get(position);
        // offset maps a menu index to a content slot: 0 is Arabic, 1 the first translation and 2
        // the second. With the Arabic text hidden the list starts at the first translation, so
        // index 0 plus offset 1 gives slot 1.
        final int offset = AppSettings2.showQuranText ? 0 : 1;

        // Reads the aya's own sura from AppSettings2.surahList. The header ends in
        // sura:position+1, for example (2:5).
        final String header = "Qu'ran: " + AppSettings2.surahList
				.get(Integer.parseInt(ayaItem.sura) - 1).tname + "(" + ayaItem.sura + ":" +
				(position + 1) + ")";

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.selectaction));
        builder.setItems(translationOptions, new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The all item is matched by its label, not by index, because its index depends on
                // how many entries come before it.
                if (String.valueOf(translationOptions[which]).equals(context.getResources().getString(R.string.all))) {
                    StringBuilder str = new StringBuilder();
					str.append(context.getString(R.string.strDefaultText))
							.append("\n\n").append(header)
							.append("\n\n");
                    // Walks slots from offset to list.size()+offset-1. Example: Arabic shown with
                    // two translations gives a list of four and slots 0 to 3, where slot 3 adds
                    // only a blank line; with Arabic hidden the list has three entries and the
                    // slots run 1 to 3.
                    for (int i = offset; i < list.size() + offset; i++) {
                        if (i == 0) {
                            str.append(ayaItem.plainArabicText.toString() + "\n\n");
                            Log.e("Copytext", "Copytext" + ayaItem.plainArabicText.toString());
                        } else if (i == 1) {
                            str.append(ayaItem.translationText.toString() + "\n\n");
                            Log.e("Copytext", "Copytext" + ayaItem.translationText.toString());
                        } else if (i == 2) {
                            str.append(ayaItem.secondTranslationText.toString());
                            Log.e("Copytext", "Copytext" + ayaItem.secondTranslationText.toString());
                        } else if (i == 3) {
                            str.append("\n\n");
                        }
                    }
					str.append("http://share.example/sharefriend");
                    String copiedStr = str.toString();
                    copyToClipboard(copiedStr);
                } else if (which + offset == 0) {					
					StringBuilder str = new StringBuilder();
					str.append(context.getString(R.string.strDefaultText))
							.append("\n\n").append(header)
							.append("\n\n").append(ayaItem.plainArabicText.toString())
							.append("\n\n").append("http://share.example/sharefriend");
                    String copiedStr = str.toString();
                    copyToClipboard(copiedStr);
                } else if (which + offset == 1) {
					StringBuilder str = new StringBuilder();
					str.append(context.getString(R.string.strDefaultText))
							.append("\n\n").append(header)
							.append("\n\n").append(ayaItem.translationText.toString())
							.append("\n\n").append("http://share.example/sharefriend");
					String copiedStr = str.toString();
                    copyToClipboard(copiedStr);
                } else if (which + offset == 2) {
					StringBuilder str = new StringBuilder();
					str.append(context.getString(R.string.strDefaultText))
							.append("\n\n").append(header)
							.append("\n\n").append(ayaItem.secondTranslationText.toString())
							.append("\n\n").append("http://share.example/sharefriend");
                    String copiedStr = str.toString();
                    copyToClipboard(copiedStr);
                }
            }

        });

        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Used for the free-user limits on bookmarks and notes; Unlock opens StartUpProActivity.
     */
    final void showUnlockDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(context.getResources().getString(R.string.unlock), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent unlockintent = new Intent(context.getApplicationContext(),
                        StartUpProActivity.class);
                context.startActivity(unlockintent);
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Opens the tag editor only for an untagged verse, passing its indexID, sura and aya as
     * extras.
     */
    private void openTagDialog(int position) {
        AyaItem ayaItem = verses.get(position);
        if ((ayaItem.isTagged).equals("0")) {
            Intent intent = new Intent(context,
                    QuranTagsDialog.class);
            intent.putExtra("indexID", ayaItem.indexId);
            intent.putExtra("sura", ayaItem.sura);
            intent.putExtra("aya", ayaItem.aya);
            context.startActivity(intent);
        }
    }

    /**
     * An existing note always opens. A new note is allowed for purchased users, and for others
     * only while fewer than GiftPrefs.giftPack5Count verses have notes.
     */
    private void openNoteDialog(int position) {
        if (verses.get(position).isNote.equals("1")) {
            openNotes(position);
        } else {
            if (AppSettings.isPurchased) {
                openNotes(position);
            } else {
                new QuranDbHelper(context);
                String dbPath = QuranDbHelper.DB_PATH;
                db = SQLiteDatabase.openDatabase(dbPath, null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
                // Counts every verse with a note across the whole table, not just this sura.
                String strQuery = "Select aya from tbl_quranText where isnote = '1'";
                cursor = db.rawQuery(strQuery,
                        null);
                cursor.moveToFirst();
                int count = cursor.getCount();
                cursor.close();
                db.close();
                if (count < GiftPrefs.giftPack5Count) {
                    openNotes(position);
                } else {
                    String title = context.getResources().getString(R.string.quran);
                    String msg = context.getResources().getString(
                            R.string.msgHadithNote);
                    showUnlockDialog(title, msg);

                }
            }
        }
    }

    /**
     * Passes the verse's indexID, note flag and tagText to the note screen.
     */
    private void openNotes(int position) {
        AyaItem ayaItem = verses.get(position);
        Intent intent = new Intent(context,
                QuranNotesDialog.class);
        intent.putExtra("indexID", ayaItem.indexId);
        intent.putExtra("isnote", ayaItem.isNote);
        intent.putExtra("tagtext", ayaItem.tagText);
        context.startActivity(intent);
    }

    /**
     * Counts matching rows for the verse. With isContinuousPlay set, the Arabic flag and the
     * chosen translation flag must both be 1; otherwise the column named by downloadFlagKey must
     * be 1. Any count above zero means downloaded.
     */
    private Boolean isVerseDownloaded(String indexID) {
        dbHelper = new QuranDbHelper(context);
        String dbPath = QuranDbHelper.DB_PATH;
        db = SQLiteDatabase.openDatabase(dbPath, null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
        if (isContinuousPlay) {
            if (AppSettings2.arabicEnglishFlag)
                query = "Select sura from tbl_quranText where isArabicDownload= '1' AND isEnglishDownload= '1' and indexID = " + "'" + indexID + "'";
            else if (AppSettings2.arabicUrduFlag)
                query = "Select sura from tbl_quranText where isArabicDownload= '1' AND isUrduDownload= '1' and indexID = " + "'" + indexID + "'";
        } else {
            query = "Select sura from tbl_quranText where " + AppSettings2.downloadFlagKey + " = '1' and indexID = " + "'" + indexID + "'";
        }
        cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        int count = cursor.getCount();
        cursor.close();
        db.close();
        if (count == 0)
            return false;
        else
            return true;
    }

    /**
     * Flips the bookmark. For free users, adding is limited to GiftPrefs.giftPack4Count bookmarks
     * across all verses; at the limit the unlock dialog shows and nothing changes. Removing has no
     * limit.
     */
    private void toggleBookmark(int position) {
        AyaItem ayaItem = verses.get(position);
        if ((verses.get(position).isBookmarked).equals("0")) {
            if (!AppSettings.isPurchased) {
                new QuranDbHelper(context);
                String dbPath = QuranDbHelper.DB_PATH;
                db = SQLiteDatabase.openDatabase(dbPath, null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
                String strQuery = "Select aya from tbl_quranText where isBookMarked = '1'";
                cursor = db.rawQuery(strQuery, null);
                cursor.moveToFirst();
                int count = cursor.getCount();
                cursor.close();
                db.close();
                if (count >= GiftPrefs.giftPack4Count) {
                    String title = context.getResources().getString(R.string.quran);
                    String msg = context.getResources().getString(
                            R.string.msgHadithBookmark);
                    showUnlockDialog(title, msg);
                    verses.set(position, ayaItem);
                    notifyDataSetChanged();
                    return;
                } else {
                    Log.e("count", "getCount==>" + String.valueOf(count));
                }
            }

            // The database is updated first, then the list item, then the rows are rebound below
            // so the ribbon matches the stored value.
            updateBookmark(verses.get(position).indexId, "1");
            ayaItem.isBookmarked = "1";
            Toast.makeText(context,
                    context.getResources().getString(R.string.bookmarksave),
                    Toast.LENGTH_SHORT).show();
        } else {
            updateBookmark(verses.get(position).indexId, "0");
            ayaItem.isBookmarked = "0";
            Toast.makeText(context,
                    context.getResources().getString(R.string.bookmarkdelete),
                    Toast.LENGTH_SHORT).show();
        }
        verses.set(position, ayaItem);
        notifyDataSetChanged();
    }

}
