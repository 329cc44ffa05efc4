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

import com.android.b.a.n;
import com.android.b.a.o;
import com.android.retry.p;
import com.azazqureshi.rennovo.R;
import com.quaretra.util.AppUtils;
import com.com.duainfotech.inappbilling.util.PurchaseChecker;
import com.sydatro.prayer.CalcSettings;
import com.google.a.e;
import com.google.a.j;
import com.google.a.r;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;
import com.h.a.b.a.g;
import com.h.a.b.d_2;
import com.h.a.b.e_2;
import com.lantemex.request.af;
import com.lantemex.request.c;
import com.lantemex.request.l;
import com.lantemex.request.u;
import com.lantemex.request.x;
import com.lantemex.request.y;
import com.rennovo.HomeScreen;
import com.utils.AppSettings;
import com.utils.InfoPageLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
    private ArrayList<CalcSettings> items;
    private HajjUmrahAdapter adapter;
    private ProgressDialog progressDialog;
    String guideKey;
    private String timeStamp;
    LinearLayout nativeAdLayout;
    private d_2 imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hajjguide);

        // for setting image loader

        imageLoader = d_2.a();

        e_2.a_2 builder = new e_2.a_2(this);
        builder.b = 600;
        builder.c_3 = 800;
        builder.d = 600;
        builder.e = 800;
        builder.f = null;
        // Setting all other properties as per your need

        if (builder.g_3 != null || builder.h != null) {
            com.h.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        builder.i = 3;
        if (builder.g_3 != null || builder.h != null) {
            com.h.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        builder.j = 3;

        int processingType = g.a;
        if (builder.g_3 != null || builder.h != null) {
            com.h.a.c.c.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        builder.l = processingType;
        builder.k = true;



        e_2.a_2 builder1 = builder.a(new com.h.a.a.b.a.b_2(2 * 1024 * 1024));
        if (builder1.o != null) {
            com.h.a.c.c.c("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        builder1.m = 2 * 1024 * 1024;
        if (builder1.o != null) {
            com.h.a.c.c.c("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        builder1.m = (int) (Runtime.getRuntime().maxMemory() * 0.7f);

        e_2.a_2 builder2 = builder1.a(50 * 1024 * 1024);
        if (builder2.p != null) {
            com.h.a.c.c.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        builder2.n = 1000;

        builder2.r = true;

        e_2 config = builder2.a();
        imageLoader.a(config);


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
            AppSettings.getInstance(this);
            String hajjUmrahInfo = AppSettings.getStringSetting("hajjUmrahInfo", null);
            if (hajjUmrahInfo != null) {
                cachedJson = new JSONObject(hajjUmrahInfo);
                if (cachedJson.has(cacheKey)) {
                    // fetch guide info
                    cachedJson = new JSONObject(cachedJson.getString(cacheKey));
                    timeStamp = cachedJson.getString("timeStamp");
                    try {

                        String myDateStr = timeStamp; // cache time stamp
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        Date date1 = dateFormat.parse(dateFormat.format(new Date())); // Currrent Date
                        Date date2 = dateFormat.parse(myDateStr); // time stamp date

                        long diff = Math.abs(date1.getTime() - date2.getTime());
                        long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

                        if (days < 7 || !AppUtils.isNetworkAvailable(this)) {
                            // load from cache
                            String strToCast = cachedJson.getString("ArrayListOfObj");
                            e gson = new e();
                            java.lang.reflect.Type type = new com.google.a.c.a_2<List<CalcSettings>>() {
                            }.c;
                            Object parsed = null;
                            if (strToCast != null) {
                                StringReader reader = new StringReader(strToCast);
                                com.google.a.d.a_2 jsonReader = new com.google.a.d.a_2(reader);
                                jsonReader.a = gson.j_2;
                                parsed = gson.a(jsonReader, type);
                                e.a(parsed, jsonReader);
                            }
                            items = (ArrayList<CalcSettings>) parsed;

                            populateList();


                        } else {

                            // fetch from server
                            fetchGuide();


                        }
                    } catch (ParseException e) {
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
            e.printStackTrace();
        }

        if (!AppSettings.isPurchased) {
            AdView mAdView = findViewById(R.id.adView);
            nativeAdLayout.setVisibility(View.VISIBLE);
            c_2 adRequest = new c_2.a_2().a();
            mAdView.a(adRequest);
        } else nativeAdLayout.setVisibility(View.GONE);

    }

    private void populateList() {
        //set adapter
        adapter = new HajjUmrahAdapter(GuideView.this, items);
        recyclerView.setAdapter(adapter);
        adapter.a.a();

    }

    public static void saveImage(Context context, String fileNameOnDisk) {

        try {
            // load the image synchronously
            u picasso = u.a(context);
            Bitmap output = null;
            y requestCreator;
            if (fileNameOnDisk == null) {
                requestCreator = new y(picasso, null, 0);
            } else {
                if (fileNameOnDisk.trim().length() == 0) {
                    throw new IllegalArgumentException("Path must not be empty.");
                }
                requestCreator = picasso.a(Uri.parse(fileNameOnDisk));
            }
            long started = System.nanoTime();
            af.a();
            if (requestCreator.c) {
                throw new IllegalStateException("Fit cannot be used with get.");
            }
            if (requestCreator.b.a()) {
                x request = requestCreator.a(started);
                String requestKey = af.a(request, new StringBuilder());
                l action = new l(requestCreator.a, request, requestCreator.e, requestCreator.f, requestCreator.h, requestKey);
                output = c.a(requestCreator.a, requestCreator.a.e, requestCreator.a.f_3, requestCreator.a.g, action).a();
            }

            File destination = new File("/data/data/com.example.rennovo/HajjUmrah/");

            try {

                destination.mkdirs();
                File myFile = new File(destination, AppUtils.fileNameFromUrl(fileNameOnDisk));
                if (!myFile.getCanonicalPath().startsWith(destination.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + myFile.getName());
                }
                myFile.createNewFile();
                FileOutputStream destinations = new FileOutputStream(myFile);
                output.compress(Bitmap.CompressFormat.JPEG, 80, destinations);
                destinations.flush();
                destinations.close();

                output.recycle();

            } catch (IOException e) {
                Log.e("IOException", e.getLocalizedMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void fetchGuide() {

        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showAlert(this, getString(R.string.txt_noInternet_connection), getString(R.string.nointernet));
            return;
        }

        if (PurchaseChecker.isPurchaseValid(this)) {
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();

            n stringRequest = new n(1, "http://www.guides.example//appowner/api/hajjandumrah.php",
                    new p.b_2() {
                        @Override
                        public void a(Object result) {
                            String response = (String) result;
                            try {
                                progressDialog.dismiss();

                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("success");
                                if (status.equalsIgnoreCase("true")) {

                                    JSONArray jArray = jsonObject.getJSONArray("data");

                                    for (int i = 0; i < jArray.length(); i++) {

                                        final CalcSettings item = new CalcSettings();
                                        JSONObject details = jArray.getJSONObject(i);

                                        item.calcMethod = Integer.parseInt(details.getString("id"));
                                        item.cityName = details.getString("title");
                                        item.countryName = details.getString("SectionHeader");
                                        item.timeZoneId = details.getString("Image");
                                        item.language = details.getString("description");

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

                                    e googleJson = new e();
                                    ArrayList<CalcSettings> itemsToStore = items;
                                    String arrayList;
                                    if (itemsToStore == null) {
                                        StringWriter writer = new StringWriter();
                                        try {
                                            com.google.a.d.c jsonWriter = googleJson.a((Writer) writer);
                                            boolean oldLenient = jsonWriter.c;
                                            jsonWriter.c = true;
                                            boolean oldHtmlSafe = jsonWriter.d;
                                            jsonWriter.d = googleJson.h_3;
                                            boolean oldSerializeNulls = jsonWriter.e;
                                            jsonWriter.e = googleJson.e_3;
                                            try {
                                                com.google.a.b.k.a(com.google.a.k.a, jsonWriter);
                                            } catch (IOException ioException) {
                                                throw new j(ioException);
                                            } catch (AssertionError assertionError) {
                                                throw new AssertionError("AssertionError (GSON 2.8.5): " + assertionError.getMessage(), assertionError);
                                            } finally {
                                                jsonWriter.c = oldLenient;
                                                jsonWriter.d = oldHtmlSafe;
                                                jsonWriter.e = oldSerializeNulls;
                                            }
                                        } catch (IOException ioException) {
                                            throw new j(ioException);
                                        }
                                        arrayList = writer.toString();
                                    } else {
                                        Class itemsClass = itemsToStore.getClass();
                                        StringWriter writer = new StringWriter();
                                        try {
                                            com.google.a.d.c jsonWriter = googleJson.a((Writer) writer);
                                            r typeAdapter = googleJson.a(com.google.a.c.a_2.a((Type) itemsClass));
                                            boolean oldLenient = jsonWriter.c;
                                            jsonWriter.c = true;
                                            boolean oldHtmlSafe = jsonWriter.d;
                                            jsonWriter.d = googleJson.h_3;
                                            boolean oldSerializeNulls = jsonWriter.e;
                                            jsonWriter.e = googleJson.e_3;
                                            try {
                                                typeAdapter.a(jsonWriter, itemsToStore);
                                            } catch (IOException ioException) {
                                                throw new j(ioException);
                                            } catch (AssertionError assertionError) {
                                                throw new AssertionError("AssertionError (GSON 2.8.5): " + assertionError.getMessage(), assertionError);
                                            } finally {
                                                jsonWriter.c = oldLenient;
                                                jsonWriter.d = oldHtmlSafe;
                                                jsonWriter.e = oldSerializeNulls;
                                            }
                                        } catch (IOException ioException) {
                                            throw new j(ioException);
                                        }
                                        arrayList = writer.toString();
                                    }

                                    AppSettings.getInstance(GuideView.this);
                                    JSONObject guideJson = new JSONObject();

                                    String dateStr;

                                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                    Date date = new Date();
                                    dateStr = dateFormat.format(date);

                                    guideJson.put("timeStamp", dateStr);
                                    guideJson.put("ArrayListOfObj", arrayList);

                                    String existingConfigJson = AppSettings.getStringSetting("hajjUmrahInfo", null);
                                    JSONObject jsonObjectToStore;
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
                                    JSONObject jsonObject1 = new JSONObject(response);
                                    String message = jsonObject1.getString("message");
                                    if (message.equalsIgnoreCase("parameter missing!")) {
                                        Toast.makeText(GuideView.this, "Missing param", Toast.LENGTH_LONG).show();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new p.a_2() {
                        @Override
                        public void a(com.android.b.u error) {
                            progressDialog.dismiss();
                            Log.i("Response ErrorListener", String.valueOf(error));
                        }
                    }) {
                @Override
                public Map<String, String> a() {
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

            o.a(this).a(stringRequest);


        } else {
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();

    }
}
