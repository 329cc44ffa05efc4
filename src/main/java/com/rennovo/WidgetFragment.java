/*
 * Builds the widget onboarding page and handles its two actions. onCreateView picks the header
 * text by helper.languageType and wires the done label to onClick. onPageShown, driven by the host
 * activity, shows a dialog whose button requests WRITE_EXTERNAL_STORAGE with request code 222.
 * onClick resets the stored location permission value to 0 and closes the host. permissionPending
 * is the only state kept between onPageShown calls.
 */
package com.rennovo;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;

/**
 * Onboarding page for the widget. When the pager selects this page, welcomescreen calls onPageShown,
 * which asks for storage permission on API 23 and later.
 */
public final class WidgetFragment extends android.support.v4.app.Fragment implements View.OnClickListener, Callback {
	/**
	 * Starts true and is cleared only after the dialog has been shown, so a later call does
	 * nothing. When the permission is already granted it stays true, and the check repeats on each
	 * showing.
	 */
	public boolean permissionPending = true;
	AppSettings helper;
	View rootView;
	TextView headerText, doneText;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wscreen5, container, false);
		headerText = (TextView) rootView.findViewById(R.id.lblheader);
		doneText = (TextView) rootView.findViewById(R.id.lbldone);
		helper = AppSettings
				.getInstance(getActivity());
		helper.loadSettings();
		String headerHtml = "";
		// Value 0 builds HTML from string resources, with both parts white and the first bold.
		// Values 1, 2 and 3 use fixed literal text, and any other value leaves the header empty.
		if (helper.languageType == 0) {
			headerHtml = "<font color=#FFFFFF><b>" + getResources().getString(R.string.strbeautiful_widget) + "</b></font>"
					+ " <font color=#FFFFFF>" + getResources().getString(R.string.strwidgetmsg) + "</font>";
		} else if (helper.languageType == 1) {
			headerHtml = "إضافة ودجة رائعة على نظام تشغيل الـANDROID \u00a0، وتشمل : التاريخ الهجري ، و مواقيت الصلاة اليومية ، ورسائل التذكير الإسلامية.";
		} else if (helper.languageType == 2||helper.languageType==3)
		{
			headerHtml="Widget yang Cantik untuk ANDROID: Tarikh Hijrah, Waktu Solat Harian & Peringatan Islamik";
		}
		headerText.setText(Html.fromHtml(headerHtml));
		doneText.setOnClickListener(this);
		return rootView;
	}

	@Override
	public final void onPageShown() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionPending) {
			boolean permissionGiven = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
			if (!permissionGiven) {
				// The cast assumes the host is welcomescreen; any other host throws
				// ClassCastException. Its context field, set in welcomescreen.onCreate, is used
				// below.
				welcomescreen welcomeScreen = (welcomescreen) getActivity();
				// Checking for permission and Granting
				if (android.support.v4.content.ContextCompat.checkSelfPermission(welcomeScreen.context,
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(
							welcomeScreen.context);
					// make the dialog cancelable
					dialogBuilder.setCancelable(true);
					dialogBuilder.setTitle(welcomeScreen.context
							.getResources()
							.getString(R.string.app_name));
					dialogBuilder.setMessage(welcomeScreen.context.getResources()
							.getString(R.string.mediapermission));
					dialogBuilder.setPositiveButton(welcomeScreen.context.getResources().getString(
							R.string.mediapermission_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Request code 222 comes back to
									// welcomescreen.onRequestPermissionsResult, where no case
									// matches it, so it takes the default branch.
									android.support.v4.app.ActivityCompat
											.requestPermissions((Activity) welcomeScreen.context,
													new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
													222);
								}
							});
					dialogBuilder.create().show();
				}
				// Cleared whether the user accepts, cancels or dismisses, so the dialog is offered
				// at most once per fragment instance.
				permissionPending = false;
			}
		}
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.lbldone) {
			// Same steps as welcomescreen's 5000 result: both the stored key and the in-memory
			// field become 0 before the activity finishes.
			helper.setIntSetting(
					helper.locationPermissionKey, 0);
			helper.locationPermission = 0;
			getActivity().finish();
		}
	}
}
