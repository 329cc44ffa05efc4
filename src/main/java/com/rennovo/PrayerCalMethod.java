/*
 * Shows a settings screen listing twenty prayer-time calculation methods as tappable rows. Each
 * row stands for a numeric method code saved in AppSettings. onCreate reads the saved code and
 * ticks the matching row. onClick saves a new code through selectMethod, which keeps exactly one
 * checkbox ticked. Row 8 is code 0, the custom method: tapping it also opens a dialog with two
 * wheels for picking Fajr and Isha angles from 9.0° to 24.5°, and Done saves both angles and
 * refreshes the custom label.
 */
package com.rennovo;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.WheelView.ayaWheelView;
import com.WheelView.suraWheelView;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;

import java.util.Arrays;
import java.util.List;

public class PrayerCalMethod extends Activity implements OnClickListener{

	/**
	 * Tappable rows; onClick maps each row to a method code, and that mapping is not the row
	 * number (row 1 saves code 16, row 8 saves code 0).
	 */
	RelativeLayout methodRow1, methodRow2, methodRow3, methodRow4, methodRow5,
    methodRow6, methodRow7, methodRow8, methodRow9, methodRow10,
    methodRow11, methodRow12, methodRow13, methodRow14, methodRow15,
    methodRow16, methodRow17, methodRow18, methodRow19, methodRow20;
	
	/**
	 * There is no angleLabel8: row 8 is the custom method, and its angles are shown in
	 * customAngleLabel, filled from the saved custom values.
	 */
	TextView angleLabel1, angleLabel2, angleLabel3, angleLabel4, angleLabel5,
	angleLabel6, angleLabel7, angleLabel9, angleLabel10,
	angleLabel11, angleLabel12, angleLabel13, angleLabel14, angleLabel15,
	angleLabel16, angleLabel17, angleLabel18, angleLabel19,
	angleLabel20, customAngleLabel, titleLabel;

	/**
	 * Display-only ticks; onCreate makes them non-clickable, so taps reach the row listener and
	 * the single-selection rule in selectMethod is the only thing that changes them.
	 */
	CheckBox checkMethod1, checkMethod2, checkMethod3, checkMethod4, checkMethod5,
	checkMethod6, checkMethod7, checkMethod8, checkMethod9, checkMethod10,
	checkMethod11, checkMethod12, checkMethod13, checkMethod14, checkMethod15,
	checkMethod16, checkMethod17, checkMethod18, checkMethod19, checkMethod20;

	RelativeLayout backRow;

	/**
	 * Kept as a field so the Cancel and Done handlers can close the dialog; it is assigned by
	 * create() before show(), so it is set before either button can be pressed.
	 */
	AlertDialog dialog;
	AlertDialog.Builder dialogBuilder;

	/**
	 * Wheel index as reported by the wheel listener, which the Done handler treats as 2 above the
	 * array position because of the wheel offset of 2; the start value 2 maps to array[0], "9.0°".
	 * It is not reset or loaded from the saved angle, so it keeps the last pick while this
	 * activity lives.
	 */
	int fajrAngleIndex = 2;

	int ishaAngleIndex = 2;

	AppSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.prayercalmethod);

		// setStatusBarColor exists only from API 21, so older devices keep the default status bar.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#00bcb6"));
		}

		backRow = (RelativeLayout) findViewById(R.id.rlbackview);

		titleLabel = (TextView) findViewById(R.id.lblTitle);
		titleLabel.setText(getResources()
				.getString(R.string.calmethod));

		customAngleLabel = (TextView) findViewById(R.id.lblCustomAngle);
		angleLabel1 = (TextView) findViewById(R.id.lblcalangel1);
		angleLabel2 = (TextView) findViewById(R.id.lblcalangle2);
		angleLabel3 = (TextView) findViewById(R.id.lblcalangle3);
		angleLabel4 = (TextView) findViewById(R.id.lblcalangle4);
		angleLabel5 = (TextView) findViewById(R.id.lblcalangle5);
		angleLabel6 = (TextView) findViewById(R.id.lblcalangle6);
		angleLabel7 = (TextView) findViewById(R.id.lblcalangle7);
		angleLabel9 = (TextView) findViewById(R.id.lblangle9);
		angleLabel10 = (TextView) findViewById(R.id.lblangle10);
		angleLabel11 = (TextView) findViewById(R.id.lblangle11);
		angleLabel12 = (TextView) findViewById(R.id.lblangle12);
		angleLabel13 = (TextView) findViewById(R.id.lblangle13);
		angleLabel14 = (TextView) findViewById(R.id.lblangle14);
		angleLabel15 = (TextView) findViewById(R.id.lblangle15);
		angleLabel16 = (TextView) findViewById(R.id.lblangle16);
		angleLabel17 = (TextView) findViewById(R.id.lblangle17);
		angleLabel18 = (TextView) findViewById(R.id.lblangle18);
		angleLabel19 = (TextView) findViewById(R.id.lblangle19);
		angleLabel20 = (TextView) findViewById(R.id.lblangle20);

		methodRow1 = (RelativeLayout) findViewById(R.id.rlcalmethod1);
		methodRow2 = (RelativeLayout) findViewById(R.id.rlcalmethod2);
		methodRow3 = (RelativeLayout) findViewById(R.id.rlcalmethod3);
		methodRow4 = (RelativeLayout) findViewById(R.id.rlcalmethod4);
		methodRow5 = (RelativeLayout) findViewById(R.id.rlcalmethod5);
		methodRow6 = (RelativeLayout) findViewById(R.id.rlcalmethod6);
		methodRow7 = (RelativeLayout) findViewById(R.id.rlcalmethod7);
		methodRow8 = (RelativeLayout) findViewById(R.id.rlcalmethod8);
		methodRow9 = (RelativeLayout) findViewById(R.id.rlcalmethod9);
		methodRow10 = (RelativeLayout) findViewById(R.id.rlcalmethod10);
		methodRow11 = (RelativeLayout) findViewById(R.id.rlcalmethod11);
		methodRow12 = (RelativeLayout) findViewById(R.id.rlcalmethod12);
		methodRow13 = (RelativeLayout) findViewById(R.id.rlcalmethod13);
		methodRow14 = (RelativeLayout) findViewById(R.id.rlcalmethod14);
		methodRow15 = (RelativeLayout) findViewById(R.id.rlcalmethod15);
		methodRow16 = (RelativeLayout) findViewById(R.id.rlcalmethod16);
		methodRow17 = (RelativeLayout) findViewById(R.id.rlcalmethod17);
		methodRow18 = (RelativeLayout) findViewById(R.id.rlcalmethod18);
		methodRow19 = (RelativeLayout) findViewById(R.id.rlcalmethod19);
		methodRow20 = (RelativeLayout) findViewById(R.id.rlcalmethod20);

		checkMethod1 = (CheckBox) findViewById(R.id.chkmethod1);
		checkMethod2 = (CheckBox) findViewById(R.id.chkmethod2);
		checkMethod3 = (CheckBox) findViewById(R.id.chkmethod3);
		checkMethod4 = (CheckBox) findViewById(R.id.chkmethod4);
		checkMethod5 = (CheckBox) findViewById(R.id.chkmethod5);
		checkMethod6 = (CheckBox) findViewById(R.id.chkmethod6);
		checkMethod7 = (CheckBox) findViewById(R.id.chkmethod7);
		checkMethod8 = (CheckBox) findViewById(R.id.chkmethod8);
		checkMethod9 = (CheckBox) findViewById(R.id.chkmethod9);
		checkMethod10 = (CheckBox) findViewById(R.id.chkmethod10);
		checkMethod11 = (CheckBox) findViewById(R.id.chkmethod11);
		checkMethod12 = (CheckBox) findViewById(R.id.chkmethod12);
		checkMethod13 = (CheckBox) findViewById(R.id.chkmethod13);
		checkMethod14 = (CheckBox) findViewById(R.id.chkmethod14);
		checkMethod15 = (CheckBox) findViewById(R.id.chkmethod15);
		checkMethod16 = (CheckBox) findViewById(R.id.chkmethod16);
		checkMethod17 = (CheckBox) findViewById(R.id.chkmethod17);
		checkMethod18 = (CheckBox) findViewById(R.id.chkmethod18);
		checkMethod19 = (CheckBox) findViewById(R.id.chkmethod19);
		checkMethod20 = (CheckBox) findViewById(R.id.chkmethod20);

		// Unclickable boxes let a tap anywhere on a row, box included, go to the row's listener.
		checkMethod1.setClickable(false);
		checkMethod2.setClickable(false);
		checkMethod3.setClickable(false);
		checkMethod4.setClickable(false);
		checkMethod5.setClickable(false);
		checkMethod6.setClickable(false);
		checkMethod7.setClickable(false);
		checkMethod8.setClickable(false);
		checkMethod9.setClickable(false);
		checkMethod10.setClickable(false);
		checkMethod11.setClickable(false);
		checkMethod12.setClickable(false);
		checkMethod13.setClickable(false);
		checkMethod14.setClickable(false);
		checkMethod15.setClickable(false);
		checkMethod16.setClickable(false);
		checkMethod17.setClickable(false);
		checkMethod18.setClickable(false);
		checkMethod19.setClickable(false);
		checkMethod20.setClickable(false);

		methodRow1.setOnClickListener(this);
		methodRow2.setOnClickListener(this);
		methodRow3.setOnClickListener(this);
		methodRow4.setOnClickListener(this);
		methodRow5.setOnClickListener(this);
		methodRow6.setOnClickListener(this);
		methodRow7.setOnClickListener(this);
		methodRow8.setOnClickListener(this);
		methodRow9.setOnClickListener(this);
		methodRow10.setOnClickListener(this);
		methodRow11.setOnClickListener(this);
		methodRow12.setOnClickListener(this);
		methodRow13.setOnClickListener(this);
		methodRow14.setOnClickListener(this);
		methodRow15.setOnClickListener(this);
		methodRow16.setOnClickListener(this);
		methodRow17.setOnClickListener(this);
		methodRow18.setOnClickListener(this);
		methodRow19.setOnClickListener(this);
		methodRow20.setOnClickListener(this);

		// Obtained before any static AppSettings call; the rest of the class reads and writes
		// settings only through static members.
		settings = AppSettings.getInstance(this);

		// Must come before the switch so calcMethod holds the stored value rather than a default.
		AppSettings.loadSettings();

		// Inverse of the onClick mapping: the saved code picks the box to tick, e.g. code 16 ticks
		// checkMethod1 and code 0 ticks checkMethod8. selectMethod also writes the same code back
		// and reloads settings. A code outside 0 to 19 matches no case and leaves every box
		// unticked. The checkboxes must already be found, since selectMethod touches all twenty.
		switch (AppSettings.calcMethod) {
		case 0: {
			selectMethod("0", checkMethod8);
			break;
		}
		case 1: {
			selectMethod("1", checkMethod14);
			break;
		}
		case 2: {
			selectMethod("2", checkMethod15);
			break;
		}
		case 3: {
			selectMethod("3", checkMethod5);
			break;
		}
		case 4: {
			selectMethod("4", checkMethod16);
			break;
		}
		case 5: {
			selectMethod("5", checkMethod19);
			break;
		}
		case 6: {
			selectMethod("6", checkMethod17);
			break;
		}
		case 7: {
			selectMethod("7", checkMethod18);
			break;
		}
		case 8: {
			selectMethod("8", checkMethod2);
			break;
		}
		case 9: {
			selectMethod("9", checkMethod10);
			break;
		}
		case 10: {
			selectMethod("10", checkMethod9);
			break;
		}
		case 11: {
			selectMethod("11", checkMethod3);
			break;
		}
		case 12: {
			selectMethod("12", checkMethod11);
			break;
		}
		case 13: {
			selectMethod("13", checkMethod4);
			break;
		}
		case 14: {
			selectMethod("14", checkMethod13);
			break;
		}
		case 15: {
			selectMethod("15", checkMethod12);
			break;
		}
		case 16: {
			selectMethod("16", checkMethod1);
			break;
		}
		case 17: {
			selectMethod("17", checkMethod7);
			break;
		}
		case 18: {
			selectMethod("18", checkMethod6);
			break;
		}
		case 19: {
			selectMethod("19", checkMethod20);
			break;
		}
		}

		// Fixed angle descriptions for each method row; rows 1 and 12 show an Isha rule from the
		// after_maghreb strings instead of an angle.
		angleLabel1.setText(getResources().getString(R.string.fajr) + ":18.5°/"
				+ getResources().getString(R.string.isha)
				+ getResources().getString(R.string.after_maghreb));
		angleLabel2.setText(getResources().getString(R.string.fajr) + ":15.0°/"
				+ getResources().getString(R.string.isha) + ":15.0°");
		angleLabel3.setText(getResources().getString(R.string.fajr) + ":18.0°/"
				+ getResources().getString(R.string.isha) + ":17.0°");
		angleLabel4.setText(getResources().getString(R.string.fajr) + ":16.0°/"
				+ getResources().getString(R.string.isha) + ":14.0°");
		angleLabel5.setText(getResources().getString(R.string.fajr) + ":19.5°/"
				+ getResources().getString(R.string.isha) + ":17.5°");
		angleLabel6.setText(getResources().getString(R.string.fajr) + ":18.0°/"
				+ getResources().getString(R.string.isha) + ":18.0°");
		angleLabel7.setText(getResources().getString(R.string.fajr) + ":17.7°/"
				+ getResources().getString(R.string.isha) + ":15.0°");
		angleLabel9.setText(getResources().getString(R.string.fajr) + ":20.0°/"
				+ getResources().getString(R.string.isha) + ":18.0°");
		angleLabel10.setText(getResources().getString(R.string.fajr) + ":20.0°/"
				+ getResources().getString(R.string.isha) + ":18.0°");
		angleLabel11.setText(getResources().getString(R.string.fajr) + ":20.0°/"
				+ getResources().getString(R.string.isha) + ":18.0°");
		angleLabel12.setText(getResources().getString(R.string.fajr) + ":19.5°/"
				+ getResources().getString(R.string.isha) + ":"
				+ getResources().getString(R.string.after_maghreb1) + "");
		angleLabel13.setText(getResources().getString(R.string.fajr) + ":18.0°/"
				+ getResources().getString(R.string.isha) + ":18.0°");
		angleLabel14.setText(getResources().getString(R.string.fajr) + ":18.0°/"
				+ getResources().getString(R.string.isha) + ":17.0°");
		angleLabel15.setText(getResources().getString(R.string.fajr) + ":18.0°/"
				+ getResources().getString(R.string.isha) + ":17.0°");
		angleLabel16.setText(getResources().getString(R.string.fajr) + ":20.0°/"
				+ getResources().getString(R.string.isha) + ":18.0°");
		angleLabel17.setText(getResources().getString(R.string.fajr) + ":15.0°/"
				+ getResources().getString(R.string.isha) + ":15.0°");
		angleLabel18.setText(getResources().getString(R.string.fajr) + ":18.0°/"
				+ getResources().getString(R.string.isha) + ":18.0°");
		angleLabel19.setText(getResources().getString(R.string.fajr) + ":12.0°/"
				+ getResources().getString(R.string.isha) + ":12.0°");
		
		angleLabel20.setText(getResources().getString(R.string.fajr) + ":16.0°/"
				+ getResources().getString(R.string.isha) + ":15.0°");

		// Shows the stored custom angles, e.g. "18.5° / 17.0°" after a Done with those picks; the
		// Done handler rebuilds this same text after saving.
		customAngleLabel.setText(getResources().getString(R.string.fajr) + ":"
				+ AppSettings.customFajrAngle + "° / "
				+ getResources().getString(R.string.isha) + ":"
				+ AppSettings.customIshaAngle + "°");

		backRow.setOnClickListener(this);

	}

	/**
	 * Asks for a garbage collection before the normal teardown runs.
	 */
	@Override
	protected void onDestroy() {
		// Only a request; the runtime decides whether and when to collect.
		System.gc();
		super.onDestroy();
	}

	/**
	 * Makes one method current: clears all twenty ticks, ticks the given box, saves the code
	 * string under calcMethodKey and reloads so the static fields match what was stored. Clearing
	 * first keeps at most one box ticked even when the given box was already ticked. The string
	 * must be one of the codes handled by the switch in onCreate, or the next visit shows no tick.
	 */
	private void selectMethod(String method, CheckBox checkMethod) {

		checkMethod1.setChecked(false);
		checkMethod2.setChecked(false);
		checkMethod3.setChecked(false);
		checkMethod4.setChecked(false);
		checkMethod5.setChecked(false);
		checkMethod6.setChecked(false);
		checkMethod7.setChecked(false);
		checkMethod8.setChecked(false);
		checkMethod9.setChecked(false);
		checkMethod10.setChecked(false);
		checkMethod11.setChecked(false);
		checkMethod12.setChecked(false);
		checkMethod13.setChecked(false);
		checkMethod14.setChecked(false);
		checkMethod15.setChecked(false);
		checkMethod16.setChecked(false);
		checkMethod17.setChecked(false);
		checkMethod18.setChecked(false);
		checkMethod19.setChecked(false);
		checkMethod20.setChecked(false);

		checkMethod.setChecked(true);

		AppSettings.setStringSetting(AppSettings.calcMethodKey, method);

		AppSettings.loadSettings();

	}

	/**
	 * Back finishes the activity; any other row saves its method code at once. The ids are
	 * compared in turn, so at most one branch runs per tap.
	 */
	public void onClick(View v) {

		if (v.getId() == backRow.getId()) {
			finish();
		} else if (v.getId() == methodRow1.getId()) {
			selectMethod("16", checkMethod1);
		} else if (v.getId() == methodRow2.getId()) {
			selectMethod("8", checkMethod2);
		} else if (v.getId() == methodRow3.getId()) {
			selectMethod("11", checkMethod3);
		} else if (v.getId() == methodRow4.getId()) {
			selectMethod("13", checkMethod4);
		} else if (v.getId() == methodRow5.getId()) {
			selectMethod("3", checkMethod5);
		} else if (v.getId() == methodRow6.getId()) {
			selectMethod("18", checkMethod6);
		} else if (v.getId() == methodRow7.getId()) {
			selectMethod("17", checkMethod7);
		} else if (v.getId() == methodRow8.getId()) {
			// The custom method is saved before the dialog opens, so it stays selected even if the
			// user then cancels; Cancel only leaves the stored angles as they were.
			selectMethod("0", checkMethod8);

			// 32 entries in 0.5° steps from 9.0° to 24.5°; both wheels use this one array.
			String[] angleArray = { "9.0°", "9.5°", "10.0°", "10.5°", "11.0°",
					"11.5°", "12.0°", "12.5°", "13.0°", "13.5°", "14.0°",
					"14.5°", "15.0°", "15.5°", "16.0°", "16.5°", "17.0°",
					"17.5°", "18.0°", "18.5°", "19.0°", "19.5°", "20.0°",
					"20.5°", "21.0°", "21.5°", "22.0°", "22.5°", "23.0°",
					"23.5°", "24.0°", "24.5°" };

			// Final aliases of the same array so the anonymous Done handler can capture them.
			final String[] fajrAngleArray = angleArray;
			final String[] ishaAngleArray = angleArray;

			 dialogBuilder = new AlertDialog.Builder(PrayerCalMethod.this);

			LayoutInflater inflater = getLayoutInflater();
			View dialogView = inflater.inflate(R.layout.customangleview, null);
			dialogBuilder.setView(dialogView);

			final suraWheelView fajrAngleList = (suraWheelView) dialogView.findViewById(R.id.fajranglelist);

			// Two padding slots on the wheel; the -2 in setSeletion and in the Done handler both
			// assume this offset.
			fajrAngleList.setOffset(2);

			List<String> fajrAngles = Arrays.asList(fajrAngleArray);

			fajrAngleList.setItems(fajrAngles);

			// Turns the stored wheel index back into an array position; with the start value 2 the
			// wheel opens on "9.0°".
			fajrAngleList.setSeletion(fajrAngleIndex - 2);

			Button btnCancel = (Button) dialogView.findViewById(R.id.btncancel);
			Button btnDone = (Button) dialogView.findViewById(R.id.btnDone);

			final ayaWheelView ishaAngleList = (ayaWheelView) dialogView.findViewById(R.id.ishaanglelist);

			ishaAngleList.requestLayout();

			ishaAngleList.setOffset(2);

			List<String> ishaAngles = Arrays.asList(ishaAngleArray);

			ishaAngleList.setItems(ishaAngles);

			// Same conversion as for the Fajr wheel, using ishaAngleIndex.
			ishaAngleList.setSeletion(ishaAngleIndex - 2);

			fajrAngleList.setOnWheelViewListener(new suraWheelView.OnWheelViewListener() {

				@Override
				public final void onSelected(int index, String item) {
					// Stores the wheel's reported index unchanged; the -2 conversion is applied
					// only when Done reads it.
					fajrAngleIndex = index;
				}
			});

			ishaAngleList.setOnWheelViewListener(new ayaWheelView.OnWheelViewListener() {

				@Override
				public final void onSelected(int index, String item) {
					// Same as the Fajr listener; only Done turns this into an array position.
					ishaAngleIndex = index;
				}
			});

			btnCancel.setOnClickListener(new OnClickListener() {

				public final void onClick(View v) {
					// Cancel saves nothing, but any wheel moves already made stay in the index
					// fields and will be the start positions next time the dialog opens.
					dialog.cancel();
				}
			});

			btnDone.setOnClickListener(new OnClickListener() {

				public final void onClick(View v) {
					// Example: a reported index of 20 gives fajrAngleArray[18], "18.0°". With no
					// scrolling the index is still 2, so "9.0°" is taken.
					String fAngleStr = fajrAngleArray[fajrAngleIndex - 2];
					String iAngleStr = ishaAngleArray[ishaAngleIndex - 2];

					// Settings store the bare number, e.g. "18.0", so the degree sign is removed
					// before saving.
					fAngleStr = fAngleStr.replace("°", "");
					iAngleStr = iAngleStr.replace("°", "");

					AppSettings.setStringSetting(AppSettings.customFajrKey, fAngleStr);

					AppSettings.setStringSetting(AppSettings.customIshaKey, iAngleStr);

					// Reloads the angles so the customFajrAngle and customIshaAngle fields read
					// below hold the values just saved.
					AppSettings.loadAngles();

					customAngleLabel.setText(getResources().getString(R.string.fajr)
									+ ":" + AppSettings.customFajrAngle
									+ "° / "
									+ getResources().getString(R.string.isha)
									+ ":" + AppSettings.customIshaAngle + "°");
					// Closes the dialog only after both angles are stored and the label is
					// rebuilt.
					dialog.dismiss();
				}
			});

			// Creates the dialog from the builder with the inflated view, then shows it; the
			// dialog field is set here, before either button can be tapped.
			dialog = dialogBuilder.create();

			dialog.show();

		} else if (v.getId() == methodRow9.getId()) {
			selectMethod("10", checkMethod9);
		} else if (v.getId() == methodRow10.getId()) {
			selectMethod("9", checkMethod10);
		} else if (v.getId() == methodRow11.getId()) {
			selectMethod("12", checkMethod11);
		} else if (v.getId() == methodRow12.getId()) {
			selectMethod("15", checkMethod12);
		} else if (v.getId() == methodRow13.getId()) {
			selectMethod("14", checkMethod13);
		} else if (v.getId() == methodRow14.getId()) {
			selectMethod("1", checkMethod14);
		} else if (v.getId() == methodRow15.getId()) {
			selectMethod("2", checkMethod15);
		} else if (v.getId() == methodRow16.getId()) {
			selectMethod("4", checkMethod16);
		} else if (v.getId() == methodRow17.getId()) {
			selectMethod("6", checkMethod17);
		} else if (v.getId() == methodRow18.getId()) {
			selectMethod("7", checkMethod18);
		} else if (v.getId() == methodRow19.getId()) {
			selectMethod("5", checkMethod19);
		} else if (v.getId() == methodRow20.getId()) {
			selectMethod("19", checkMethod20);
		}

	}

}
