/*
 * Runs a screen where the user picks one of three recitation rows or one of two
 * Arabic-with-translation rows, with the five checkboxes kept as a single choice. On Done it
 * writes the choice into AppSettings2 and finishes. A choice tied to translation id 54 or 47 first
 * checks whether that id is the first or second language; if not, a dialog asks, and a table not
 * yet downloaded is fetched by startDownload. That path checks network and storage permission and
 * keeps its arguments in fields so onRequestPermissionsResult can retry it. It then runs each line
 * of the fetched file as SQL, marks the table downloaded and saves the settings.
 */
package com.Garvalix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EllaVik.StartUpProActivity;
import com.Garvalix.adapter.SurahVerseAdapter;
import com.quaretra.util.AppUtils;
import com.azazqureshi.rennovo.R;
import com.downloadfileutil.FileDownloadService;
import com.utils.AppSettings2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class Recitations extends Activity implements View.OnClickListener{
	RelativeLayout afasyLayout;// Holds the recitation Afasy
	RelativeLayout braianWalksLayout;// Holds the recitation Braian Walks
	RelativeLayout shamshadLayout;// Holds the recitation Shamshad
	/**
	 * Answers whether a translation table is downloaded and looks up its table name and info by
	 * translation id.
	 */
	QuranDbHelper dbHelper;
	RelativeLayout arabicEnglishLayout;//Holds the row of Arabic with english
	RelativeLayout arabicUrduLayout;//Holds the row of arabic with urdu translation
	CheckBox afasyCheckBox;//The checkbox to show if the recitation for sura - Afasy is selected
	CheckBox braianWalksCheckBox;//The checkbox to show if the recitation for sura - Braian Walks is selected
	CheckBox shamshadCheckBox;//The checkbox to show if the recitation for sura - Shamshad is selected
	CheckBox arabicEnglishCheckBox;//The checkbox to show Arabic with english is selected
	CheckBox arabicUrduCheckBox;//The checkbox to show Arabic With Urdu is selected
	TextView arabicEnglishLabel;//TextView for displaying arabic with english
	TextView arabicUrduLabel;//TextView for displaying arabic with Urdu
	Button cancelButton;//The button to cancel the selection
	Button doneButton;//The button to apply the selection for recitations
	Button proButton;//Get PRO Button
	Button manageAudioButton;
	int selectionMode = 0;//0 for Afasy, 1 for braian_walks, 2 for shamshad
	
	/**
	 * Made anew for each download attempt; it is shown after the download starts and cancelled on
	 * completion, failure or low storage.
	 */
	private ProgressDialog progressDialog;          

	/**
	 * Built from recitationId, so a recitationId of "abc" gives "abc.sql.zip".
	 */
	private String zipFileName;
	/**
	 * Set first in startDownload, before the network and permission checks, so
	 * onRequestPermissionsResult can repeat the same download.
	 */
	private String recitationId;            

	private String tableId;
	private int translationIndex;
	
	/**
	 * Holds the remote location, the translations URL followed by zipFileName, not a local path.
	 */
	private String sqlFilePath;                                        	
	/**
	 * Reopened and closed more than once inside the download completion callback.
	 */
	SQLiteDatabase database;
	Boolean saheehSelected = false;// Holds the value if Saheeh international recitation is selected or not
	Boolean jalandhrySelected = false;// Holds the value if Jalandhary recitation is selected or not
	/**
	 * Cleared on every Done click, so only confirmDownloadChoice can leave it set when a download
	 * completes.
	 */
	String combinedKey;// The Arabic-with-translation key to set once its translation is downloaded
	boolean storagePermissionAsked = false;// The system prompt comes first; the settings dialog only after it
	
	/**
	 * Keeps the instance from AppSettings2.getInstance; the rest of the screen uses AppSettings2's
	 * static members.
	 */
	AppSettings2 settings;
	/**
	 * Returns true when either the first or the second language id parses to 54; an empty id is
	 * skipped, and a non-numeric one would make parseInt throw. With first "" and second "54" it
	 * returns true.
	 */
	private static Boolean isSaheehSelected()
	{
		if(!AppSettings2.firstLanguageId.toString().toString().equals(""))//If not equal to empty
		{
			int tempId = Integer.parseInt(AppSettings2.firstLanguageId);
			if(tempId == 54)//Check Saheeh international is selected
			{
				return true;
			}
		}
		if(!AppSettings2.secondLanguageId.toString().equals(""))//If not equal to empty
		{
			int tempId = Integer.parseInt(AppSettings2.secondLanguageId);
			if(tempId == 54)//Check Saheeh international is selected
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Same check as isSaheehSelected but for id 47; with first "47" and second "" it returns true
	 * at the first test.
	 */
	private static Boolean isJalandhrySelected()
	{
		if(!AppSettings2.firstLanguageId.toString().toString().equals(""))//If not equal to empty
		{
			int tempId = Integer.parseInt(AppSettings2.firstLanguageId);
			if(tempId == 47)//Check Jalandhry is selected
			{
				return true;
			}
		}
		if(!AppSettings2.secondLanguageId.toString().equals(""))//If not equal to empty
		{
			int tempId = Integer.parseInt(AppSettings2.secondLanguageId);
			if(tempId == 47)//Check Jalandhry is selected
			{
				return true;
			}
		}

		return false;
	}
	/**
	 * Used by Done for the two Arabic-with-translation rows when their translation is not active.
	 * On Yes, a missing table stores prefKey in combinedKey and starts the download, leaving the
	 * settings to the completion callback. Otherwise it saves them at once and closes the screen.
	 */
	private void confirmDownloadChoice(String title,final String translationId, final String prefKey, final int index) {
		
		// Any id other than 54 picks the Jalandhry name, so only 54 and 47 give a matching label.
		String trasName = Integer.parseInt(translationId) == 54 ? getResources().getString(R.string.saheeh_international) : getResources().getString(R.string.jalandhry);
		
		String message = getResources().getString(R.string.audio_recitation) + " " + trasName + " " + getResources().getString(R.string.Translation_selected) + " "  + trasName + " " + getResources().getString(R.string.tras_reac);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(title);
		builder.setMessage(message);
		
		builder.setCancelable(true);
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
			}
		});
		
		builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				if(!dbHelper.isTableDownloaded(translationId))
				{
					combinedKey = prefKey;
					startDownload(dbHelper.getTableName(translationId), translationId, index);
					dialog.cancel();
					return;
				}
				// Both combined keys are cleared before prefKey, which is one of them, is set
				// true, so at most one combined mode stays on.
				AppSettings2.saveBoolean(AppSettings2.arabicEnglishKey, false);
				AppSettings2.saveBoolean(AppSettings2.arabicUrduKey, false);
				AppSettings2.saveBoolean(prefKey, true);
				AppSettings2.saveString(AppSettings2.firstLanguageKey, translationId + "");
				AppSettings2.saveString(AppSettings2.recitationPosKey, (index)+"");
				AppSettings2.loadSettings();
				finish();	
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Used by Done for recitation rows 1 and 2. If the table is present it saves the position and
	 * first language and finishes. If not, a second, non-cancellable dialog offers the download,
	 * and declining only shows a hint. combinedKey stays null on this path, so the download sets
	 * no combined key.
	 */
	private void confirmTranslationChoice(String title,final String translationId, final int index) {
		
		String trasName = Integer.parseInt(translationId) == 54 ? getResources().getString(R.string.saheeh_international) : getResources().getString(R.string.jalandhry);

		String message = getResources().getString(R.string.audio_recitation) + " " + trasName + " " + getResources().getString(R.string.Translation_selected) + " "  + trasName + " " + getResources().getString(R.string.tras_reac);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(title);
		builder.setMessage(message);
		
		builder.setCancelable(true);
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
			}
		});
		
		builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				if(dbHelper.isTableDownloaded(translationId))
				{
					AppSettings2.saveString(AppSettings2.recitationPosKey, index + "");
					AppSettings2.saveString(AppSettings2.firstLanguageKey, translationId + "");
					AppSettings2.saveBoolean(AppSettings2.arabicEnglishKey, false);
					AppSettings2.saveBoolean(AppSettings2.arabicUrduKey, false);
					AppSettings2.loadSettings();
					finish();	
				}
				else
				{
					String tableName = "";
					String languageName = "";// The language of translation selected

					// When getTableInfo returns null, both names stay empty and the question is
					// shown with blanks.
					String[] Tableinfo = dbHelper.getTableInfo(translationId);

					if (Tableinfo != null) {
						tableName = Tableinfo[0];
						languageName = Tableinfo[1];
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(Recitations.this);
					builder.setTitle(getResources().getString(R.string.strdownload));
					builder.setMessage(getResources().getString(R.string.download)+ " " + languageName + " " + getResources().getString(R.string.translationby) + " " + tableName + " ?");
					builder.setCancelable(false);
					builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// This local shadows the field; the table name becomes the base name
							// of the zip file in startDownload.
							String recitationId = dbHelper.getTableName(translationId);
							startDownload(recitationId, translationId, index);
							dialog.cancel();
						}							
					});

					builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showAlert(getString(R.string.if_you_not_want_to_download_choose_other_language));
							dialog.cancel();
						}
					});							
					builder.create().show();						

				}
				// The first dialog closes in both branches, after any second dialog has been
				// shown.
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Clears all five checkboxes and checks one, so they behave as one group; the saheeh and
	 * jalandhry flags are left for the caller to set.
	 */
	private void selectOnlyCheckBox(CheckBox checkBox)
	{		
		afasyCheckBox.setChecked(false);
		braianWalksCheckBox.setChecked(false);
		shamshadCheckBox.setChecked(false);
		arabicEnglishCheckBox.setChecked(false);
		arabicUrduCheckBox.setChecked(false);
		checkBox.setChecked(true);
	}
	/**
	 * Used for the three recitation rows; clearing both flags makes Done fall through to the
	 * selectionMode branch.
	 */
	private void selectOnlyCheckBoxAndReset(CheckBox checkBox)
	{
		afasyCheckBox.setChecked(false);
		braianWalksCheckBox.setChecked(false);
		shamshadCheckBox.setChecked(false);
		arabicEnglishCheckBox.setChecked(false);
		arabicUrduCheckBox.setChecked(false);
		checkBox.setChecked(true);
		saheehSelected = false;
		jalandhrySelected = false;
	}
	
	/**
	 * Order is network check, then storage permission, then the download; each early exit leaves
	 * the stored fields for a later retry.
	 */
	final void startDownload(String recitationId, String tableId,final int translationIndex){

		this.recitationId = recitationId;
		this.tableId = tableId;
		this.translationIndex = translationIndex;

		// Without a network only an alert is shown; no dialog and no download are started.
		if (!AppUtils.isNetworkAvailable(this)) {
			showAlert(getResources().getString(R.string.nointernet));
			return;
		}

		if(!hasStoragePermission())
		{
			// The system prompt is requested first; once it has been asked and the system gives no
			// rationale to show, a dialog offering the app's settings page is shown instead.
			if(storagePermissionAsked && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				new AlertDialog.Builder(this)
				.setTitle(getString(R.string.app_name))
				.setMessage(getString(R.string.open_setting_msg_write_permission))
				.setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getPackageName(), null);
						intent.setData(uri);
						startActivityForResult(intent, 5000);

						dialog.dismiss();
					}
				}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				}).create().show();

			} else {

				// Set before the request so the next attempt without permission can reach the
				// settings dialog.
				storagePermissionAsked = true;
				ActivityCompat.requestPermissions(Recitations.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5000);
			}

		} else {

			// Horizontal and not cancellable; onProgress moves its bar and the completion, failure
			// and low-storage callbacks close it.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(R.string.strdownload));          
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// You can set ProgressDialog as Spinner                
			progressDialog.setCancelable(false);

			try
			{
				zipFileName = recitationId + ".sql.zip";
				sqlFilePath = AppSettings2.quranTranslationsUrl + zipFileName;
				
				String uri = sqlFilePath;
				
				//External Dir for Recitation
				String recitationPath =getFilesDir().getPath() + "/RennoVoArabic/";
				File folder = new File(recitationPath);
				if ((!folder.exists())) {
					folder.mkdir();
				
					}

				File file = new File(getFilesDir().getPath() + "/RennoVoArabic/", "Afasy");
				//create folder if not exists
				if ((!file.exists())) {
					file.mkdir();
				}

				// Publishes the download folder in AppSettings2's static fields before the
				// transfer begins.
				AppSettings2.arabicTextFlag = true;
				AppSettings2.folderPath=file.getAbsolutePath() + "/";
				final String savePath = file.getAbsolutePath() + "/";

				FileDownloadService.DownloadManager.create(new FileDownloadService.DownloadRequest(uri,savePath,true)
						, new FileDownloadService.DownloadListener() {
					@Override
					public void onStarted() {}

					@Override
					public void onFailed() {progressDialog.cancel();}

					@Override
					public void onProgress(int progress) {progressDialog.setProgress(progress);}

					@Override
					public void onCompleted() {

						// The cancel is guarded, so a failure closing the dialog does not stop the
						// import below.
						try{
							progressDialog.cancel();
						}catch(Exception e){}

						try
					    {
							String zipPath = savePath;

							// The file read is savePath followed by firstTableId with the
							// "__MACOSX/._" part removed; for example "__MACOSX/._abc" becomes
							// "abc".
							String tableName = AppSettings2.firstTableId.replace("__MACOSX/._", "");
						    // The helper's writable handle is closed at once; the statements run
						    // on a separate handle opened at QuranDbHelper.DB_PATH.
						    database = new QuranDbHelper(Recitations.this).getWritableDatabase();
						    database.close();
						    database=SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);                                           
						    
						    String sql = "";
						    File tempFile = new File(zipPath + tableName);
						    String aSegment = tempFile.getAbsolutePath();
						    

						      try {
						      BufferedReader br = new BufferedReader(new FileReader(aSegment));
						      try {
						      // Each line is run as one statement until the reader reports nothing
						      // ready. The nested finally blocks close the reader and then the
						      // database, even when execSQL throws; such an error is not an
						      // IOException and leaves this callback.
						      while (br.ready()) {
						    	  sql = br.readLine();
						    	// execute the query
						    	database.execSQL(sql);
						      }
						      } finally {
						      br.close();
						      }
						      } finally {
						      database.close();
						      }
						      
						      new QuranDbHelper(Recitations.this);
							  database=SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE); 
						      
						      // The table id is passed as a bound argument rather than joined into
						      // the SQL text.
						      sql = "UPDATE tbl_TableList SET isDownloaded= '1' Where tableID = ?";						      
						      database.execSQL(sql, new Object[]{tableId});              
						      database.close();          

						      // These saves match the already-downloaded branch of
						      // confirmTranslationChoice, plus the combined key when
						      // confirmDownloadChoice set one.
						      AppSettings2.saveString(AppSettings2.recitationPosKey, translationIndex+"");
							  AppSettings2.saveString(AppSettings2.firstLanguageKey, tableId +"");
							  AppSettings2.saveBoolean(AppSettings2.arabicEnglishKey, false);
							  AppSettings2.saveBoolean(AppSettings2.arabicUrduKey, false);
							  if (combinedKey != null) AppSettings2.saveBoolean(combinedKey, true);
							  AppSettings2.loadSettings();
							  finish();	
							               
					   } catch (IOException e) {
						   e.printStackTrace();
					   } 
					}

					@Override
					public void onLowStorage() {

						progressDialog.cancel();
						showAlert("Your device running with lower space, Please free up some space and try again!");
					}
				}).start(this);

				// The dialog is shown after start is called; the listener may close it later.
				progressDialog.show();

			} catch (Exception e) {
			}
		}
		
	}

	/*
	* Check Write Storage Permission
	* */
	private boolean hasStoragePermission(){
		// Only WRITE_EXTERNAL_STORAGE is checked, through the application context.
		return ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	//Show a simple alert
	public final void showAlert(String message_1) {
		// Message-only dialog whose single OK button dismisses it.
		new AlertDialog.Builder(Recitations.this)
		.setMessage(message_1)
		.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss();
			}
		})
		.show();
	}
	/**
	 * Routes clicks by view id. Row clicks only change the checkboxes and flags; Done reads them.
	 * Example: recitation row 1 while the first language is "47" and the second is empty makes
	 * isSaheehSelected false, so Done calls confirmTranslationChoice with "54" and 1.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()== this.cancelButton.getId()){//The cancel button was clicked
			finish();//Exit from this activity
		}else if(v.getId() == this.doneButton.getId()){//Done button was clicked
			// Clearing here keeps a key from an earlier dialog from being saved by a later
			// download.
			combinedKey = null;
			if(saheehSelected)
			{
				if(!isSaheehSelected())//The matching translation is not selected, so ask first
				{
					String title = getResources().getString(R.string.quran);
					// The last argument is the saved recitation position: 1 for Arabic with
					// English, 2 for Arabic with Urdu.
					confirmDownloadChoice(title, "54", AppSettings2.arabicEnglishKey, 1);					
				}
				else
				{
					AppSettings2.saveBoolean(AppSettings2.arabicEnglishKey, true);
					AppSettings2.saveString(AppSettings2.recitationPosKey, "1");
					AppSettings2.arabicEnglishFlag = true;
					finish();
				}
			}
			else if(jalandhrySelected)
			{
				if(!isJalandhrySelected())//The matching translation is not selected, so ask first
				{
					String title = getResources().getString(R.string.quran);
					confirmDownloadChoice(title, "47", AppSettings2.arabicUrduKey, 2);					
				}
				else
				{
					AppSettings2.saveBoolean(AppSettings2.arabicEnglishKey, false);
					AppSettings2.saveBoolean(AppSettings2.arabicUrduKey, true);
					AppSettings2.saveString(AppSettings2.recitationPosKey, "2");
					AppSettings2.arabicUrduFlag = true;
					finish();
				}
			}
			else
			{
				if(selectionMode == 1)//Braian Walks
				{
					if(!isSaheehSelected())//The matching translation is not selected, so ask first
					{
						String title = getResources().getString(R.string.quran);
						// The dialog does not block, so return keeps finish from closing the
						// screen under it; the settings are reloaded first.
						confirmTranslationChoice(title, "54",this.selectionMode);
						
						AppSettings2.loadSettings();
						return;						
					}
					else
					{
						AppSettings2.saveString(AppSettings2.recitationPosKey, this.selectionMode +"");
						AppSettings2.saveBoolean(AppSettings2.arabicEnglishKey, false);
						AppSettings2.saveBoolean(AppSettings2.arabicUrduKey, false);
						finish();
					}
				}
				else if(selectionMode == 2)//Shamshad
				{
					if(!isJalandhrySelected())//The matching translation is not selected, so ask first
					{
						String title = getResources().getString(R.string.quran);
						confirmTranslationChoice(title, "47",this.selectionMode);
						
						AppSettings2.loadSettings();
						return;					
						
					}
					else
					{
						AppSettings2.saveString(AppSettings2.recitationPosKey, this.selectionMode +"");
						AppSettings2.saveBoolean(AppSettings2.arabicEnglishKey, false);
						AppSettings2.saveBoolean(AppSettings2.arabicUrduKey, false);
						finish();
					}
				}
				else
				{
					AppSettings2.saveString(AppSettings2.recitationPosKey, this.selectionMode +"");
					AppSettings2.saveBoolean(AppSettings2.arabicEnglishKey, false);
					AppSettings2.saveBoolean(AppSettings2.arabicUrduKey, false);
					finish();
				}
			}
			// Reached after the direct saves and after confirmDownloadChoice opens its dialog; the
			// two confirmTranslationChoice paths return before it.
			AppSettings2.loadSettings();
		}else if(v.getId() ==  this.proButton.getId()){//Get Pro button was clicked
			Intent intent = new Intent(getApplicationContext(), StartUpProActivity.class);
			startActivity(intent);
		}else if(v.getId() == this.manageAudioButton.getId())
		{
			Intent intent = new Intent(getApplicationContext(), ManageAudio.class);
			startActivity(intent);
		}else if(v.getId()== this.afasyLayout.getId()){//The row of Afasy was clicked
			this.selectOnlyCheckBoxAndReset(this.afasyCheckBox);//Check only the checkbox of this row
			this.selectionMode = 0;
		}else if (v.getId() == this.braianWalksLayout.getId()){
			this.selectOnlyCheckBoxAndReset(this.braianWalksCheckBox);//Check only the checkbox of this row
			this.selectionMode = 1;
		}else if(v.getId() == this.shamshadLayout.getId()){//The Shamshad row was clicked
			this.selectOnlyCheckBoxAndReset(this.shamshadCheckBox);//Check only the checkbox of this row
			this.selectionMode = 2;
		}else if(v.getId() == this.arabicEnglishLayout.getId())
		{
			// The row reacts only when onCreate found some verse with both Arabic and English
			// downloaded.
			if(AppSettings2.persianFlag)
			{
				this.selectOnlyCheckBox(this.arabicEnglishCheckBox);
				saheehSelected = true;
				jalandhrySelected = false;
			}
		}
		else if(v.getId() == this.arabicUrduLayout.getId())
		{
			// The row reacts only when onCreate found some verse with both Arabic and Urdu
			// downloaded.
			if(AppSettings2.arabicFlag)
			{
				this.selectOnlyCheckBox(this.arabicUrduCheckBox);
				jalandhrySelected = true;
				saheehSelected = false;
			}
		}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recitations);
		dbHelper = new QuranDbHelper(this);

		// setStatusBarColor exists only from API 21, so older devices keep the default status bar.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#00bcb6"));
		}

		settings = AppSettings2.getInstance(this);
		AppSettings2.loadSettings();

		// Both flags are reset and then set again from the verse list, so values left from an
		// earlier screen do not carry over.
		AppSettings2.persianFlag = false;
		AppSettings2.arabicFlag = false;

		this.proButton = (Button)findViewById(R.id.btnpro);
		this.manageAudioButton = (Button)findViewById(R.id.btnmanageaudio);
		this.cancelButton = (Button)findViewById(R.id.btncancel);		
		this.doneButton = (Button)findViewById(R.id.btndone);

		this.afasyLayout = (RelativeLayout)findViewById(R.id.rlafasy);
		this.braianWalksLayout = (RelativeLayout)findViewById(R.id.rlBraianWalks);
		this.shamshadLayout = (RelativeLayout)findViewById(R.id.rlShamshad);

		this.arabicEnglishLayout = (RelativeLayout)findViewById(R.id.rlArabicEnglish);
		this.arabicUrduLayout = (RelativeLayout)findViewById(R.id.rlArabicUrdu);

		this.arabicEnglishLabel = (TextView)findViewById(R.id.lblArabicEnglish);
		this.arabicUrduLabel = (TextView)findViewById(R.id.lblArabicUrdu);

		this.afasyCheckBox = (CheckBox)findViewById(R.id.chk1);
		this.braianWalksCheckBox = (CheckBox)findViewById(R.id.chk2);
		this.shamshadCheckBox = (CheckBox)findViewById(R.id.chk3);

		this.arabicEnglishCheckBox = (CheckBox)findViewById(R.id.chk4);
		this.arabicUrduCheckBox = (CheckBox)findViewById(R.id.chk5);

		//Set the checkboxes as non clickable
		this.afasyCheckBox.setClickable(false);
		this.braianWalksCheckBox.setClickable(false);
		this.shamshadCheckBox.setClickable(false);

		this.arabicEnglishCheckBox.setClickable(false);
		this.arabicUrduCheckBox.setClickable(false);

		// A flag is set if any single verse has Arabic marked "1" together with English or Urdu. A
		// verse with Arabic "1", English "0" and Urdu "1" sets only arabicFlag.
		int count = SurahVerseAdapter.verses.size();
		for(int i=0;i < count; i++)
		{
			if(SurahVerseAdapter.verses.get(i).isArabicDownloaded.equals("1"))
			{
				if(SurahVerseAdapter.verses.get(i).isEnglishDownloaded.equals("1"))
				{
					AppSettings2.persianFlag = true;
				}
			}
			if(SurahVerseAdapter.verses.get(i).isArabicDownloaded.equals("1"))
			{
				if(SurahVerseAdapter.verses.get(i).isUrduDownloaded.equals("1"))
				{
					AppSettings2.arabicFlag = true;
				}
			}
		}

		if(AppSettings2.persianFlag == true)
		{
			arabicEnglishLabel.setTextColor(Color.parseColor("#000000"));
			arabicEnglishLayout.setClickable(true);

		}
		else
		{
			arabicEnglishLabel.setTextColor(Color.parseColor("#808080"));
			arabicEnglishLayout.setClickable(false);
		}
		if(AppSettings2.arabicFlag == true)
		{
			arabicUrduLabel.setTextColor(Color.parseColor("#000000"));
			arabicUrduLayout.setClickable(true);
		}
		else
		{
			arabicUrduLabel.setTextColor(Color.parseColor("#808080"));
			arabicUrduLayout.setClickable(false);
		}

		// A saved combined mode whose content is no longer present is turned off, and the position
		// goes back to 0.
		if(AppSettings2.persianFlag == false && AppSettings2.arabicEnglishFlag == true)
		{
			AppSettings2.arabicEnglishFlag = false;
			AppSettings2.saveBoolean(AppSettings2.arabicEnglishKey,false);
			AppSettings2.recitationPosition = 0;
			AppSettings2.saveString(AppSettings2.recitationPosKey, "0");

			arabicEnglishLabel.setTextColor(Color.parseColor("#808080"));
			arabicEnglishLayout.setClickable(false);			
		}
		if(AppSettings2.arabicFlag == false && AppSettings2.arabicUrduFlag == true)
		{
			AppSettings2.arabicUrduFlag = false;
			AppSettings2.saveBoolean(AppSettings2.arabicUrduKey,false);
			AppSettings2.recitationPosition = 0;
			AppSettings2.saveString(AppSettings2.recitationPosKey, "0");

			arabicUrduLabel.setTextColor(Color.parseColor("#808080"));
			arabicUrduLayout.setClickable(false);			
		}


		// A combined flag wins over the position. A position outside 0 to 2 leaves every checkbox
		// unchecked while selectionMode keeps that value.
		selectionMode  = AppSettings2.recitationPosition;
		if(AppSettings2.arabicEnglishFlag)
		{
			this.selectOnlyCheckBox(this.arabicEnglishCheckBox);
			saheehSelected = true;
		}
		else if(AppSettings2.arabicUrduFlag)
		{
			this.selectOnlyCheckBox(this.arabicUrduCheckBox);
			jalandhrySelected = true;
		}
		else
		{
			if(AppSettings2.recitationPosition == 0)//Afasy was selected
			{
				this.selectOnlyCheckBoxAndReset(this.afasyCheckBox);
			}
			else if(AppSettings2.recitationPosition == 1)//Braian Walks was selected
			{
				this.selectOnlyCheckBoxAndReset(this.braianWalksCheckBox);
			}
			else if (AppSettings2.recitationPosition == 2)//Shamshad is selected
			{
				this.selectOnlyCheckBoxAndReset(this.shamshadCheckBox);
			}			
		}

		//Set the event to listen to different rows
		this.afasyLayout.setOnClickListener(this);
		// Listeners are attached only after the initial checkbox state is set.
		this.braianWalksLayout.setOnClickListener(this);
		this.shamshadLayout.setOnClickListener(this);

		this.arabicEnglishLayout.setOnClickListener(this);
		this.arabicUrduLayout.setOnClickListener(this);

		this.cancelButton.setOnClickListener(this);
		this.doneButton.setOnClickListener(this);
		this.proButton.setOnClickListener(this);
		this.manageAudioButton.setOnClickListener(this);
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(hasStoragePermission() || (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))){
			startDownload(recitationId, tableId, translationIndex);
		}
	}
}
