package com.Obritra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.sydatro.PrayerSchedule;
import com.sydatro.timezone.TimeZoneUpdater;
import com.utils.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

/**
 * Draws the Ramadan timetable for sharing. RamadanView puts one row in timetableData with the Hijri
 * year and the Gregorian day, month and year of 1 Ramadan; the 30 days from there are listed with
 * suhoor (Fajr less AppSettings.imsakOffset) and iftar (Maghrib), and share sends the table as a PNG.
 */
public class ShareRamadanprayerTable extends Activity implements View.OnClickListener {

    public static ArrayList<Map<String, Object>> timetableData;

    LinearLayout tableLayout;
    TextView titleLabel;
    RelativeLayout shareLayout;
    RelativeLayout closeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareramadantable);
        AppSettings.getInstance(this);
        AppSettings.loadSettings();
        tableLayout = (LinearLayout) findViewById(R.id.llramadantable);
        titleLabel = (TextView) findViewById(R.id.lblramadantitle);
        shareLayout = (RelativeLayout) findViewById(R.id.rlshare);
        closeLayout = (RelativeLayout) findViewById(R.id.rlclose);
        shareLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        if (timetableData != null && timetableData.size() > 0) {
            buildTable(timetableData.get(0));
        }
    }

    private void buildTable(Map<String, Object> row) {
        int hijriYear = (Integer) row.get("hijriyear");
        titleLabel.setText(getResources().getString(R.string.ramadan) + " " + hijriYear);
        Calendar day = new GregorianCalendar((Integer) row.get("year"), (Integer) row.get("month") - 1, (Integer) row.get("day"));
        for (int i = 1; i <= 30; i++) {
            PrayerSchedule schedule = new PrayerSchedule();
            TimeZoneUpdater.applyTimeZone(this, schedule, day, false);
            TextView line = new TextView(this);
            line.setTextColor(Color.BLACK);
            line.setText(i + "  " + android.text.format.DateFormat.format("dd MMM yyyy", day) + "   "
                    + getResources().getString(R.string.strsuhoor) + " " + minusMinutes(schedule.times[0].time.hour,
                    (int) schedule.times[0].time.minute, AppSettings.imsakOffset) + "   "
                    + schedule.times[5].formatTime());
            tableLayout.addView(line);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** hour:minute less the given minutes, as "h:mm". */
    static String minusMinutes(int hour, int minute, int less) {
        int total = ((hour * 60 + minute - less) % 1440 + 1440) % 1440;
        int m = total % 60;
        return (total / 60) + ":" + (m < 10 ? "0" + m : "" + m);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == closeLayout.getId()) {
            finish();
        } else if (view.getId() == shareLayout.getId()) {
            shareTable();
        }
    }

    private void shareTable() {
        int width = Math.max(tableLayout.getWidth(), 1);
        int height = Math.max(tableLayout.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        tableLayout.draw(canvas);
        try {
            File dir = new File(getFilesDir() + "/ShareDirectory/thumbnails");
            dir.mkdirs();
            File file = new File(dir, "ramadantable.png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.popmenu_share)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
