/*
 * Lets the user pick one of twelve themes for a single prayer, named by the prayerselecttheme
 * extra. The chosen row index is stored as a string under that name plus Themepos. onCreate builds
 * the name and image list, reads the stored index and calls setupAdapter, which onResume calls
 * again. When helper.isPurchased is false, rows at or above helper.defaultPrayerOffset show a
 * lock, and tapping them offers StartUpProActivity instead of saving.
 */
package com.rennovo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.EllaVik.StartUpProActivity;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class viewthemes extends Activity implements View.OnClickListener {
		/**
		 * Filled from string resources in onCreate. The build loop walks this array and indexes
		 * themeImages with the same i, so both arrays must stay the same length.
		 */
		public static String themeNames[] ;
	public static int[] themeImages = new int[] { R.drawable.defaulttheme, 
			R.drawable.prayerthemeimg2, R.drawable.prayerthemeimg3,
			R.drawable.prayerthemeimg4, R.drawable.prayerthemeimg5,
			R.drawable.prayerthemeimg6, R.drawable.prayerthemeimg7,
			R.drawable.prayerthemeimg8, R.drawable.prayerthemeimg9,
			R.drawable.prayerthemeimg10, R.drawable.prayerthemeimg11,
			R.drawable.prayerthemeimg12 };
	SimpleAdapter adapter;
	ArrayList<Map<String, Object>> themeList;
	ListView themeListView;
	TextView titleText;
	String prayerName;
	RelativeLayout likeLayout, lockLayout,aboutLayout, backLayout;
	/**
	 * Index of the checked row, shared by getView and the row click handlers; it holds the last
	 * value read or written under the Themepos key.
	 */
	int selectedTheme=0;
	AppSettings helper;

	/**
	 * A new SimpleAdapter is made on each call. It copies name into lblthemename and the img
	 * drawable id into imgtheme, and getView then sets the checkbox, lock and click handling.
	 */
	private void setupAdapter(){

		adapter = new SimpleAdapter(this, themeList,
		R.layout.themerow, 
		new String[] { "name", "img" }, 
		new int[] {R.id.lblthemename,R.id.imgtheme}
		)
		{
			@Override
			public View getView(final int position,
					View convertView, ViewGroup parent) {
				View view = super.getView(position,
						convertView, parent);
				CheckBox check = (CheckBox) view
						.findViewById(R.id.chktheme);
				ImageView lock = (ImageView) view
						.findViewById(R.id.imglock);
				// Only the row whose position equals selectedTheme is checked. After a click,
				// notifyDataSetChanged redraws the rows so the old check clears.
				if (position == selectedTheme) {
					check.setChecked(true);
				} else {
					check.setChecked(false);
				}
				// Visibility changes only for unpurchased users. For example, with
				// defaultPrayerOffset 3, rows 0 to 2 show the checkbox, and rows 3 to 11 hide it
				// and show the lock.
				if (!helper.isPurchased) {
					if(position<helper.defaultPrayerOffset)
					{
					check.setVisibility(View.VISIBLE);
					lock.setVisibility(View.GONE);
					}
					else
					{
						check.setVisibility(View.INVISIBLE);
						lock.setVisibility(View.VISIBLE);
					}
				}
				view.setClickable(true);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!helper.isPurchased) {
							// Same save as the purchased branch: the index is stored as text and
							// the list is redrawn.
							if(position<helper.defaultPrayerOffset)							{
								selectedTheme = position;
								helper.setStringSetting(
								prayerName+"Themepos",
								""+ selectedTheme);
								notifyDataSetChanged();
							
							}
							else
							{
								AlertDialog.Builder builder = new AlertDialog.Builder(viewthemes.this);

								builder.setMessage("This Wallpaper is locked\nto unlock buy PRO version");
								builder.setCancelable(true);
								builder.setNegativeButton(getResources().getString(R.string.cancel),
										new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int id)
									{
										dialog.cancel();
									}
								});
								builder.setPositiveButton(getResources().getString(R.string.unlock),
										new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int id)
									{										
											// Leaves this screen in the back stack; coming back
											// runs onResume, which rebuilds the adapter.
											Intent intentWeb = new Intent(getApplicationContext(),
													StartUpProActivity.class);
											startActivity(intentWeb);
											dialog.cancel();
									}
								});
								AlertDialog alert11 = builder.create();
								alert11.show();
							}
						} else {
							
								selectedTheme = position;
								helper.setStringSetting(
								prayerName+"Themepos",
								""+ selectedTheme);
								notifyDataSetChanged();
							
						}

					}
				});

				return view;
			}

		};
		themeListView.setAdapter(adapter);
		themeListView.invalidateViews();


	}	




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewthemes);

		themeNames= new String[]{
				getResources().getString(R.string.theme1),
				getResources().getString(R.string.theme2),
				getResources().getString(R.string.theme3),
				getResources().getString(R.string.theme4),
				getResources().getString(R.string.theme5),
				getResources().getString(R.string.theme6),
				getResources().getString(R.string.theme7),
				getResources().getString(R.string.theme8),
				getResources().getString(R.string.theme9),
				getResources().getString(R.string.theme10),
				getResources().getString(R.string.theme11),
				getResources().getString(R.string.theme12)
		};

		if ((Build.VERSION.SDK_INT >= 21)) {
			Window window = getWindow();
			// setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
			// the translucent status flag cleared.
			window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
			window.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS); 
			window.setStatusBarColor(Color.parseColor("#00bcb6"));
		}
		helper = AppSettings
				.getInstance(viewthemes.this);
		helper.loadSettings();
			
	    themeList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < themeNames.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("name", themeNames[i]); 
			item.put("img", themeImages[i]);
			themeList.add(item);
		}
	
		// getStringExtra gives null when the extra is missing, and calling toString on it then
		// throws NullPointerException.
		prayerName = getIntent().getStringExtra("prayerselecttheme").toString();
		// An unset key reads as 1, so the second theme starts checked. A stored value that is not
		// an integer makes parseInt throw NumberFormatException.
		selectedTheme = Integer.parseInt(helper
				.getStringSetting(prayerName+"Themepos", "1"));
		likeLayout = (RelativeLayout) findViewById(R.id.rllike);
		lockLayout = (RelativeLayout) findViewById(R.id.rllock);
		aboutLayout = (RelativeLayout) findViewById(R.id.rlaboutus);
		aboutLayout.setVisibility(View.INVISIBLE);
		backLayout = (RelativeLayout) findViewById(R.id.rlbackview);
		String name = null;

		titleText = (TextView) findViewById(R.id.lblTitle);
		StringBuilder builder = new StringBuilder();
		// Normalizes case before matching, so FAJR or fajr becomes Fajr. An empty prayerName
		// throws in substring, and names other than the five listed leave name null.
		builder.append(prayerName.substring(0, 1).toUpperCase());
		builder.append(prayerName.substring(1).toLowerCase());
		if (builder.toString().equals("Fajr")) {
			name = getResources().getString(R.string.fajr);
		}
		else if (builder.toString().equals("Dhuhr")) {
			name = getResources().getString(R.string.dhur);
		}
		else if (builder.toString().equals("Asr")) {
			name = getResources().getString(R.string.asr);
		}
		else if (builder.toString().equals("Maghrib")) {
			name = getResources().getString(R.string.maghrib);
		}
		else if (builder.toString().equals("Isha")) {
			name = getResources().getString(R.string.isha);
		}

		titleText.setText(name);
		
		
      likeLayout.setVisibility(View.INVISIBLE);
      lockLayout.setVisibility(View.INVISIBLE);
		
		themeListView=(ListView)findViewById(R.id.lvtheme);
		setupAdapter();


		backLayout.setOnClickListener(this);


	}
	

	@Override
	public void onClick(View v) {
		if (v.getId() == backLayout.getId()) {
			finish();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Builds a fresh adapter so the rows are redrawn after the user returns, for example from
		// the pro screen.
		setupAdapter();	
	}

	

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}
