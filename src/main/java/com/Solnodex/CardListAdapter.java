/*
 * Supplies grid cells of card thumbnails for the showCardImage activity, one per string in images,
 * where each string is either a thumbnail file path or the marker "downloadRequired". getView
 * recycles rows through ViewHolder and loads files with Picasso when thumbnails are downloaded. It
 * shows a lock icon on cards past the fourth in categories 6 and 7 until the app is purchased.
 * Tapping a marker cell runs the download flow: network check, storage permission, confirm dialog,
 * then activity.startDownload(). Tapping any other cell opens editShare with the image path or,
 * for a locked card, offers the upgrade screen.
 */
package com.Solnodex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.quaretra.util.AppUtils;
import com.squareup.picasso.Picasso;
import com.EllaVik.StartUpProActivity;
import com.utils.AppSettings;
import com.utils.ImageLoaderHelper;

import java.io.File;
import java.util.ArrayList;

public final class CardListAdapter extends BaseAdapter {

  /**
   * Set true on every tap of a regular card, before the lock check, so it is also set when a
   * locked card only shows the unlock dialog.
   */
  public static boolean launchingEditor = false;
  /**
   * Static, so it lasts across new adapters for the rest of the process; it lets the download
   * handler tell a first permission request from a later one.
   */
  private static boolean storagePermissionRequested = false;
  int columnCount = 1;
  /**
   * When false no thumbnail files are loaded and cells stay blank unless they hold the download
   * marker; the value is also passed on to editShare.
   */
  boolean downloaded = false;
  ArrayList<String> images;
  showCardImage activity;
  ViewHolder holder;
  private LayoutInflater inflater;
  private double cardHeight;
  private int spacing;
  private double columnWidth;

  public CardListAdapter(showCardImage activity, ArrayList<String> images, boolean isThumbsDownloaded) {
    this.activity = activity;
    inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.images = images;
    this.downloaded = isThumbsDownloaded;
    // Two columns share the screen width minus 34dp of padding, rounded by +0.5. E.g. width 1080
    // px at density 3: (1080 - 102.5) / 2 = 488.75 px per column.
    columnWidth = (showCardImage.screenWidth - ((34 * showCardImage.screenDensity) + 0.5f)) / 2;
    // Keeps the 378:596 card aspect ratio: 488.75 * 596 / 378 ≈ 770.6 px.
    cardHeight = (columnWidth * 596) / 378;
    // 2dp in pixels, e.g. (int) (6 + 0.5) = 6 at density 3.
    spacing = (int) (2 * showCardImage.screenDensity + 0.5f);
    // The loader is shared, so it is initialised only by the first adapter that finds it null.
    if (ImageLoaderHelper.imageLoader == null)
      ImageLoaderHelper.init(activity);

  }

