/*
 * Runs the app's home screen. It loads the shared settings, prepares the bundled SQLite databases
 * and schedules the daily quote, hadith and verse alarms. It shows the dates, the current and next
 * prayer with a countdown, and a daily text. onCreate does the one-time setup, and onResume either
 * calls refreshPrayerData or, on a new day or a newer installed version, sends a Volley settings
 * request. LocationLookupTask saves coordinates and place names, then starts TimeZoneSyncTask,
 * which stores the time zone and per-country prayer adjustments. A Quran download ends in
 * importQuranSql, which reruns initializeScreen, and state is shared through static settings
 * fields that are usually reloaded with loadSettings after a write.
 */
package com.rennovo;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.pm.PackageInfoCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalreLia.Allahname.NamesList;
import com.GarneLin.babynames;
import com.Dordalor.BooksView;
import com.Solnodex.CardsSettings;
import com.Solnodex.GreetingDbHelper;
import com.Solnodex.cardsView;
import com.Selteria.DuaActivity;
import com.Selteria.DuaDatabaseHelper;
import com.Selteria.settings.DuaSettings;
import com.Zalbero.HajjView;
import com.CydeNex.MapActivity;
import com.CydeNex.MosquePrefs;
import com.RenvoNor.DeviceRegistrationTask;
import com.RenvoNor.RegistrationPrefs;
import com.PriviTec.PTService;
import com.Garvalix.QuranDbHelper;
import com.Garvalix.Quranview;
import com.Obritra.RamadanView;
import com.Lansalor.LansalorCounter;
import com.Lansalor.TasbihDbHelper;
import com.Melletix.DailyHadithAlarmReceiver;
import com.Melletix.DailyQuoteAlarmReceiver;
import com.Melletix.DailyQuranVerseAlarmReceiver;
import com.Melletix.VerseDatabase;
import com.Melletix.VerseDatabase2;
import com.Melletix.dailyVerse;
import com.Mirefen.mirefenCalculationSave;
import com.azazqureshi.rennovo.R;
import com.com.duainfotech.inappbilling.LUpgradeInAppActivity;
import com.com.duainfotech.inappbilling.util.PurchaseChecker;
import com.downloadfileutil.FileDownloadService;
import com.sydatro.PrayerSchedule;
import com.sydatro.prayer.PrayerTime;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaretra.util.AppUtils;
import com.islamicdate.HijriConverter;
import com.islamicdate.HijriDate;
import com.sydatro.timezone.TimeZoneLookup;
import com.utils.AdManager;
import com.utils.AppException;
import com.utils.AppSettings;
import com.utils.AppSettings2;
import com.utils.BabyNameManager;
import com.utils.BookManager;
import com.utils.HomePrefs;
import com.utils.RateUsHelper;
import com.utils.RateUsDialogRunnable;
import com.utils.SettingsStore;
import com.utils.SimpleWidgetProvider;
import com.utils.LansalorSettings;
import com.utils.VerseSettings;
import com.utils.MirefenSettings;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Handles every tile and label tap itself through onClick, which dispatches on the tapped view's
 * id. Several fields are public static so other screens can read the fonts, the tablet flag, the
 * theme layout and the tasbih database handle without a reference to this activity.
 */
