/*
 * Lets the user search for a city. onCreate reads the API keys and flag from Prefs, initializes
 * the Places client and a session token, and maps languageType to a language code. It also gives
 * the search field a SearchFocusListener and sets up a header showing only the home and back
 * buttons. The static searchPlaces sends a city-only autocomplete request and passes the result to
 * PredictionsCallback. showPredictions builds a PredictionAdapter from the predictions field and
 * attaches it to the list. Both static methods rely on fields that onCreate sets, so they work
 * only on an activity that has been created.
 */
package com.rennovo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.azazqureshi.rennovo.R;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import app.location.PredictionAdapter;
import app.location.PredictionsCallback;
import app.location.Prediction;
import app.location.SearchFocusListener;
import app.Keys;
import com.utils.AppSettings;
import app.Prefs;

import java.util.ArrayList;

public class ManuallySelectLocation extends Activity implements View.OnClickListener
{
	public EditText searchEditText;
	public ImageView searchIcon;
	public RecyclerView recyclerView;
	public RelativeLayout homeLayout, likeLayout, lockLayout, aboutUsLayout, rateUsLayout, backLayout;
	public String geoNamesApiKey;
	public TextView titleView;
	public Context context;
	/**
	 * showPredictions reads this list; nothing in this class fills it.
	 */
	public ArrayList<Prediction> predictions;
	/**
	 * Static, so it is shared across instances and replaced by each onCreate that initializes
	 * successfully.
	 */
	public static PlacesClient placesClient;
	/**
	 * Ties the autocomplete requests of one search session together; a new token is made on each
	 * successful onCreate.
	 */
	public AutocompleteSessionToken sessionToken;
	public ProgressDialog progressDialog;

	public PredictionAdapter adapter;
	public String googleApiFlag;
	public AppSettings settings;
	public String language = "";

	/**
	 * Returns silently if no client exists. Only a success listener is attached, so a failed
	 * request triggers nothing here.
	 */
	public static void searchPlaces(ManuallySelectLocation activity, String query)
	{
		Log.e("ITSYES-->>>", "ok");
		if (placesClient == null)
		{
			return;
		}
		FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
				.setTypeFilter(TypeFilter.CITIES).setSessionToken(activity.sessionToken).setQuery(query).build();
		placesClient.findAutocompletePredictions(request).addOnSuccessListener(new PredictionsCallback(activity));
	}

	public static void showPredictions(ManuallySelectLocation activity)
	{
		// The flag counts as disabled only when the preference is stored and equals "No"; an
		// absent preference gives false. The non-null check guards the equals call, because
		// googleApiFlag was read from the same key in onCreate.
		boolean googleApiDisabled = Prefs.getString(activity.context, Keys.GOOGLE_API_BOOLEAN_KEY) != null ? activity.googleApiFlag.equals("No") : false;
		// Each call replaces the adapter and layout manager, so the list shows only the latest
		// predictions.
		activity.adapter = new PredictionAdapter(activity, activity.predictions, googleApiDisabled);
		activity.recyclerView.setAdapter(activity.adapter);
		activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_manually_select_location);

		homeLayout = findViewById(R.id.rlHome);

		// The key reads and client setup share one try. If any step fails, placesClient keeps its
		// earlier static value, or stays null so that searchPlaces does nothing.
		try
		{
			String googleApiKey = Prefs.getString(context, Keys.GOOGLE_PLACED_SDK_KEY);
			geoNamesApiKey = Prefs.getString(context, Keys.GEO_NAMES_API_KEY);
			googleApiFlag = Prefs.getString(context, Keys.GOOGLE_API_BOOLEAN_KEY);

			Places.initialize(context, googleApiKey);
			placesClient = Places.createClient(context);
			sessionToken = AutocompleteSessionToken.newInstance();
		}
		catch (Exception e)
		{
			Log.e("ManuallySelectLocation", "Places initialization failed", e);
		}

		settings = AppSettings.getInstance(this);
		// Settings are loaded here so that languageType is current when the switch reads it.
		AppSettings.loadSettings();

		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(Color.parseColor("#444343"));

		int appTranslation = AppSettings.languageType;
		// Values outside 0 to 9 fall back to "en"; for example, 4 gives "in".
		switch (appTranslation)
		{
			case 0: // en
				language = "en";
				break;
			case 1: // ar
				language = "ar";
				break;
			case 2: // ms
				language = "ms";
				break;
			case 3: // bn
				language = "bn";
				break;
			case 4: //ind
				language = "in";
				break;
			case 5: //tur
				language = "tr";
				break;
			case 6: // fre
				language = "fr";
				break;
			case 7: // rus
				language = "ru";
				break;
			case 8: // urdu
				language = "ur";
				break;
			case 9: // fa
				language = "fa";
				break;
			default: // en
				language = "en";
				break;
		}

		searchEditText = findViewById(R.id.txtSearch);
		// Searching is started through this focus listener, which receives the activity itself.
		searchEditText.setOnFocusChangeListener(new SearchFocusListener(this));

		searchIcon = findViewById(R.id.imgSearch);
		int colorImage = getResources().getColor(R.color.black_555555);
		searchIcon.setColorFilter(colorImage);

		recyclerView = findViewById(R.id.recyclerView);

		likeLayout = findViewById(R.id.rllike);
		lockLayout = findViewById(R.id.rllock);
		aboutUsLayout = findViewById(R.id.rlaboutus);
		rateUsLayout = findViewById(R.id.rlRateus);
		// Of the header items, only home and back stay visible and get click listeners.
		rateUsLayout.setVisibility(View.INVISIBLE);
		backLayout = findViewById(R.id.rlbackview);
		titleView = findViewById(R.id.lblTitle);
		titleView.setText(getResources().getString(R.string.strsearchyourcity));

		homeLayout.setVisibility(View.VISIBLE);
		likeLayout.setVisibility(View.INVISIBLE);
		lockLayout.setVisibility(View.INVISIBLE);
		aboutUsLayout.setVisibility(View.INVISIBLE);

		homeLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);

	}

	/**
	 * Hides the soft keyboard for the window that holds the given view; flag 0 requests no special
	 * hide behaviour.
	 */
	public void hideKeyboard(View view)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.rlHome)
		{
			Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
			// NEW_TASK with CLEAR_TASK empties the current task, so HomeScreen starts as its only
			// activity before this one finishes.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
		else if (id == R.id.rlbackview)
		{
			// The header back button behaves exactly like the system back key.
			super.onBackPressed();
		}
	}
}
