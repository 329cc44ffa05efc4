/*
 * Shows each translation entry as a list row with its flag, its title and either a download icon,
 * a checkbox or a delete option, and handles taps on those rows. Which entry is checked comes from
 * the static versetransLanguage.selectedLanguageId, recomputed on every bind. Tapping an
 * undownloaded row asks the hosting activity for storage permission and then confirmation. It then
 * downloads a zipped SQL file, runs each of its lines against the local database file, marks the
 * table as downloaded and refreshes the list. Confirming a delete drops the table through the db
 * helper and turns the entry back to undownloaded.
 */
package com.Melletix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvalix.QuranDbHelper;
import com.Garvalix.model.TranslationInfo;
import com.azazqureshi.rennovo.R;
import com.quaretra.util.AppUtils;
import com.downloadfileutil.FileDownloadService;
import com.utils.AppSettings2;
import com.utils.VerseSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public final class TranslationAdapter extends BaseAdapter {
	Context context;
	ArrayList<TranslationInfo> languages;
	LayoutInflater inflater;
	SQLiteDatabase database;
	/**
	 * Set in getView to the position of the last row bound as the selected translation.
	 */
	int selectedLanguageIndex = 0;
	AppSettings2 settings;
    VerseSettings prefs;
	/**
	 * Table id of the most recently tapped undownloaded row, read back by the download completion
	 * callback to update tbl_TableList; a later tap overwrites it.
	 */
	String selectedTableId = "";

	/**
	 * Built on confirm as tableName + ".sql.zip" and appended to AppSettings2.quranTranslationsUrl
	 * to form downloadUrl.
	 */
	String fileName;
	String downloadUrl;

	/**
	 * Created anew for each confirmed download; the listener shows it in onStart, advances it in
	 * onProgress and cancels it on completion or failure.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * Position of the tapped undownloaded row, used after the download to update the in-memory
	 * entry at that index.
	 */
	int selectedPosition;

	/**
	 * Keeps the caller's list by reference, so the checked and isDownloaded changes made here are
	 * seen by every holder of that list.
	 */
	public TranslationAdapter(Context context, ArrayList<TranslationInfo> languages) {
		this.context = context;
		this.languages = languages;
		this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// Initialize Settings
		settings = AppSettings2.getInstance(context);
        prefs= VerseSettings.getInstance(this.context);
	}

	@Override
	public int getCount() {
		return languages.size();
	}

	@Override
	public Object getItem(int position) {
		return languages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so they change if the list is reordered.
		return position;
	}

    @Override
	 public View getView(final int position, View view, final ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.languagetablerow, null);
			holder.titleText = (TextView) view.findViewById(R.id.lbllanguage);
			holder.cancelIcon = (ImageView) view.findViewById(R.id.imgcancel);
			holder.languageIcon = (ImageView) view.findViewById(R.id.imglanguage);
			holder.downloadIcon = (ImageView) view.findViewById(R.id.imgdownload);
			holder.checkBox = (CheckBox) view.findViewById(R.id.chklanguage);
			holder.deleteLayout = (RelativeLayout) view.findViewById(R.id.rlDelete);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The checkbox is not clickable, so taps fall through to the row's own click listener set
		// below.
		holder.checkBox.setTag(String.valueOf(position));
		holder.checkBox.setClickable(false);
		holder.cancelIcon.setVisibility(View.INVISIBLE);
		holder.languageIcon.setVisibility(View.INVISIBLE);
		holder.downloadIcon.setVisibility(View.INVISIBLE);
		holder.deleteLayout.setVisibility(View.INVISIBLE);
            // The flag is looked up as a drawable named exactly like languageShort; getIdentifier
            // returns 0 when no such drawable exists.
            holder.languageIcon.setVisibility(View.VISIBLE);
			String languageShort = languages.get(position).languageShort;
			int resId = context.getResources().getIdentifier(languageShort, "drawable", context.getPackageName());
			holder.languageIcon.setBackgroundResource(resId);
		holder.titleText.setText(languages.get(position).language + ":" + languages.get(position).translator);
        
        // isDownloaded is kept as the string "0" or "1"; an undownloaded entry shows the download
        // icon, hides the checkbox and greys its title.
        if (languages.get(position).isDownloaded.equals("0")) {
			holder.downloadIcon.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.INVISIBLE);

            holder.titleText.setTextColor(context.getResources().getColor(R.color.grey_bbbbbb));

        }
        else {
			holder.downloadIcon.setVisibility(View.INVISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
			// Language Title
            holder.titleText.setTextColor(context.getResources().getColor(R.color.black));

        }
        // Both ids are parsed as integers, so both must be numeric strings, and "054" matches
        // "54". Only the matching entry is marked checked and every other entry is unchecked, so
        // the check state follows the static id on each bind.
        if (Integer.parseInt( languages.get(position).tableId.toString()) == Integer.parseInt(versetransLanguage.selectedLanguageId)) {
			this.selectedLanguageIndex = position;
			TranslationInfo data = languages.get(position);
			data.checked = true;
			versetransLanguage.selectedLanguageId = data.tableId;
			languages.set(position, data);
		} else {
			TranslationInfo data = languages.get(position);
			data.checked = false;
			languages.set(position, data);
		}
		// Select Checkbox for Selected Language
		if (languages.get(position).checked) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
        // Among downloaded entries, the checked one and the one whose tableId is "54" keep their
        // checkbox; every other downloaded entry shows the delete option instead, so neither of
        // those two can be deleted from this list.
        if (languages.get(position).isDownloaded.equals("1")) {
			if (languages.get(position).tableId.equals("54") || holder.checkBox.isChecked()) {
				holder.deleteLayout.setVisibility(View.INVISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.INVISIBLE);
				holder.deleteLayout.setVisibility(View.VISIBLE);
			}
			// The delete listener is attached only when the delete option is visible.
			if (holder.deleteLayout.getVisibility() == View.VISIBLE) {
				holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						AppUtils.showDeleteConfirmDialog(context, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// After confirmation the table is removed and the entry is reset
								// to undownloaded and unchecked; notifyDataSetChanged rebinds it
								// with the download icon.
								final QuranDbHelper helper = new QuranDbHelper(context);
								helper.removeTable(languages.get(position).tableId);
								languages.get(position).isDownloaded = "0";
								languages.get(position).checked = false;
								notifyDataSetChanged();
							}
						});
					}
				});
			}
		}
        // A row tap has three outcomes: an undownloaded entry without permission requests
        // permission; an undownloaded entry with permission opens the download prompt; a
        // downloaded entry becomes the selected one.
        view.setClickable(true);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

                if (languages.get(position).isDownloaded.equals("0")) {
                     // Stored in fields because the download callbacks run later and read them,
                     // not the captured position.
                     selectedPosition = position;
					 selectedTableId = languages.get(position).tableId;
					 // The cast requires that the adapter's context is a versetransLanguage
					 // activity, or a ClassCastException is thrown.
					 final versetransLanguage transLanguage= (versetransLanguage) context;
                        // Without permission the tap only requests it, and the user has to tap the
                        // row again after granting.
                        if( transLanguage.hasStoragePermission())
                        {
                            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                            final String language = languages.get(position).language;
                            final String translator = languages.get(position).translator;
                            final String tableName = languages.get(position).tableName;
                            alertDialog.setTitle(context.getResources().getString(R.string.strdownload));
                            alertDialog.setMessage(context.getResources().getString(R.string.download) + " " + language + " " + context.getResources().getString(R.string.translationby) + " " + translator + "?");
                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Online is judged only by whether an active network exists,
                                    // not by whether the server can be reached.
                                    final boolean isConnected = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
                                    if (isConnected) {
                                        progressDialog = new ProgressDialog(context);
                                        progressDialog.setMessage("Downloading");
                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        progressDialog.setCancelable(false);
                                        try {
                                            fileName = tableName + ".sql.zip";
                                            downloadUrl = AppSettings2.quranTranslationsUrl+fileName;
                                            final String urlSQLDownload = downloadUrl;
                                            // mkdir creates one level at a time, so the parent
                                            // folder is created before the subfolder beneath it.
                                            final File DBPath = new File(context.getFilesDir() + "/RennoVoArabic/");
                                            if (!DBPath.exists()) {
                                                DBPath.mkdir();
                                            }
                                            final File mediaFolder = new File(context.getFilesDir() + "/RennoVoArabic/", "Afasy");
                                            if (!mediaFolder.exists()) {
                                                mediaFolder.mkdir();
                                            }
                                            // Publishes the destination folder through static
                                            // AppSettings2 fields.
                                            AppSettings2.arabicTextFlag = true;
                                            AppSettings2.folderPath = mediaFolder.getAbsolutePath() + "/";
                                            final String destinationPath = mediaFolder.getAbsolutePath() + "/";
                                            FileDownloadService.DownloadRequest request = new FileDownloadService.DownloadRequest(urlSQLDownload, destinationPath, true);
                                            // The listener below drives the progress dialog and,
                                            // on completion, imports the downloaded SQL into the
                                            // database.
                                            FileDownloadService.DownloadManager.download(request, new FileDownloadService.DownloadListener() {

                                                @Override
                                                public void onProgress(int progress) {
                                                    progressDialog.setProgress(progress);

                                                }

                                                @Override
                                                public void onComplete() {
                                                    progressDialog.cancel();
                                                    try {
                                                        // The extracted SQL file name is taken from
                                                        // AppSettings2.firstTableId with every "__MACOSX/._"
                                                        // removed, so "__MACOSX/._x.sql" becomes "x.sql",
                                                        // which is then looked up in the destination folder.
                                                        String tableName = AppSettings2.firstTableId;
                                                        tableName = tableName.replace("__MACOSX/._", "");
                                                        // Opening the helper for writing and closing it lets
                                                        // it prepare the database file before that file is
                                                        // opened directly by path below.
                                                        QuranDbHelper helper = new QuranDbHelper(context);
                                                        helper.getWritableDatabase();
                                                        helper.close();
                                                        database = SQLiteDatabase.openDatabase(context.getDatabasePath("QuranDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                                                        final String fileEntry = destinationPath + tableName;
                                                        final String strFilePath = new File(fileEntry).getAbsolutePath();
                                                        try {
                                                            final BufferedReader reader = new BufferedReader(new FileReader(strFilePath));
                                                            try {
                                                                // Each line is passed to execSQL as a single
                                                                // statement, so the file must hold one complete
                                                                // statement per line. The nested finally blocks
                                                                // close the reader and then the database even when a
                                                                // statement fails.
                                                                while (reader.ready()){

                                                                    final String data = reader.readLine();
                                                                    database.execSQL(data);
                                                                }
                                                            } finally {
                                                                reader.close();
                                                            }
                                                        } finally {
                                                            database.close();
                                                        }
                                                        // Reopens the database to set the flag in
                                                        // tbl_TableList, binding selectedTableId as a
                                                        // parameter instead of concatenating it.
                                                        helper= new QuranDbHelper(context);
                                                        database = SQLiteDatabase.openDatabase(context.getDatabasePath("QuranDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                                                        String query = "UPDATE tbl_TableList SET isDownloaded= '1' Where tableID = ?";
                                                        database.execSQL(query, new Object[]{selectedTableId});
                                                        database.close();
                                                        // Updates the in-memory entry too, so the row shows
                                                        // as downloaded without reloading the table list.
                                                        final TranslationInfo info = languages.get(selectedPosition);
                                                        info.isDownloaded = "1";
                                                        languages.set(selectedPosition, info);
                                                        notifyDataSetChanged();

                                                    }
                                                    catch (IOException e) { e.printStackTrace(); }
                                                    catch (SQLException e) { e.printStackTrace(); }
                                                }

                                                @Override
                                                public void onFailure() {
                                                    // On failure the progress dialog is closed and
                                                    // nothing else changes.
                                                    progressDialog.cancel();
                                                }

                                                @Override
                                                public void onStart() {

                                                    progressDialog.show();
                                                }

                                                @Override
                                                public void onInsufficientSpace() {
                                                    // Shows a dismissable notice when the download
                                                    // service reports insufficient space.
                                                    new AlertDialog.Builder(context).setMessage("Your device running with lower space, Please free up some space and try again!").setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(final DialogInterface dialog, final int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }).show();
                                                }


                                            }).start(context);
                                        } catch (final Exception e) {
                                        }
                                    } else {
                                        // With no active network only an alert is shown; no
                                        // download is started.
                                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                                        alertDialog.setMessage(context.getResources().getString(R.string.nointernet));
                                        alertDialog.setCancelable(true);
                                        alertDialog.setPositiveButton(context.getResources().getString(R.string.ok),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });

                                        // Creating Dialog Box
                                        final AlertDialog alert = alertDialog.create();
                                        // Showing Alert Message
                                        alert.show();
                                    }

                                    // Closes the confirmation dialog whether or not the download
                                    // started.
                                    dialog.cancel();
                                }
                            });
                            alertDialog.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            final AlertDialog alert = alertDialog.create();
                            alert.show();
                        }
                        else {
                            transLanguage.requestStoragePermission();
                        }
				}
				else {
					// Tapping a downloaded entry makes it the selected translation through the
					// static id; notifyDataSetChanged then rebinds every row, and getView unchecks
					// the rest.
					final TranslationInfo info = languages.get(position);
					info.checked = true;
					versetransLanguage.selectedLanguageId = info.tableId;
					languages.set(position, info);
					notifyDataSetChanged();
				}
			}
		});
		return view;
	}

	/**
	 * Caches the row's child views in the row's tag so findViewById runs once per inflated row;
	 * cancelIcon is only ever hidden.
	 */
	public static final class ViewHolder {
		TextView titleText;
		ImageView cancelIcon, languageIcon, downloadIcon;
        CheckBox checkBox;
		RelativeLayout deleteLayout;

	}

}
