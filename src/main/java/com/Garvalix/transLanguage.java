/*
 * Lets the user pick which translation tables to show. onCreate builds the list: two fixed rows
 * for hiding the Arabic text and for showing no translation, followed by every row of
 * tbl_TableList, which is patched before it is read. The rows go to TranslationListAdapter. The
 * Done button reads the shared AppSettings2.tableIdList and saves its first one or two entries as
 * the first and second language. Depending on the ids chosen, it also turns off arabicEnglish or
 * arabicUrdu and resets the recitation position. Cancel and Back only reload AppSettings2 and
 * close. Write-storage permission is requested once the list is set up.
 */
package com.Garvalix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvalix.adapter.TranslationListAdapter;
import com.Garvalix.model.TranslationInfo;
import com.azazqureshi.rennovo.R;
import com.quaretra.util.AppUtils;
import com.utils.AppSettings;
import com.utils.AppSettings2;

import java.util.ArrayList;

public class transLanguage extends Activity implements OnClickListener {
	ListView languageList;
	Button cancelButton, doneButton;
	SQLiteDatabase database;
	ArrayList<TranslationInfo> languages;
	AppSettings2 appState;
	QuranDbHelper dbHelper;
	Cursor cursor;
	TranslationListAdapter adapter;
	/**
	 * Static so other classes can reach the download progress views; they point at this activity's
	 * views only after onCreate has assigned them.
	 */
	public static RelativeLayout downloadLayout;
	public static TextView percentLabel, totalAyaLabel;
	public static ProgressBar progressBar;

