/*
 * Shows a grid of card backgrounds. When CardsSettings.cardsPosition is 6 or 7 the grid uses
 * bundled ramadan or eid drawables; otherwise loadThumbs lists 97 thumbnail files from a storage
 * folder, or a download marker when the folder or storage permission is missing. CardListAdapter
 * builds the download dialogs and asks for permission, while the download runs through
 * FileDownloadService and its listener drives a progress dialog and rebuilds the grid when the
 * download ends. onResume refreshes the grid only when thumbState changes, and leaving by the back
 * button or key clears the isversetext flag and InfoPageLauncher.isShown.
 */
package com.Solnodex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.downloadfileutil.FileDownloadService;
import com.rennovo.HomeScreen;
import com.utils.AppSettings;
import com.utils.FontManager;
import com.utils.InfoPageLauncher;

import java.io.File;
import java.util.ArrayList;

public class showCardImage extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
    /**
     * Filled from the display metrics in onCreate; being static, they keep the latest values
     * across instances.
     */
    public static float screenDensity;
    public static int screenHeight;
    public static int screenWidth;
    AlertDialog alertDialog;
    GridView gridView;
    ProgressDialog progressDialog;
    TextView selectBgLabel;
    ArrayList<String> thumbPaths;
    AppSettings settingsHelper;
    String placeholder = "0";
    boolean downloadNeeded = false;
    // set when the user cancels a running download
    boolean cancelDownload = false;
    int[] pageFlags = new int[98];
    int[] ramadanIds = new int[15];
    int[] eidIds = new int[12];
    RelativeLayout backButton;
    RelativeLayout homeButton;
    private File thumbDir;
    // 1 when the thumbnails exist and storage permission is granted, 0 otherwise, -1 before the first check
    private int thumbState = -1;
    /** The download confirmation, built once by CardListAdapter and shown again on later taps. */
    android.support.v7.app.AlertDialog downloadDialog;
    /** The no-network message, built once by CardListAdapter. */
    android.app.AlertDialog noInternetDialog;

    /** True while the thumbnail download's progress dialog is up. */
    final boolean isDownloading() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /** Starts the thumb_cards.zip download with its progress dialog (DownloadConfirmListener). */
    final void startDownload() {
        // downloadDialog must already have been built by CardListAdapter, because the listener
        // dismisses the dialog passed to it; the button id is ignored by that listener.
        new DownloadConfirmListener(this).onClick(downloadDialog, android.content.DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Answer to CardListAdapter's storage request (code 1): once granted the grid is rebuilt;
     * when refused, the app settings page is offered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array, as when the request is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Re-runs the folder and permission check, so the marker is replaced by thumbnails
                // if the folder is already there.
                loadThumbs();
            } else {
                // The settings button opens the system app details page; cancel only closes the
                // dialog.
                alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.app_name))
                        .setMessage(getString(R.string.open_setting_msg_write_permission))
                        .setPositiveButton(getString(R.string.settings), new OpenSettingsListener(this))
                        .setNegativeButton(getString(R.string.cancel), new SettingsCancelListener(this)).create();
                alertDialog.show();
            }
        }
    }


    final void loadThumbs() {
        this.thumbPaths = new ArrayList();
        // Each call re-checks the folder and the permission and updates thumbState.
        if (!isThumbsAvailable()) {
            // the adapter shows a download entry for this marker
            this.thumbPaths.add("0");
            this.thumbPaths.add("downloadRequired");
        } else {
            // Builds the names thumbimg0.jpg through thumbimg96.jpg, 97 paths in all; only the
            // folder is checked, not each file.
            for (int i = 0; i <= 96; i++) {
                StringBuilder pathBuilder = new StringBuilder();
                pathBuilder.append(this.thumbDir.getPath());
                pathBuilder.append("/thumbimg");
                pathBuilder.append(i);
                pathBuilder.append(".jpg");
                this.thumbPaths.add(pathBuilder.toString());
            }
        }
        // isThumbsAvailable runs a second time here, so the flag passed to the adapter comes from
        // a fresh check.
        this.gridView.setAdapter(new CardListAdapter(this, this.thumbPaths, isThumbsAvailable()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                // Same reset as onBackPressed before leaving.
                CardsSettings.prefsEditor.putBoolean("isversetext", false);
                InfoPageLauncher.isShown = false;
                CardsSettings.prefsEditor.commit();
                finish();
                return;
            case R.id.rlHome:
                // Home opens HomeScreen and closes this screen; the isversetext flag is not reset
                // on this path.
                Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
                startActivity(intent);
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.showcardimage);
        backButton = (RelativeLayout) findViewById(R.id.rlBack);
        homeButton = (RelativeLayout) findViewById(R.id.rlHome);
        settingsHelper = AppSettings.getInstance(this);
        AppSettings.loadSettings();
        FontManager.getInstance(this);
        this.selectBgLabel = (TextView) findViewById(R.id.lblSelectBg);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
        gridView = (GridView) findViewById(R.id.gridviewimage);
        // getIdentifier returns 0 for a name with no drawable, which leaves 0 in that slot.
        int resourceId = getResources().getIdentifier("drawable/thumbimg0", null, getPackageName());
        // Slot 0 of both sets is thumbimg0; ramadan1 to ramadan14 fill slots 1 to 14, and eid1 to
        // eid11 fill slots 1 to 11.
        ramadanIds[0] = resourceId;
        int eidIndex = 1;
        for (int i = 1; i < 15; i++) {
            resourceId = getResources().getIdentifier("drawable/ramadan".concat(String.valueOf(i)), null, getPackageName());
            ramadanIds[i] = resourceId;
            Log.d("SIAPv3", "ramadan".concat(String.valueOf(i)));
        }
        eidIds[0] = getResources().getIdentifier("drawable/thumbimg0", null, getPackageName());
        while (eidIndex < 12) {
            eidIds[eidIndex] = getResources().getIdentifier("drawable/eid".concat(String.valueOf(eidIndex)), null, getPackageName());
            eidIndex++;
        }
        // Loaded before cardsPosition is read and before the click handlers write through
        // CardsSettings.prefsEditor.
        CardsSettings.loadSettings(this);
        if (CardsSettings.cardsPosition == 6) {
            gridView.setAdapter(new CardImageAdapter(this, ramadanIds));
        } else if (CardsSettings.cardsPosition == 7) {
            gridView.setAdapter(new CardImageAdapter(this, eidIds));
        } else {
            // thumbState gets its first value here, so the first onResume sees no change and does
            // not rebuild the grid.
            loadThumbs();
        }
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
    }

    final boolean isThumbsAvailable() {

        // The folder is chosen once per activity instance, so a folder that later appears at the
        // other location is not picked up.
        if (thumbDir == null) {
            // The external folder is tried first; if it does not exist, the thumb_cards folder
            // inside the internal stored_media directory that the download targets is used
            // instead.
            thumbDir = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.islamicCal.data/stored_media//thumb_cards");
            if (!thumbDir.exists()) {
                thumbDir = new File(getFilesDir() + "/stored_media/thumb_cards");
            }
        }
        boolean folderExists = thumbDir.exists();
        // Storage permission is required even when the internal folder is used.
        thumbState = folderExists && hasStoragePermission() ? 1 : 0;
        return folderExists && hasStoragePermission();
    }


    @Override
    public void onBackPressed() {
        CardsSettings.prefsEditor.putBoolean("isversetext", false);
        InfoPageLauncher.isShown = false;
        CardsSettings.prefsEditor.commit();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bundled ramadan and eid grids do not depend on storage, so only the thumbnail grid
        // is rechecked; thumbState stays -1 for them.
        if (!(CardsSettings.cardsPosition == 6 || CardsSettings.cardsPosition == 7)) {
            int prevState = thumbState;
            isThumbsAvailable();
            // Example: granting permission in system settings moves thumbState from 0 to 1, so the
            // marker grid is replaced by thumbnails; an unchanged state leaves the adapter as it
            // is.
            if (prevState != thumbState) {
                loadThumbs();
            }
        }

    }

    final boolean hasStoragePermission() {
        int result = android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Closes the dialog it is attached to; the activity reference is not used.
     */
    static final class DismissListener implements DialogInterface.OnClickListener {
        final showCardImage activity;

        DismissListener(showCardImage activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    static final class DownloadConfirmListener implements DialogInterface.OnClickListener {
        final showCardImage activity;

        DownloadConfirmListener(showCardImage activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // A new progress dialog for each download, horizontal, with a Cancel button and not
            // cancelable by back or an outside touch; onStart shows it, not this method.
            this.activity.progressDialog = new ProgressDialog(this.activity);
            this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.loading));
            this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.activity.progressDialog.setCancelable(false);
            this.activity.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.activity.getResources().getString(R.string.cancel), new DownloadCancelListener(this.activity));
            try {
                // The destination is stored_media under the app's files directory; any exception
                // from building or starting the download is swallowed, so the confirmation still
                // closes and no progress dialog appears.
                FileDownloadService.DownloadManager.create(new FileDownloadService.DownloadRequest("https://data.example/thumb_cards.zip", this.activity.getFilesDir() + "/stored_media/", true), new DownloadProgressListener(this.activity)).start(this.activity);
            } catch (Exception e) {
            }
            // Closes whichever dialog triggered the download, including downloadDialog when
            // startDownload calls this.
            dialog.dismiss();
        }
    }

    static final class DownloadCancelListener implements DialogInterface.OnClickListener {
        final showCardImage activity;

        DownloadCancelListener(showCardImage activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Marks the cancel so that onFinish knows this dialog is already dismissed.
            this.activity.cancelDownload = true;
            // The download service is stopped and the dialog dismissed right away, without waiting
            // for a callback.
            Intent intent = new Intent(this.activity.getApplicationContext(), FileDownloadService.class);
            this.activity.stopService(intent);
            this.activity.progressDialog.dismiss();
        }
    }

    static final class DownloadProgressListener implements FileDownloadService.DownloadListener {
        final showCardImage activity;

        DownloadProgressListener(showCardImage activity) {
            this.activity = activity;
        }

        @Override
        public final void onStart() {
            try {
                // Errors from showing the dialog are ignored, so a failed show leaves the download
                // running with no visible progress.
                this.activity.progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        public final void onProgress(int progress) {
            // No maximum is set, so the dialog uses its default maximum of 100.
            this.activity.progressDialog.setProgress(progress);
        }

        @Override
        public final void onFinish() {
            // after a user cancel the dialog is already dismissed, only the flag is reset
            if (!this.activity.cancelDownload) {
                try {
                    this.activity.progressDialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.activity.cancelDownload = false;
            }
            // The grid is rebuilt after every finish, cancelled or not; if the thumbnail folder
            // now exists and permission is held, thumbnails replace the marker, otherwise the
            // marker remains.
            this.activity.loadThumbs();
        }

        @Override
        public final void onError() {
            try {
                // An error only closes the dialog; the grid keeps its download marker.
                this.activity.progressDialog.cancel();
            } catch (Exception e) {
            }
        }

        @Override
        public final void onCancel() {
        }
    }

    /**
     * Behaves the same as DismissListener: it closes the dialog and does not use the activity.
     */
    static final class DismissListenerCopy implements DialogInterface.OnClickListener {
        final showCardImage activity;

        DismissListenerCopy(showCardImage activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    static final class OpenSettingsListener implements DialogInterface.OnClickListener {
        final showCardImage activity;

        OpenSettingsListener(showCardImage activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Opens this app's details page in system settings; on return, onResume picks up a
            // permission change through thumbState.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
            this.activity.startActivityForResult(intent, 1);
            dialog.dismiss();
        }
    }

    static final class SettingsCancelListener implements DialogInterface.OnClickListener {
        final showCardImage activity;

        SettingsCancelListener(showCardImage activity) {
            this.activity = activity;
        }

        @Override
        @SuppressLint({"InlinedApi"})
        public final void onClick(DialogInterface dialog, int which) {
            // Only closes the dialog; the grid keeps its download marker.
            dialog.dismiss();
        }
    }
}
