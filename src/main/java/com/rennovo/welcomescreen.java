/*
 * Runs the four-page welcome flow and holds helpers that the pages and other screens use. onCreate
 * wires the pager, indicator and skip area, and copies the prayer-time database from assets if it
 * is not marked as copied. Page selection and onResume each call onPageShown on the current page's
 * fragment, which reaches back through the public context field. The skip area asks for
 * permissions with code 5000, whose result stores location permission 0 and closes the activity.
 * Code 111 checks GPS and moves the pager to its third page.
 */
package com.rennovo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.List;

/**
 * Four-page onboarding pager. Whenever a page is selected or the activity resumes, the current
 * page's Callback.onPageShown runs.
 */
public class welcomescreen extends android.support.v4.app.FragmentActivity implements View.OnClickListener {
	int pageCount = 4;
	WelcomePagerAdapter pagerAdapter;
	/**
	 * Static, so other classes can reach the pager; onDestroy sets it to null.
	 */
	public static ViewPager pager;
	public Context context;
	CharSequence[] pageTitles;
	public AlertDialog.Builder gpsDialog;
	AppSettings helper;
	ManualAdjustmentDbHelper dbHelper;
	LocationManager locationManager;
	RelativeLayout skipLayout;
	int currentPage;
	Callback currentFragment;

	/** Asks the store for the user's earlier purchases and records each one as bought. */
	public static void restorePurchases(final android.app.Activity activity) {
		// The update listener is empty because this only queries existing purchases; it starts no
		// new ones.
		final BillingClient client = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
			public void onPurchasesUpdated(BillingResult result, List<Purchase> list) { }
		}).build();
		client.startConnection(new BillingClientStateListener() {
			public void onBillingSetupFinished(BillingResult billingResult) {
				client.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
					public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
						// Only an OK response with a non-empty list counts. One flag is set for
						// the whole list, whatever products it holds.
						if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
							com.utils.AppSettings.getInstance(activity);
							com.utils.AppSettings.setBooleanSetting(com.utils.AppSettings.purchaseKey, true);
							com.utils.AppSettings.isPurchased = true;
							Toast.makeText(activity, "Purchase restored", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, "No purchase found to restore", Toast.LENGTH_SHORT).show();
						}
						// Runs after either branch, so the connection closes once the answer has
						// been shown.
						client.endConnection();
					}
				});
			}
			public void onBillingServiceDisconnected() { }
		});
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network; reading network state needs
		// ACCESS_NETWORK_STATE.
		return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
	}

	public final void showGpsDialog() {

		// Uses the context field, so this must be called between onCreate and onDestroy, which set
		// and clear it.
		gpsDialog=new android.app.AlertDialog.Builder(context);
		gpsDialog.setTitle(context.getResources().getString(R.string.strgpstitle));
		gpsDialog.setMessage(context.getResources().getString(R.string.strgpsmsg));
		gpsDialog.setPositiveButton(context.getResources().getString(R.string.settings),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{				
						android.content.Intent viewIntent=new android.content.Intent (android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(viewIntent, 101);
						dialog.dismiss();
					}
				});
		gpsDialog.setNegativeButton(context.getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
						dialog.dismiss();
					}
				});
		// Showing Alert Message
		android.app.AlertDialog alert = gpsDialog.create();
		alert.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rlskip) {
			// ACCESS_NETWORK_STATE is a normal permission granted at install, so only the location
			// and storage entries can prompt. The answer arrives in onRequestPermissionsResult
			// under 5000.
			android.support.v4.app.ActivityCompat.requestPermissions(welcomescreen.this,
					new String[] {
							android.Manifest.permission.ACCESS_FINE_LOCATION,
							android.Manifest.permission.ACCESS_COARSE_LOCATION,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
							android.Manifest.permission.ACCESS_NETWORK_STATE,

					}, 5000);

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_welcomescreen);
		context = this;
		helper = AppSettings.getInstance(welcomescreen.this);
		helper.loadSettings();
		helper.setBooleanSetting(
				helper.welcomeShownKey, false);
		skipLayout = (RelativeLayout) findViewById(R.id.rlskip);
        pageTitles = getResources().getStringArray(R.array.welcomeTitleArr);
		pagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager(),pageTitles, pageCount);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.circleindicator);
		indicator.setViewPager(pager);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Index 3 is the last page. While dragging, position is the leftmost visible page,
				// so the skip area reappears as soon as a swipe back from the last page starts.
				if (position == 3) {
					skipLayout.setVisibility(View.GONE);
				} else {
					skipLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Remembered so onResume can run onPageShown again for the visible page, for example
				// after a permission dialog closes.
				currentPage = position;
				// instantiateItem returns the fragment the adapter already holds for that position
				// when one exists. The cast needs each page fragment to implement Callback.
				currentFragment =  (Callback) pagerAdapter
						.instantiateItem(pager, position);
				if (currentFragment != null) {
					currentFragment.onPageShown();
				}
			}

		});

		dbHelper = new ManualAdjustmentDbHelper(welcomescreen.this);
		// copyLocationDbKey is written only after copyDatabaseFromAssets returns normally; on an
		// IOException the trace is printed and the key stays unwritten.
		if (helper.isLocationDbCopied) {
			Log.e("Prayer_Database",
					"DateBase :- Already Copy PrayerTime Database");
		} else {
			try {
				dbHelper.copyDatabaseFromAssets();
				helper.setBooleanSetting(helper.copyLocationDbKey,
						true);               
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		skipLayout.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		// Clearing the static pager and the context field drops these references once the activity
		// is gone; code that reads context afterwards gets null.
		pager.removeAllViews();
		pager = null;
		context = null;
		locationManager = null;
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 5000: {
			// Every result for 5000 is handled the same way, whatever grantResults holds.
			helper.setIntSetting(
					helper.locationPermissionKey, 0);
			helper.locationPermission = 0;
			finish();
			break;
		}
		case 111:
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				showGpsDialog();
			}
			// Switching to page index 2 fires onPageSelected when the page changes, so that page's
			// onPageShown runs.
			pager.setCurrentItem(2);

			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// currentPage starts at 0, so the first resume after onCreate calls onPageShown on the
		// first page without a selection event.
		currentFragment = (Callback) pagerAdapter
				.instantiateItem(pager, currentPage);
		if (currentFragment != null) {
			currentFragment.onPageShown();
		}
	}

}
