/*
 * Lists every row of tbl_TableList, ordered by language, through TranslationAdapter, and saves the
 * chosen translation id when Done is pressed. The static selectedLanguageId is shared with the
 * adapter: it is read from VerseSettings at creation with default "54", changed by the adapter on
 * taps, and persisted only in onClick for Done; Cancel and back close the screen without saving
 * it. Also provides the storage permission check and request that the adapter calls before a
 * download, and offers the app settings page when permission was denied for good.
 */
package com.Melletix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Garvalix.QuranDbHelper;
import com.Garvalix.model.TranslationInfo;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings2;
import com.utils.VerseSettings;

import java.util.ArrayList;

public class versetransLanguage extends Activity implements View.OnClickListener {



	/**
	 * Request code that links requestStoragePermission to onRequestPermissionsResult.
	 */
	private final int STORAGE_PERMISSION_CODE = 1;
	ListView languageList;
	ScrollView descriptionScroll;
	TextView descriptionText;
	TranslationAdapter adapter;
	QuranDbHelper dbHelper;
	Cursor cursor;
	SQLiteDatabase database;
	/**
	 * Static, so the adapter can read and change it through the class.
	 */
	public static String selectedLanguageId = "";
	ArrayList<TranslationInfo> languages;
	AppSettings2 settings;
	public static RelativeLayout downloadLayout;
	public static TextView percentageText;
	public static TextView totalAyaText;
	public static ProgressBar downloadProgressBar;
	Button cancelButton, doneButton;
	VerseSettings prefs;

	@Override
	public void onBackPressed() {
		// Reloads AppSettings2 and closes without saving the selection.
		AppSettings2.loadSettings();
		versetransLanguage.this.finish();
	}

	public void onClick(View v) {
		if (v.getId() == cancelButton.getId()) {
			finish();
		}
		else if (v.getId() == doneButton.getId()) {
			// Saves the selected id and reloads VerseSettings, so later readers see the new value.
			VerseSettings.saveString(VerseSettings.verseIndexKey, selectedLanguageId);
			VerseSettings.loadSettings();
			finish();
		}
	}

	 @Override
	    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	    {
	        // After a denial, shouldShowRequestPermissionRationale returning false means the
	        // system will not prompt again, so the only route left is the app settings page.
	        if (requestCode == STORAGE_PERMISSION_CODE && grantResults.length > 0
	                && grantResults[0] != PackageManager.PERMISSION_GRANTED
	                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
	        {
	            showPermissionSettingsDialog();
	        }
	    }
	private void showPermissionSettingsDialog()
	{
		new AlertDialog.Builder(this).setTitle(getString(R.string.app_name)).setMessage(getString(R.string.open_setting_msg_write_permission)).setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(final DialogInterface dialogInterface, final int i)
	        {
	            // Opens this app's details page in system settings, where the user can grant the
	            // permission by hand.
	            final Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	            intent.setData(Uri.fromParts("package", versetransLanguage.this.getPackageName(), null));
	            versetransLanguage.this.startActivityForResult(intent, 1);
	            dialogInterface.dismiss();
	        }
	    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
	    {
	        @Override
	        public void onClick(final android.content.DialogInterface dialogInterface, final int i)
	        {
	            dialogInterface.dismiss();
	        }
	    }).create().show();
	}


public final boolean hasStoragePermission()
{
    // The adapter calls this before any download, and onCreate calls it to decide whether to
    // prompt at start.
    return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)  == PackageManager.PERMISSION_GRANTED;
}

public final void requestStoragePermission()
{
    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
}

@Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.translangauage);
    // setStatusBarColor exists only from Lollipop, so older versions keep the default status bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(Color.parseColor("#00bcb6"));
    }
	// Initialize Settings
	settings = AppSettings2.getInstance(this);
	AppSettings2.loadSettings();

	// Initialize Settings
	prefs= VerseSettings.getInstance(this);
	VerseSettings.loadSettings();

	// Find Controls
	languageList = (ListView) findViewById(R.id.lvLanguage);
	descriptionText = (TextView) findViewById(R.id.name_description_description);
	descriptionText.setVisibility(View.GONE);
	descriptionScroll = (ScrollView) findViewById(R.id.svdescription);
	descriptionScroll.setVisibility(View.GONE);
	downloadLayout = (RelativeLayout) findViewById(R.id.rldownload);
	percentageText = (TextView) findViewById(R.id.lblprecentage);
	totalAyaText = (TextView) findViewById(R.id.lbltotalaya);
	downloadProgressBar = (ProgressBar) findViewById(R.id.pb_downloading);

	// Buttons
	cancelButton = (Button) findViewById(R.id.btncancel);
	doneButton = (Button) findViewById(R.id.btndone);

	// Read selected languageId from settings
	selectedLanguageId =  VerseSettings.getString( VerseSettings.verseIndexKey,"54");

	// The database is opened by path and read directly; every row of tbl_TableList becomes a
	// TranslationInfo with checked false, and the adapter works out which row is checked.
	dbHelper = new QuranDbHelper(this);
	languages = new ArrayList<TranslationInfo>();
	database = SQLiteDatabase.openDatabase(getDatabasePath("QuranDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	cursor = database.rawQuery("Select * from tbl_TableList ORDER BY language", null);
	// Reading all rows from the translation table list
	if (cursor != null && cursor.getCount() > 0) {
          cursor.moveToFirst();
          do {
             TranslationInfo info = new TranslationInfo();
             info.tableId = cursor.getString(cursor.getColumnIndex("tableID"));
             info.tableName = cursor.getString(cursor.getColumnIndex("tableName"));
             info.languageShort = cursor.getString(cursor.getColumnIndex("languageShort"));
             info.translator = cursor.getString(cursor.getColumnIndex("translator"));
             info.language = cursor.getString(cursor.getColumnIndex("language"));
             info.audio = cursor.getString(cursor.getColumnIndex("audio"));
             info.isSelected = cursor.getString(cursor.getColumnIndex("isSelected"));
             info.isDownloaded = cursor.getString(cursor.getColumnIndex("isDownloaded"));
             info.isSelectedVerse = cursor.getString(cursor.getColumnIndex("isSelectedVerse"));
             info.checked = false;
             languages.add(info);
          } while (cursor.moveToNext());
      }
	cursor.getCount();
	cursor.close();

	database.close();

	// Initialize Settings
	this.settings = AppSettings2.getInstance(this);
	AppSettings2.loadSettings();

	// Set Adapter to List
	adapter = new TranslationAdapter(this, languages);
	languageList.setAdapter(adapter);
	languageList.invalidateViews();

	// Asks for storage permission on entry, so a later download tap can proceed at once.
	if (!hasStoragePermission())
	{
	    requestStoragePermission();
	}
	cancelButton.setOnClickListener(this);
	doneButton.setOnClickListener(this);

}

 @Override
 protected void onDestroy() {
         System.gc();
         super.onDestroy();
 }
}