public class HomeScreen extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Static typefaces loaded from asset font files in onCreate. They stay null until the first
	 * onCreate of this class has run, so any read before that gets null.
	 */
	public static Typeface fontBook;
	public static Typeface fontMedium;
	public static Typeface fontLight;
	public static Typeface fontSemiBold;
	public static Typeface fontRegular;
	/**
	 * Language code of the current locale, set in onCreate and refreshed by
	 * onConfigurationChanged.
	 */
	public static String currentLanguage;
	/**
	 * Assigned in onCreate only when the stored tasbih database version parses to 100 or less;
	 * otherwise it keeps the value it already held, which is null in a fresh process.
	 */
	public static SQLiteDatabase tasbihDatabase;
	public static RelativeLayout themeLayout;
	public static Typeface fontExtraBold;
	public static Typeface fontBold;
	public static Typeface fontExtraLight;
	/**
	 * Set in onCreate from the screen's smaller side in density-independent pixels. When true,
	 * refreshQuoteViews also fills the three preview labels for verse, hadith and quote.
	 */
	public static Boolean isTablet = Boolean.FALSE;
	/**
	 * onCreate assigns the activity itself here, so dialogs built from it in the download
	 * callbacks use an activity context.
	 */
	Context appContext;
	/** The running home screen, so that ExitPopup can close it. */
	public static android.app.Activity homeActivity;
	TextView titleLabel;
	TextView privacyPolicyLabel;
	RelativeLayout shareLayout;
	RelativeLayout settingsLayout;
	RelativeLayout upgradeLayout;
	TextView dailyVerseTab;
	TextView dailyHadithTab;
	TextView dailyQuoteTab;
	TextView quoteLabel;
	TextView hijriDateLabel;
	TextView hijriMonthYearLabel;
	TextView genericDateLabel;
	TextView currentSalatLabel;
	TextView currentSalatNameLabel;
	TextView nextSalatLabel;
	TextView nextSalatNameLabel;
	TextView nextSalatTimeLabel;
	TextView nextSalatAmPmLabel;
	TextView nextSalatAmPm2Label;
	TextView remainingTimeLabel;
	TextView cityLabel;
	TextView countryLabel;
	TextView dayLabel1;
	TextView dayLabel2;
	TextView dayLabel3;
	TextView dayLabel4;
	TextView dayLabel5;
	TextView dayNameLabel1;
	TextView dayNameLabel2;
	TextView dayNameLabel3;
	TextView dayNameLabel4;
	TextView dayNameLabel5;
	TextView namesLabel;
	TextView quranLabel;
	TextView timesLabel;
	TextView duaLabel;
	TextView qiblaLabel;
	TextView calendarLabel;
	TextView cardsLabel;
	TextView ramadanLabel;
	TextView babyNameLabel;
	TextView hajjLabel;
	RelativeLayout timeLayout;
	RelativeLayout qiblaLayout;
	RelativeLayout calendarLayout;
	RelativeLayout namesLayout;
	RelativeLayout ramadanLayout;
	RelativeLayout babyNameLayout;
	RelativeLayout hajjLayout;
	RelativeLayout cardsLayout;
	RelativeLayout quranLayout;
	RelativeLayout duaLayout;
	RelativeLayout mirefenLayout;
	LinearLayout nativeAdContainer;
	AdView adView;
	/**
	 * Pager of theme images built from AppSettings.selectedThemes; onCreate turns it to the page
	 * that matches the current prayer.
	 */
	ThemeImagePagerAdapter menuPagerAdapter;
	ViewPager viewPager;
	CirclePageIndicator pageIndicator;
	RelativeLayout nextPrayerLayout;
	ImageView nextPrayerIcon;
	AppSettings appSettings;
	VerseSettings settingsStore;
	BabyNameManager babyNameSettings;
	BookManager bookManager;
	AppSettings2 downloadSettings;
	LansalorSettings lansalorSettings;
	MirefenSettings mirefenSettings;
	VerseDatabase2 verseDb;
	VerseDatabase quoteDb;
	QuranDbHelper quranDb;
	TasbihDbHelper lansalorDb;
	DuaDatabaseHelper duaDb;
	int selectedPage = 1;
	Button goButton;
	/**
	 * Listens for the local TAG_REFRESH broadcast. onCreate registers it, initializeScreen swaps
	 * it for a new one and onDestroy unregisters it, so this field has at most one live
	 * registration at a time.
	 */
	RefreshReceiver refreshReceiver;
	String quranText;
	Handler handler;
	ArrayList<Map<String, Object>> eventList;
	/**
	 * Makes requestStoragePermission show the system storage prompt only once. The
	 * location-permission result resets it, so a later refresh may ask again.
	 */
	public boolean storagePermissionAsked = false;
	/**
	 * Selects which daily text the shared quote label shows: 1 for the Quran verse, 2 for the
	 * hadith, 3 for the quote. onClick also passes it to dailyVerse as the selectversetab extra.
	 */
	int selectedTab = 1;
	/**
	 * Verse table id that downloadQuranIfNeeded picks before a download. importQuranSql later
	 * marks this id as downloaded and stores it as the active language.
	 */
	String selectedTableId = "";
	/**
	 * onRequestPermissionsResult handles request code 1 in its location branch and code 2 in its
	 * export-and-share branch.
	 */
	private final static int ACCESS_FINE_LOCATION_PERMISSION_CODE = 1;
	private final static int WRITE_EXTERNAL_STORAGE_PERMISSION_CODE = 2;
	// The Quran download asks for storage with its own code: code 2 is the export's.
	final static int QURAN_STORAGE_PERMISSION_CODE = 3;
	/**
	 * Keeps showLocationFoundDialog from stacking a second dialog while one is open; each of that
	 * dialog's buttons clears it.
	 */
	private boolean dialogShowing = false;
	final int defaultMethod = 2;
	/**
	 * Installed version code as text. onResume compares it numerically with the stored value, and
	 * it stays "0" if the package lookup fails.
	 */
	String currentVersionCode = "0";
	TimeZone timeZone;
	String menuItems[];
	String exportOptions[];
	HomePrefs versionInfo;
	int newVersionCode;
	MosquePrefs mosqueHelper;
	RelativeLayout lansalorLayout;
	ImageView moonImage;
	RelativeLayout mosqueLayout;
	RelativeLayout makkahLiveLayout;
	RelativeLayout verseLayout;
	RelativeLayout salatTimeLayout;
	RelativeLayout rateLayout;
	RelativeLayout settingLayout;
	/**
	 * Horizontal progress dialog for the Quran download, created in onCreate and dismissed in
	 * onPause.
	 */
	ProgressDialog progressDialog;
	String downloadFileName;
	String downloadUrl;
	String lastPrayerDate = "";
	String lastAdjustDate = "";
	String lastLocationName = "";
	DecimalFormat amountFormat = new DecimalFormat("#,##,##0.00");
	/**
	 * Created lazily, at most once per activity, through AppSettings.createLoadingDialog, and
	 * dismissed in onPause.
	 */
	android.support.v7.app.AlertDialog loadingDialog;
	RelativeLayout calendarViewLayout;
	RelativeLayout prayerTimeLayout;
	ScrollView menuScroll;
	/**
	 * Prayer calculator shared by updatePrayerTimes and getPrayerTimesForDay. getPrayerTimesForDay
	 * replaces it with a new instance, and updatePrayerTimes then computes with whichever instance
	 * the field holds.
	 */
	PrayerSchedule prayerCalculator;
	Calendar alarmCalendar;
	AlarmManager alarmManager;
	PendingIntent alarmPendingIntent;
	Intent alarmIntent;
	Calendar todayCalendar;
	SimpleDateFormat dateFormat;
	/**
	 * Assigned in onResume before refreshPrayerData runs; refreshWidgetsAndAdhanIcon reads its day
	 * of month.
	 */
	Calendar currentCalendar;
	/**
	 * Built on the first offline tap of the Quran tile and shown again on later offline taps, so
	 * no second dialog is built.
	 */
	private AlertDialog networkDialog;
	/**
	 * Emptied and set to null when refreshPrayerData is forced.
	 */
	private ArrayList<Object> cachedList;
	/**
	 * Country code that LocationLookupTask resolves from the country name.
	 */
	private String countryCode;
	private ManualAdjustmentDbHelper databaseCopier;
	/**
	 * Rows of the ManualTime table whose ISOCode contains the saved country code; opened and
	 * closed within TimeZoneSyncTask.onPostExecute.
	 */
	Cursor locationCursor;
	/**
	 * Location helper that several methods replace with a fresh LocationService.
	 * LocationLookupTask works on whichever instance the field holds when it runs.
	 */
	LocationService locationHelper;
	/**
	 * Times from the last calculation. The code labels slot 0 Fajr, 2 Dhuhr, 3 Asr, 5 Maghrib and
	 * 6 Isha.
	 */
	PrayerTime[] prayerTimes;
	/**
	 * Prayer period returned by currentPrayer(). Its index picks the prayer labels, the countdown
	 * target and the starting pager page.
	 */
	PrayerTime todayPrayers;
	RelativeLayout mainLayout;
	/**
	 * Export folders under the app's internal files directory, created in onCreate.
	 * exportFolderPath is zipped into exportPath, and importPath is the folder kept for imports.
	 */
	String exportFolderPath;
	String exportPath;
	String importPath;
	/**
	 * Read in the export permission result: 0 only shows a success alert, and any other value
	 * opens a share chooser for the zip.
	 */
	int shareAfterExport;
	Intent shareIntent;
	TextView verseTabLabel;
	TextView hadithTabLabel;
	TextView quoteTabLabel;
	RelativeLayout verseTabLayout;
	RelativeLayout hadithTabLayout;
	RelativeLayout quoteTabLayout;
	/**
	 * Last loaded quote and hadith texts. refreshQuoteViews shows these cached values when their
	 * tab is selected and does not query again.
	 */
	String quoteText = "";
	String hadithText = "";

	/**
	 * Gives all three daily tabs the unselected colour first and then makes the chosen one white,
	 * so exactly one tab stands out.
	 */
	private void highlightTab(TextView selectedLabel) {
		dailyVerseTab.setTextColor(Color.parseColor("#80dfda"));
		dailyHadithTab.setTextColor(Color.parseColor("#80dfda"));
		dailyQuoteTab.setTextColor(Color.parseColor("#80dfda"));
		selectedLabel.setTextColor(Color.WHITE);
	}

	/**
	 * Shared two-button dialog. The confirm button runs onConfirm before dismissing; the cancel
	 * button only dismisses.
	 */
	private void showConfirmDialog(String message, String confirmText, DialogInterface.OnClickListener onConfirm) {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.app_name))
				.setMessage(message)
				.setPositiveButton(confirmText, (dialog, which) -> {
					onConfirm.onClick(dialog, which);
					dialog.dismiss();
				})
				.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
				.create()
				.show();
	}

	/**
	 * Shows the next prayer's time and suffix and the time left until it. rawTime is a 12-hour
	 * time ending in AM or PM, and both dates are MM/dd/yyyy. The countdown measures from the
	 * current clock time on currentDate to rawTime on targetDate and keeps only the part below one
	 * day.
	 */
	private void updateNextPrayerCountdown(String rawTime, String currentDate, String targetDate) {
		String meridiem;
		String normalized;
		// Example: "1:05 PM" contains no AM, so meridiem becomes PM and normalized becomes "1:05";
		// the padding below turns it into "01:05".
		if (rawTime.contains("AM")) {
			meridiem = "AM";
			normalized = rawTime.replace("AM", "").replace(" ", "");
		} else {
			meridiem = "PM";
			normalized = rawTime.replace("PM", "").replace(" ", "");
		}
		// A single-digit hour gives four characters, so one leading zero makes every time HH:mm.
		if (normalized.length() < 5) {
			normalized = "0" + normalized;
		}
		String[] parts = normalized.split(":");
		String timeForCompare;
		// Converts the time to 24-hour text for parsing. "01:05" PM gives "13:5:00": the minute
		// loses its leading zero, and the colon-separated parser still reads it. 12 PM keeps hour
		// 12, and AM times keep normalized as is, e.g. "09:30:00".
		if (meridiem.equals("PM")) {
			int hour = Integer.parseInt(parts[0].toString());
			timeForCompare = (hour == 12
					? Integer.parseInt(parts[0].toString())
					: Integer.parseInt(parts[0].toString()) + 12) + ":" +
					Integer.parseInt(parts[1].toString()) + ":00";
		} else {
			timeForCompare = normalized + ":00";
		}

		// languageType 0 and 2 use the first suffix label and hide the second. languageType 1, the
		// one onCreate lays out right to left, uses the second. Any other value leaves the time
		// and suffix labels untouched, while the countdown below still updates.
		if (AppSettings.languageType == 0) {
			nextSalatAmPm2Label.setVisibility(View.GONE);
			nextSalatAmPmLabel.setVisibility(View.VISIBLE);
			nextSalatTimeLabel.setText(normalized.toString().trim());
			nextSalatAmPmLabel.setText(meridiem.equals("AM")
					? getResources().getString(R.string.am)
					: getResources().getString(R.string.pm));
		} else if (AppSettings.languageType == 1) {
			nextSalatAmPmLabel.setVisibility(View.GONE);
			nextSalatAmPm2Label.setVisibility(View.VISIBLE);
			nextSalatTimeLabel.setText(normalized.toString().trim());
			nextSalatAmPm2Label.setText(meridiem.equals("AM")
					? getResources().getString(R.string.am)
					: getResources().getString(R.string.pm));
		} else if (AppSettings.languageType == 2) {
			nextSalatAmPm2Label.setVisibility(View.GONE);
			nextSalatAmPmLabel.setVisibility(View.VISIBLE);
			nextSalatTimeLabel.setText(normalized.toString().trim());
			if (meridiem.equals("AM")) {
				nextSalatAmPmLabel.setText(getResources().getString(R.string.am));
			} else {
				// this language uses separate afternoon and night suffixes instead of PM
				int hour = Integer.parseInt(parts[0].trim());
				int converted = toPrayerClockHour(hour);
				if ((converted <= 24 && converted <= 18) || converted == 24) {
					nextSalatAmPmLabel.setText("PTG");
				} else if (hour >= 7 && hour <= 11) {
					nextSalatAmPmLabel.setText("MLM");
				}
			}
		}

		// The current moment is rebuilt as currentDate plus the current clock time, so both
		// timestamps parse with one pattern and their difference counts milliseconds between two
		// full date-times.
		try {
			SimpleDateFormat timeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			Date now = timeFormat.parse(currentDate + " "
					+ new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
					.format(Long.valueOf(new Date().getTime()))
					.split(" ")[1]
					.toString());
			Date target = timeFormat.parse(targetDate + " " + timeForCompare);
			long diff = target.getTime() - now.getTime();
			// Whole days are cut off first, then hours, minutes and seconds are taken in turn.
			// Example: now 11:00:00 and target 13:05:00 on the same date differ by 7,500,000 ms,
			// which gives 2 hours and 5 minutes and the text "2:5:00"; the padding turns that into
			// "02:05:00".
			long remainder = diff - (int) (diff / 86400000L) * 86400000;
			int hours = (int) (remainder / 3600000L);
			String timeText = hours > 0 ? hours + ":" : "00:";
			remainder -= hours * 3600000;
			int minutes = (int) (remainder / 60000L);
			timeText += minutes > 0 ? minutes + ":" : "00:";
			remainder -= minutes * 60000;
			int seconds = (int) (remainder / 1000L);
			timeText += seconds > 0 ? seconds + "" : "00";
			String[] timeValues = timeText.split(":");
			remainingTimeLabel.setText(padTwoDigits(timeValues[0])
					+ ":" + padTwoDigits(timeValues[1])
					+ ":" + padTwoDigits(timeValues[2]));
		} catch (ParseException e) {
			// A time that fails to parse leaves the countdown label unchanged.
			e.printStackTrace();
		}
	}

	/**
	 * Writes every file below folder into zipOut and recurses into subfolders. Each entry name is
	 * the file path with its first basePathLength characters removed. Example: with basePathLength
	 * 13 taken from "/files/Export", the file "/files/Export/Rennovo/a.db" becomes the entry
	 * "/Rennovo/a.db".
	 */
	private void addFolderToZip(ZipOutputStream zipOut, File folder, int basePathLength) throws IOException {
		for (File child : folder.listFiles()) {
			if (!child.isDirectory()) {
				byte[] buffer = new byte[2048];
				String path = child.getPath();
				String relativePath = path.substring(basePathLength);
				FileInputStream fis = new FileInputStream(path);
				BufferedInputStream origin = new BufferedInputStream(fis, 2048);
				// Each file gets its own entry and input stream, and that stream is closed before
				// the next child is handled; the 2048-byte buffer limits how much is read at a
				// time.
				zipOut.putNextEntry(new ZipEntry(relativePath));
				int count;
				while ((count = origin.read(buffer, 0, 2048)) != -1) {
					zipOut.write(buffer, 0, count);
				}
				origin.close();
			} else {
				addFolderToZip(zipOut, child, basePathLength);
			}
		}
	}

	/**
	 * Refreshes location, dates, events and the prayer display, and starts PTService. With force
	 * false and AppSettings.isWelcomeShown false, it may also ask for storage and location
	 * permissions, reinitialise the screen and reload the settings prefs. force true skips those
	 * steps and drops cachedList.
	 */
	void refreshPrayerData(boolean force) {
		if (!AppSettings.isWelcomeShown && !force) {
			requestStoragePermission();
		}
		if (!AppSettings.isWelcomeShown) {
			// With no saved coordinates (both exactly 0.0), location is requested only while
			// locationPermission is 0. requestLocationPermission sets it to 1 when it prompts and
			// onCreate resets it to 0, so this branch shows the system prompt at most once per
			// launch.
			if (AppSettings.userLatitude == 0.0 && AppSettings.userLongitude == 0.0) {
				if (AppSettings.locationPermission == 0 && !force) {
					requestLocationPermission();
				}
			} else {
				if (!force && locationHelper.lastLocation != null) {
					// A blank city or the set-location placeholder starts a full lookup in the
					// background; the distance check below is skipped.
					if (AppSettings.userCity.equals("") || AppSettings.userCity.equals(getString(R.string.strSetLocation))) {
						new LocationLookupTask().execute(new Context[0]);
					} else {
						// When the saved last location is 0,0, the current fix becomes the
						// baseline and is saved, so this pass measures zero distance.
						Location previousLocation = AppSettings.getLastLocation(this);
						if (previousLocation.getLatitude() == 0 && previousLocation.getLongitude() == 0) {
							previousLocation = locationHelper.lastLocation;
							AppSettings.saveLastLocation(this, locationHelper.lastLocation);
						}
						// distanceTo returns metres. Once the device is at least
						// AppSettings.locationDistance metres from the baseline, the new fix is
						// saved and checkLocationChange compares city names.
						if ((double) previousLocation.distanceTo(locationHelper.lastLocation)
								>= AppSettings.locationDistance) {
							AppSettings.saveLastLocation(this, locationHelper.lastLocation);
							checkLocationChange();
						}
					}
				}
			}
		}

		// For languageType 3, the screen is reinitialised only when isDownloadIndoTable is false
		// and the call is not forced; for other languages only the force flag matters. Example:
		// languageType 3 with isDownloadIndoTable true skips initializeScreen even when force is
		// false.
		if (!AppSettings.isWelcomeShown
				&& (AppSettings.languageType == 3
				? !AppSettings.isDownloadIndoTable.booleanValue() && !force
				: !force)) {
			initializeScreen();
		}
		// Date labels and events are refreshed on every call, forced or not.
		refreshEventsAndPrayers();

		if (!AppSettings.isWelcomeShown && !force) {
			AppSettings.initSettingsPrefs(appContext);
		}
		if (force && cachedList != null) {
			cachedList.clear();
			cachedList = null;
		}
		if (!isFinishing() && loadingDialog == null) {
			loadingDialog = AppSettings.createLoadingDialog(this);
		}

		// The service gets the application context and is then sent its start action on every
		// refresh. Starting a service that is already running delivers the intent to the same
		// instance.
		PTService.setContext(getApplicationContext());
		Intent serviceIntent = new Intent(getApplicationContext(), PTService.class);
		serviceIntent.setAction("com.PriviTec.StartService");
		getApplicationContext().startService(serviceIntent);
	}

	/**
	 * Zips sourcePath into outputPath and returns whether it worked; any exception is printed and
	 * gives false. A plain file becomes one entry named after its last path segment. A folder is
	 * added recursively with names relative to its parent, so the folder's own name heads each
	 * entry.
	 */
	private boolean zipFile(String sourcePath, String outputPath) {
		Log.e("sourcePath", "sourcePath==> " + sourcePath);
		File sourceFile = new File(sourcePath);
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(outputPath);
			ZipOutputStream zipOutputStream = new ZipOutputStream(
					new BufferedOutputStream(fileOutputStream));
			if (!sourceFile.isDirectory()) {
				byte[] data = new byte[2048];
				FileInputStream fileInputStream = new FileInputStream(sourcePath);
				BufferedInputStream inputStream = new BufferedInputStream(fileInputStream, 2048);
				// Example: "/x/Export/notes.db" split on '/' gives the entry name "notes.db".
				String[] pathParts = sourcePath.split("/");
				String entryName = pathParts.length == 0 ? "" : pathParts[pathParts.length - 1];
				zipOutputStream.putNextEntry(new ZipEntry(entryName));
				int count;
				while ((count = inputStream.read(data, 0, 2048)) != -1) {
					zipOutputStream.write(data, 0, count);
				}
			} else {
				addFolderToZip(zipOutputStream, sourceFile, sourceFile.getParent().length());
			}
			zipOutputStream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Asks whether to switch to a newly detected city. Yes calls requestLocationPermission, which
	 * starts a lookup when permission is held. No stores the city as userCanceledCity, so
	 * checkLocationChange stops offering that city until the device is back in the saved city.
	 */
	private void showLocationFoundDialog(String cityName) {
		AlertDialog.Builder locationAlert = new AlertDialog.Builder(this);
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		View titleView = getLayoutInflater().inflate(R.layout.titlebar, null);
		((TextView) titleView.findViewById(R.id.lblTitle)).setText(
				"\n" + getResources().getString(R.string.locationfound) + "\n" + cityName);
		locationAlert.setCustomTitle(titleView);
		// The dialog cannot be cancelled, so the user must press one of the two buttons, and each
		// of them resets dialogShowing.
		locationAlert.setCancelable(false);
		locationAlert.setMessage(getResources().getString(R.string.uselocationfound));
		locationAlert.setPositiveButton(
				getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					@SuppressLint("InlinedApi")
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						HomeScreen.this.requestLocationPermission();
						HomeScreen.this.dialogShowing = false;
					}
				});
		locationAlert.setNegativeButton(
				getResources().getString(R.string.no),
				(dialog, which) -> {
					alertDialog.dismiss();
					// The declined city is stored and reloaded, so it is still known after a
					// restart.
					AppSettings.userCanceledCity = cityName;
					AppSettings.setStringSetting(AppSettings.userCanceledCityKey, AppSettings.userCanceledCity);
					AppSettings.loadSettings();
					HomeScreen.this.dialogShowing = false;
				});

		// The dialog is created and shown only when none is already open; otherwise this call does
		// nothing.
		if (!dialogShowing) {
			dialogShowing = true;
			locationAlert.create().show();
		}
	}

	/**
	 * Maps the English Hijri month names to localized strings. The match is exact and
	 * case-sensitive, and any other text returns null.
	 */
	private String getHijriMonthName(String hijriMonth) {
		if (hijriMonth.toString().equals("Muharram")) {
			return getResources().getString(R.string.muharram);
		} else if (hijriMonth.toString().equals("Safar")) {
			return getResources().getString(R.string.safar);
		} else if (hijriMonth.toString().equals("Rabi Al-Awwal")) {
			return getResources().getString(R.string.rabi_al_awwal);
		} else if (hijriMonth.toString().equals("Rabi Al-Akhar")) {
			return getResources().getString(R.string.rabi_al_akhar);
		} else if (hijriMonth.toString().equals("Jumada Al-Awwal")) {
			return getResources().getString(R.string.jumada_al_awwal);
		} else if (hijriMonth.toString().equals("Jumada Al-Akhar")) {
			return getResources().getString(R.string.jumada_al_akhar);
		} else if (hijriMonth.toString().equals("Rajab")) {
			return getResources().getString(R.string.rajab);
		} else if (hijriMonth.toString().equals("Shaban")) {
			return getResources().getString(R.string.shaban);
		} else if (hijriMonth.toString().equals("Ramadhan")) {
			return getResources().getString(R.string.ramadhan);
		} else if (hijriMonth.toString().equals("Shawwal")) {
			return getResources().getString(R.string.shawwal);
		} else if (hijriMonth.toString().equals("Dhul-Qada")) {
			return getResources().getString(R.string.dhul_qada);
		} else if (hijriMonth.toString().equals("Dhul-Hijjah")) {
			return getResources().getString(R.string.dhul_hijjah);
		}
		return null;
	}

	/**
	 * The tab index is sent as a string extra, in the same form onClick uses for selectedTab.
	 */
	private void openDailyVerseTab(int tabIndex) {
		Intent intent = new Intent(getApplicationContext(), dailyVerse.class);
		intent.putExtra("selectversetab", String.valueOf(tabIndex));
		startActivity(intent);
	}

	/**
	 * Same as getHijriMonthName, but for Gregorian month names. Unmatched text returns null, which
	 * string concatenation turns into the text "null".
	 */
	private String getGregorianMonthName(String gregorianMonth) {
		if (gregorianMonth.toString().equals("January")) {
			return getResources().getString(R.string.january);
		} else if (gregorianMonth.toString().equals("February")) {
			return getResources().getString(R.string.february);
		} else if (gregorianMonth.toString().equals("March")) {
			return getResources().getString(R.string.march);
		} else if (gregorianMonth.toString().equals("April")) {
			return getResources().getString(R.string.april);
		} else if (gregorianMonth.toString().equals("May")) {
			return getResources().getString(R.string.may);
		} else if (gregorianMonth.toString().equals("June")) {
			return getResources().getString(R.string.june);
		} else if (gregorianMonth.toString().equals("July")) {
			return getResources().getString(R.string.july);
		} else if (gregorianMonth.toString().equals("August")) {
			return getResources().getString(R.string.august);
		} else if (gregorianMonth.toString().equals("September")) {
			return getResources().getString(R.string.september);
		} else if (gregorianMonth.toString().equals("October")) {
			return getResources().getString(R.string.october);
		} else if (gregorianMonth.toString().equals("November")) {
			return getResources().getString(R.string.november);
		} else if (gregorianMonth.toString().equals("December")) {
			return getResources().getString(R.string.december);
		}
		return null;
	}

	/**
	 * Writes the Hijri day label and the "month year" label for today plus dayOffset days. The
	 * date is shifted by the Hijri correction stored in CardsSettings (default -1) plus
	 * AppSettings.hijriCorrection. The lenient calendar rolls days that fall outside the month
	 * into the neighbouring month: on the 1st, with offset 0, the default value and
	 * hijriCorrection 0, day 0 becomes the last day of the previous month.
	 */
	private void updateHijriDate(int dayOffset) {
		Calendar calendar = Calendar.getInstance();
		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		gregorianCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + dayOffset);
		HijriDate hijriDate = new HijriDate(gregorianCalendar);
		getGregorianMonthName(HijriDate.getMonthName(hijriDate.month));
		// CardsSettings.prefs is loaded on demand so the read below has prefs to read from.
		if (CardsSettings.prefs == null) {
			CardsSettings.loadSettings(this);
		}
		// A stored value that is not an integer makes parseInt throw NumberFormatException, which
		// this method does not catch.
		int correction = Integer.parseInt(
				CardsSettings.prefs.getString(AppSettings.hijriDateKey, "-1")) + AppSettings.hijriCorrection;
		gregorianCalendar.set(Calendar.DAY_OF_MONTH,
				calendar.get(Calendar.DAY_OF_MONTH) + dayOffset + correction);
		// The corrected date goes through HijriConverter.convert, and that result supplies the
		// day, month and year that are shown.
		HijriDate correctedHijriDate = new HijriDate(gregorianCalendar);
		HijriConverter.getInstance();
		HijriDate converted = HijriConverter.convert(correctedHijriDate);
		gregorianCalendar.add(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_MONTH) + dayOffset);
		String monthName = getHijriMonthName(HijriDate.getHijriMonthName(converted.month));
		hijriDateLabel.setText("" + converted.day);
		hijriMonthYearLabel.setText(monthName + " " + converted.year);
	}

	/**
	 * Maps a 12-hour PM hour to 24-hour form, 1 to 13 up to 12 to 24; any other value gives 0. Its
	 * only caller is the suffix choice in updateNextPrayerCountdown.
	 */
	private static int toPrayerClockHour(int hour) {
		if (hour == 1) {
			return 13;
		}
		if (hour == 2) {
			return 14;
		}
		if (hour == 3) {
			return 15;
		}
		if (hour == 4) {
			return 16;
		}
		if (hour == 5) {
			return 17;
		}
		if (hour == 6) {
			return 18;
		}
		if (hour == 7) {
			return 19;
		}
		if (hour == 8) {
			return 20;
		}
		if (hour == 9) {
			return 21;
		}
		if (hour == 10) {
			return 22;
		}
		if (hour == 11) {
			return 23;
		}
		if (hour == 12) {
			return 24;
		}
		return 0;
	}

	/**
	 * Left-pads a one-character string with a zero, so "5" becomes "05"; strings of two or more
	 * characters come back unchanged.
	 */
	private static String padTwoDigits(String value) {
		return value.length() < 2 ? "0" + value : value;
	}

	/**
	 * Computes prayer times for today plus dayOffset days with a fresh calculator and returns the
	 * formatted slot 0 time, which updatePrayerTimes shows as Fajr. It also overwrites
	 * prayerCalculator, prayerTimes and todayPrayers, so after the call those fields describe the
	 * requested day.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPrayerTimesForDay(int dayOffset) {
		Calendar calendar = Calendar.getInstance();
		// A day of month past the month's end rolls over, so offset 1 on the 31st gives the 1st of
		// the next month.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + dayOffset);
		// Settings are reloaded first so the method, coordinates and time zone reflect the latest
		// stored values.
		AppSettings.loadSettings();

		prayerCalculator = new PrayerSchedule();
		prayerCalculator.calculate(AppSettings.calcMethodId, AppSettings.asrMethod, AppSettings.userLatitude.doubleValue(),
				AppSettings.userLongitude.doubleValue(), AppSettings.userTimeZone.doubleValue(), calendar);
		prayerTimes = prayerCalculator.times;
		todayPrayers = prayerCalculator.currentPrayer();
		return prayerTimes[0].formatTime();
	}

	// Opens the system details page of this app so the user can grant permissions there.
	final void openAppSettings() {
		// The result for request code 2 arrives through the activity-result callback, not
		// onRequestPermissionsResult, so it does not clash with the export permission code that
		// has the same value.
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		intent.setData(Uri.fromParts("package", getPackageName(), null));
		startActivityForResult(intent, 2);
	}

	/**
	 * Downloads the SQL zip for dbTableName into the app's RennoVoArabic/Afasy folder and shows
	 * progress. When the download completes, it imports the file with importQuranSql and refreshes
	 * the quote and prayer views.
	 */
	private void downloadQuranDatabase(String dbTableName) {
		progressDialog.setMessage(appContext.getResources().getString(R.string.strdownload));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		try {
			// Example: a table name "t1" gives the file "t1.sql.zip", fetched from
			// AppSettings2.quranTranslationsUrl followed by that name.
			downloadFileName = dbTableName + ".sql.zip";
			downloadUrl = AppSettings2.quranTranslationsUrl + downloadFileName;
			// The parent folder is created before its child, because mkdir only creates the last
			// element of the path.
			File previousFolder = new File(getFilesDir() + "/RennoVoArabic/");
			if (!previousFolder.exists()) {
				previousFolder.mkdir();
			}
			File currentFolder = new File(getFilesDir() + "/RennoVoArabic/", "Afasy");
			if (!currentFolder.exists()) {
				currentFolder.mkdir();
			}
			AppSettings2.arabicTextFlag = Boolean.TRUE;
			AppSettings2.folderPath = currentFolder.getAbsolutePath() + "/";
			String folderPath = currentFolder.getAbsolutePath() + "/";
			// The listener's callbacks drive the progress dialog: onStart shows it, onProgress
			// sets its value, and onComplete or onCancel closes it.
			FileDownloadService.DownloadManager.create(new FileDownloadService.DownloadRequest(downloadUrl, folderPath, true),
					new FileDownloadService.DownloadListener() {
				@Override
				public final void onStart() {
					HomeScreen.this.progressDialog.show();
				}

				@Override
				public final void onProgress(int progress) {
					HomeScreen.this.progressDialog.setProgress(progress);
				}

				@Override
				public final void onComplete() {
					HomeScreen.this.progressDialog.cancel();
					// The download counter is stored as text, one more than the current static
					// count, before the daily counters are refreshed.
					AppSettings2.saveString(AppSettings2.languageDownloadKey, "" + (AppSettings2.languageDownloadCount + 1));
					AppSettings2.refreshDailyCounters();
					try {
						// importQuranSql reads the file named by AppSettings2.firstTableId inside
						// this folder. If it throws an IOException, the exception is printed and
						// the quote and prayer refresh after it is skipped.
						HomeScreen.this.importQuranSql(folderPath);
						HomeScreen.this.refreshQuoteViews();
						HomeScreen.this.refreshPrayerData(false);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				@Override
				public final void onCancel() {
					HomeScreen.this.progressDialog.cancel();
				}

				@Override
				public final void onLowSpace() {
					// appContext is this activity, so the low-space dialog is attached to the home
					// screen.
					new AlertDialog.Builder(HomeScreen.this.appContext)
							.setMessage("Your device running with lower space, Please free up some space and try again!")
							.setPositiveButton(HomeScreen.this.appContext.getResources().getString(R.string.ok), new HomeScreenOkListener(HomeScreen.this))
							.show();
				}
			}).start(appContext);
		} catch (Exception e) {
		}
	}

	/**
	 * Confirms leaving the app: Yes opens the launcher and finishes this activity, and No only
	 * closes the dialog.
	 */
	private void showExitDialog() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertBuilder.setTitle(getResources().getString(R.string.exit));
		alertBuilder.setMessage(getResources().getString(R.string.exit_msg));
		alertBuilder.setPositiveButton(
				getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					@SuppressLint("InlinedApi")
					public void onClick(DialogInterface dialog, int which) {
						// The MAIN intent with the HOME category sends the user to the launcher
						// before finish() ends this activity.
						Intent intent = new Intent("android.intent.action.MAIN");
						intent.addCategory("android.intent.category.HOME");
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						HomeScreen.this.startActivity(intent);
						HomeScreen.this.finish();
						alertDialog.dismiss();
					}
				});

		alertBuilder.setNegativeButton(
				getResources().getString(R.string.no),
				(dialog, which) -> alertDialog.dismiss());

		alertBuilder.create().show();
	}

	/**
	 * Runs only while AppSettings reports that registration is not done. It reads the id from
	 * RegistrationPrefs and, when that id is non-empty, starts DeviceRegistrationTask with a fresh
	 * read of it; a null or empty id is only logged.
	 */
	private void refreshFcmToken() {
		Log.e("RefreshedToken", "check token");

		if (!AppSettings.isRegistrationDone()) {
			String regId = RegistrationPrefs.getRegId(this);
			Log.e("RefreshedToken", "check token" + regId);

			if (regId == null || regId.length() == 0) {
				Log.e("RefreshedToken", "check token" + regId);

				if (regId != null && regId.length() > 0) {
					SharedPreferences.Editor editor = this.getApplicationContext()
							.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE)
							.edit();
					editor.putString("regId", regId);
					Log.e("GCMRelated", "sendRegistrationToServer: " + regId);
					editor.commit();
				}
			}

			if (regId != null && regId.length() > 0) {
				new DeviceRegistrationTask(getApplicationContext(), RegistrationPrefs.getRegId(getApplicationContext())).execute(new Void[0]);
			} else {
				Log.e("RefreshedToken", "token not found" + regId);
			}
		}
	}

	/**
	 * With fine location granted, a lookup starts at once. Otherwise it requests fine and coarse
	 * location with code 1 and stores locationPermission as 1, which stops refreshPrayerData from
	 * asking again during this launch.
	 */
	private void requestLocationPermission() {
		if (hasLocationPermission()) {
			fetchLocationAndPrayers();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION",
							"android.permission.ACCESS_COARSE_LOCATION"}, ACCESS_FINE_LOCATION_PERMISSION_CODE);
			AppSettings.setIntSetting(AppSettings.locationPermissionKey, 1);
			AppSettings.locationPermission = 1;
		}
	}

	/**
	 * Only fine location is checked, so a grant of coarse location alone counts as not granted.
	 */
	private boolean hasLocationPermission() {
		return ContextCompat.checkSelfPermission(
				getApplication(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Schedules the daily Quran-verse alarm at the time stored in VerseSettings. On the first run,
	 * when isVerseAlarmFirstTime is false, it stores the flag and schedules at the current hour
	 * and minute. It then schedules again at the stored time, and because both schedules use the
	 * same PendingIntent, the second replaces the first.
	 */
	private void scheduleDailyAlarms() {
		int hour;
		int minute;
		boolean notify;
		boolean firstTime = false;
		if (!AppSettings.isVerseAlarmFirstTime) {
			Calendar calendar = Calendar.getInstance();
			Log.i("todaytime", "time--->" + calendar.get(Calendar.HOUR) + "," +
					calendar.get(Calendar.MINUTE));
			AppSettings.setBooleanSetting(AppSettings.verseAlarmFirstTimeKey, Boolean.TRUE);
			AppSettings.loadSettings();
			firstTime = true;
			hour = calendar.get(Calendar.HOUR);
			minute = calendar.get(Calendar.MINUTE);
			notify = VerseSettings.quranVerseNotify;
		} else {
			hour = VerseSettings.quranVerseHour;
			minute = VerseSettings.quranVerseMinute;
			notify = VerseSettings.quranVerseNotify;
		}
		alarmCalendar = Calendar.getInstance();
		alarmCalendar.setTimeInMillis(System.currentTimeMillis());
		alarmCalendar.set(Calendar.HOUR_OF_DAY, hour);
		alarmCalendar.set(Calendar.MINUTE, minute);
		alarmCalendar.set(Calendar.SECOND, 0);
		alarmCalendar.set(Calendar.MILLISECOND, 0);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmIntent = new Intent(getApplicationContext(), DailyQuranVerseAlarmReceiver.class);
		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this receiver with request
		// code 0 and creates a new one. The quote and hadith alarms also use code 0, but they
		// target other receiver classes, so the three alarms stay separate.
		alarmPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		// With notifications on, the alarm wakes the device at the exact daily time; otherwise an
		// inexact alarm that does not wake the device repeats. The interval of 86,400,000 ms is 24
		// hours, and a start time already past today fires soon after it is set.
		if (notify) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), 86400000L, alarmPendingIntent);
		} else {
			alarmManager.setInexactRepeating(AlarmManager.RTC, alarmCalendar.getTimeInMillis(), 86400000L, alarmPendingIntent);
		}
		if (firstTime) {
			hour = VerseSettings.quranVerseHour;
			minute = VerseSettings.quranVerseMinute;
			notify = VerseSettings.quranVerseNotify;
			alarmCalendar = Calendar.getInstance();
			alarmCalendar.setTimeInMillis(System.currentTimeMillis());
			alarmCalendar.set(Calendar.HOUR_OF_DAY, hour);
			alarmCalendar.set(Calendar.MINUTE, minute);
			alarmCalendar.set(Calendar.SECOND, 0);
			alarmCalendar.set(Calendar.MILLISECOND, 0);
			if (notify) {
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), 86400000L, alarmPendingIntent);
			} else {
				alarmManager.setInexactRepeating(AlarmManager.RTC, alarmCalendar.getTimeInMillis(), 86400000L, alarmPendingIntent);
			}
		}
	}

	/**
	 * Puts the selected tab's text into the shared quote label, and on tablets also fills the
	 * three preview labels. Tab 1 always reads today's verse again and falls back to the first
	 * verse when the text is blank. Tabs 2 and 3 show the cached hadithText and quoteText, which
	 * stay empty until a tab click or the tablet block loads them.
	 */
	private void refreshQuoteViews() {
		Log.i("Quotedesc", "data==>" + quoteText);
		if (selectedTab == 1) {
			quranDb = new QuranDbHelper(this);
			quranText = quranDb.getTodayVerseText();
			if (quranText.toString().trim().equals("")) {
				quranText = quranDb.getFirstVerseText();
			}
			quoteLabel.setText(quranText);
		} else if (selectedTab == 2) {
			quoteLabel.setText(hadithText);
		} else if (selectedTab == 3) {
			quoteLabel.setText(quoteText);
		}

		// On tablets, each text falls back to record "1" when today's id gives blank text. quranDb
		// must already exist here, and onCreate creates it.
		if (isTablet) {
			Log.e("Is Tab", "isTab===> " + isTablet);
			quranText = quranDb.getTodayVerseText();
			if (quranText.toString().trim().equals("")) {
				quranText = quranDb.getFirstVerseText();
			}
			verseTabLabel.setText(quranText);

			VerseDatabase2 hadithDb = new VerseDatabase2(this);
			Log.i("quoteid", "id==>" + VerseSettings.homeHadithId);
			hadithText = hadithDb.getVerseText(VerseSettings.homeHadithId);
			if (hadithText.toString().trim().equals("")) {
				hadithText = hadithDb.getVerseText("1");
			}
			hadithTabLabel.setText(hadithText);

			VerseDatabase quotesDb = new VerseDatabase(this);
			Log.i("quoteid", "id==>" + VerseSettings.homeQuoteId);
			quoteText = quotesDb.getDescription(VerseSettings.homeQuoteId);
			if (quoteText.toString().trim().equals("")) {
				quoteText = quotesDb.getDescription("1");
			}
			quoteTabLabel.setText(quoteText);
		}
	}

	/**
	 * Returns the current locality name. It returns an empty string unless a provider is enabled,
	 * the network is up, GPS is enabled and a fix comes back.
	 */
	private String getCurrentCityName() {
		locationHelper = new LocationService(this);
		String localityName = "";
		if ((locationHelper.networkEnabled || locationHelper.gpsEnabled) &&
				AppSettings.isNetworkAvailable()) {
			if (locationHelper.gpsEnabled) {
				if (locationHelper.requestLocation() != null) {
					localityName = "" + locationHelper.getLocalityChecked(this);
					if (localityName.equals(null)) {
						localityName = "";
					}
				}
			}
		}
		return localityName;
	}

	/**
	 * Updates the date labels at once. One second later, on the main thread, it recalculates the
	 * prayer display and pushes fresh data to any placed home-screen widgets; for languageType 3
	 * that delayed step is skipped while isDownloadIndoTable is true. Finally it sets the adhan
	 * icon from the play flag of the prayer named in the next-prayer label.
	 */
	final void refreshWidgetsAndAdhanIcon() {

		updateDateLabels();

		// The new Handler replaces the field that TimeZoneSyncTask posts to. Until this method has
		// run once, the field is null and that task skips its quote refresh.
		handler = new Handler();

		handler.postDelayed(
				new Runnable() {
					@Override
					public void run() {
						if (AppSettings.languageType == 3) {
							if (!AppSettings.isDownloadIndoTable) {
								HomeScreen.this.updatePrayerTimes();
								AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(
										HomeScreen.this.getApplicationContext());
								int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
										new ComponentName(HomeScreen.this, SimpleWidgetProvider.class));
								// Widgets are refreshed only when at least one
								// SimpleWidgetProvider instance is placed; calling its onUpdate
								// directly redraws them with the new times.
								if (appWidgetIds.length > 0) {
									new SimpleWidgetProvider().onUpdate(HomeScreen.this, appWidgetManager, appWidgetIds);
								}
							}

						} else {
							HomeScreen.this.updatePrayerTimes();
							AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(
									HomeScreen.this.getApplicationContext());
							int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
									new ComponentName(HomeScreen.this, SimpleWidgetProvider.class));
							if (appWidgetIds.length > 0) {
								new SimpleWidgetProvider().onUpdate(HomeScreen.this, appWidgetManager, appWidgetIds);
							}
						}
					}
				}, 1000L);

		for (int i = -1; i < 4; i++) {
			GregorianCalendar calendar = new GregorianCalendar();

			if (CardsSettings.prefs == null) {
				CardsSettings.loadSettings(this);
			}
			Integer.parseInt(CardsSettings.prefs.getString(AppSettings.hijriDateKey, "-1"));

			calendar.set(Calendar.DAY_OF_MONTH,
					currentCalendar.get(Calendar.DAY_OF_MONTH) + i + AppSettings.hijriCorrection);
			HijriDate hijriDate = new HijriDate(calendar);
			HijriConverter.getInstance();
			HijriDate converted = HijriConverter.convert(hijriDate);
			String hijriDay = String.valueOf(
					AppSettings.isHijriCalShown.booleanValue() ? converted.day : hijriDate.day).toString().trim();
			if (hijriDay.length() >= 2) {
				new StringBuilder().append(hijriDay);
			}
		}

		// This code runs before the delayed update above, so the icon follows the next-prayer
		// label as it stood when the method was called. The label is compared with the five
		// localized prayer names, and text that matches none of them leaves the icon unchanged.
		String prayerName = nextSalatNameLabel.getText().toString();
		if (prayerName.toString().trim().equals(getResources().getString(R.string.fajr))) {
			if (AppSettings.isPlayFajr) {
				nextPrayerIcon.setBackgroundResource(R.drawable.adhanon);
			} else {
				nextPrayerIcon.setBackgroundResource(R.drawable.adhanoff);
			}
		} else if (prayerName.toString().trim().equals(getResources().getString(R.string.dhur))) {
			if (AppSettings.isPlayDhuhr) {
				nextPrayerIcon.setBackgroundResource(R.drawable.adhanon);
			} else {
				nextPrayerIcon.setBackgroundResource(R.drawable.adhanoff);
			}
		} else if (prayerName.toString().trim().equals(getResources().getString(R.string.asr))) {
			if (AppSettings.isPlayAsr) {
				nextPrayerIcon.setBackgroundResource(R.drawable.adhanon);
			} else {
				nextPrayerIcon.setBackgroundResource(R.drawable.adhanoff);
			}
		} else if (prayerName.toString().trim().equals(getResources().getString(R.string.maghrib))) {
			if (AppSettings.isPlayMaghrib) {
				nextPrayerIcon.setBackgroundResource(R.drawable.adhanon);
			} else {
				nextPrayerIcon.setBackgroundResource(R.drawable.adhanoff);
			}
		} else if (prayerName.toString().trim().equals(getResources().getString(R.string.isha))) {
			if (AppSettings.isPlayIsha) {
				nextPrayerIcon.setBackgroundResource(R.drawable.adhanon);
			} else {
				nextPrayerIcon.setBackgroundResource(R.drawable.adhanoff);
			}
		}
	}

	/**
	 * Fills the Gregorian date label first, then the Hijri labels. The unconverted HijriDate
	 * carries today's Gregorian day, month and year, and its month name is localized with
	 * getGregorianMonthName. The Hijri labels come from updateHijriDate, using the day offset
	 * stored under NDHijriDay, or 0 when that key is absent.
	 */
	private void updateDateLabels() {
		Calendar calendar = Calendar.getInstance();
		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		gregorianCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 0);
		HijriDate hijriDate = new HijriDate(gregorianCalendar);
		String gregorianMonth = getGregorianMonthName(
				HijriDate.getMonthName(hijriDate.month));
		genericDateLabel.setText(hijriDate.day + " " + gregorianMonth + " " + hijriDate.year);

		// Hijri date calculation
		if (CardsSettings.prefs == null) {
			CardsSettings.loadSettings(this);
		}
		int correction = Integer.parseInt(
				CardsSettings.prefs.getString(AppSettings.hijriDateKey, "-1"));
		gregorianCalendar.set(Calendar.DAY_OF_MONTH,
				calendar.get(Calendar.DAY_OF_MONTH) + 0 + (AppSettings.hijriCorrection + correction));
		HijriDate correctedHijriDate = new HijriDate(gregorianCalendar);
		HijriConverter.getInstance();
		HijriDate converted = HijriConverter.convert(correctedHijriDate);
		gregorianCalendar.add(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_MONTH) + 0);
		getHijriMonthName(HijriDate.getHijriMonthName(converted.month));

		// AppSettings.prefs is initialised before it is read on the next line.
		AppSettings.initSettingsPrefs(appContext);
		updateHijriDate(AppSettings.prefs.getInt("NDHijriDay", 0));
	}

	/**
	 * Sets the city and country labels, recalculates today's times and fills the current and next
	 * prayer names and the countdown from todayPrayers.index. Indices other than 0, 1, 2, 3, 5 and
	 * 6 leave the prayer labels and the countdown unchanged.
	 */
	@SuppressLint("SimpleDateFormat")
	private void updatePrayerTimes() {

		todayCalendar = Calendar.getInstance();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.set(Calendar.DAY_OF_MONTH, todayCalendar.get(Calendar.DAY_OF_MONTH) + 0);
		HijriDate hijriDate = new HijriDate(calendar);
		HijriConverter.getInstance();
		HijriConverter.convert(hijriDate);

		calendar.add(Calendar.DAY_OF_YEAR, todayCalendar.get(Calendar.DAY_OF_MONTH) + 0);
		todayCalendar = Calendar.getInstance();
		todayCalendar.set(Calendar.DAY_OF_MONTH, todayCalendar.get(Calendar.DAY_OF_MONTH) + 0);

		// An empty city shows the set-location prompt; tapping the city label opens the settings
		// screen.
		if (AppSettings.userCity.equals("")) {
			cityLabel.setText(getString(R.string.strSetLocation));
		} else {
			cityLabel.setText(AppSettings.userCity);
		}
		countryLabel.setText(AppSettings.userCountry);

		AppSettings.loadSettings();

		// Computes with the calculator created in onCreate, or the one getPrayerTimesForDay
		// created most recently, using freshly loaded settings.
		prayerCalculator.calculate(AppSettings.calcMethodId, AppSettings.asrMethod, AppSettings.userLatitude.doubleValue(),
				AppSettings.userLongitude.doubleValue(), AppSettings.userTimeZone.doubleValue(), todayCalendar);
		prayerTimes = prayerCalculator.times;
		todayPrayers = prayerCalculator.currentPrayer();

		dateFormat = new SimpleDateFormat("MM/dd/yyyy");

		Date date = new Date();
		String currentDateString = dateFormat.format(Long.valueOf(date.getTime()));

		// Clears the stored location-popup flag, which tapping the city or country label sets.
		AppSettings.setBooleanSetting(AppSettings.locationPopupKey, Boolean.FALSE);

		// Index 0 shows Isha as the current prayer and Fajr as the next. If the clock is at or
		// past slot 6's time, the next Fajr is tomorrow. Example: with slot 6 at 20:15 (1,215
		// minutes), a time of 22:00 (1,320) counts down to tomorrow's date, and 03:00 (180) counts
		// down to today's Fajr.
		if (todayPrayers.index == 0) {
			currentSalatNameLabel.setText(getResources().getString(R.string.isha));
			nextSalatNameLabel.setText(getResources().getString(R.string.fajr));

			String nextPrayerTime;
			if (todayCalendar.getTime().getHours() * 60 + todayCalendar.getTime().getMinutes() >=
					prayerTimes[6].time.hour * 60 + prayerTimes[6].time.minute) {

				Calendar tomorrowCalendar = Calendar.getInstance();
				tomorrowCalendar.add(Calendar.DAY_OF_MONTH, 1);
				String futureDateString = dateFormat.format(tomorrowCalendar.getTime());
				nextPrayerTime = getPrayerTimesForDay(1);
				updateNextPrayerCountdown(nextPrayerTime, currentDateString, futureDateString);

			} else {
				// Today's date is saved under prayerDateCacheKey only in this same-day branch.
				AppSettings.setStringSetting(AppSettings.prayerDateCacheKey, currentDateString);
				nextPrayerTime = getPrayerTimesForDay(0);
				updateNextPrayerCountdown(nextPrayerTime, currentDateString, currentDateString);
			}
		} else if (todayPrayers.index == 1) {
			currentSalatNameLabel.setText(getResources().getString(R.string.fajr));
			nextSalatNameLabel.setText(getResources().getString(R.string.dhur));

			String nextPrayerTime = prayerTimes[2].formatTime();
			updateNextPrayerCountdown(nextPrayerTime, currentDateString, currentDateString);

		} else if (todayPrayers.index == 2) {
			// Index 2 has no current prayer name and shows "---"; it still counts down to slot 2,
			// which is labelled Dhuhr.
			currentSalatNameLabel.setText("---");
			nextSalatNameLabel.setText(getResources().getString(R.string.dhur));

			String nextPrayerTime = prayerTimes[2].formatTime();
			updateNextPrayerCountdown(nextPrayerTime, currentDateString, currentDateString);
		} else if (todayPrayers.index == 3) {
			currentSalatNameLabel.setText(getResources().getString(R.string.dhur));
			nextSalatNameLabel.setText(getResources().getString(R.string.asr));

			String nextPrayerTime = prayerTimes[3].formatTime();
			updateNextPrayerCountdown(nextPrayerTime, currentDateString, currentDateString);
		} else if (todayPrayers.index == 5) {
			currentSalatNameLabel.setText(getResources().getString(R.string.asr));
			nextSalatNameLabel.setText(getResources().getString(R.string.maghrib));

			String nextPrayerTime = prayerTimes[5].formatTime();
			updateNextPrayerCountdown(nextPrayerTime, currentDateString, currentDateString);
		} else if (todayPrayers.index == 6) {
			currentSalatNameLabel.setText(getResources().getString(R.string.maghrib));
			nextSalatNameLabel.setText(getResources().getString(R.string.isha));

			String nextPrayerTime = prayerTimes[6].formatTime();
			updateNextPrayerCountdown(nextPrayerTime, currentDateString, currentDateString);
		}
	}

	/**
	 * Keeps currentLanguage in step with the new locale. The platform calls this only for
	 * configuration changes that the activity declares it handles itself.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		currentLanguage = newConfig.locale.getLanguage();
	}

	/**
	 * Creates a fresh location helper first, because LocationLookupTask uses that field on both of
	 * its threads.
	 */
	private void fetchLocationAndPrayers() {
		locationHelper = new LocationService(this);
		new LocationLookupTask().execute(new Context[0]);
	}

	private boolean hasStoragePermission() {
		return ContextCompat.checkSelfPermission(
				getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Reruns the screen setup: copies the prayer database once, re-registers the refresh receiver,
	 * reschedules the verse alarm, resets cardsPosition to 0 and refreshes the widgets and the
	 * adhan icon. refreshPrayerData calls it, and so does the end of importQuranSql.
	 */
	private void initializeScreen() {

		copyPrayerDatabase();

		// The old receiver is unregistered first; registering a second one alongside it would
		// deliver each TAG_REFRESH broadcast twice.
		if (refreshReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		}
		refreshReceiver = new RefreshReceiver();
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(refreshReceiver, new IntentFilter("TAG_REFRESH"));

		scheduleDailyAlarms();

		CardsSettings.loadSettings(this);
		CardsSettings.prefsEditor.putInt("cardsPosition", 0);
		CardsSettings.prefsEditor.commit();

		refreshWidgetsAndAdhanIcon();

	}

	/**
	 * Copies the helper's database with copyDatabaseFromAssets only while
	 * AppSettings.isLocationDbCopied is false. The copied flag is stored only after a successful
	 * copy, so a failed copy is tried again on the next call.
	 */
	private void copyPrayerDatabase() {
		databaseCopier = new ManualAdjustmentDbHelper(this);
		if (AppSettings.isLocationDbCopied) {
			Log.e("Prayer_Database", "DateBase :- Already Copy PrayerTime Database");
			return;
		}
		try {
			Log.e("Prayer_Database", "DateBase :- Copy PrayerTime Database");
			databaseCopier.copyDatabaseFromAssets();
			AppSettings.setBooleanSetting(AppSettings.copyLocationDbKey, Boolean.TRUE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When storage write permission is held, it moves on to the Quran download check. Otherwise it
	 * asks once, with code 3, and a grant in that result calls downloadQuranIfNeeded.
	 */
	private void requestStoragePermission() {
		if (hasStoragePermission()) {
			downloadQuranIfNeeded();
		} else if (!storagePermissionAsked) {
			storagePermissionAsked = true;
			ActivityCompat.requestPermissions(this,
					new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, QURAN_STORAGE_PERMISSION_CODE);
		}
	}

	/**
	 * Does nothing offline. When no translation is configured for the current language, it stores
	 * a fixed default verse index for languageType 1, for languageType 2, or for any other value,
	 * in both VerseSettings and the AppSettings2 search language. Then, if that verse table is not
	 * downloaded yet, it records the index as selectedTableId and downloads the table by name.
	 */
	private void downloadQuranIfNeeded() {
		if (AppUtils.isNetworkAvailable(this)) {
			if (AppUtils.isBlank(AppUtils.getTranslationForLanguage(AppSettings.languageType))) {
				switch (AppSettings.languageType) {
					case 1:
						VerseSettings.saveString(VerseSettings.verseIndexKey, "51");
						VerseSettings.loadSettings();
						AppSettings2.saveString(AppSettings2.searchLanguageKey, "51");
						break;
					case 2:
						VerseSettings.saveString(VerseSettings.verseIndexKey, "29");
						VerseSettings.loadSettings();
						AppSettings2.saveString(AppSettings2.searchLanguageKey, "29");
						break;
					default:
						VerseSettings.saveString(VerseSettings.verseIndexKey, "54");
						VerseSettings.loadSettings();
						AppSettings2.saveString(AppSettings2.searchLanguageKey, "54");
						break;
				}
			}
			// isQuranDownloaded needs quranDb, which onCreate creates, and the same helper
			// supplies the table name used for the download file.
			if (!isQuranDownloaded()) {
				this.selectedTableId = VerseSettings.verseIndex;
				this.downloadQuranDatabase(this.quranDb.getTableName(this.selectedTableId));
			}
		}
	}

	private boolean isQuranDownloaded() {
		if (this.quranDb != null) {
			return this.quranDb.isTableDownloaded(VerseSettings.verseIndex);
		}
		return false;
	}

	/**
	 * Refreshes the date labels and then the stored event position.
	 */
	final void refreshEventsAndPrayers() {

		updateDateLabels();

		updateUpcomingEvents();

	}

	/**
	 * Walks eventList, whose EventDate values use the English dd/MMM/yyyy format. For each event
	 * dated after now, it stores the event's index under cityPositionKey and moves the date to its
	 * next yearly occurrence. It continues only if that occurrence is one day away, and the first
	 * event that fails this check ends the method.
	 */
	private void updateUpcomingEvents() {

		for (int i = 0; i < eventList.size(); i++) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
			Date date = null;
			try {
				date = dateFormat.parse(eventList.get(i).get("EventDate").toString().trim());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Log.e("strdate", "d-->" + date);
			Log.e("currDate", "d-->" + new Date());
			// An empty eventList, which is how onCreate creates it, makes this loop do nothing.
			if (new Date().before(date)) {
				AppSettings.setStringSetting(AppSettings.cityPositionKey, String.valueOf(i));
				AppSettings.loadSettings();
				Calendar calendar = Calendar.getInstance();
				try {
					calendar.setTime(
							new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH).parse(
									eventList.get(i).get("EventDate").toString().trim()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// eventCalendar starts as the current moment, and only its year, month and day are
				// replaced, so it keeps the current time of day; the one-day check below depends
				// on that.
				Calendar eventCalendar = Calendar.getInstance();
				Calendar now = Calendar.getInstance();
				eventCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				int eventMonth = eventCalendar.get(Calendar.MONTH);
				int currentMonth = now.get(Calendar.MONTH);
				int eventYear = eventCalendar.get(Calendar.YEAR);
				int currentYear = now.get(Calendar.YEAR);
				int eventDay = eventCalendar.get(Calendar.DAY_OF_MONTH);
				int currentDay = now.get(Calendar.DAY_OF_MONTH);
				int nextYear;
				// move the event date to its next occurrence relative to today
				if ((eventYear % 4) == 0 && eventMonth == 2 && eventDay == 29) {
					int yearRemainder = currentYear % 4;
					if (yearRemainder == 1) {
						nextYear = now.get(Calendar.YEAR) + 3;
					} else if (yearRemainder == 2) {
						nextYear = now.get(Calendar.YEAR) + 2;
					} else if (yearRemainder != 3) {
						nextYear = (eventMonth == currentMonth ? eventDay <= currentDay : eventMonth < currentMonth)
								? now.get(Calendar.YEAR) + 4
								: now.get(Calendar.YEAR);
					} else {
						nextYear = now.get(Calendar.YEAR) + 1;
					}
					eventCalendar.set(Calendar.YEAR, nextYear);
				} else if (eventMonth >= currentMonth) {
					// In the same month, an earlier or equal day moves the event to next year and
					// a later day keeps this year. A later month keeps this year, and an earlier
					// month moves to next year.
					if (eventMonth == currentMonth) {
						if (eventDay < currentDay) {
							eventCalendar.set(Calendar.YEAR, now.get(Calendar.YEAR) + 1);
						}
						if (eventDay == currentDay) {
							nextYear = now.get(Calendar.YEAR) + 1;
							eventCalendar.set(Calendar.YEAR, nextYear);
						}
					}
				} else {
					nextYear = now.get(Calendar.YEAR) + 1;
					eventCalendar.set(Calendar.YEAR, nextYear);
				}

				// Counts whole days until the event, minus one. An event exactly one day ahead at
				// the same clock time gives (86,400,000 + 1) / 86,400,000 = 1, minus 1 = 0, so the
				// loop goes on. Two days ahead gives 1, and the method returns.
				if ((eventCalendar.getTimeInMillis() + 1L - now.getTimeInMillis()) / 86400000L - 1L != 0L) {
					return;
				}
				// The stored position becomes (i + 1) mod 11: index 3 stores 4, index 10 stores 0,
				// and index 21 also stores 0.
				AppSettings.cityPosition = i;
				int position;
				if (i % 11 == 10) {
					AppSettings.cityPosition = 0;
					position = AppSettings.cityPosition;
				} else {
					AppSettings.cityPosition++;
					position = AppSettings.cityPosition % 11;
				}
				AppSettings.setStringSetting(AppSettings.cityPositionKey, String.valueOf(position));
				AppSettings.loadSettings();
			}
		}
	}

	/**
	 * Compares the current locality with the saved city. When no city is saved yet, the found one
	 * is saved outright. A different city that the user has not declined opens
	 * showLocationFoundDialog, and a matching city clears the declined one so that city can be
	 * offered again later.
	 */
	private void checkLocationChange() {

		locationHelper = new LocationService(this);

		String cityName = getCurrentCityName();

		boolean locationChanged = false;

		// Runs only when the stored city key is empty and a name was found, so an empty result
		// never overwrites a saved city.
		if (AppSettings.getStringSetting(AppSettings.userCityKey, "").equals("") &&
				!cityName.equals("")) {
			AppSettings.userCity = cityName;
			AppSettings.setStringSetting(AppSettings.userCityKey, cityName);
		}

		if (!cityName.equals("")) {
			if (!AppSettings.userCity.equals(cityName)) {
				if (!AppSettings.userCanceledCity.equals(cityName)) {
					locationChanged = true;
				}
			} else {
				AppSettings.userCanceledCity = "";
				AppSettings.setStringSetting(AppSettings.userCanceledCityKey, AppSettings.userCanceledCity);
				AppSettings.loadSettings();
			}
		}

		if (locationChanged) {
			showLocationFoundDialog(cityName);
		}
	}

	/**
	 * Runs the downloaded SQL file line by line against QuranDB.sqlite and returns the number of
	 * lines executed. It then marks selectedTableId as downloaded, stores it as the active and
	 * search language, clears the download flag and reinitialises the screen. An error from
	 * execSQL propagates after both the reader and the database are closed, so in that case the
	 * table is not marked as downloaded.
	 */
	public final int importQuranSql(String filePath) throws IOException {
		// The file name is AppSettings2.firstTableId with "__MACOSX/._" removed, appended directly
		// to filePath, so filePath must end with a separator; the folder path from
		// downloadQuranDatabase does.
		String tableId = AppSettings2.firstTableId.replace("__MACOSX/._", "");
		new QuranDbHelper(this.appContext).getWritableDatabase();

		SQLiteDatabase db = SQLiteDatabase.openDatabase(getDatabasePath("QuranDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);

		File file = new File(filePath + tableId);
		BufferedReader br = new BufferedReader(new FileReader(file.getAbsolutePath()));
		int i = 0;
		try {
			// Each line must hold one complete SQL statement, because execSQL runs one statement
			// per call.
			while (br.ready()) {
				db.execSQL(br.readLine());
				i++;
			}
		} finally {
			br.close();
			db.close();
		}

		// Update downloaded status
		new QuranDbHelper(this.appContext);
		SQLiteDatabase updatedb = SQLiteDatabase.openDatabase(getDatabasePath("QuranDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// The table id is passed as a bound argument and is not joined into the SQL text.
		updatedb.execSQL("UPDATE tbl_TableList SET isDownloaded= '1' Where tableID = ?", new Object[]{this.selectedTableId});
		updatedb.close();

		// Save settings
		AppSettings2.saveString(AppSettings2.firstLanguageKey, this.selectedTableId);
		AppSettings2.saveBoolean(AppSettings2.arabicEnglishKey, Boolean.FALSE);
		AppSettings2.saveString(AppSettings2.recitationPosKey, "0");
		AppSettings2.saveString(AppSettings2.searchLanguageKey, this.selectedTableId);
		AppSettings2.loadSettings();

		VerseSettings.saveString(VerseSettings.verseIndexKey, this.selectedTableId);
		VerseSettings.loadSettings();

		// Reset download flag
		AppSettings.setBooleanSetting(AppSettings.downloadIndoTableKey, Boolean.FALSE);
		AppSettings.loadSettings();

		// initializeScreen reruns the setup with the settings just stored.
		initializeScreen();

		return i;
	}

	/**
	 * Performs the same write-permission check as hasStoragePermission; TimeZoneSyncTask calls it
	 * before applying country adjustments.
	 */
	final boolean canWriteStorage() {
		return ContextCompat.checkSelfPermission(
				getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * For purchased users, or when the exitAdFlag preference is false, a back press shows the exit
	 * dialog directly. Otherwise the exit dialog is tied to the ad's close event: a loaded ad is
	 * shown and the dialog follows when it closes. If the ad is not loaded, it is requested when
	 * the device is online and the dialog appears at once.
	 */
	@Override
	public void onBackPressed() {
		boolean isPremium = AppSettings.isPurchased;
		// AdManager preferences are created on demand before the flag is read.
		if (AdManager.preferences == null) {
			AdManager.initPreferences(this);
		}
		boolean showExitAd = AdManager.preferences.getBoolean("exitAdFlag", true);

		if (isPremium || !showExitAd) {
			showExitDialog();
			return;
		}

		// The listener is replaced on each back press, so only the latest one shows the dialog
		// after the ad closes.
		AdManager.adClosedListener = new AdManager.AdClosedListener() {
			@Override
			public final void onAdClosed() {
				HomeScreen.this.showExitDialog();
			}
		};

		if (AdManager.exitTimeAd.isLoaded()) {
			if (AdManager.exitTimeAd.isLoaded()) {
				AdManager.exitTimeAd.show();
			} else {
				if (AdManager.appContext != null &&
						PurchaseChecker.isOnline(AdManager.appContext)) {
					AdManager.exitTimeAd.loadAd(new AdRequest.Builder().build());
				}
			}
		} else {
			if (PurchaseChecker.isOnline(this)) {
				AdManager.exitTimeAd.loadAd(new AdRequest.Builder().build());
			}
			showExitDialog();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == shareLayout.getId()) {
			Intent shareIntent = new Intent("android.intent.action.SEND");
			shareIntent.setType("text/plain");
			shareIntent.putExtra("android.intent.extra.SUBJECT", BookManager.selectedBook);
			shareIntent.putExtra("android.intent.extra.TEXT", "" + getResources().getString(R.string.strsharevia_msg));
			startActivity(Intent.createChooser(shareIntent, getString(R.string.popmenu_share)));
		} else if (id == settingsLayout.getId()) {

			startActivity(new Intent(getApplicationContext(), Settingview.class));

		} else if (id == upgradeLayout.getId()) {

			startActivity(new Intent(getApplicationContext(), LUpgradeInAppActivity.class));

		} else if (id == timeLayout.getId()) {
			startActivity(new Intent(getApplicationContext(), PrayersTime.class));

		} else if (id == qiblaLayout.getId()) {
			startActivity(new Intent(getApplicationContext(), Qibla.class));

		} else if (id == calendarLayout.getId()) {
			startActivity(new Intent(getApplicationContext(), Hijricalender.class));

		} else if (id == namesLayout.getId()) {
			startActivity(new Intent(getApplicationContext(), NamesList.class));

		} else if (id == nextPrayerLayout.getId()) {

			// Toggles the adhan for the prayer named in the next-prayer label: the icon flips and
			// the matching play flag is stored. Afterwards, loadSettings brings the static flags
			// in line with the stored values.
			String prayerName = nextSalatNameLabel.getText().toString();
			if (prayerName.toString().trim().equals(getResources().getString(R.string.fajr))) {
				if (!AppSettings.isPlayFajr) {
					nextPrayerIcon.setBackgroundResource(R.drawable.adhanon);
					AppSettings.setBooleanSetting(AppSettings.playFajrKey, Boolean.TRUE);
				} else {
					nextPrayerIcon.setBackgroundResource(R.drawable.adhanoff);
					AppSettings.setBooleanSetting(AppSettings.playFajrKey, Boolean.FALSE);
				}
			} else if (prayerName.toString().trim().equals(getResources().getString(R.string.dhur))) {
				if (!AppSettings.isPlayDhuhr) {
					nextPrayerIcon.setBackgroundResource(R.drawable.adhanon);
					AppSettings.setBooleanSetting(AppSettings.playDhuhrKey, Boolean.TRUE);
				} else {
					nextPrayerIcon.setBackgroundResource(R.drawable.adhanoff);
					AppSettings.setBooleanSetting(AppSettings.playDhuhrKey, Boolean.FALSE);
				}
			} else if (prayerName.toString().trim().equals(getResources().getString(R.string.asr))) {
				if (!AppSettings.isPlayAsr) {
					nextPrayerIcon.setBackgroundResource(R.drawable.adhanon);
					AppSettings.setBooleanSetting(AppSettings.playAsrKey, Boolean.TRUE);
				} else {
					nextPrayerIcon.setBackgroundResource(R.drawable.adhanoff);
					AppSettings.setBooleanSetting(AppSettings.playAsrKey, Boolean.FALSE);
				}
			} else if (prayerName.toString().trim().equals(getResources().getString(R.string.maghrib))) {
				if (!AppSettings.isPlayMaghrib) {
					nextPrayerIcon.setBackgroundResource(R.drawable.adhanon);
					AppSettings.setBooleanSetting(AppSettings.playMaghribKey, Boolean.TRUE);
				} else {
					nextPrayerIcon.setBackgroundResource(R.drawable.adhanoff);
					AppSettings.setBooleanSetting(AppSettings.playMaghribKey, Boolean.FALSE);
				}
			} else if (prayerName.toString().trim().equals(getResources().getString(R.string.isha))) {
				if (!AppSettings.isPlayIsha) {
					nextPrayerIcon.setBackgroundResource(R.drawable.adhanon);
					AppSettings.setBooleanSetting(AppSettings.playIshaKey, Boolean.TRUE);
				} else {
					nextPrayerIcon.setBackgroundResource(R.drawable.adhanoff);
					AppSettings.setBooleanSetting(AppSettings.playIshaKey, Boolean.FALSE);
				}
			}
			AppSettings.loadSettings();

		} else if (id == ramadanLayout.getId()) {
			startActivity(new Intent(getApplicationContext(), RamadanView.class));

		} else if (id == babyNameLayout.getId()) {
			// All six baby-name indices are reset to 0 before that screen opens.
			BabyNameManager.babyNameIndexA = 0;
			BabyNameManager.babyNameIndexB = 0;
			BabyNameManager.babyNameIndexC = 0;
			BabyNameManager.babyNameIndexD = 0;
			BabyNameManager.babyNameIndexE = 0;
			BabyNameManager.babyNameIndexF = 0;
			startActivity(new Intent(getApplicationContext(), babynames.class));

		} else if (id == hajjLayout.getId()) {
			startActivity(new Intent(getApplicationContext(), HajjView.class));

		} else if (id == cardsLayout.getId()) {
			startActivity(new Intent(getApplicationContext(), cardsView.class));

		} else if (id == quranLayout.getId()) {
			// With the table downloaded, the reader opens. With storage permission, it downloads
			// when online or shows the no-internet dialog when offline. Without permission, it
			// shows the rationale dialog that asks again, or, when no rationale is due, a dialog
			// that leads to the app's settings page.
			if (isQuranDownloaded()) {
				startActivity(new Intent(getApplicationContext(), Quranview.class));
			} else if (hasStoragePermission()) {
				if (AppUtils.isNetworkAvailable(this)) {
					downloadQuranIfNeeded();
				} else if (networkDialog == null) {
					// The dialog is built once and kept in networkDialog for later offline taps.
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
					alertBuilder.setTitle(getResources().getString(R.string.str_fail));
					alertBuilder.setMessage(getResources().getString(R.string.nointernet));
					alertBuilder.setPositiveButton(getResources().getString(R.string.ok), new HomeScreenOkListener(this));
					networkDialog = alertBuilder.create();
					alertBuilder.show();
				} else if (!networkDialog.isShowing()) {
					networkDialog.show();
				}
			} else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
				showConfirmDialog(getString(R.string.mediapermission), getString(R.string.settings), new HomeScreenStorageRequestListener(this));
			} else {
				showConfirmDialog(getString(R.string.open_setting_msg_write_permission), getString(R.string.settings), new HomeScreenOpenAppSettingsListener(this));
			}

		} else if (id == duaLayout.getId()) {
			startActivity(new Intent(getApplicationContext(), DuaActivity.class));

		} else if (id == settingLayout.getId()) {
			startActivity(new Intent(getApplicationContext(), Settingview.class));

		} else if (id == rateLayout.getId()) {
			startActivity(new Intent(getApplicationContext(), BooksView.class));

		} else if (id == dailyVerseTab.getId()) {
			// The verse tab reloads today's verse and falls back to the first verse when the text
			// is blank.
			selectedTab = 1;
			this.highlightTab(dailyVerseTab);
			VerseSettings.loadSettings();
			quranDb = new QuranDbHelper(this);
			quranText = quranDb.getTodayVerseText();
			if (quranText.toString().trim().equals("")) {
				quranText = quranDb.getFirstVerseText();
				quoteLabel.setText(quranText);
			} else
				quoteLabel.setText(quranText);

		} else if (id == dailyHadithTab.getId()) {
			// The hadith and quote tabs fall back to record "1" only when the text is exactly
			// empty, because these checks do not trim whitespace.
			selectedTab = 2;
			this.highlightTab(dailyHadithTab);
			VerseSettings.loadSettings();
			VerseDatabase2 hadithDb = new VerseDatabase2(this);
			Log.i("quoteid", "id==>" + VerseSettings.homeHadithId);
			hadithText = hadithDb.getVerseText(VerseSettings.homeHadithId);
			if (hadithText.toString().equals("")) {
				hadithText = hadithDb.getVerseText("1");
			}
			quoteLabel.setText(hadithText);

		} else if (id == dailyQuoteTab.getId()) {
			selectedTab = 3;
			this.highlightTab(dailyQuoteTab);
			VerseSettings.loadSettings();
			VerseDatabase quotesDb = new VerseDatabase(this);
			Log.i("quoteid", "id==>" + VerseSettings.homeQuoteId);
			quoteText = quotesDb.getDescription(VerseSettings.homeQuoteId);
			if (quoteText.toString().equals("")) {
				quoteText = quotesDb.getDescription("1");
			}
			quoteLabel.setText(quoteText);

		} else if (id == goButton.getId()) {
			// The Go button opens the daily screen at the selected tab, as the verse layout does.
			Intent intent = new Intent(getApplicationContext(), dailyVerse.class);
			intent.putExtra("selectversetab", "" + selectedTab);
			startActivity(intent);

		} else if (id == lansalorLayout.getId()) {
			startActivity(new Intent(getApplicationContext(), LansalorCounter.class));

		} else if (id == calendarViewLayout.getId()) {
			startActivity(new Intent(getApplicationContext(), Hijricalender.class));

		} else if (id == prayerTimeLayout.getId()) {
			startActivity(new Intent(getApplicationContext(), PrayersTime.class));

		} else if (id == salatTimeLayout.getId()) {
			startActivity(new Intent(getApplicationContext(), PrayersTime.class));

		} else if (id == makkahLiveLayout.getId()) {
			startActivity(new Intent(getApplicationContext(), YoutubePlayerActivity.class));

		} else if (id == mosqueLayout.getId()) {
			Intent intent = new Intent(getApplicationContext(), MapActivity.class);
			intent.putExtra("isHalal", false);
			startActivity(intent);

		} else if (id == verseLayout.getId()) {
			Intent intent = new Intent(getApplicationContext(), dailyVerse.class);
			intent.putExtra("selectversetab", "" + selectedTab);
			startActivity(intent);

		} else if (id == mirefenLayout.getId()) {
			startActivity(new Intent(getApplicationContext(), mirefenCalculationSave.class));

		} else if (id == verseTabLayout.getId()) {
			openDailyVerseTab(1);

		} else if (id == hadithTabLayout.getId()) {
			openDailyVerseTab(2);

		} else if (id == quoteTabLayout.getId()) {
			openDailyVerseTab(3);

		} else if (id == privacyPolicyLabel.getId()) {

			// Shows a two-item list, privacy policy and cancel, whose choice
			// HomeScreenPrivacyChoiceListener handles.
			AlertDialog.Builder policyDialog = new AlertDialog.Builder(this);
			policyDialog.setTitle(getString(R.string.app_name));
			policyDialog.setItems(new String[]{getString(R.string.strPrivacyPolicy),
							getString(R.string.cancel)
					},
					new HomeScreenPrivacyChoiceListener(this));
			policyDialog.create().show();

		} else if (id == cityLabel.getId()) {
			// The city and country labels both set the location-popup flag, in memory and in
			// storage, before opening settings; updatePrayerTimes later clears the stored flag.
			AppSettings.isLocationPopupShown = Boolean.TRUE;
			AppSettings.setBooleanSetting(AppSettings.locationPopupKey, Boolean.TRUE);
			startActivity(new Intent(this, Settingview.class));

		} else if (id == countryLabel.getId()) {
			AppSettings.isLocationPopupShown = Boolean.TRUE;
			AppSettings.setBooleanSetting(AppSettings.locationPopupKey, Boolean.TRUE);
			startActivity(new Intent(this, Settingview.class));
		}
	}

	/**
	 * Performs the one-time setup in order: settings singletons and Ramadan flag, layout direction
	 * and content view, permissions or welcome screen, a version check, fonts and views, the
	 * rate-us schedule, export folders, database copies and upgrades, and the daily quote and
	 * hadith alarms. It ends with today's prayer calculation and the matching pager page, ads, and
	 * a first updatePrayerTimes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// AppSettings is loaded first because nearly every later step reads its static fields.
		appSettings = AppSettings.getInstance(this);
		AppSettings.loadSettings();

		// The layout direction is set before setContentView so the inflated layout follows it;
		// only languageType 1 is right to left.
		if (AppSettings.languageType == 1) {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		} else {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
		setContentView(R.layout.homescreen);
		// From Lollipop on, the status bar is drawn in the app's dark colour instead of being
		// translucent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorLightBlack));
		}
		currentLanguage = Locale.getDefault().getLanguage();

		menuItems = new String[]{getResources().getString(R.string.strexport),
				getResources().getString(R.string.strimport),
				getResources().getString(R.string.instructions)
		};
		exportOptions = new String[]{getResources().getString(R.string.export_sdcard),
				getResources().getString(R.string.export_email)
		};
		versionInfo = HomePrefs.getInstance(this);
		HomePrefs.loadVersionCode();

		downloadSettings = AppSettings2.getInstance(this);
		AppSettings2.loadSettings();

		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		if (CardsSettings.prefs == null) {
			CardsSettings.loadSettings(this);
		}
		// Sets the Ramadan flag from today's Hijri month, using the same correction sum as
		// updateHijriDate: hijriCorrection plus the stored value, which defaults to -1. For
		// example, a sum of -1 converts yesterday's date.
		gregorianCalendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 0 + (AppSettings.hijriCorrection + Integer.parseInt(
				CardsSettings.prefs.getString(AppSettings.hijriDateKey, "-1"))));
		HijriDate hijriDate = new HijriDate(gregorianCalendar);
		HijriConverter.getInstance();
		AppSettings.setRamadanFlag(HijriConverter.convert(hijriDate).month);

		progressDialog = new ProgressDialog(this);
		settingsStore = VerseSettings.getInstance(this);
		VerseSettings.loadSettings();
		babyNameSettings = BabyNameManager.getInstance(this);
		BabyNameManager.loadCopyFlag();
		bookManager = BookManager.getInstance(this);
		BookManager.loadCopyFlag();
		lansalorSettings = LansalorSettings.getInstance(this);
		LansalorSettings.loadSettings();
		mirefenSettings = MirefenSettings.getInstance(this);
		MirefenSettings.loadSettings();

		mosqueHelper = MosquePrefs.getInstance(this);
		MosquePrefs.loadMilesSetting();

		this.eventList = new ArrayList<>();
		mainLayout = (RelativeLayout) findViewById(R.id.rlMain);

		// A tablet here is any screen whose smaller side is at least 600 dp. Example: 1080 by 1920
		// px at density 3.0 is 360 by 640 dp, a phone; 1200 by 1920 px at density 1.5 is 800 by
		// 1280 dp, a tablet.
		DisplayMetrics displayMetrics = this.getApplicationContext().getResources().getDisplayMetrics();
		float density = displayMetrics.density;
		float scaleWidth = (float) displayMetrics.widthPixels / density;
		float scaleHeight = (float) displayMetrics.heightPixels / density;
		if (Math.min(scaleWidth, scaleHeight) > 720.0f || Math.min(scaleWidth, scaleHeight) >= 600.0f) {
			isTablet = Boolean.TRUE;
		} else {
			isTablet = Boolean.FALSE;
		}
		// Both fields point at this activity; onDestroy clears homeActivity only while it still
		// points here.
		appContext = this;
		homeActivity = this;

		prayerCalculator = new PrayerSchedule();

		this.refreshReceiver = new RefreshReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(this.refreshReceiver, new IntentFilter("TAG_REFRESH"));

		cityLabel = (TextView) findViewById(R.id.lblcity);
		countryLabel = (TextView) findViewById(R.id.lblcountry);

		Log.e("isWelcomeValue", String.valueOf(AppSettings.isWelcomeShown));

		RateUsHelper rateUsHelper;
		// When isWelcomeShown is true, the rate-us saved date is set reminderDays ahead, or one
		// day ahead when reminderDays is 0, and the welcome screen opens. Otherwise, on API 23 and
		// later, location is requested at runtime if it is missing. Below API 23, permissions are
		// granted at install, so registration is refreshed directly.
		if (AppSettings.isWelcomeShown) {

			rateUsHelper = new RateUsHelper(this);
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.add(Calendar.DAY_OF_MONTH, rateUsHelper.reminderDays == 0 ? 1 : rateUsHelper.reminderDays);
			RateUsHelper.rateUsPrefs.edit().putLong("saved_date", calendar.getTime().getTime()).commit();

			startActivity(new Intent(getApplicationContext(), welcomescreen.class));

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (!hasLocationPermission()) {
				ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION",
								"android.permission.ACCESS_COARSE_LOCATION",
								"android.permission.ACCESS_NETWORK_STATE"},
						ACCESS_FINE_LOCATION_PERMISSION_CODE);
			}
		} else {

			refreshFcmToken();
		}

		// When the stored version code is 12 or less, the daily text dates and all three
		// first-time alarm flags are cleared so the daily alarms go through their first-run setup
		// again. The stored version then becomes newVersionCode, so later launches skip this
		// block.
		newVersionCode = 71;
		Log.e("newVersionCode", "newVersionCode==> " + newVersionCode);
		Log.e("newVersionCode", "appversioncode==> " + HomePrefs.versionCode);
		if (HomePrefs.versionCode <= 12) {
			VerseSettings.saveString(VerseSettings.quoteDateKey, "");
			VerseSettings.saveString(VerseSettings.hadithDateKey, "");
			VerseSettings.saveString(VerseSettings.quranVerseDateKey, "");
			VerseSettings.loadSettings();
			AppSettings.setBooleanSetting(AppSettings.quotesAlarmFirstTimeKey, Boolean.FALSE);
			AppSettings.setBooleanSetting(AppSettings.hadithAlarmFirstTimeKey, Boolean.FALSE);
			AppSettings.setBooleanSetting(AppSettings.verseAlarmFirstTimeKey, Boolean.FALSE);
			AppSettings.loadSettings();
			HomePrefs.saveString(HomePrefs.appVersionCodeKey, "" + newVersionCode);
			HomePrefs.versionCode = newVersionCode;
		}
		// locationPermission goes back to 0 on each launch, so refreshPrayerData may prompt for
		// location once more.
		AppSettings.setIntSetting(AppSettings.locationPermissionKey, 0);
		AppSettings.locationPermission = 0;

		fontExtraBold = Typeface.createFromAsset(getAssets(), "fonts/Dosis-ExtraBold.otf");
		fontBold = Typeface.createFromAsset(getAssets(), "fonts/Dosis-Bold.otf");
		fontExtraLight = Typeface.createFromAsset(getAssets(), "fonts/Dosis-ExtraLight.otf");
		fontBook = Typeface.createFromAsset(getAssets(), "fonts/Dosis-Book.ttf");
		fontMedium = Typeface.createFromAsset(getAssets(), "fonts/Dosis-Medium.otf");
		fontLight = Typeface.createFromAsset(getAssets(), "fonts/Dosis-Light.otf");
		fontSemiBold = Typeface.createFromAsset(getAssets(), "fonts/Dosis-SemiBold.otf");
		fontRegular = Typeface.createFromAsset(getAssets(), "fonts/Dosis-Regular.otf");

		titleLabel = (TextView) findViewById(R.id.lblTitle);

		shareLayout = (RelativeLayout) findViewById(R.id.rlShare);
		settingsLayout = (RelativeLayout) findViewById(R.id.rlSettings);
		upgradeLayout = (RelativeLayout) findViewById(R.id.rllock);
		nativeAdContainer = (LinearLayout) findViewById(R.id.llForNative);
		adView = (AdView) findViewById(R.id.adView);
		themeLayout = (RelativeLayout) findViewById(R.id.rlthemeview);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		menuScroll = (ScrollView) findViewById(R.id.sv_menu);
		dailyVerseTab = (TextView) findViewById(R.id.lbldailyverse);
		dailyHadithTab = (TextView) findViewById(R.id.lbldailyhadith);
		dailyQuoteTab = (TextView) findViewById(R.id.lbldailyquote);
		verseTabLabel = (TextView) findViewById(R.id.lblTabVerse);
		hadithTabLabel = (TextView) findViewById(R.id.lblTabHadith);
		quoteTabLabel = (TextView) findViewById(R.id.lblTabQuote);

		quoteLabel = (TextView) findViewById(R.id.lblquote);
		hijriDateLabel = (TextView) findViewById(R.id.lblhijridate);
		hijriMonthYearLabel = (TextView) findViewById(R.id.lblhijrimonthyear);
		genericDateLabel = (TextView) findViewById(R.id.lblgenericdate);
		currentSalatLabel = (TextView) findViewById(R.id.lblcurrentsalat);
		currentSalatNameLabel = (TextView) findViewById(R.id.lblcurrentsalatname);
		nextSalatLabel = (TextView) findViewById(R.id.lblnextsalat);
		nextSalatNameLabel = (TextView) findViewById(R.id.lblnextsalatname);
		nextSalatTimeLabel = (TextView) findViewById(R.id.lblnextsalattime);
		nextSalatAmPmLabel = (TextView) findViewById(R.id.lblnextsalatampm);
		nextSalatAmPm2Label = (TextView) findViewById(R.id.lblnextsalatampm2);
		remainingTimeLabel = (TextView) findViewById(R.id.lblnextsalatremaintime);
		dayLabel1 = (TextView) findViewById(R.id.lblday1);
		dayLabel2 = (TextView) findViewById(R.id.lblday2);
		dayLabel3 = (TextView) findViewById(R.id.lblday3);
		dayLabel4 = (TextView) findViewById(R.id.lblday4);
		dayLabel5 = (TextView) findViewById(R.id.lblday5);
		dayNameLabel1 = (TextView) findViewById(R.id.lbldayname1);
		dayNameLabel2 = (TextView) findViewById(R.id.lbldayname2);
		dayNameLabel3 = (TextView) findViewById(R.id.lbldayname3);
		dayNameLabel4 = (TextView) findViewById(R.id.lbldayname4);
		dayNameLabel5 = (TextView) findViewById(R.id.lbldayname5);
		namesLabel = (TextView) findViewById(R.id.lbl99name);
		quranLabel = (TextView) findViewById(R.id.lblquran);
		timesLabel = (TextView) findViewById(R.id.lbltimes);
		duaLabel = (TextView) findViewById(R.id.lbldua);
		qiblaLabel = (TextView) findViewById(R.id.lblqibla);
		calendarLabel = (TextView) findViewById(R.id.lblcalender);
		cardsLabel = (TextView) findViewById(R.id.lblCards);
		ramadanLabel = (TextView) findViewById(R.id.lblramadan);
		babyNameLabel = (TextView) findViewById(R.id.lblbabyname);
		hajjLabel = (TextView) findViewById(R.id.lblhajj);
		privacyPolicyLabel = (TextView) findViewById(R.id.lblPrivacyPolicy);
		// Adds the underline to the privacy policy label and keeps its other paint flags.
		privacyPolicyLabel.setPaintFlags(privacyPolicyLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		timeLayout = (RelativeLayout) findViewById(R.id.rltime);
		qiblaLayout = (RelativeLayout) findViewById(R.id.rlqibla);
		calendarLayout = (RelativeLayout) findViewById(R.id.rlcalender);
		namesLayout = (RelativeLayout) findViewById(R.id.rl99name);
		ramadanLayout = (RelativeLayout) findViewById(R.id.rlramadan);
		babyNameLayout = (RelativeLayout) findViewById(R.id.rlbabyname);
		hajjLayout = (RelativeLayout) findViewById(R.id.rlhajj);
		cardsLayout = (RelativeLayout) findViewById(R.id.rlcards);
		quranLayout = (RelativeLayout) findViewById(R.id.rlquran);
		duaLayout = (RelativeLayout) findViewById(R.id.rldua);
		lansalorLayout = (RelativeLayout) findViewById(R.id.rlLansalor);
		makkahLiveLayout = (RelativeLayout) findViewById(R.id.rlMakkahLive);
		mosqueLayout = (RelativeLayout) findViewById(R.id.rlFinder);
		salatTimeLayout = (RelativeLayout) findViewById(R.id.rlSalattime);
		mirefenLayout = (RelativeLayout) findViewById(R.id.rlMirefen);
		calendarViewLayout = (RelativeLayout) findViewById(R.id.rlCalendarView);
		prayerTimeLayout = (RelativeLayout) findViewById(R.id.rlprayertimeview);
		settingLayout = (RelativeLayout) findViewById(R.id.rlsetting);
		rateLayout = (RelativeLayout) findViewById(R.id.rlrate);
		verseLayout = (RelativeLayout) findViewById(R.id.rlVerse);
		nextPrayerLayout = (RelativeLayout) findViewById(R.id.rlnextprayer);
		nextPrayerIcon = (ImageView) findViewById(R.id.imgnextprayericon);

		goButton = (Button) findViewById(R.id.btngo);
		dailyVerseTab.setTypeface(fontBold);
		dailyHadithTab.setTypeface(fontBold);
		dailyQuoteTab.setTypeface(fontBold);
		verseTabLabel.setTypeface(fontBook);
		quoteTabLabel.setTypeface(fontBook);
		hadithTabLabel.setTypeface(fontBook);
		quoteLabel.setTypeface(fontBook);

		verseTabLayout = (RelativeLayout) findViewById(R.id.rlTabVerse);
		hadithTabLayout = (RelativeLayout) findViewById(R.id.rlTabHadith);
		quoteTabLayout = (RelativeLayout) findViewById(R.id.rlTabQuote);

		hijriDateLabel.setTypeface(fontExtraLight);
		hijriMonthYearLabel.setTypeface(fontMedium);
		genericDateLabel.setTypeface(fontBold);
		currentSalatLabel.setTypeface(fontMedium);
		currentSalatNameLabel.setTypeface(fontBold);
		nextSalatLabel.setTypeface(fontMedium);
		nextSalatNameLabel.setTypeface(fontBold);
		nextSalatTimeLabel.setTypeface(fontExtraLight);
		nextSalatAmPmLabel.setTypeface(fontExtraLight);
		remainingTimeLabel.setTypeface(fontMedium);
		cityLabel.setTypeface(fontMedium);
		countryLabel.setTypeface(fontLight);
		dayLabel1.setTypeface(fontSemiBold);
		dayLabel2.setTypeface(fontSemiBold);
		dayLabel3.setTypeface(fontSemiBold);
		dayLabel4.setTypeface(fontSemiBold);
		dayLabel5.setTypeface(fontSemiBold);
		dayNameLabel1.setTypeface(fontRegular);
		dayNameLabel2.setTypeface(fontRegular);
		dayNameLabel3.setTypeface(fontRegular);
		dayNameLabel4.setTypeface(fontRegular);
		dayNameLabel5.setTypeface(fontRegular);
		namesLabel.setTypeface(fontMedium);
		quranLabel.setTypeface(fontMedium);
		timesLabel.setTypeface(fontMedium);
		duaLabel.setTypeface(fontMedium);
		qiblaLabel.setTypeface(fontMedium);
		calendarLabel.setTypeface(fontMedium);
		cardsLabel.setTypeface(fontMedium);
		ramadanLabel.setTypeface(fontMedium);
		babyNameLabel.setTypeface(fontMedium);
		hajjLabel.setTypeface(fontMedium);

		moonImage = (ImageView) findViewById(R.id.imgMoon);

		shareLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		upgradeLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		qiblaLayout.setOnClickListener(this);
		calendarLayout.setOnClickListener(this);
		namesLayout.setOnClickListener(this);
		nextPrayerLayout.setOnClickListener(this);
		ramadanLayout.setOnClickListener(this);
		babyNameLayout.setOnClickListener(this);
		hajjLayout.setOnClickListener(this);
		cardsLayout.setOnClickListener(this);
		quranLayout.setOnClickListener(this);
		duaLayout.setOnClickListener(this);
		prayerTimeLayout.setOnClickListener(this);
		calendarViewLayout.setOnClickListener(this);
		cityLabel.setOnClickListener(this);
		countryLabel.setOnClickListener(this);

		dailyVerseTab.setOnClickListener(this);
		dailyHadithTab.setOnClickListener(this);
		dailyQuoteTab.setOnClickListener(this);
		goButton.setOnClickListener(this);
		lansalorLayout.setOnClickListener(this);
		makkahLiveLayout.setOnClickListener(this);
		mosqueLayout.setOnClickListener(this);
		verseLayout.setOnClickListener(this);
		salatTimeLayout.setOnClickListener(this);
		mirefenLayout.setOnClickListener(this);
		verseTabLayout.setOnClickListener(this);
		hadithTabLayout.setOnClickListener(this);
		quoteTabLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		rateLayout.setOnClickListener(this);
		privacyPolicyLabel.setOnClickListener(this);
		// Rate-us check with reminderDays 7. The callback reports true and the dialog is scheduled
		// when no date is saved, when the saved date is today, or when at least 6 whole days have
		// passed. Example: a date saved 6 days and 2 hours ago gives days_passed 6, so the dialog
		// is scheduled.
		rateUsHelper = new RateUsHelper(this);
		rateUsHelper.reminderDays = 7;
		rateUsHelper.hasRated = true;
		rateUsHelper.callback = new HomeScreenRateResultCallback(this);
		try {
			if (rateUsHelper.reminderDays < 0) {
				throw new AppException("Number of days must be Positive Integer");
			}
			long savedTime = RateUsHelper.rateUsPrefs.getLong("saved_date", 0L);
			boolean isTimeToShowRateUs;
			if (savedTime != 0L) {
				Date saved_date = new Date(savedTime);
				Date today_date = new GregorianCalendar().getTime();
				long days_passed = (today_date.getTime() - saved_date.getTime()) / 86400000L;
				isTimeToShowRateUs = DateUtils.isToday(savedTime) || days_passed >= 6L;
			} else {
				isTimeToShowRateUs = true;
			}
			if (isTimeToShowRateUs) {
				if (rateUsHelper.callback != null) {
					rateUsHelper.callback.onRateResult(true, true, rateUsHelper.rateMessage);
				}
				// ratecount allows three schedulings in total, at counts 0, 1 and 2; each one
				// posts RateUsDialogRunnable to run after 60 seconds.
				int rateCount = RateUsHelper.rateUsPrefs.getInt("ratecount", 0);
				if (rateCount <= 2) {
					RateUsHelper.rateUsPrefs.edit().putInt("ratecount", rateCount + 1).commit();

					Handler handler = new Handler();
					handler.postDelayed(new RateUsDialogRunnable(rateUsHelper, handler), 60000L);
				}
			}
		} catch (AppException e) {
			e.printStackTrace();
			if (rateUsHelper.callback != null) {
				rateUsHelper.callback.onRateResult(false, false, null);
			}
		}

		// Export import related folder creation
		File dir = new File(getFilesDir() + "/RennoVoArabic/");
		dir.mkdirs();

		File exportDir = new File(dir.getAbsolutePath() + "/Export/");
		exportDir.mkdirs();
		exportPath = exportDir.getAbsolutePath(); // create zip file inside this path

		File importDir = new File(dir.getAbsolutePath() + "/Import/");
		importDir.mkdirs();
		importPath = importDir.getPath();

		File exportDataDir = new File(exportDir.getAbsolutePath() + "/Rennovo/"); // files path from local DB folder for zip
		exportDataDir.mkdirs();
		exportFolderPath = exportDataDir.getAbsolutePath();

		locationHelper = new LocationService(this);
		menuPagerAdapter = new ThemeImagePagerAdapter(this.getApplicationContext(), AppSettings.selectedThemes);
		viewPager.setAdapter(menuPagerAdapter);
		pageIndicator.setViewPager(viewPager);

		verseDb = new VerseDatabase2(this);
		quoteDb = new VerseDatabase(this);

		Log.e("VARSEDBVERSION", "==>" + VerseSettings.verseDbVersion);
		// Each bundled database whose stored version string parses to 100 or less goes through
		// copyDatabase and then a manual upgrade: the file is opened by path with
		// CREATE_IF_NECESSARY and onUpgrade runs from 1 to 2. A failed copy is only printed, and
		// the upgrade still runs on whatever file exists. A version string that is not an integer
		// throws NumberFormatException.
		if (Integer.parseInt(VerseSettings.verseDbVersion) <= 100) {
			try {
				verseDb.copyDatabase();
			} catch (IOException e) {
				e.printStackTrace();
			}
			SQLiteDatabase verseUpgradeDb = SQLiteDatabase.openDatabase(getDatabasePath("VerseList1.sqlite").getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			verseDb.onUpgrade(verseUpgradeDb, 1, 2);
			verseUpgradeDb.close();
		}
		Log.e("QUOTEDBVERSION", "==>" + VerseSettings.quoteDbVersion);
		if (Integer.parseInt(VerseSettings.quoteDbVersion) <= 100) {
			try {
				quoteDb.copyDatabase();
			} catch (IOException e) {
				e.printStackTrace();
			}
			SQLiteDatabase quoteUpgradeDb = SQLiteDatabase.openDatabase(getDatabasePath("QuoteDB1.sqlite").getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			quoteDb.onUpgrade(quoteUpgradeDb, 1, 2);
			quoteUpgradeDb.close();
		}
		quranDb = new QuranDbHelper(this);
		Log.e("QURANDBVERSION", "==>" + AppSettings2.quranDbVersion);
		// The Quran database is not copied here; the AppSettings2 copy flag is set to true before
		// the manual upgrade instead.
		if (Integer.parseInt(AppSettings2.quranDbVersion) <= 100) {
			AppSettings2.saveBoolean(AppSettings2.copyQuranDbKey, Boolean.TRUE);
			AppSettings2.loadSettings();
			SQLiteDatabase quranUpgradeDb = SQLiteDatabase.openDatabase(getDatabasePath("QuranDB.sqlite").getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			quranDb.onUpgrade(quranUpgradeDb, 1, 2);
			quranUpgradeDb.close();
		}
		SettingsStore.cardsHelper = new GreetingDbHelper(this);
		Log.e("CARDDBVERSION", "==>" + VerseSettings.cardDbVersion);
		if (Integer.parseInt(VerseSettings.cardDbVersion) <= 100) {
			try {
				SettingsStore.cardsHelper.copyDatabase();
			} catch (IOException e) {
				e.printStackTrace();
			}
			SQLiteDatabase cardsUpgradeDb = SQLiteDatabase.openDatabase(getDatabasePath("IslamicGreetingCardDB1.sqlite").getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			SettingsStore.cardsHelper.onUpgrade(cardsUpgradeDb, 1, 2);
			cardsUpgradeDb.close();
		}

		lansalorDb = new TasbihDbHelper(this);
		Log.e("TASBIHDBVERSION", "==>" + VerseSettings.tasbihDbVersion);
		if (Integer.parseInt(VerseSettings.tasbihDbVersion) <= 100) {
			try {
				lansalorDb.copyDatabase();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Unlike the other upgrade handles, this one is kept in the static tasbihDatabase
			// field and is not closed here.
			tasbihDatabase = SQLiteDatabase.openDatabase(getDatabasePath("TasbihDB1.sqlite").getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			lansalorDb.onUpgrade(tasbihDatabase, 1, 2);
		}

		DuaSettings.loadSettings(this);
		duaDb = new DuaDatabaseHelper(this);

		Log.e("DUADBVERSION", "==>" + VerseSettings.duaDbVersion);
		// The dua database is only upgraded; it has no copy step.
		if (Integer.parseInt(VerseSettings.duaDbVersion) <= 100) {
			Log.e("Dua_Database", "DateBase Update");
			SQLiteDatabase duaUpgradeDb = SQLiteDatabase.openDatabase(getDatabasePath("IslamicDuasDB.sqlite").getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			duaDb.onUpgrade(duaUpgradeDb, 1, 2);
			duaUpgradeDb.close();
		}

		Log.i("todaytime", "time--->" + AppSettings.isQuotesAlarmFirstTime);
		boolean checkAlarm;
		int ALARM_HOUR;
		int ALARM_MINUTE;
		// The daily quote alarm and then the hadith alarm are set up the same way as in
		// scheduleDailyAlarms. On the first run, each stores its flag and uses the current hour
		// and minute; later runs use the stored hour and minute. The alarm wakes the device at an
		// exact time only when that kind's notify flag is on.
		if (!AppSettings.isQuotesAlarmFirstTime) {
			Calendar c = Calendar.getInstance();
			Log.i("todaytime", "time--->" + c.get(Calendar.HOUR) + "," + c.get(Calendar.MINUTE));
			AppSettings.setBooleanSetting(AppSettings.quotesAlarmFirstTimeKey, Boolean.TRUE);
			AppSettings.loadSettings();
			ALARM_HOUR = c.get(Calendar.HOUR);
			ALARM_MINUTE = c.get(Calendar.MINUTE);
		} else {
			ALARM_HOUR = VerseSettings.quoteHour;
			ALARM_MINUTE = VerseSettings.quoteMinute;
		}
		checkAlarm = VerseSettings.quoteNotify;
		alarmCalendar = Calendar.getInstance();
		alarmCalendar.setTimeInMillis(System.currentTimeMillis());
		alarmCalendar.set(Calendar.HOUR_OF_DAY, ALARM_HOUR);
		alarmCalendar.set(Calendar.MINUTE, ALARM_MINUTE);
		alarmCalendar.set(Calendar.SECOND, 0);
		alarmCalendar.set(Calendar.MILLISECOND, 0);
		AlarmManager quoteAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Request code 0 is shared with the hadith and verse alarms, but each PendingIntent
		// targets a different receiver class, so FLAG_CANCEL_CURRENT replaces only this receiver's
		// own earlier intent.
		PendingIntent quotePendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, DailyQuoteAlarmReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
		if (checkAlarm) {
			quoteAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), 86400000L, quotePendingIntent);
		} else {
			quoteAlarmManager.setInexactRepeating(AlarmManager.RTC, alarmCalendar.getTimeInMillis(), 86400000L, quotePendingIntent);
		}
		Log.i("todaytime", "time--->" + AppSettings.isHadithAlarmFirstTime);
		if (!AppSettings.isHadithAlarmFirstTime) {
			Calendar c = Calendar.getInstance();
			Log.i("todaytime", "time--->" + c.get(Calendar.HOUR) + "," + c.get(Calendar.MINUTE));
			AppSettings.setBooleanSetting(AppSettings.hadithAlarmFirstTimeKey, Boolean.TRUE);
			AppSettings.loadSettings();
			ALARM_HOUR = c.get(Calendar.HOUR);
			ALARM_MINUTE = c.get(Calendar.MINUTE);
		} else {
			ALARM_HOUR = VerseSettings.hadithHour;
			ALARM_MINUTE = VerseSettings.hadithMinute;
		}
		checkAlarm = VerseSettings.hadithNotify;
		alarmCalendar = Calendar.getInstance();
		alarmCalendar.setTimeInMillis(System.currentTimeMillis());
		alarmCalendar.set(Calendar.HOUR_OF_DAY, ALARM_HOUR);
		alarmCalendar.set(Calendar.MINUTE, ALARM_MINUTE);
		alarmCalendar.set(Calendar.SECOND, 0);
		alarmCalendar.set(Calendar.MILLISECOND, 0);
		AlarmManager hadithAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent hadithIntent = new Intent(getApplicationContext(), DailyHadithAlarmReceiver.class);
		PendingIntent hadithPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, hadithIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		if (checkAlarm) {
			hadithAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), 86400000L, hadithPendingIntent);
		} else {
			hadithAlarmManager.setInexactRepeating(AlarmManager.RTC, alarmCalendar.getTimeInMillis(), 86400000L, hadithPendingIntent);
		}
		// The pager page follows the current prayer: index 0 shows page 4, indices 1 and 2 show
		// page 0, index 3 shows page 1, index 5 shows page 2 and index 6 shows page 3; any other
		// index keeps the default page.
		this.selectedTab = 1;
		todayCalendar = Calendar.getInstance();
		todayCalendar.set(Calendar.DAY_OF_MONTH, todayCalendar.get(Calendar.DAY_OF_MONTH) + 0);

		Log.i("prayertime", "default-->" + AppSettings.calcMethodId);
		prayerCalculator.calculate(AppSettings.calcMethodId, AppSettings.asrMethod, AppSettings.userLatitude.doubleValue(),
				AppSettings.userLongitude.doubleValue(), AppSettings.userTimeZone.doubleValue(), todayCalendar);
		prayerTimes = prayerCalculator.times;
		todayPrayers = prayerCalculator.currentPrayer();
		if (todayPrayers.index == 0) {
			this.viewPager.setCurrentItem(4);
		} else if (todayPrayers.index == 1 || todayPrayers.index == 2) {
			this.viewPager.setCurrentItem(0);
		} else if (todayPrayers.index == 3) {
			this.viewPager.setCurrentItem(1);
		} else if (todayPrayers.index == 5) {
			this.viewPager.setCurrentItem(2);
		} else if (todayPrayers.index == 6) {
			this.viewPager.setCurrentItem(3);
		}

		// Ads are initialised and loaded only when an AdManager static is missing, so a recreated
		// activity reuses the ads already loaded.
		if (AdManager.preferences == null || AdManager.exitTimeAd == null || AdManager.fullscreenAd == null) {
			AdManager.initPreferences(this);
			AdManager.loadAds(this);
		}

		// First fill of the prayer labels and the countdown, using the times just computed.
		updatePrayerTimes();
	}

	/**
	 * Unregisters the refresh receiver and clears homeActivity only if it still points at this
	 * instance, so a newer home screen keeps its reference.
	 */
	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		if (homeActivity == this) {
			homeActivity = null;
		}
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
	}

	/**
	 * Closes both dialogs so neither stays attached to a screen that is no longer in front.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		System.gc();
	}

	/**
	 * Handles the three request codes. Only the first result is checked: fine location for code 1,
	 * and the single storage permission for codes 2 and 3.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case ACCESS_FINE_LOCATION_PERMISSION_CODE:
				// Resets the storage-ask guard so a later refresh can ask for storage again.
				storagePermissionAsked = false;
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					refreshFcmToken();
					// A grant starts a lookup only when no coordinates are saved and
					// AppSettings.newLocationFound is set, and the prayer labels are refreshed
					// either way. A denial shows the set-location prompt and clears the country
					// label.
					if (AppSettings.userLatitude == 0.0 && AppSettings.userLongitude == 0.0 && AppSettings.newLocationFound) {
						fetchLocationAndPrayers();
					}
					updatePrayerTimes();
					return;
				}
				cityLabel.setText(getString(R.string.strSetLocation));
				countryLabel.setText("");
				return;
			case WRITE_EXTERNAL_STORAGE_PERMISSION_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Zips the export folder into rennoVo-An.iapp inside exportPath; if the zip
					// fails, the method ends here without a message.
					if (!zipFile(exportFolderPath, exportPath + "/rennoVo-An.iapp")) {
						return;
					}
					String zipFile = exportPath + "/rennoVo-An.iapp";
					// With shareAfterExport at 0, the method stops after a success alert, and any
					// error while showing that alert is ignored.
					if (shareAfterExport == 0) {
						try {
							String title = getResources().getString(R.string.export_success_alert_title);
							String message = getResources().getString(R.string.export_success_alert_msg);
							AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
							alertBuilder.setTitle(title).setMessage(message).setPositiveButton(getResources().getString(R.string.ok), new HomeScreenOkListener(this)).show();
						} catch (Exception e) {
						}
						return;
					}
					try {
						shareIntent = new Intent("android.intent.action.SEND");
						shareIntent.setType("text/plain");
						shareIntent.putExtra("android.intent.extra.SUBJECT", "rennoVo Data");
						shareIntent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.export_viaEmail_msg));
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(zipFile));
							shareIntent.putExtra("android.intent.extra.STREAM", photoURI);
							shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						} else {
							shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(zipFile)));
						}
						startActivity(Intent.createChooser(
								shareIntent, getResources().getString(R.string.popmenu_share)));
						return;
					} catch (ActivityNotFoundException e) {
						Log.e("hello", "hello");
					}
				}
				return;
			case QURAN_STORAGE_PERMISSION_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					downloadQuranIfNeeded();
				}
				return;
			default:
				return;
		}
	}

	/**
	 * Refreshes the quote views, registration and ads, then decides how much to reload. A new day
	 * or a newer installed version sends a Volley request for general settings. Otherwise
	 * refreshPrayerData(false) runs and the method returns.
	 */
	@Override
	public void onResume() {
		super.onResume();

		refreshQuoteViews();
		currentCalendar = Calendar.getInstance();
		refreshFcmToken();

		// Non-purchasers get the native ad area and a fresh banner request on every resume; for
		// purchasers the area is hidden.
		if (!AppSettings.isPurchased) {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			nativeAdContainer.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else {
			nativeAdContainer.setVisibility(View.GONE);
		}

		if (appSettings == null) {
			appSettings = AppSettings.getInstance(this);
		}
		// isCurrDay is true when the stored day of year differs from today's, or was never saved
		// and still reads "0". Example: a stored "45" gives false on day 45 and true on day 46.
		boolean isCurrDay;
		String lastSavedDay = AppSettings.getStringSetting("PrayerSettingValue.lastSavedDay", "0");
		Calendar c = Calendar.getInstance();
		int currentDay = c.get(Calendar.DAY_OF_YEAR);
		if (!lastSavedDay.equals(String.valueOf(currentDay)) || lastSavedDay.equals("0")) {
			isCurrDay = true;
		} else {
			isCurrDay = false;
		}

		String lastUpdatedVersion = AppSettings.getStringSetting("PrayerSettingValue.isAppUpdated", "0");
		boolean isAdhanUpdate = AppSettings.getBooleanSetting("PrayerSettingValue.IS_ADHAN_UPDATED", false);
		boolean isUpdated;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Once the installed version code reaches a fixed threshold and the adhan-updated flag
			// is false, default adhan choices are written unless the user has customised them.
			// Only in that case is the flag set, so with customised adhans this check repeats on
			// every resume.
			if (PackageInfoCompat.getLongVersionCode(pInfo) >= 37L && !isAdhanUpdate) {
				if (!SettingPrayerAdhan.isAdhanCustomized()) {
					AppSettings.setStringSetting(AppSettings.fajrAdhanKey, "6");
					AppSettings.setStringSetting(AppSettings.dhuhrAdhanKey, "2");
					AppSettings.setStringSetting(AppSettings.asrAdhanKey, "2");
					AppSettings.setStringSetting(AppSettings.maghribAdhanKey, "2");
					AppSettings.setStringSetting(AppSettings.ishaAdhanKey, "2");
					AppSettings.setBooleanSetting("PrayerSettingValue.IS_ADHAN_UPDATED", Boolean.TRUE);
				}
				AppSettings.loadSettings();
			}
			currentVersionCode = "" + PackageInfoCompat.getLongVersionCode(pInfo);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Compares the installed version code with the stored isAppUpdated value: installed 70
		// against a stored "69" gives true, and against "70" gives false.
		if (Integer.parseInt(currentVersionCode) > Integer.parseInt(lastUpdatedVersion)) {
			isUpdated = true;
		} else {
			isUpdated = false;
		}
		Log.e("LastUpdatedVersion", String.valueOf(lastUpdatedVersion));
		Log.e("CurrVersion", "" + currentVersionCode);
		Log.e("isAppUpdated", String.valueOf(isUpdated));
		// A version change, when location permission is held, starts a new location lookup.
		if (isUpdated && hasLocationPermission()) {
			fetchLocationAndPrayers();
		}
		// On the same day and the same version, only the local refresh runs and no request is
		// sent.
		if (!isCurrDay && !isUpdated) {
			refreshPrayerData(false);
			return;
		}

		if (!isFinishing() && loadingDialog == null) {
			loadingDialog = AppSettings.createLoadingDialog(this);
		}

		// The response listener receives isCurrDay, isUpdated and today's day of year. Caching is
		// turned off, so each resume that reaches this point gets a fresh response.
		com.android.volley.Request settingsRequest = new HomeScreenSettingsRequest(this, "http://settings.example/api/generalsetting.php",
				new HomeScreenSettingsResponseListener(this, isCurrDay, isUpdated, currentDay), new HomeScreenSettingsErrorListener(this));
		settingsRequest.setShouldCache(false);
		com.android.volley.toolbox.Volley.newRequestQueue(this).add(settingsRequest);
	}

	/**
	 * In the background, finds the time zone id for the saved coordinates, its UTC offset in hours
	 * and the daylight-saving hours, and stores all three. On the main thread, it applies the
	 * adjustment rows for the saved country code, but only if the country adjustment database
	 * exists, storage write is granted and VerseSettings.autoSetting is on. It then posts a quote
	 * refresh.
	 */
	final class TimeZoneSyncTask extends AsyncTask {
		@Override
		protected final void onPreExecute() {
		}

		@Override
		protected final Object doInBackground(Object[] objects) {
			try {
				String tzID = TimeZoneLookup.getTimeZoneId(AppSettings.userLatitude, AppSettings.userLongitude);
				TimeZone.getTimeZone(tzID).setRawOffset((int) new Date().getTime());
				// The offset is stored as float text, so an offset of 5.5 hours becomes "5.5".
				float timeZoneValue = (float) AppUtils.getUtcOffsetHours(tzID, new Date());
				HomeScreen.this.timeZone = TimeZone.getTimeZone(tzID);
				// During daylight time, the savings are stored in whole hours, so 3,600,000 ms
				// gives 1; outside daylight time the value stays 0.
				int dstvalue = 0;
				if (HomeScreen.this.timeZone.inDaylightTime(new Date())) {
					dstvalue = HomeScreen.this.timeZone.getDSTSavings() / 3600000;
				}
				Log.e("NATIVE_API", "ts==> " + timeZoneValue);
				String timeZoneStr = String.valueOf(timeZoneValue);
				Log.e("NATIVE_API", "dstvalue==> " + dstvalue);
				AppSettings.setStringSetting(AppSettings.userTimeZoneKey, String.valueOf(timeZoneStr));
				AppSettings.setStringSetting(AppSettings.dstAdjustKey, "" + String.valueOf(dstvalue));
				AppSettings.setStringSetting(AppSettings.timeZoneIdKey, tzID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected final void onPostExecute(Object result) {
			HomeScreen homeScreen = HomeScreen.this;
			// The country code comes from AppSettings, where LocationLookupTask stored and
			// reloaded it before starting this task.
			String countryCode = AppSettings.countryCode;
			VerseSettings.getInstance(homeScreen);
			VerseSettings.loadSettings();

			SQLiteDatabase db = null;
			try {
				boolean isExists = new File(getDatabasePath("ManualAdjustment.sqlite").getPath()).exists();
				Log.e("setAutometicData", "isExists=>" + isExists);
				if (isExists) {
					if (homeScreen.canWriteStorage() && VerseSettings.autoSetting) {
						Log.e("setAutometicData", "isExicuted=>true");
						db = SQLiteDatabase.openDatabase(getDatabasePath("ManualAdjustment.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
						// LIKE with % on both sides matches any ISOCode that contains the saved
						// code, and the code is passed as a bound argument.
						homeScreen.locationCursor = db.rawQuery("select * from ManualTime where ISOCode LIKE ?",
								new String[]{"%" + countryCode + "%"});
						if (homeScreen.locationCursor != null && homeScreen.locationCursor.getCount() > 0) {
							homeScreen.locationCursor.moveToFirst();
							// Every matching row overwrites the same settings, so the last row
							// returned sets the final values.
							do {
								Cursor cursor = homeScreen.locationCursor;
								String customAngle = cursor.getString(cursor.getColumnIndex("CustomAngle"));
								String calculationMethod = cursor.getString(cursor.getColumnIndex("CalculationMethod"));
								String countryId = cursor.getString(cursor.getColumnIndex("CountryID"));
								String countryName = cursor.getString(cursor.getColumnIndex("CountryName"));
								String isoCode = cursor.getString(cursor.getColumnIndex("ISOCode"));
								String adjustTime = cursor.getString(cursor.getColumnIndex("AdjustTime"));
								String androidCalcMethod = cursor.getString(cursor.getColumnIndex("androidcalmethod"));
								Log.e("Setting", "CustomAngle ==> " + customAngle);
								Log.e("Setting", "CalculationMethod ==> " + calculationMethod);
								Log.e("Setting", "CountryID ==> " + countryId);
								Log.e("Setting", "CountryName ==> " + countryName);
								Log.e("Setting", "ISOCode ==> " + isoCode);
								Log.e("Setting", "AdjustTime ==> " + adjustTime);
								Log.e("Setting", "androidcalmethod ==> " + androidCalcMethod);

								// Each row also sets the asr method to "0" and imsak to 5, in
								// addition to its own calculation method.
								AppSettings.setStringSetting(AppSettings.calcMethodKey, androidCalcMethod);
								AppSettings.setStringSetting(AppSettings.asrMethodKey, "0");
								// AdjustTime holds five comma-separated values for Fajr, Dhuhr,
								// Asr, Maghrib and Isha, in that order, so "2,0,0,3,1" stores 2,
								// 0, 0, 3 and 1 respectively.
								String[] times = adjustTime.split(",");
								AppSettings.setStringSetting(AppSettings.fajrAdjustKey, "" + times[0]);
								AppSettings.setStringSetting(AppSettings.dhuhrAdjustKey, "" + times[1]);
								AppSettings.setStringSetting(AppSettings.asrAdjustKey, "" + times[2]);
								AppSettings.setStringSetting(AppSettings.maghribAdjustKey, "" + times[3]);
								AppSettings.setStringSetting(AppSettings.ishaAdjustKey, "" + times[4]);
								AppSettings.setIntSetting(AppSettings.imsakKey, 5);
								AppSettings.loadSettings();
							} while (homeScreen.locationCursor.moveToNext());
						}
						// The cursor is closed inside the branch that opened it. The database is
						// closed after the try, including when the query threw after the database
						// had opened.
						if (homeScreen.locationCursor != null) {
							homeScreen.locationCursor.close();
						}
					} else {
						Log.e("setAutometicData", "isExicuted=>false");
						Log.e("setAutometicData", "checkStoragePermission=>" + homeScreen.canWriteStorage());
						Log.e("setAutometicData", "isAutometicSetting" + VerseSettings.autoSetting);
					}
				}
			} catch (SQLiteException e) {
				Log.e("Database", "database does't exist yet");
			}
			if (db != null) {
				db.close();
			}

			// The quote refresh is posted only once refreshWidgetsAndAdhanIcon has created the
			// handler.
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						refreshQuoteViews();
					}
				});
			}
		}
	}

	/**
	 * In the background, it requests a location fix. On the main thread, a fix with non-zero
	 * latitude and longitude opens the GPS settings dialog when no provider is on. Otherwise the
	 * coordinates are saved as automatic, and with network and GPS available it resolves the city,
	 * country and country code. It saves them and starts TimeZoneSyncTask only when both city and
	 * country are non-empty.
	 */
	final class LocationLookupTask extends AsyncTask {

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected final void onPostExecute(Object result) {
			try {
				// A fix at exactly 0.0 latitude or longitude is treated as no fix, and nothing is
				// saved.
				if (locationHelper.requestLocation() != null && locationHelper.getLatitude() != 0.0D && locationHelper.getLongitude() != 0.0D) {
					if (!locationHelper.networkEnabled && !locationHelper.gpsEnabled) {
						locationHelper.showGpsSettingsDialog();
					} else if (locationHelper.requestLocation() != null) {
						AppSettings.setStringSetting(AppSettings.userLatitudeKey, "" + locationHelper.getLatitude());
						AppSettings.setStringSetting(AppSettings.userLongitudeKey,
								"" + locationHelper.getLongitude());
						AppSettings.setBooleanSetting(AppSettings.manualLocationKey, Boolean.FALSE);
						if (AppSettings.isNetworkAvailable() && locationHelper.gpsEnabled) {
							String cityName = "" + locationHelper.getLocalityChecked(HomeScreen.this);

							String countryName = "" + locationHelper.getCountryName(HomeScreen.this);
							// The country code is looked up from the country name, so it depends
							// on the name getCountryName returned.
							CountryCodeResolver countryCodeResolver = new CountryCodeResolver();
							countryCode = countryCodeResolver.getCountryCode(countryName);
							Log.e("CountryCode", "" + countryCode);
							if (!(cityName.toString().equals("") || countryName.toString().equals(""))) {
								AppSettings.setStringSetting(AppSettings.userCityKey, cityName);
								AppSettings.setStringSetting(AppSettings.userLocationKey, cityName + ", " + countryName);
								AppSettings.setStringSetting(AppSettings.userCountryKey, String.valueOf(countryName));
								AppSettings.setStringSetting(AppSettings.countryCodeKey, countryCode);
								// A confirmed automatic city clears any declined city, so later
								// city changes are offered again.
								AppSettings.userCanceledCity = "";
								AppSettings.setStringSetting(AppSettings.userCanceledCityKey, AppSettings.userCanceledCity);
								AppSettings.loadSettings();

								// TimeZoneSyncTask starts only after the new coordinates and
								// country code are stored, because it reads both from AppSettings.
								new TimeZoneSyncTask().execute(new View[0]);
							}
						}
					}
					AppSettings.loadSettings();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected final Object doInBackground(Object[] objects) {
			// requestLocation runs here off the main thread and runs again in onPostExecute, where
			// its result is checked.
			locationHelper.requestLocation();
			return null;
		}
	}

	/**
	 * Reacts to the local TAG_REFRESH broadcast. It reloads verse settings, refreshes the quote
	 * views and runs the unread-verse queries on the Quran and quote databases, closing each
	 * cursor. It also asks the hadith helper for its unread count.
	 */
	final class RefreshReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			VerseSettings.loadSettings();
			HomeScreen.this.refreshQuoteViews();
			QuranDbHelper quran = HomeScreen.this.quranDb;
			if (quran != null) {
				// The shared static handle is reopened by path when it is null or closed, so the
				// query below runs on an open database.
				if (QuranDbHelper.database == null || !QuranDbHelper.database.isOpen()) {
					QuranDbHelper.database = SQLiteDatabase.openDatabase(getDatabasePath("QuranDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
				}
				quran.cursor = QuranDbHelper.database.rawQuery("SELECT * from tbl_verse where isunread = 1 AND isDisplayed=1", null);
				if (quran.cursor != null && quran.cursor.getCount() > 0) {
					int count = quran.cursor.getCount();
					quran.cursor.close();
					String.valueOf(count);
				}
				// This second check closes the cursor whenever the count branch above did not, for
				// example when the query returned no rows.
				if (quran.cursor != null && !quran.cursor.isClosed()) {
					quran.cursor.close();
				}
			}
			VerseDatabase2 hadith = HomeScreen.this.verseDb;
			if (hadith != null) {
				hadith.getUnreadCount();
			}
			VerseDatabase quotes = HomeScreen.this.quoteDb;
			if (quotes != null) {
				if (VerseDatabase.database == null || !VerseDatabase.database.isOpen()) {
					VerseDatabase.database = SQLiteDatabase.openDatabase(getDatabasePath("QuoteDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
				}
				quotes.cursor = VerseDatabase.database.rawQuery("SELECT * from tbl_verse where isunread = 1 AND isDisplayed=1", null);
				if (quotes.cursor != null && quotes.cursor.getCount() > 0) {
					int count = quotes.cursor.getCount();
					quotes.cursor.close();
					String.valueOf(count);
				}
				if (quotes.cursor != null && !quotes.cursor.isClosed()) {
					quotes.cursor.close();
				}
			}
		}
	}
}
