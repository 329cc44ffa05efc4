/*
 * Shows a list of guide steps for the guide named by the intent extra "guidview" in the current
 * app language, using a seven-day cache kept in the "hajjUmrahInfo" string setting. onCreate looks
 * up the entry for guide and language; a fresh entry, or any entry when offline, is turned back
 * into CalcSettings items with Gson and shown through populateList, otherwise fetchGuide posts to
 * the server. fetchGuide parses the response into items, saves each item's image on a background
 * thread through saveImage, writes a newly dated cache entry and then populates the list.
 */
package com.Zalbero;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.azazqureshi.rennovo.R;
import com.quaretra.util.AppUtils;
import com.com.duainfotech.inappbilling.util.PurchaseChecker;
import com.sydatro.prayer.CalcSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.rennovo.HomeScreen;
import com.utils.AppSettings;
import com.utils.InfoPageLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideView extends Activity {

    TextView titleView;
    RecyclerView recyclerView;
    RelativeLayout homeLayout, backLayout, infoLayout;
    /**
     * Guide steps shown in the list: replaced as a whole when loaded from cache, appended to when
     * fetched from the server, and serialized back into the cache after a fetch.
     */
    private ArrayList<CalcSettings> items;
    private HajjUmrahAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Combined with the language code, this forms the cache key and the server's lang parameter,
     * so the cache read, the cache write and the request must all build it the same way.
     */
    String guideKey;
    /**
     * Date string of the cache entry in dd-MM-yyyy form, set only when a cache entry for this
     * guide and language exists.
     */
    private String timeStamp;
    LinearLayout nativeAdLayout;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hajjguide);

        // for setting image loader

        imageLoader = ImageLoader.getInstance();

        // Configures the process-wide ImageLoader singleton with three loader threads, FIFO task
        // order, a 50 MB disk cache capped at 1000 files, and only one cached size per image in
        // memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(600, 800)
                .diskCacheExtraOptions(600, 800, null)
                // Setting all other properties as per your need
                .threadPoolSize(3)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSize((int) (Runtime.getRuntime().maxMemory() * 0.7f))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(1000)
                .writeDebugLogs()
                .build();
        imageLoader.init(config);


        // for adding status bar color for lollipop

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            //make sure this will be drawn for the entire window decoration
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //set the new status color:
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }

        nativeAdLayout = findViewById(R.id.llForNative);
        backLayout = findViewById(R.id.rlBack);
        infoLayout = findViewById(R.id.rlInfo);
        recyclerView = findViewById(R.id.rvGuide);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        titleView = findViewById(R.id.lblTitle);
        progressDialog = new ProgressDialog(this);
        items = new ArrayList<>();
        homeLayout = findViewById(R.id.rlHome);
        homeLayout.setVisibility(View.VISIBLE);
        // If the extra is missing, guideKey is null and the string concatenations below turn it
        // into "null", giving a cache key such as "null_en".
        guideKey = getIntent().getStringExtra("guidview");

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts HomeScreen without finishing this activity, so this screen stays on the
                // back stack.
                Intent i = new Intent(getApplicationContext(), HomeScreen.class);
                startActivity(i);
            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InfoPageLauncher.openInfoPage(GuideView.this, GuideView.this.getResources().getString(R.string.hajjinfo));
            }
        });

        try {

            String langType = "";
            // Maps AppSettings.languageType 0 to 3 onto en, ar, ms and in, and any other value
            // onto en. fetchGuide repeats the same mapping twice, so a guide key K with
            // languageType 1 yields "K_ar" for lookup, storage and request alike.
            if (AppSettings.languageType == 0) {
                langType = "en";
            } else if (AppSettings.languageType == 1) {
                langType = "ar";
            } else if (AppSettings.languageType == 2) {
                langType = "ms";
            } else if (AppSettings.languageType == 3) {
                langType = "in";
            } else {
                langType = "en";
            }

            String cacheKey = guideKey + "_" + langType;

            JSONObject cachedJson;
            // Called before the static getter below; its return value is not used.
            AppSettings.getInstance(this);
            // The setting holds one JSON object keyed by guide_language, each value an entry with
            // timeStamp and ArrayListOfObj as written by fetchGuide.
            String hajjUmrahInfo = AppSettings.getStringSetting("hajjUmrahInfo", null);
            if (hajjUmrahInfo != null) {
                cachedJson = new JSONObject(hajjUmrahInfo);
                // fetchGuide stores each entry as a nested object, so getString yields its JSON
                // text, which is then parsed again into cachedJson.
                if (cachedJson.has(cacheKey)) {
                    // fetch guide info
                    cachedJson = new JSONObject(cachedJson.getString(cacheKey));
                    timeStamp = cachedJson.getString("timeStamp");
                    try {

                        String myDateStr = timeStamp; // cache time stamp
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        // Formatting and reparsing today's date drops the time of day, so both
                        // dates fall at midnight and the difference counts whole days.
                        Date today = dateFormat.parse(dateFormat.format(new Date())); // Currrent Date
                        Date cacheDate = dateFormat.parse(myDateStr); // time stamp date

                        // Math.abs makes a stamp in the future count like one in the past. E.g. a
                        // stamp 6 days old gives days 6 and the cache is used; at 7 days the guide
                        // is fetched again.
                        long diff = Math.abs(today.getTime() - cacheDate.getTime());
                        long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

                        // When offline the cache is used whatever its age, since fetchGuide would
                        // only show a no-connection alert.
                        if (days < 7 || !AppUtils.isNetworkAvailable(this)) {
                            // load from cache
                            String strToCast = cachedJson.getString("ArrayListOfObj");
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new TypeToken<ArrayList<CalcSettings>>() {
                            }.getType();
                            Object parsed = null;
                            if (strToCast != null) {
                                parsed = gson.fromJson(strToCast, type);
                            }
                            // This replaces the empty list created earlier in onCreate.
                            items = (ArrayList<CalcSettings>) parsed;

                            populateList();


                        } else {

                            // fetch from server
                            fetchGuide();


                        }
                    } catch (ParseException e) {
                        // An unparsable timeStamp is only logged: neither the cache nor the server
                        // is used, no adapter is set, and the list shows nothing.
                        e.printStackTrace();
                    }
                } else {
                    // load from server
                    fetchGuide();
                }
            } else {
                // load from server
                fetchGuide();
            }

        } catch (JSONException e) {
            // A malformed cache entry ends here after logging, again with neither cache nor server
            // used.
            e.printStackTrace();
        }

        // Ad visibility follows AppSettings.isPurchased, while fetchGuide checks
        // PurchaseChecker.isPurchaseValid; the two checks are separate.
        if (!AppSettings.isPurchased) {
            AdView mAdView = findViewById(R.id.adView);
            nativeAdLayout.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else nativeAdLayout.setVisibility(View.GONE);

    }

    /**
     * Builds a new adapter over the current items list each time; it runs after a cache load and
     * after a successful fetch.
     */
    private void populateList() {
        //set adapter
        adapter = new HajjUmrahAdapter(GuideView.this, items);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Downloads one image synchronously with Picasso and writes it as a JPEG at quality 80 into
     * the parent folder of AppUtils.getHajjUmrahFile for the same path, naming the file with
     * AppUtils.fileNameFromUrl. Because RequestCreator.get blocks, fetchGuide calls this from a
     * separate thread per item. A blank path throws IllegalArgumentException, which neither
     * IOException handler catches, so it leaves this method.
     */
    public static void saveImage(Context context, String fileNameOnDisk) {

        try {
            // load the image synchronously
            Picasso picasso = Picasso.with(context);
            Bitmap output = null;
            RequestCreator requestCreator;
            if (fileNameOnDisk == null) {
                requestCreator = picasso.load((Uri) null);
            } else {
                if (fileNameOnDisk.trim().length() == 0) {
                    throw new IllegalArgumentException("Path must not be empty.");
                }
                requestCreator = picasso.load(Uri.parse(fileNameOnDisk));
            }
            output = requestCreator.get();

            // The folder hajjviewdetail reads the step images from.
            File destination = AppUtils.getHajjUmrahFile(fileNameOnDisk).getParentFile();

            try {

                destination.mkdirs();
                File myFile = new File(destination, AppUtils.fileNameFromUrl(fileNameOnDisk));
                // Rejects any name whose canonical path falls outside the destination folder, e.g.
                // one containing "../"; the inner handler logs the IOException and nothing is
                // written.
                if (!myFile.getCanonicalPath().startsWith(destination.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + myFile.getName());
                }
                myFile.createNewFile();
                FileOutputStream destinations = new FileOutputStream(myFile);
                // The finally block closes the stream even when compress or flush throws.
                try {
                    output.compress(Bitmap.CompressFormat.JPEG, 80, destinations);
                    destinations.flush();
                } finally {
                    destinations.close();
                }

                // The bitmap is recycled only after a successful write, not when writing fails.
                output.recycle();

            } catch (IOException e) {
                Log.e("IOException", e.getLocalizedMessage());
            }
        } catch (IOException e) {
            // Reached when the Picasso download itself throws an IOException; the stack trace is
            // printed and nothing is saved.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing but show an alert when offline. Otherwise, when PurchaseChecker reports a valid
     * purchase, it posts the request; Volley runs the listeners on the main thread, and both the
     * success and the error listener dismiss the progress dialog shown here.
     */
    private void fetchGuide() {

        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showAlert(this, getString(R.string.txt_noInternet_connection), getString(R.string.nointernet));
            return;
        }

        if (PurchaseChecker.isPurchaseValid(this)) {
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://www.guides.example//appowner/api/hajjandumrah.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            String response = result;
                            try {
                                progressDialog.dismiss();

                                // Only a success value equal to "true", in any letter case, is
                                // treated as data; any other value goes to the message branch.
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("success");
                                if (status.equalsIgnoreCase("true")) {

                                    JSONArray jArray = jsonObject.getJSONArray("data");

                                    // Each element maps id to calcMethod, title to cityName,
                                    // SectionHeader to countryName, Image to timeZoneId and
                                    // description to language. A non-numeric id or a missing field
                                    // throws into the catch below, keeping the items already added
                                    // but skipping the cache write and populateList.
                                    for (int i = 0; i < jArray.length(); i++) {

                                        final CalcSettings item = new CalcSettings();
                                        JSONObject details = jArray.getJSONObject(i);

                                        item.calcMethod = Integer.parseInt(details.getString("id"));
                                        item.cityName = details.getString("title");
                                        item.countryName = details.getString("SectionHeader");
                                        item.timeZoneId = details.getString("Image");
                                        item.language = details.getString("description");

                                        // Each image is saved on its own new thread, so a response
                                        // with 20 items starts 20 downloads at once; they run
                                        // independently of the cache write and the list display.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                saveImage(GuideView.this, item.timeZoneId);
                                            }
                                        }).start();

                                        items.add(item);
                                    }

                                    String langType = "";
                                    if (AppSettings.languageType == 0) {
                                        langType = "en";
                                    } else if (AppSettings.languageType == 1) {
                                        langType = "ar";
                                    } else if (AppSettings.languageType == 2) {
                                        langType = "ms";
                                    } else if (AppSettings.languageType == 3) {
                                        langType = "in";
                                    } else {
                                        langType = "en";
                                    }

                                    String cacheKey = guideKey + "_" + langType;

                                    //write to guideJson

                                    Gson googleJson = new Gson();
                                    // itemsToStore is the same list object, so the cache receives
                                    // exactly what the list now holds.
                                    ArrayList<CalcSettings> itemsToStore = items;
                                    String arrayList = googleJson.toJson(itemsToStore);

                                    AppSettings.getInstance(GuideView.this);
                                    JSONObject guideJson = new JSONObject();

                                    String dateStr;

                                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                    Date date = new Date();
                                    dateStr = dateFormat.format(date);

                                    // The stamp uses the same dd-MM-yyyy pattern and locale that
                                    // onCreate parses with; the two must stay identical or the
                                    // cache read fails with a ParseException.
                                    guideJson.put("timeStamp", dateStr);
                                    guideJson.put("ArrayListOfObj", arrayList);

                                    String existingConfigJson = AppSettings.getStringSetting("hajjUmrahInfo", null);
                                    JSONObject jsonObjectToStore;
                                    // Merging into the existing object keeps the entries of other
                                    // guides and languages; only this key is replaced.
                                    if (existingConfigJson != null) {
                                        jsonObjectToStore = new JSONObject(existingConfigJson);
                                        jsonObjectToStore.put(guideKey + "_" + langType, guideJson);
                                    } else {
                                        jsonObjectToStore = new JSONObject();
                                        jsonObjectToStore.put(guideKey + "_" + langType, guideJson);
                                    }

                                    AppSettings.setStringSetting("hajjUmrahInfo", jsonObjectToStore.toString());

                                    populateList();

                                } else {
                                    // Of the failure messages, only "parameter missing!" is shown
                                    // to the user; others pass silently, and a response without a
                                    // message ends in the catch below.
                                    JSONObject errorJson = new JSONObject(response);
                                    String message = errorJson.getString("message");
                                    if (message.equalsIgnoreCase("parameter missing!")) {
                                        Toast.makeText(GuideView.this, "Missing param", Toast.LENGTH_LONG).show();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any parse or field error in the response handling ends here with
                                // a toast; the dialog was already dismissed at the top of the try.
                                Toast.makeText(GuideView.this, "Unable to load guide", Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP errors only dismiss the dialog and log, so no
                            // message reaches the user.
                            progressDialog.dismiss();
                            Log.i("Response ErrorListener", String.valueOf(error));
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    String langType = "";
                    if (AppSettings.languageType == 0) {
                        langType = "en";
                    } else if (AppSettings.languageType == 1) {
                        langType = "ar";
                    } else if (AppSettings.languageType == 2) {
                        langType = "ms";
                    } else if (AppSettings.languageType == 3) {
                        langType = "in";
                    } else {
                        langType = "en";
                    }
                    String hajjValue = guideKey + "_" + langType;

                    Log.i("hajjValue", hajjValue);
                    params.put("lang", hajjValue);
                    return params;
                }
            };

            // A new request queue is created on each call.
            Volley.newRequestQueue(this).add(stringRequest);


        } else {
            // The guide is fetched for purchased users only; a free user is told so instead of a
            // loading dialog that never closes.
            AppUtils.showAlert(this, getString(R.string.unlock), getString(R.string.hajjguide_pro_only));
        }
    }


    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still open keeps it from outliving the activity's window,
        // e.g. when the user leaves while a fetch is running.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        System.gc();
        super.onDestroy();

    }
}
