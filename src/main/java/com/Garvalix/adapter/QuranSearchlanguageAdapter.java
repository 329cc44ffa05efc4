/*
 * Lists translation tables as rows showing a flag, a "language:translator" label, and either a
 * download icon or a checkbox, so the user can pick the table used for search or fetch one that is
 * not yet on the device. Clicking a row that is not downloaded records its position and table id,
 * then asks for confirmation; confirming runs downloadAppData, which hands a zip URL and a local
 * folder to FileDownloadService. When the download completes, insertFromFile runs the extracted
 * SQL lines against the database, marks the table downloaded and refreshes the list. The chosen
 * table lives in the static QuranSetting.SearchTableid, which getView compares against each row on
 * every bind.
 */
package com.Garvalix.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvalix.Item.tablelistitem;
import com.Garvalix.QuranSqlLiteDbHelper;
import com.downloadfileutil.DecompressZip;
import com.downloadfileutil.FileDownloadService;
import com.rennovo.R;
import com.utils.QuranSetting;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class QuranSearchlanguageAdapter extends BaseAdapter {

	Context ctx;
	ArrayList<tablelistitem> adaptertransLanguage;
	LayoutInflater l_Inflater;
	/**
	 * Id of the table picked for download; set on row click and read by the UPDATE in
	 * insertFromFile. Only one value is kept, so a later click replaces it.
	 */
	String tableid = "";
	AlertDialog alertDialog;
	SQLiteDatabase db;
	private ProgressDialog pDialog;
	ArrayList<String> queryarr;
	/**
	 * List position paired with tableid; after install it selects the item whose isdownload flag
	 * is flipped to "1".
	 */
	int rowpostion;

	QuranSetting quranSetting;

	public QuranSearchlanguageAdapter(Context ctx,
			ArrayList<tablelistitem> adaptertransLanguage) {

		this.ctx = ctx;
		this.adaptertransLanguage = adaptertransLanguage;
		l_Inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		quranSetting = QuranSetting.getInstance(ctx);
	}

	@Override
	public int getCount() {

		return adaptertransLanguage.size();
	}

	@Override
	public Object getItem(int position) {

		return adaptertransLanguage.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View inView, ViewGroup parent) {
		View v = inView;
		ViewHolder holder;

		if (v == null) {

			holder = new ViewHolder();
			// The holder is stored as the view's tag, so a recycled row reuses it and findViewById
			// runs only when a row is first inflated.
			v = l_Inflater.inflate(R.layout.languagetablerow, null);
			holder.lblLanguage = (TextView) v.findViewById(R.id.lbllanguage);
			holder.imgCancel = (ImageView) v.findViewById(R.id.imgcancel);
			holder.imgLanguage = (ImageView) v.findViewById(R.id.imglanguage);
			holder.imgDownload = (ImageView) v.findViewById(R.id.imgdownload);
			holder.chkLanguage = (CheckBox) v.findViewById(R.id.chklanguage);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.chkLanguage.setTag("" + position);
		// The checkbox does not take clicks, so touches fall through to the row listener and the
		// checked state comes only from the selection logic below.
		holder.chkLanguage.setClickable(false);
		// All icons are reset first because a recycled view may still carry the visibility set for
		// a different row.
		holder.imgCancel.setVisibility(View.INVISIBLE);
		holder.imgLanguage.setVisibility(View.INVISIBLE);
		holder.imgDownload.setVisibility(View.INVISIBLE);

		// Set the flag image
		holder.imgLanguage.setVisibility(View.VISIBLE);
		String mDrawableName = adaptertransLanguage.get(position)
				.getlanguageshort();
		 // getIdentifier returns 0 when no drawable has the languageshort name, and
		 // setBackgroundResource(0) then clears the flag background.
		 int resID = ctx.getResources().getIdentifier(mDrawableName , "drawable", ctx.getPackageName());
		holder.imgLanguage.setBackgroundResource(resID);

		holder.lblLanguage.setText(adaptertransLanguage.get(position).getlanguage()+":"
				+ adaptertransLanguage.get(position).gettranslator());

		// An isdownload value of "0" means the table is not on the device: the row shows the
		// download icon and hides the checkbox. Any other value shows the checkbox.
		if (adaptertransLanguage.get(position).getisdownload().equals("0")) {
			holder.imgDownload.setVisibility(View.VISIBLE);
			holder.chkLanguage.setVisibility(View.INVISIBLE);

		} else {
			holder.imgDownload.setVisibility(View.INVISIBLE);
			holder.chkLanguage.setVisibility(View.VISIBLE);
		}

		// The check state is recomputed on every bind by comparing ids as integers, so "07" and
		// "7" match; a non-numeric id on either side throws NumberFormatException.
		if (Integer.parseInt(adaptertransLanguage.get(position).gettableid()
				.toString()) == Integer
				.parseInt(QuranSetting.SearchTableid)) {

			selecttablepostion = position;
			tablelistitem tablelistdata = adaptertransLanguage.get(position);
			tablelistdata.setischeck(true);
			QuranSetting.SearchTableid = tablelistdata.gettableid();
			adaptertransLanguage.set(position, tablelistdata);
		} else {
			tablelistitem tablelistdata = adaptertransLanguage.get(position);
			tablelistdata.setischeck(false);
			adaptertransLanguage.set(position, tablelistdata);
		}

		if (adaptertransLanguage.get(position).getischeck()) {

			holder.chkLanguage.setChecked(true);
		} else {

			holder.chkLanguage.setChecked(false);
		}

		v.setClickable(true);
		// A new listener is attached on each bind and captures this bind's position, so a recycled
		// view acts on the row it currently shows.
		v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

				if (adaptertransLanguage.get(position).getisdownload()
						.equals("0")) {

					rowpostion = position;
					tableid = adaptertransLanguage.get(position).gettableid();
					showDownloadAert(
							ctx,
							adaptertransLanguage.get(position).getlanguage(),
							adaptertransLanguage.get(position).gettranslator(),
							adaptertransLanguage.get(position).gettablename());

				} else {
					// Selecting a downloaded row only sets it checked and moves SearchTableid to
					// it; notifyDataSetChanged rebinds every row, and the comparison in getView
					// then unchecks the previously selected one.
					tablelistitem tablelistdata = adaptertransLanguage
							.get(position);
					tablelistdata.setischeck(true);
					QuranSetting.SearchTableid = tablelistdata.gettableid();
					adaptertransLanguage.set(position, tablelistdata);
					notifyDataSetChanged();
				}
			}
		});

		return v;
	}

	/**
	 * The dialog cannot be dismissed by back or outside touch, so only Yes, which starts the
	 * download, or Cancel closes it.
	 */
	private void showDownloadAert(Context ctx, String strlanguage,
			String strtranslator, final String tblname) {

		AlertDialog.Builder builder1 = new AlertDialog.Builder(ctx);
		builder1.setTitle("Download");
		builder1.setMessage("Do you really want to Download the " + strlanguage
				+ " Translation by " + strtranslator + "?");
		builder1.setCancelable(false);
		builder1.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						downloadAppData(tblname);

						dialog.cancel();
					}
				});
		builder1.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();

	}

	/**
	 * Runs after the zip is extracted into localFilePath. The SQL file name is
	 * QuranSetting.CopyDataBaseName with "__MACOSX/._" removed; for example "__MACOSX/._t.sql"
	 * becomes "t.sql". It returns the number of lines executed.
	 */
	public int insertFromFile(Context context, String localFilePath)
			throws IOException {
		int result = 0;

		String filename = QuranSetting.CopyDataBaseName.replace("__MACOSX/._",
				"");
		QuranSqlLiteDbHelper dbQuranHelper = new QuranSqlLiteDbHelper(ctx);
		db = dbQuranHelper.getWritableDatabase();
		dbQuranHelper.close();
		db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/"
				+ "QuranDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);

		File f_path = new File(localFilePath + filename);
		String fpath = f_path.getAbsolutePath();
		// Reading file line by line and use them for insert
		try {
			BufferedReader insertReader = new BufferedReader(
					new FileReader(fpath));
			try {
				// Getting query line by line and executing one by one

				String insertStmt;

				// Each line is executed as one statement. If execSQL throws, the loop stops, the
				// reader and then the database are closed by the finally blocks, and the exception
				// propagates without the table being marked downloaded.
				while (insertReader.ready()) {
					insertStmt = insertReader.readLine();
					db.execSQL(insertStmt);
					result++;
				}
			} finally {
				insertReader.close();
			}
		} finally {
			db.close();
		}

		new QuranSqlLiteDbHelper(ctx);
		db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/"
				+ "QuranDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);

		// Flags the table as downloaded in tbl_TableList, using the tableid stored when the row
		// was clicked.
		String downloaddbqry = "UPDATE tbl_TableList SET isDownloaded= '1' Where tableID = '"
				+ tableid + "'";

		db.execSQL(downloaddbqry);

		db.close();

		// Mirrors the database flag in memory, so the row switches from the download icon to a
		// checkbox without reloading the list.
		tablelistitem tablelist = adaptertransLanguage.get(rowpostion);
		tablelist.setisdownload("1");
		adaptertransLanguage.set(rowpostion, tablelist);
		notifyDataSetChanged();
		return result;
	}

	protected void unzipFile(File zipFile, File destination) {
		// A separator is appended so the destination path handed to DecompressZip ends with a
		// directory separator.
		DecompressZip decomp = new DecompressZip(
				zipFile.getPath(), destination.getPath() + File.separator);

		decomp.unzip();

	}

	public static class ViewHolder {

		TextView lblLanguage;
		ImageView imgCancel;
		ImageView imgLanguage;
		CheckBox chkLanguage;
		ImageView imgDownload;
	}

	protected ProgressDialog mProgressDialog;
	public static final int progress_bar_type = 0;
	String sqlfilename, downloadurl;
	int selecttablepostion;

	/**
	 * Builds the URL as QuranSetting.TranslationURL plus tblname plus ".sql.zip"; for tblname "t"
	 * the file requested is "t.sql.zip". Failures while setting up the download are caught and
	 * reported in an alert.
	 */
	private void downloadAppData(final String tblname) {
		mProgressDialog = new ProgressDialog(ctx);
		mProgressDialog.setMessage("This will download only the audio for this single verse, if you want to download the audio for the entire surah or chapter, please use the Play button on the top-left position of the screen");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);

		try {
			sqlfilename = tblname + ".sql.zip";

			downloadurl = QuranSetting.TranslationURL + sqlfilename;

			String serverFilePath = downloadurl;
			final String localFilePath;

			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString() + "/RennoVo/";
			File extStorageDirectoryfile = new File(extStorageDirectory);

			// mkdir creates only one directory level, so the RennoVo folder must exist before
			// Afasy can be created inside it.
			if (!extStorageDirectoryfile.exists()) {
				extStorageDirectoryfile.mkdir();
			}

			File appdir = new File(extStorageDirectory, "Afasy");
			if (!appdir.exists()) {
				appdir.mkdir();
			}

			// The zip flag and the target folder are published in static QuranSetting fields
			// before the download starts.
			QuranSetting.issqlzip = true;

			QuranSetting.sqlfilepath = appdir.getAbsolutePath() + "/";
			localFilePath = appdir.getAbsolutePath() + "/";

			// Asks the downloader to extract the zip, which is what places the SQL file where
			// insertFromFile looks for it.
			boolean requireUnzip = true;

            FileDownloadService.DownloadDetails downloadDetails = new FileDownloadService.DownloadDetails(
                    serverFilePath, localFilePath, requireUnzip);
            FileDownloadService.OnDownloadStatusListener onDownloadListener = new FileDownloadService.OnDownloadStatusListener() {
                @Override
                public void onDownloadStarted() {
                    mProgressDialog.show();
                }

                @Override
                public void onDownloadCompleted() {
                    mProgressDialog.cancel();
                    try {
                        insertFromFile(ctx, localFilePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        DeviceSpaceALert("Unable to install the downloaded translation, please try again!");
                    }
                }

                @Override
                public void onDownloadFailed() {
                    mProgressDialog.cancel();
                }

                @Override
                public void onDownloadMemorySpace() {
                    DeviceSpaceALert("Your device running with lower space, Please free up some space and try again!");

                }

                @Override
                public void onDownloadProgress(int progress) {
                    mProgressDialog.setProgress(progress);
                }
            };
			FileDownloadService.FileDownloader fileDownloader = FileDownloadService.FileDownloader
					.getInstance(downloadDetails, onDownloadListener);
			fileDownloader.download(ctx);
		} catch (Exception e) {
			e.printStackTrace();
			DeviceSpaceALert("Unable to start the download, please try again!");
		}
	}

	/**
	 * One-button message dialog used here for storage, start-up and install errors alike.
	 */
	public void DeviceSpaceALert(final String msg) {
		new AlertDialog.Builder(ctx).setMessage(msg)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).show();
	}

}