  @Override
  public int getCount() {
    // One cell per entry, download markers included.
    return images.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // Child views are looked up only when a row is inflated; recycled rows reuse the holder stored
    // in their tag.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = inflater.inflate(R.layout.mylistbackgroundrow, parent, false);
      holder.cardIcon = (ImageView) convertView.findViewById(R.id.imgcardicon);
      holder.label = (TextView) convertView.findViewById(R.id.lbltext);
      holder.lockIcon = (ImageView) convertView.findViewById(R.id.imgLock);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Only the first cell shows the label, and every bind sets visibility because a recycled view
    // may come from position 0.
    if (position == 0)
      holder.label.setVisibility(View.VISIBLE);
    else
      holder.label.setVisibility(View.GONE);

    // In categories 6 and 7 only the first four cards are free
    if (!AppSettings.isPurchased
        && (CardsSettings.cardsPosition == 6 ? position > 3 : CardsSettings.cardsPosition == 7 ? position > 3 : false))
      holder.lockIcon.setVisibility(View.VISIBLE);
    else
      holder.lockIcon.setVisibility(View.INVISIBLE);

    // Cancelling first stops a slower, earlier load for another position from landing in this
    // recycled view; the file is then decoded at 120x120.
    if (downloaded) {
      Picasso.with(activity).cancelRequest(holder.cardIcon);
      Picasso.with(activity).load(new File(images.get(position)))
          .resize(120, 120).into(holder.cardIcon, null);
    } else {
      // Resource 0 clears any old image, and padding is reset because marker cells add 20 px.
      holder.cardIcon.setImageResource(0);
      holder.cardIcon.setPadding(0, 0, 0, 0);
    }

    // The marker overrides whatever was bound above; a listener is set on every bind so a recycled
    // row never keeps the other kind of handler.
    if ("downloadRequired".equals(images.get(position))) {
      holder.cardIcon.setPadding(20, 20, 20, 20);
      holder.cardIcon.setImageResource(R.drawable.icon_download); 
      holder.cardIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Taps are ignored while a download is already running.
          if (activity.isDownloading()) {
            return;
          }
          if (AppUtils.isNetworkAvailable(activity)) {
            if (!activity.hasStoragePermission()) {
              // The rationale flag is false both before the first request and after a permanent
              // denial. Once a request has been made, the user is sent to the app's system
              // settings, because a request might not show.
              if (storagePermissionRequested && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                  "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // Shown only after an earlier request; the positive button opens this app's system
                // details page so the permission can be granted there.
                new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.app_name))
                    .setMessage(activity.getString(R.string.open_setting_msg_write_permission))
                    .setPositiveButton(activity.getString(R.string.settings), new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int id) {
                        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(settingsIntent);
                      }
                    })
                    .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                      }
                    })
                    .create().show();
                return;
              }
              // Request code 1; the answer goes to the activity's permission callback, and no
              // download starts here.
              storagePermissionRequested = true;
              ActivityCompat.requestPermissions(activity,
                  new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
              return;
            }
            // The confirm dialog is built once and cached on the activity, so later taps reuse it.
            if (activity.downloadDialog == null) {
              activity.downloadDialog = new android.support.v7.app.AlertDialog.Builder(activity)
                  .setTitle(activity.getString(R.string.app_name))
                  .setMessage(activity.getString(R.string.want_to_download_msg_for_card))
                  .setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                      activity.startDownload();
                    }
                  })
                  .setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                      dialog.dismiss();
                    }
                  })
                  .create();
            }
            activity.downloadDialog.show();
            return;
          }
          // Without network the first tap builds the failure dialog; later taps show the cached
          // one only when it is not already on screen.
          if (activity.noInternetDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.str_fail));
            builder.setMessage(activity.getResources().getString(R.string.nointernet));
            builder.setPositiveButton(activity.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                  }
                });
            activity.noInternetDialog = builder.create();
            builder.show();
            return;
          }
          if (!activity.noInternetDialog.isShowing()) {
            activity.noInternetDialog.show();
          }
        }
      });
    } else {
      holder.cardIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The editor gets the image path under "image" and the downloaded flag under
          // "isDownloaded".
          Intent intentEditShare = new Intent(activity, editShare.class);
          Bundle extras = new Bundle();
          launchingEditor = true;
          extras.putString("image", String.valueOf(images.get(position)));
          extras.putBoolean("isDownloaded", downloaded);
          intentEditShare.putExtras(extras);

          // Same rule as the lock icon: without a purchase, categories 6 and 7 lock positions 4
          // and up, and positions 0 to 3 open the editor.
          if (!AppSettings.isPurchased
              && (CardsSettings.cardsPosition == 6 || CardsSettings.cardsPosition == 7)) {

            if (position > 3) {
              // Settings are loaded before languageType is read.
              AppSettings.getInstance(activity);
              AppSettings.loadSettings();
              String text = activity.getResources().getString(R.string.strcardlock);
              String buyText = activity.getResources().getString(R.string.strcardlockbuy);
              // For language type 1 the purchase line is dropped, leaving the lock text over an
              // empty second line.
              if (AppSettings.languageType == 1)
                buyText = "";
              SpannableString word = new SpannableString(text);

              // AbsoluteSizeSpan sizes are in pixels: 28 px for the lock text, 20 px for the buy
              // text below it.
              word.setSpan(new AbsoluteSizeSpan(28), 0, text.length(), 0);

              SpannableString buy = new SpannableString(buyText);

              buy.setSpan(new AbsoluteSizeSpan(20), 0, buyText.length(), 0);

              // concat keeps both spans, so the message shows two sizes on two lines.
              CharSequence finalText = TextUtils.concat(word, "\n", buy);

              AlertDialog.Builder builder;
              builder = new AlertDialog.Builder(activity);

              builder.setMessage(finalText);
              builder.setCancelable(true);

              builder.setNegativeButton(activity.getResources().getString(R.string.cancel),
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                      dialog.cancel();
                    }

                  });

              builder.setPositiveButton(activity.getResources().getString(R.string.unlock),
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                      // Unlock opens the purchase screen and closes the dialog.
                      Intent intent = new Intent(activity, StartUpProActivity.class);
                      activity.startActivity(intent);
                      dialog.dismiss();
                    }

                  });

              AlertDialog alertLock = builder.create();
              alertLock.show();
            } else {
              activity.startActivity(intentEditShare);
            }


          } else {
            activity.startActivity(intentEditShare);
          }
        }
      });
    }

    return convertView;
  }

  /**
   * Holds a row's three child views so findViewById runs only when the row is inflated.
   */
  final class ViewHolder {
    TextView label;
    ImageView cardIcon;
    ImageView lockIcon;
  }

}
