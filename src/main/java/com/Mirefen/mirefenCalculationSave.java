/*
 * Shows two tabs, a list of saved calculations read from table tblUserData in the local SQLite
 * database and a list of FAQ title and link pairs, and switches between them in onClick. onCreate
 * copies the database from the assets once, wires the listeners, loads a banner ad for users who
 * have not purchased, and may post push-notification parameters to a server. onResume rebuilds the
 * saved list and both adapters each time, so edits made on the calculation screen show on return.
 * The add button and onBackPressed both decide what to do from the AppSettings flags: one limits
 * free users to a single saved entry, the other decides when an interstitial ad is shown.
 */
package com.Mirefen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Mirefen.model.SavedCalculation;
import com.Mirefen.model.MirefenLink;
import com.Mirefen.ui.MirefenInfoAdapter;
import com.Mirefen.ui.MirefenSaveAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.utils.MirefenSettings;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.azazqureshi.rennovo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.EllaVik.StartUpProActivity;
import com.utils.AdManager;
import com.utils.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class mirefenCalculationSave extends Activity implements View.OnClickListener
{
	RelativeLayout saveListTab,infoTab,saveListView,infoView,backView;
	ImageView segmentImage,listImage,infoImage;
	TextView titleText;
	/**
	 * Replaced by a new list on every onResume; the add button reads its size to decide whether a
	 * free user may add another entry.
	 */
	public static ArrayList<SavedCalculation> savedItems;
	RecyclerView saveRecycler,infoRecycler;
	ArrayList<MirefenLink> faqItems;
	MirefenLink faqItem;
	Button addButton,editButton;
	/**
	 * Shown when tblUserData has no rows and hidden when it has some.
	 */
	public static TextView emptyText;
	MirefenSaveAdapter saveAdapter;
	MirefenInfoAdapter infoAdapter;
	SQLiteDatabase database;
	SavedCalculation currentEntry;
	Cursor cursor;
	MirefenDatabaseHelper dbHelper;
	String date;
	String totalAssets;
	String mirefenDue;
	LinearLayout nativeAdLayout,nativeAdLayoutSecond;
	String[] dateParts;
	String[] faqTitles;
	/**
	 * Paired with faqTitles by index in loadFaqs, so it must hold at least as many entries as the
	 * string array, or the loop there goes out of bounds.
	 */
	String[] faqUrls = {
			"https://islamqa.info/en/64",
			"https://islamqa.info/en/9449",
			"https://islamqa.info/en/64",
			"https://islamqa.info/en/20057",
			"http://islamqa.info/en/47760",
			"https://islamqa.info/en/20278",
			"https://islamqa.info/en/1966",
			"https://islamqa.info/en/1995",
			"https://islamqa.info/en/40210",
			"http://islamqa.info/en/21574",
			"https://islamqa.info/en/34802",
			"https://islamqa.info/en/172973",
			"https://islamqa.info/en/40156",
			"https://islamqa.info/en/71267" };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zakaahcalculationsave);

		faqTitles = getResources().getStringArray(R.array.arrFAQs);

		dbHelper = new MirefenDatabaseHelper(mirefenCalculationSave.this);
		// MirefenDB.sqlite is copied from the assets once; MirefenSettings records it.
		MirefenSettings.getInstance(this);
		MirefenSettings.loadSettings();
		// The flag is saved only after the copy succeeds, so an IOException leaves it false and
		// the copy is tried again on the next onCreate.
		if (!MirefenSettings.copyFlag) {
			try {
				dbHelper.copyDatabaseFromAssets();
				MirefenSettings.saveBoolean(MirefenSettings.copyMirefenDbKey, true);
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}

		titleText=(TextView)findViewById(R.id.lblTitle);
		segmentImage=(ImageView)findViewById(R.id.imgsagment);
		listImage=(ImageView)findViewById(R.id.imglist);
		infoImage=(ImageView)findViewById(R.id.imgInfo);

		saveListTab=(RelativeLayout)findViewById(R.id.rlMirefenSaveList);
		infoTab=(RelativeLayout)findViewById(R.id.rlZakaahinfo);

		saveListView=(RelativeLayout)findViewById(R.id.rlSaveListView);
		infoView=(RelativeLayout)findViewById(R.id.rlInfoView);
		
		nativeAdLayout=(LinearLayout)findViewById(R.id.llForNative);
		nativeAdLayoutSecond=(LinearLayout)findViewById(R.id.llForNativeSecond);

		emptyText=(TextView)findViewById(R.id.lblEmptydata);

		saveRecycler=(RecyclerView)findViewById(R.id.lvMirefenSave);
		infoRecycler=(RecyclerView)findViewById(R.id.lvMirefenInfo);

		addButton=(Button)findViewById(R.id.btnAdd);
		editButton=(Button)findViewById(R.id.btnEdit);

		backView=(RelativeLayout)findViewById(R.id.rlbackview);

		saveListTab.setOnClickListener(this);
		infoTab.setOnClickListener(this);
		addButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		if(AppSettings.isPurchased)
		{		
			nativeAdLayout.setVisibility(View.GONE);
			
		}
		else
		{
			AdView adView=(AdView)findViewById(R.id.adView);
			nativeAdLayout.setVisibility(View.VISIBLE);
			AdRequest adRequestTop=new AdRequest.Builder().build();
			adView.loadAd(adRequestTop);
		}

		Intent i=getIntent();
		try
		{
			// getStringExtra returns null for a missing extra, so length() throws and the catch
			// below skips the request entirely.
			pushId = i.getStringExtra("pushId");
			pushType = i.getStringExtra("pushType");
			if(pushId.length()>0 && pushType.length()>0){
				// Report that this screen was opened from a push notification
				StringRequest pushCountRequest = new StringRequest(
						Request.Method.DEPRECATED_GET_OR_POST,
						"http://www.pushstats.example/api/pushcount.php",
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								
								try {
									JSONObject jsonObj=new JSONObject(response);
									String result = jsonObj.getString("success");
									// A reply without a "success" key throws JSONException, which
									// is printed and ignored.
									if(result.equalsIgnoreCase("true")){
										Log.d("TRUE RESPONSE",response);
									}else {
										Log.d("FALSE RESPONSE",response);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("RESPONSE","That didn't work!");
					}
				})
				{
					@Override
					protected Map<String, String> getParams()
					{
						Map<String, String> hashMap = new HashMap<>();
						hashMap.put("pushid",pushId );
						hashMap.put("pushtype", pushType);
						return hashMap;
					}
				};
				
				// Creates a new request queue for this one request.
				Volley.newRequestQueue(this).add(pushCountRequest);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	
	// Counts calls and shows a loaded interstitial once the count has reached five.
	private static void updateAdCounter() {
		// The count stops at 5: starting from 0, five calls raise it to 5 and the sixth call
		// reaches the else branch; if no ad is loaded then, the count stays at 5 so the next call
		// tries again.
		int clickNum = AppSettings.getClickNumber();
		if (clickNum < 5) {
			clickNum++;
			AppSettings.setClickNumber(clickNum);
		} else {
			if (AdManager.fullscreenAd.isLoaded()) {
				AdManager.fullscreenAd.show();
				AdRequest adRequest = new AdRequest.Builder().build();
				AdManager.fullscreenAd.loadAd(adRequest);
				AppSettings.setClickNumber(0);
			}
		}

	}

	@Override
	public void onBackPressed() 
	{
		// Initialises AppSettings before its static getters are read.
		AppSettings.getInstance(this);
		boolean noAds = AppSettings.isNoAds();
		final boolean isFirst = AppSettings.isFirst();
		final boolean isDisplayFirst = AppSettings.isFirstDisplay();
		// Ads are allowed and neither first flag is set, so the launch date decides between
		// counting clicks and showing an ad at once.
		if (!noAds && !isFirst && !isDisplayFirst) {
			String lastLaunchDate = AppSettings.getLastLaunchDate();
			DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			Date date = new Date();
			String currentDate = dateFormat.format(date);

			// On the same day only the counter advances; on a new day a loaded ad is shown, or
			// else a load is requested and shown, the date is recorded, and closing the ad
			// finishes the activity.
			if (lastLaunchDate.equals(currentDate)) {
				updateAdCounter();
			}
			else if (AdManager.fullscreenAd.isLoaded()) {
				AdManager.fullscreenAd.show();
			} else {
				AdRequest adRequest = new AdRequest.Builder().build();
				AdManager.fullscreenAd.loadAd(adRequest);
				AdManager.fullscreenAd.show();
				AppSettings.setLastLaunchDate(currentDate);

				AdManager.adClosedListener = new AdManager.AdClosedListener() {
					@Override
					public void onAdClosed() {
						finish();
					}
				};
			}

			// Both flags are set after this branch, so on the next back press this branch is taken
			// again; on a new day the counter also advances once.
			AppSettings.setFirstRun(true);
			AppSettings.setFirstDisplay(true);
			if (!lastLaunchDate.equals(currentDate)) {
				updateAdCounter();
			}

		} else if (isFirst && !noAds) {
			AppSettings.setFirstDisplay(false);
			updateAdCounter();
		}
		// Reached on every path, whichever ad branch ran.
		finish();
	}
	@Override
	public void onClick(View v)
	{
		// Views are matched by id, and each branch handles one of the four views given this
		// listener.
		if(v.getId()==saveListTab.getId())
		{
			titleText.setText(R.string.zakaahsavelist);

			saveListView.setVisibility(View.VISIBLE);
			infoView.setVisibility(View.GONE);

			// Swaps the segment and icon backgrounds to mark the list tab as selected.
			segmentImage.setBackgroundResource(R.drawable.selectbg);
			listImage.setBackgroundResource(R.drawable.zakaahgreenhome);
			infoImage.setBackgroundResource(R.drawable.faqwhite);

			addButton.setVisibility(View.VISIBLE);
		}
		else if(v.getId()==infoTab.getId())
		{
			titleText.setText(R.string.zakaahsavefaq);

			saveListView.setVisibility(View.GONE);
			infoView.setVisibility(View.VISIBLE);

			segmentImage.setBackgroundResource(R.drawable.unselectbg);
			listImage.setBackgroundResource(R.drawable.zakaahwhitehome);
			infoImage.setBackgroundResource(R.drawable.faq);

			addButton.setVisibility(View.GONE);
			
			// When not purchased, the second banner gets a new ad request every time the FAQ tab
			// is clicked.
			if(AppSettings.isPurchased)
			{
				nativeAdLayoutSecond.setVisibility(View.GONE);
			}
			else
			{
				AdView adView=(AdView)findViewById(R.id.adViewSecond);
				nativeAdLayoutSecond.setVisibility(View.VISIBLE);
				AdRequest adRequestBottom=new AdRequest.Builder().build();
				adView.loadAd(adRequestBottom);
			}
		}
		else if(v.getId()==addButton.getId())
		{
			if(AppSettings.isPurchased)
			{				
				Intent intent=new Intent(getApplicationContext(),MirefenCalculation.class);
				// The update flag is sent as the string "false", not as a boolean.
				intent.putExtra("isupdate", "false");				
				startActivity(intent);
			}
			else
			{
				// The size comes from the last onResume; for example, one saved row gives 1, so
				// the upgrade dialog appears instead of the calculation screen.
				int val=savedItems.size();
				if(val>0)
				{
					// Free users may keep only one saved calculation
					dialogBuilder = new AlertDialog.Builder(this);
					dialogBuilder.setMessage(getResources().getString(R.string.mirefen_free_alert));
					dialogBuilder.setCancelable(true);
					dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();	
						}

					});
					dialogBuilder.setPositiveButton(getResources().getString(R.string.yes),new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							// Accepting opens the upgrade screen and then dismisses the dialog.
							Intent intent = new Intent(getApplicationContext(), StartUpProActivity.class);		
							startActivity(intent);
							dialog.cancel();
						}
					});
					dialogBuilder.create().show();
				}
				else
				{
					Intent intent=new Intent(getApplicationContext(),MirefenCalculation.class);
					intent.putExtra("isupdate", "false");				
					startActivity(intent);
				}
			}
		}
		else if(v.getId()==backView.getId())
		{
			onBackPressed();
		}
	}

	/**
	 * Set in onCreate and read later by the request's getParams when the request body is built.
	 */
	private String pushId;
	private String pushType;

	/**
	 * Builds a new FAQ list and adapter on each call; onResume calls it every time.
	 */
	private void loadFaqs()
	{
		faqItems=new ArrayList<MirefenLink>();

		// The count of resource titles drives the loop, and each title takes the link at the same
		// index.
		for(int i=0;i<faqTitles.length;i++)
		{
			faqItem=new MirefenLink();

			faqItem.title=faqTitles[i];
			faqItem.url=faqUrls[i];

			faqItems.add(faqItem);
		}
		infoAdapter=new MirefenInfoAdapter(mirefenCalculationSave.this, faqItems);
		infoRecycler.setLayoutManager(new LinearLayoutManager(this));
		infoRecycler.setAdapter(infoAdapter);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// The list is rebuilt on every resume, so changes made in MirefenCalculation show on
		// return. Since the field is static, any reference taken before this point goes stale.
		savedItems=new ArrayList<SavedCalculation>();

		// Opens the copied file read-write by name, so it depends on the asset copy in onCreate
		// having run.
		database=SQLiteDatabase.openDatabase(getDatabasePath("MirefenDB.sqlite").getPath(),null, SQLiteDatabase.OPEN_READWRITE);
		cursor=database.rawQuery("select * from tblUserData", null);
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			do
			{
				currentEntry=new SavedCalculation();
				currentEntry.id=cursor.getString(cursor.getColumnIndex("z_Id"));

				date=cursor.getString(cursor.getColumnIndex("Date"));

				// Date is expected as three dash-separated parts with the year first; fewer than
				// three parts makes the index below throw.
				dateParts = date.split("-");
				currentEntry.day=""+dateParts[2];
				currentEntry.month=""+dateParts[1];
				currentEntry.year=""+dateParts[0];
				currentEntry.currency=cursor.getString(cursor.getColumnIndex("Currency"));

				totalAssets=cursor.getString(cursor.getColumnIndex("TotalAssets"));     		
				// A stored zero becomes the literal "0.00"; any other value goes through
				// amountFormat.
				if((Double.parseDouble(totalAssets)==0))
					currentEntry.totalAssets="0.00";
				else
					currentEntry.totalAssets=""+amountFormat.format(Double.parseDouble(totalAssets));

				mirefenDue=cursor.getString(cursor.getColumnIndex("MirefenDue"));     		 
				if((Double.parseDouble(mirefenDue)==0))
					currentEntry.mirefenDue="0.00";
				else
					currentEntry.mirefenDue=""+amountFormat.format(Double.parseDouble(mirefenDue));

				savedItems.add(currentEntry);            
			} while (cursor.moveToNext());         
		}
		// Cursor and database are closed before the adapter is built, since the entries already
		// hold copies of the strings.
		cursor.close();
		database.close();

		// The adapter is attached only when rows exist; otherwise just the empty-text label is
		// shown.
		if(savedItems.size()!=0)
		{
			saveAdapter=new MirefenSaveAdapter(mirefenCalculationSave.this,savedItems);
			saveRecycler.setLayoutManager(new LinearLayoutManager(this));
			saveRecycler.setAdapter(saveAdapter);
			emptyText.setVisibility(View.INVISIBLE);
		}
		else
		{
			emptyText.setVisibility(View.VISIBLE);
		}

		loadFaqs();

	}
	/**
	 * Java DecimalFormat uses the last grouping interval, here three digits, so 1234567.5 formats
	 * as "1,234,567.50". As a field initialiser it is ready before onResume runs.
	 */
	DecimalFormat amountFormat = new DecimalFormat("#,##,##0.00");
	/**
	 * Kept as a field and rebuilt on each add-button click that needs the upgrade dialog.
	 */
	AlertDialog.Builder dialogBuilder;
}
