/*
 * Screen for sharing the app: it sets a title that depends on the language setting, and its button
 * writes a bundled drawable to a PNG in internal storage. The file is shared through a
 * FileProvider URI together with promotional text in a chooser. The back view simply finishes the
 * activity.
 */
package com.rennovo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SendAppToFriend extends Activity {

    TextView titleText;
    TextView noteText;
    Button shareButton;

    RelativeLayout backView;
    Intent shareIntent;
    Typeface customFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendapptofriend);
        // The typeface is loaded from assets and applied only to the share button.
        customFont = Typeface.createFromAsset(getAssets(), "fonts/Dosis-SemiBold.otf");
        titleText = (TextView) findViewById(R.id.lblTitle);
        noteText = (TextView) findViewById(R.id.lblNote);
        shareButton = (Button) findViewById(R.id.btnShareApp);
        backView = (RelativeLayout) findViewById(R.id.rlbackview);
        AppSettings.getInstance(this);
        AppSettings.loadSettings();
        // Language 0 shows an HTML title with one word coloured differently; languages 1 and 2 use
        // the string resource, and any other value keeps the layout's default text.
        if (AppSettings.languageType == 0) {
            titleText.setText(Html.fromHtml("<font color=#ffffff>Send islam</font><font color=#f8f893>pro</font><font color=#ffffff> to friend</font>"));
        } else if (AppSettings.languageType == 1 || AppSettings.languageType == 2) {
            titleText.setText(getResources().getString(R.string.send_app_friend));
        }
        noteText.setText(Html.fromHtml(getString(R.string.sendpronote)));
        shareButton.setTypeface(customFont);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click decodes the drawable again and rewrites the same file, so the shared
                // image always matches the current resource.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sharetofriend);
                File imageFile = saveShareImage(bitmap);
                if (imageFile == null) {
                    Toast.makeText(SendAppToFriend.this, "Could not prepare the image to share", Toast.LENGTH_SHORT).show();
                    return;
                }
                shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The authority is the package name plus ".fileprovider" and must match a
                // FileProvider declared with that authority, or getUriForFile throws. The file
                // also has to sit in a path that provider exposes.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SendAppToFriend.this, getPackageName() + ".fileprovider", imageFile));
                // Lets the receiving app read the content URI without holding its own storage
                // permission.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "Islam Pro App, the all-in-one muslim app. Download it FREE for iOS and Android from: http://share.example/app");
                // Declares PNG, matching the format saveShareImage writes.
                shareIntent.setType("image/png");
                startActivity(Intent.createChooser(shareIntent, "Share from"));
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Writes the bitmap to a fixed path under the app's internal files directory and returns that
     * file, or null if any step of directory creation or writing throws.
     */
    public final File saveShareImage(Bitmap imageToSave) {
        File imageFile = null;
        try {

            File pictureFileDir = new File(getFilesDir() + "/ShareDirectory/" + "thumbnails");
            if (!pictureFileDir.exists()) {

                pictureFileDir.mkdirs();
            }
            String filename = "shareImage.png";
            imageFile = new File(pictureFileDir, filename);
            // If the file already exists, createNewFile leaves it alone; FileOutputStream then
            // truncates it, so the previous image is overwritten.
            imageFile.createNewFile();
            OutputStream os = new FileOutputStream(imageFile);
            try {
                // The quality argument has no effect for PNG, which is lossless. The finally block
                // closes the stream even when compress throws.
                imageToSave.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
            } finally {
                os.close();
            }
        } catch (Exception e) {
            // a failed save returns null
            return null;
        }
        try {
            // Also copies the image into the device's media store; this step's result is discarded
            // and any failure is ignored.
            MediaStore.Images.Media.insertImage(getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(),
                    imageFile.getName());
        } catch (Exception e) {
            // the saved file is shared even without the media-store copy
        }
        return imageFile;
    }

}
