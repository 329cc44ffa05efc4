/*
 * Shows one of the 99 names at a time from NamesLoader.items, with its title, meaning,
 * transliteration and image. The user can step through the names, play the audio, share the entry
 * as an image, change the description text size, or go to other screens. onCreate wires the views,
 * restores the text size from DuaSettings and shows the entry at the index given by the "number"
 * extra. The static currentIndex then drives navigation and playAudio. The play button's tag
 * switches between "1" (stopped) and "2" (playing). Users who have not purchased get a limited
 * number of free plays, and after that a 20-second countdown comes before playback. Sharing draws
 * the texts under the image on a worker thread, writes a PNG and offers it through a FileProvider
 * chooser.
 */
package com.ZalreLia.Allahname;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.EllaVik.StartUpProActivity;
import com.Selteria.settings.DuaSettings;
import com.azazqureshi.rennovo.R;
import com.com.prefs.SharedState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rennovo.HomeScreen;
import com.utils.AppSettings;
import com.utils.AppSettings2;
import com.utils.GiftPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Description extends Activity implements View.OnClickListener {
    /**
     * Static so resetPlayImage can reach it without an instance; onDestroy clears it only while it
     * still belongs to the activity being destroyed.
     */
    public static ImageView playImage;
    /**
     * Static, so it outlives one instance, but onCreate always replaces it with the intent's
     * "number" extra.
     */
    private static int currentIndex = 0;
    private ImageView shareButton;
    public File shareImageFile;
    /**
     * Built by the share click just before ShareImageTask starts, and read on that task's
     * background thread.
     */
    String shareText;
    ImageButton homeButton;
    RelativeLayout backLayout, shareLayout, moreAppsLayout, nextLayout,previousLayout,countdownLayout,textSizeLayout;
    TextView countText;
    Button unlockButton;
    CountDownTimer countDownTimer;
    LinearLayout nativeAdLayout;
    private ImageView backImage,descriptionImage;
    TextView nameText, meaningText, descriptionText;
    private PurchaseDbHelper dbHelper;
    /**
     * Description size in sp. onCreate sets it from DuaSettings.descriptionTextSize, and the seek
     * bar sets it to progress + 12.
     */
    int textSize = 0;
    /**
     * Static and reassigned by each onCreate, so it always holds the object made by the most
     * recently created instance.
     */
    public static AudioService audioPlayer;
    public static SharedPreferences preferences;
    AppSettings2 settings;
    private String lastText = "";
    private String[] scopePermissions = new String[]{"offline_access", "publish_stream", "status_update", "publish_actions", "user_status"};
    private ProgressDialog progressDialog;
    private int retryCount = 0;

    boolean purchased = false;


    /**
     * Snapshots the description image on the UI thread in onPreExecute. doInBackground draws
     * shareText, stacks it below the image and saves the result. onPostExecute closes the progress
     * dialog and opens the chooser. A non-null result means the file was saved.
     */
    public final class ShareImageTask extends AsyncTask<Object, Object, Object> {
        private Bitmap imageBitmap;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            Description.this.descriptionImage.setDrawingCacheEnabled(true);
            imageBitmap = Bitmap.createBitmap(Description.this.descriptionImage.getDrawingCache());
        }

        @Override
        protected final Object doInBackground(Object... params) {
            Bitmap bitmap = Description.textToBitmap(Description.this.shareText);
            shareImageFile = saveShareImage(combineBitmaps(imageBitmap, bitmap));
            // Only null versus non-null matters to onPostExecute; null means saveShareImage
            // failed.
            return shareImageFile != null ? "" : null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            String successMarker = (String) result;
            progressDialog.dismiss();
            System.out.println("PostExecution of fetch Album Art: " + successMarker);
            if (successMarker != null) {
                Intent sendName = new Intent();
                sendName.setAction("android.intent.action.SEND");
                sendName.putExtra("android.intent.extra.STREAM", Uri.fromFile(shareImageFile));
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The content URI comes from the FileProvider whose authority is the package
                    // name plus ".fileprovider". The read grant lets the receiving app open a file
                    // kept in this app's private storage.
                    shareIntent.putExtra("android.intent.extra.STREAM", android.support.v4.content.FileProvider.getUriForFile(Description.this, Description.this.getApplicationContext().getPackageName() + ".fileprovider", shareImageFile));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    shareIntent.putExtra("android.intent.extra.STREAM", android.support.v4.content.FileProvider.getUriForFile(Description.this, Description.this.getApplicationContext().getPackageName() + ".fileprovider", shareImageFile));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.popmenu_share)));
                return;
            }
            // Reached only when saving the combined image failed.
            Toast.makeText(Description.this, "Error in sharing. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Stacks bitmap1 over bitmap2 on a white canvas 600 px wide, as tall as both heights added
     * together. Example: heights 300 and 200 give a 600x500 canvas, with bitmap1 drawn from y 10
     * and bitmap2 from y 320.
     */
    public static Bitmap combineBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap combinedBitmap = Bitmap.createBitmap(600, bitmap1.getHeight() + bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap1, 0.0f, 10.0f, null);
        canvas.drawBitmap(bitmap2, 0.0f, (float) (bitmap1.getHeight() + 20), null);
        return combinedBitmap;
    }

    /**
     * Always writes to the same file name, so each share replaces the previous image. Any
     * exception is swallowed, and the caller gets null when the write did not succeed; a failed
     * media-store insert still returns the file.
     */
    public final File saveShareImage(Bitmap bitmap) {
        File imageFile = null;
        try {
            File dir = new File(getFilesDir() + "/ShareDirectory" + "/thumbnails");
            if (!dir.exists()) {
                // mkdirs creates both nested folders in one call. Its result is not checked, so a
                // failure shows up when the stream below is opened.
                dir.mkdirs();
            }
            imageFile = new File(getFilesDir() + "/ShareDirectory" + "/thumbnails", "shareImage" + ".png");
            // Returns false when the file already exists; the FileOutputStream below truncates it
            // either way.
            imageFile.createNewFile();
            OutputStream fOut = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            try {
                MediaStore.Images.Media.insertImage(getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(), imageFile.getName());
            } catch (Exception e) {
                // the gallery copy is extra; the file written above is what gets shared
            }
        } catch (Exception e) {
            return null;
        }
        return imageFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the one the share click requests with. Only the first result is checked, which
        // is READ_EXTERNAL_STORAGE in the requested array. A grant resumes the pending share.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new ShareImageTask().execute(new Object[0]);
                    return;
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Wraps the text with StaticLayout to a 400 px width in 20 px black type, on a white bitmap
     * with 80 px added below the layout. Example: a layout 120 px tall gives a 400x200 bitmap.
     * RGB_565 has no alpha channel, so the white fill is fully opaque.
     */
    public static Bitmap textToBitmap(String text) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(20.0f);
        StaticLayout mTextLayout = new StaticLayout(text, textPaint, 400, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        Bitmap bitmap = Bitmap.createBitmap(400, mTextLayout.getHeight() + 80, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.WHITE);
        canvas.drawPaint(backgroundPaint);
        canvas.save();
        canvas.translate(0.0f, 0.0f);
        mTextLayout.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    /**
     * Does nothing when no view is held, for example after onDestroy has cleared it.
     */
    public static void resetPlayImage() {
        if (Description.playImage != null) {
            Description.playImage.setImageResource(R.drawable.play_all);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Without cancelling, a running countdown would still reach onFinish and start audio after
        // the screen has been left.
        cancelCountDown();
    }
    private void showName(NamesList.NameItem point) {
        String title = point.title;
        String meaning = point.meaning;
        String desc = point.transliteration;
        this.nameText.setText(title);
        this.meaningText.setText(meaning);
        // The transliteration goes into the description view, padded with three line breaks below
        // it.
        this.descriptionText.setText(desc+"\n\n\n");
        this.descriptionImage.setImageBitmap(point.image);
    }

    private void changeIndex(Boolean increase)
    {
        // 99 names: indices 0 to 98
        if(increase)
        {
            // Both ends clamp rather than wrap, so Next on the last name or Previous on the first
            // one shows the same name again.
            if(currentIndex < 98)
                currentIndex++;
        }
        else
        {
            if(currentIndex > 0)
                currentIndex--;
        }

        // NamesLoader.items must hold at least 99 entries for index 98 to exist.
        NamesList.NameItem nextPoint = NamesLoader.items.get(currentIndex);
        showName(nextPoint);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgplay:
                // onCreate sets the tag to "1", meaning stopped; "2" means playing, and the stop
                // branch below sets it back to "1".
                if (Description.playImage.getTag().equals("1")) {
                    // Set on every play attempt, including one that ends in the countdown; the
                    // stop branch resets it to false.
                    SharedState.isUnlocked = true;
                    if (AppSettings.isPurchased) {
                        playAudio();
                        Description.playImage.setTag("2");
                        Log.i("ispurchase", "true");
                    } else {
                        Log.i("ispurchase", "false");
                        // Example: with giftPack11Count 3 and babyNameCount 1, the play goes ahead
                        // and the stored count becomes "2" before refreshDailyCounters runs.
                        if (AppSettings2.babyNameCount < GiftPrefs.giftPack11Count) {
                            AppSettings2.saveString(AppSettings2.babyNameCountKey, (AppSettings2.babyNameCount + 1) + "");
                            AppSettings2.refreshDailyCounters();
                            playAudio();
                            Description.playImage.setTag("2");
                            break;
                        } else {
                            // Free plays used up: wait 20 seconds, then reset the counter and play
                            countdownLayout.setVisibility(View.VISIBLE);
                            // Cancels any earlier timer so two countdowns never run at once.
                            cancelCountDown();
                            // Lasts 20000 ms with a tick every 1000 ms, so countText shows the
                            // seconds left.
                            countDownTimer = new CountDownTimer(20000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    countText.setText(millisUntilFinished / 1000+"");
                                }

                                @Override
                                public void onFinish() {
                                    countText.setText("0");
                                    countdownLayout.setVisibility(View.GONE);
                                    
                                    // Resetting the stored count to "0" gives back the full number
                                    // of free plays after the wait.
                                    AppSettings2.saveString(AppSettings2.babyNameCountKey, "0");
                                    
                                    AppSettings2.refreshDailyCounters();
                                    playAudio();
                                    Description.playImage.setTag("2");
                                }
                            }.start();
                        }
                        break;
                    }
                } else if (Description.playImage.getTag().equals("2")) {
                    SharedState.isUnlocked = false;
                    // Stopping also sets the tag back to "1" and the icon back to play, so the
                    // next click starts playback again.
                    AudioService.pauseIfPlaying();
                    Description.playImage.setTag("1");
                    Description.playImage.setImageResource(R.drawable.play_all);
                    break;
                }
                break;
            case R.id.description_next:
                changeIndex(true);
                break;
            case R.id.description_previous:
                changeIndex(false);
                break;
            case R.id.btnhome:
                cancelCountDown();
                Intent homeIntent = new Intent(getApplicationContext(), HomeScreen.class);
                startActivity(homeIntent);
                finish();
                break;
            case R.id.rlbackview:
                cancelCountDown();
                finish();
                break;
            case R.id.rlShare:
                // Name, meaning and description, separated by line breaks, followed by a fixed
                // footer with the app name and a link.
                shareText = nameText.getText().toString() +"\n"+meaningText.getText().toString() + "\n\n" + descriptionText.getText().toString() + "\n\nShared via " + getResources().getString(R.string.app_name) + ":\nhttp://bit.ly/sharefriend";
                // Only the write permission is checked. When it is missing, read and write are
                // both requested with code 1, and the share continues in
                // onRequestPermissionsResult.
                int permission = android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
                boolean hasPermission = false;
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    hasPermission = true;
                }
                if (hasPermission) {
                    new ShareImageTask().execute(new Object[0]);
                    return;
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                    return;
                }
            case R.id.rlmoreapps:
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://apps.example/droid-islamic.html")));
                    
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No application can handle this request." + " Please install a webbrowser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;
            case R.id.btnUnlock:
                startActivity(new Intent(getApplicationContext(), StartUpProActivity.class));
                break;
            case R.id.rltextsize:


                // Text-size popup: a seek bar changes the description size live, and "Done" closes
                // it.
                final LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(
                        R.layout.descriptionlayout,
                        null, false);
                final PopupWindow window = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, true);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                window.setFocusable(true);


                DuaSettings.loadSettings(this);
                final TextView lblfontsize = (TextView) popupView.findViewById(R.id.tv_font_size);
                TextView lblDone = (TextView) popupView.findViewById(R.id.lbldone);
                SeekBar seekBar = (SeekBar) popupView.findViewById(R.id.font_size_bar);
                // The seek bar's 0 stands for 12 sp, so progress = size - 12; a stored 18 shows as
                // progress 6.
                seekBar.setProgress(DuaSettings.descriptionTextSize-12);
                lblfontsize.setText(String.valueOf(DuaSettings.descriptionTextSize));

                lblDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Repeats the label update with the last value set by onProgressChanged.
                        lblfontsize.setText(String.valueOf(textSize));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Each step is stored through DuaSettings.prefsEditor and applied to
                        // descriptionText right away, so closing the popup needs no save step.
                        textSize = progress +12;
                        DuaSettings.prefsEditor.putInt("descriptionTextSize", textSize);
                        DuaSettings.prefsEditor.commit();
                        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,(float) textSize);
                        lblfontsize.setText(String.valueOf(textSize));
                    }
                });
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {

                    }
                });

                window.showAsDropDown(v);
                break;
        }
    }

    private void cancelCountDown(){
        // The null check covers clicks where no countdown has been started yet.
        if(countDownTimer!=null) {
            countDownTimer.cancel();
        }
    }

    
    
    /**
     * Plays the asset named audioName + ".aac" for currentIndex and switches the icon to stop.
     * openFd needs the asset stored uncompressed in the package; otherwise it throws IOException,
     * which is only printed.
     */
    private void playAudio() {

        NamesList.NameItem item = NamesLoader.items.get(currentIndex);



        playImage.setImageResource(R.drawable.stop);
        AssetFileDescriptor fd;
        try {
            fd = getApplicationContext().getAssets().openFd(item.audioName+".aac");
            AudioService.playFile(fd,true,currentIndex);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);




        // setStatusBarColor exists from Lollipop on, and the color only shows when system bar
        // backgrounds are drawn and translucent status is off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }

        settings = AppSettings2.getInstance(this);
        AppSettings2.refreshDailyCounters();
        DuaSettings.loadSettings(this);

        setContentView(R.layout.allahnamedescription);
        countText = (TextView) findViewById(R.id.lblcount);
        countdownLayout = (RelativeLayout) findViewById(R.id.rlcounetr);
        unlockButton = (Button) findViewById(R.id.btnUnlock);
        backLayout = (RelativeLayout) findViewById(R.id.rlbackview);
        homeButton = (ImageButton) findViewById(R.id.btnhome);
        shareLayout = (RelativeLayout) findViewById(R.id.rlShare);
        moreAppsLayout = (RelativeLayout) findViewById(R.id.rlmoreapps);
        nativeAdLayout = (LinearLayout) findViewById(R.id.llForNative);
        playImage = (ImageView) findViewById(R.id.imgplay);
        playImage.setTag("1");
        backImage = (ImageView) findViewById(R.id.back_description_view);
        backImage.setOnClickListener(this);
        
        nextLayout = (RelativeLayout)findViewById(R.id.description_next);
        nextLayout.setOnClickListener(this);
        previousLayout = (RelativeLayout)findViewById(R.id.description_previous);
        previousLayout.setOnClickListener(this);
        textSizeLayout = (RelativeLayout)findViewById(R.id.rltextsize);
        textSizeLayout.setOnClickListener(this);
        descriptionImage= (ImageView)findViewById(R.id.image_description);
        nameText = (TextView) findViewById(R.id.name_description);
        meaningText = (TextView) findViewById(R.id.name_meaning_description);
        descriptionText = (TextView) findViewById(R.id.name_description_description);
        shareButton = (ImageView) findViewById(R.id.shareBtn);
        shareButton.setOnClickListener(this);
        moreAppsLayout.setOnClickListener(this);

        
        
        AdView adView = (AdView) findViewById(R.id.adView);
        // The banner ad is loaded and its container shown only when AppSettings.isPurchased is
        // false.
        if (!AppSettings.isPurchased) {
            
            nativeAdLayout.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
        }else{

            nativeAdLayout.setVisibility(View.GONE);

        }
        // The asset font applies to the name text only.
        Typeface clockFont = Typeface.createFromAsset(this.getAssets(), "new_athena_unicode.ttf");
        nameText.setTypeface(clockFont);

        dbHelper = new PurchaseDbHelper(this);


        backLayout.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        playImage.setOnClickListener(this);
        unlockButton.setOnClickListener(this);


        // The "number" extra picks the first name shown and must be a valid index into
        // NamesLoader.items (loaded here when the process started on this screen). After that,
        // changeIndex keeps the index within 0..98.
        if (NamesLoader.items.isEmpty()) new NamesLoader(this);
        // Defaults to index 0 when the extra is missing.
        currentIndex = getIntent().getIntExtra("number",0);
        NamesList.NameItem nextPoint = NamesLoader.items.get(currentIndex);
        showName(nextPoint);

        // Each onCreate replaces the static AudioService with a new one.
        audioPlayer = new AudioService(getApplicationContext());

        preferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        this.progressDialog = new ProgressDialog(this);

        Log.d("99AllahNames", "Creating IAB helper.");


        Log.d("99AllahNames", "Starting setup.");

            // Applied after the views are bound, so a size chosen earlier in the popup carries
            // over to every new Description.
            textSize = DuaSettings.descriptionTextSize;
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,(float) textSize);
    }

    @Override
    protected void onDestroy() {
        // Clears the static view only if it belongs to this instance, so destroying an older
        // Description does not null out the view of a newer one.
        if (playImage != null && playImage.getContext() == this) {
            playImage = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("99AllahNames", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