	/**
	 * Checks only write access to external storage.
	 */
	public final boolean hasStoragePermission() {
		return ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * A system prompt with request code 1 always appears. A denial with no rationale due (the user
	 * asked not to be asked again) shows the settings dialog instead.
	 */
	public final void requestStoragePermission() {
		String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// Request code 1 is the value onRequestPermissionsResult tests for.
		ActivityCompat.requestPermissions(this,
				permissions, 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Only a denial where the system no longer wants a rationale shown leads to the settings
		// dialog. A grant, a denial that could still be asked again, or an empty result from a
		// cancelled request does nothing.
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
				&& !ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			AppUtils.showPermissionSettingsDialog(this);
		}
	}

	@Override
	public void onBackPressed() {

		// Back does the same as Cancel: AppSettings2 is reloaded and nothing is saved.
		AppSettings2.loadSettings();
		finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btndone:

			// With nothing selected, an OK-only dialog appears and the method returns without
			// saving or closing.
			if (AppSettings2.tableIdList.size() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						transLanguage.this);
				builder.setTitle(getResources().getString(R.string.quran));
				builder.setMessage(getResources().getString(
						R.string.languageselctionvalue));
				builder.setCancelable(false);
				builder.setPositiveButton(
						getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				return;
			} else if (AppSettings2.tableIdList.size() == 1) {
				AppSettings2.saveString(AppSettings2.firstLanguageKey,
						AppSettings2.tableIdList.get(0).get("tableid")
								.toString());
				// Between this check and the next one, arabicEnglishKey is set to false and
				// recitationPosKey to "0" for any id.
				if (Integer.parseInt(AppSettings2.tableIdList.get(0)
						.get("tableid").toString()) != 11) {
					AppSettings2.saveBoolean(AppSettings2.arabicEnglishKey,
							false);
					AppSettings2.saveString(AppSettings2.recitationPosKey, "0");
				}
				if (Integer.parseInt(AppSettings2.tableIdList.get(0)
						.get("tableid").toString()) == 11) {
					AppSettings2.saveBoolean(AppSettings2.arabicEnglishKey,
							false);
					AppSettings2.saveString(AppSettings2.recitationPosKey, "0");
				}
				// Id 47 also sets arabicUrduKey to false.
				if (Integer.parseInt(AppSettings2.tableIdList.get(0)
						.get("tableid").toString()) == 47) {
					AppSettings2.saveBoolean(AppSettings2.arabicUrduKey, false);
					AppSettings2.saveString(AppSettings2.recitationPosKey, "0");
				}
				AppSettings2.saveString(AppSettings2.secondLanguageKey, "");
			} else {
				AppSettings2.saveString(AppSettings2.firstLanguageKey,
						AppSettings2.tableIdList.get(0).get("tableid")
								.toString());
				AppSettings2.saveString(AppSettings2.secondLanguageKey,
						AppSettings2.tableIdList.get(1).get("tableid")
								.toString());

				Boolean arabicEnglishSecondFlag = false, ArabicUrdusecondFlag = false;
				// arabicEnglish is kept only when both saved ids are 11, and arabicUrdu only when
				// both are 47. For example, ids 11 and 20 turn arabicEnglish off if it was on and
				// reset the recitation position to "0".
				if (Integer.parseInt(AppSettings2.tableIdList.get(0)
						.get("tableid").toString()) == 11
						&& Integer.parseInt(AppSettings2.tableIdList.get(1)
								.get("tableid").toString()) == 11) {
					arabicEnglishSecondFlag = true;
				} else {
					arabicEnglishSecondFlag = false;
				}
				if (Integer.parseInt(AppSettings2.tableIdList.get(0)
						.get("tableid").toString()) == 47
						&& Integer.parseInt(AppSettings2.tableIdList.get(1)
								.get("tableid").toString()) == 47) {
					ArabicUrdusecondFlag = true;
				} else {
					ArabicUrdusecondFlag = false;
				}
				if (arabicEnglishSecondFlag == false
						&& AppSettings2.arabicEnglishFlag == true) {
					AppSettings2.saveBoolean(AppSettings2.arabicEnglishKey,
							false);
					AppSettings2.saveString(AppSettings2.recitationPosKey, "0");
				}
				if (ArabicUrdusecondFlag == false
						&& AppSettings2.arabicUrduFlag == true) {
					AppSettings2.saveBoolean(AppSettings2.arabicUrduKey, false);
					AppSettings2.saveString(AppSettings2.recitationPosKey, "0");
				}
			}
			// AppSettings2 is reloaded after saving, before the activity closes.
			AppSettings2.loadSettings();
			transLanguage.this.finish();
			break;
		case R.id.btncancel:
			AppSettings2.loadSettings();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any exception during setup is logged and the activity finishes, so a half-built screen
		// is never left open.
		try {

			setContentView(R.layout.translangauage);

			// Status bar colouring needs API 21 or later; older devices keep the default bar.
			if (Build.VERSION.SDK_INT >= 21) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(Color.parseColor("#00bcb6"));
			}

			appState = AppSettings2.getInstance(this);
			AppSettings2.loadSettings();
			languageList = (ListView) findViewById(R.id.lvLanguage);

			cancelButton = (Button) findViewById(R.id.btncancel);

			doneButton = (Button) findViewById(R.id.btndone);

			downloadLayout = (RelativeLayout) findViewById(R.id.rldownload);
			percentLabel = (TextView) findViewById(R.id.lblprecentage);
			totalAyaLabel = (TextView) findViewById(R.id.lbltotalaya);
			progressBar = (ProgressBar) findViewById(R.id.pb_downloading);

			dbHelper = new QuranDbHelper(this);
			languages = new ArrayList<TranslationInfo>();

			// The two fixed rows come first and have no tableId. Each is checked when the matching
			// show setting is off, e.g. showQuranText false checks the hide-Arabic row.
			TranslationInfo hideArabicRow = new TranslationInfo();
			AppSettings.getInstance(this);
			AppSettings.loadSettings();

			int languageType = AppSettings.languageType;

			hideArabicRow.tableName = getString(R.string.strHideArabic);
			hideArabicRow.checked = (AppSettings2.showQuranText) ? false : true;
			languages.add(hideArabicRow);

			TranslationInfo noTranslationRow = new TranslationInfo();
			noTranslationRow.tableName = getResources().getString(R.string.notranslation);
			noTranslationRow.checked = (AppSettings2.showText) ? false : true;
			languages.add(noTranslationRow);

			// The table is patched on every open, before it is read, so the list reflects the
			// edits. Table 13 is renamed, one translator's rows are deleted, and a transliteration
			// row is added when none exists.
			database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH,
					null, SQLiteDatabase.OPEN_READWRITE);

			database.execSQL("UPDATE tbl_TableList SET tableName = 'tbl_en_sarwar', translator = 'Muhammad Sarwar' where tableID = 13");
			database.execSQL("DELETE FROM  tbl_TableList  WHERE translator ='Muhsin Khan'");

			Cursor cursorVal = database
					.rawQuery(
							"Select tableID from tbl_TableList where tableName='tbl_en_transliteration'",
							null);
			// The insert runs only when the lookup finds no row, so repeated opens do not add
			// duplicates.
			if (cursorVal.getCount() == 0) {
				database.execSQL("insert into tbl_TableList (tableName,languageShort,translator,language,audio,isSelected,isDownloaded,isSelectedVerse)"
						+ "values"
						+ "('tbl_en_transliteration','en','Transliteration','English','NO','0','0','0')");
			}
			cursorVal.close();

			cursor = database.rawQuery(
					"Select * from tbl_TableList ORDER BY language", null);
			// checked starts false for every table row, while the stored isSelected, isDownloaded
			// and isSelectedVerse strings are copied as they are for the adapter.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					TranslationInfo tableRow;

					tableRow = new TranslationInfo();
					tableRow.tableId = cursor.getString(cursor.getColumnIndex("tableID"));
					tableRow.tableName = cursor
							.getString(cursor.getColumnIndex("tableName"));
					tableRow.languageShort = cursor.getString(cursor
							.getColumnIndex("languageShort"));

					tableRow.translator = cursor
							.getString(cursor.getColumnIndex("translator"));
					tableRow.language = cursor.getString(cursor.getColumnIndex("language"));
					tableRow.audio = cursor.getString(cursor.getColumnIndex("audio"));
					tableRow.isSelected = cursor.getString(cursor.getColumnIndex("isSelected"));
					tableRow.isDownloaded = cursor.getString(cursor
							.getColumnIndex("isDownloaded"));
					tableRow.isSelectedVerse = cursor.getString(cursor
							.getColumnIndex("isSelectedVerse"));
					tableRow.checked = false;
					languages.add(tableRow);
				} while (cursor.moveToNext());
			}

			cursor.getCount();
			cursor.close();
			database.close();

			appState = AppSettings2.getInstance(this);
			AppSettings2.loadSettings();

			// The adapter gets the two fixed rows at positions 0 and 1, followed by the table rows
			// sorted by language.
			adapter = new TranslationListAdapter(this, languages);
			languageList.setAdapter(adapter);
			languageList.invalidateViews();

			// The prompt is requested after the list is set up, and only while the permission is
			// missing.
			if (!hasStoragePermission()) {
				requestStoragePermission();
			}

			// Both buttons use this activity as their listener, and onClick tells them apart by
			// view id.
			cancelButton.setOnClickListener(this);

			doneButton.setOnClickListener(this);

		} catch (Exception e) {
			Log.e("transLanguage", "Could not set up the translation list", e);
			finish();
		}
	}
}
