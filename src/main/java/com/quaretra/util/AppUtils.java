/*
 * Static helpers for Android screens: dialogs (loading, delete confirmation, alert, and a link to
 * the app's settings page), locale and language checks, network status, time-zone offsets, file
 * names taken from URLs, and a lookup of the saved Quran translation preference. The methods share
 * no state with each other; the file and translation helpers read static fields of other classes.
 */
package com.quaretra.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.text.TextUtilsCompat;
import android.view.View;

import com.azazqureshi.rennovo.R;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class AppUtils {
    // Raw UTC offset of the time zone in fractional hours
    public static double getUtcOffsetHours(String timeZoneId, Date date) {
        Calendar gregorianCalendar = new GregorianCalendar(TimeZone.getTimeZone(timeZoneId));
        gregorianCalendar.setTime(date);
        long rawOffset = gregorianCalendar.getTimeZone().getRawOffset();
        // toHours truncates toward zero, so the sign carries through: an offset of -12600000 ms
        // gives -3 hours, -1800000 ms left, -30 minutes and a result of -3.5.
        long hours = TimeUnit.MILLISECONDS.toHours(rawOffset);
        long millis = rawOffset - TimeUnit.HOURS.toMillis(hours);
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // For +5:30 the raw offset is 19800000 ms: 5 hours, 1800000 ms left, 30 minutes, 30/60 =
        // 0.5, result 5.5.
        return hours + timeUnit.toMinutes(millis) / 60.0F;
    }

    public static ProgressDialog createLoadingDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        // The dialog cannot be cancelled, so the caller must dismiss it.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getResources().getString(R.string.txt_progressDialogWait));
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static String getLanguageCode(int languageIndex) {
        // Index 1, 2 and 3 map to their codes; any other value, including 0 or a negative one,
        // gives "en".
        if (languageIndex == 1) {
            return "ar";
        }
        if (languageIndex == 2) {
            return "ms";
        }
        if (languageIndex == 3) {
            return "in";
        }
        return "en";
    }

    public static String fileNameFromUrl(String url) {
        try {
            // Keeps the text after the last slash: "a/b/c.jpg" gives "c.jpg", and a string with no
            // slash is returned whole because lastIndexOf gives -1.
            return url.substring(url.lastIndexOf("/") + 1);
        } catch (Exception unused) {
            // A null url throws inside substring and lands here.
            return "tmp.jpg";
        }
    }

    public static void showDeleteConfirmDialog(Context context, final DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.message_delete);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                // OK passes the click straight to the caller's listener, which must not be null.
                onClickListener.onClick(dialogInterface, i);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                // Cancel only closes the dialog; the caller's listener is not called.
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    public static void showAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be cancelled, so its single OK button is the only way to close it.
        builder.setTitle(title).setMessage(message).setCancelable(false).setNegativeButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Only the first two views are toggled
    public static void setViewsVisible(boolean visible, View... views) {
        // Callers must pass at least two views, or the array access throws an
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 2; i++) {
            // Hidden views are INVISIBLE, so they still take up layout space.
            views[i].setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static boolean isRtlLocale() {
        // Checks the layout direction of the device's default locale, not of any one view.
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static File getHajjUmrahFile(String url) {
        try {
            // Builds a path in a "HajjUmrah" folder under the app's files directory, named after
            // the last part of the URL; no file is created.
            return new File(new File(com.utils.AppSettings.context.getFilesDir(), "HajjUmrah"), fileNameFromUrl(url));
        } catch (Exception unused) {
            // Any failure while building the path gives a relative "tmp.jpg" instead.
            return new File("tmp.jpg");
        }
    }

    public static void showPermissionSettingsDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        StringBuilder titleBuilder = new StringBuilder();
        titleBuilder.append("");
        titleBuilder.append(context.getString(R.string.app_name));
        builder.setTitle(titleBuilder.toString());
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("");
        messageBuilder.append(context.getString(R.string.open_setting_msg_write_permission));
        builder.setMessage(messageBuilder.toString()).setPositiveButton(context.getString(R.string.settings), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                // Opens the system details page for this app's own package, where the user can
                // grant the permission.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
                dialogInterface.dismiss();
            }
        }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null, which is reported as
        // unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isCurrentLanguage(String languageCode) {
        // Compares with the language code of the default locale, such as "en".
        return Locale.getDefault().getLanguage().equals(languageCode);
    }

    public static boolean isBlank(String text) {
        // Null, empty and whitespace-only text all count as blank.
        return text == null || text.trim().length() == 0;
    }

    /**
     * The translation table saved for the Quran verse ("varseindex" in VerseSettings), or an empty
     * string while none has been chosen for the app language yet.
     */
    public static String getTranslationForLanguage(int languageType) {
        return com.utils.VerseSettings.prefs.getString(com.utils.VerseSettings.verseIndexKey, "");
    }
}
