package com.Selteria;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvalix.QuranDbHelper;
import com.azazqureshi.rennovo.R;
import com.rennovo.HomeScreen;
import com.utils.AppSettings;

import java.io.File;

/**
 * Detail view of one favourite dua, opened from FavouriteDuasFragment with the extra
 * "Favouritepos" (the row in FavouriteDuasFragment.items). It shows the dua of
 * DuaSettings.tableName, steps through the favourites, removes the favourite and plays the
 * downloaded audio (purchased users) through DuaAudioService, whose repeat handling reads the
 * statics below while DuaSettings.isFavourite is set.
 */
public class favaouriteDuasDetails extends AppCompatActivity implements View.OnClickListener {

    public static Uri audioUri;
    public static ImageView playPauseIcon;
    public static RelativeLayout playPauseLayout;
    public static RelativeLayout playerLayout;

    int favouritePosition;
    SQLiteDatabase islamicDuasDb, quranDb;
    TextView titleView, chapterTitleView, arabicTextView, transliterationView, translationView, referenceView, tafsirView, notesTextView;
    ImageView favouriteIcon;
    RelativeLayout mediaPlayerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rabbnduaschapterdetails);

        DuaSettings.loadSettings(this);
        new DuaAudioService(this);
        islamicDuasDb = SQLiteDatabase.openDatabase(getDatabasePath("IslamicDuasDB.sqlite").getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        new QuranDbHelper(this);
        quranDb = SQLiteDatabase.openDatabase(getDatabasePath("QuranDB.sqlite").getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        rabbnaDuasChapterDetails.appLanguage = java.util.Locale.getDefault().getLanguage(); // buildDuaText's bracket direction
        favouritePosition = Integer.parseInt(getIntent().getStringExtra("Favouritepos"));

        titleView = (TextView) findViewById(R.id.lblTitle);
        chapterTitleView = (TextView) findViewById(R.id.lblchaptertitle);
        arabicTextView = (TextView) findViewById(R.id.lblarabictext);
        transliterationView = (TextView) findViewById(R.id.lbltransliterationtext);
        translationView = (TextView) findViewById(R.id.lbltranslationtext);
        referenceView = (TextView) findViewById(R.id.lblreferencetext);
        tafsirView = (TextView) findViewById(R.id.lbltafsirtext);
        notesTextView = (TextView) findViewById(R.id.lblnotestext);
        favouriteIcon = (ImageView) findViewById(R.id.imgviewfavourite);
        playPauseIcon = (ImageView) findViewById(R.id.imgplaypause);
        playPauseLayout = (RelativeLayout) findViewById(R.id.rlplaypause);
        playerLayout = (RelativeLayout) findViewById(R.id.rlplayerall);
        mediaPlayerLayout = (RelativeLayout) findViewById(R.id.rlmediaplayer);

        playPauseLayout.setTag(1);
        playerLayout.setTag(1);
        titleView.setText(DuaSettings.duaNames);
        arabicTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DuaSettings.textSize);
        translationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DuaSettings.normalTextSize);

        findViewById(R.id.rlbackview).setOnClickListener(this);
        findViewById(R.id.btnhome).setOnClickListener(this);
        findViewById(R.id.rlnext).setOnClickListener(this);
        findViewById(R.id.rlprevious).setOnClickListener(this);
        findViewById(R.id.rlfavourite).setOnClickListener(this);
        playPauseLayout.setOnClickListener(this);
        playerLayout.setOnClickListener(this);
        showDua();
    }

    /**
     * Fills the views from the favourite at favouritePosition, read by its DuaID in the columns of
     * the language setting (0 English, 1 Arabic, 2 Malay, 3 Indonesian). A Rabbana dua's Arabic and
     * ayat are read as rabbnaDuasChapterDetails reads them (its readRawDuaText, buildDuaText).
     */
    private void showDua() {
        DuaItem item = (DuaItem) FavouriteDuasFragment.items.get(favouritePosition);
        DuaSettings.favouriteDuasPosition = item.duaId;
        DuaSettings.prefsEditor.putInt("favouriteDuasPosition", item.duaId);
        DuaSettings.prefsEditor.commit();
        boolean rabbana = DuaSettings.tableName.equals("tbl_data");
        int languageType = AppSettings.languageType;
        String[] titleColumns = {"Title", "arabicTitle", "malayTitle", "indoTitle"};
        String[] textColumns = {"English", "Arabic", "Malay", "indo"};
        Cursor cursor = islamicDuasDb.rawQuery("SELECT * FROM " + DuaSettings.tableName + " where DuaID = ?", new String[]{String.valueOf(item.duaId)});
        if (cursor.moveToFirst()) {
            chapterTitleView.setText(Html.fromHtml(cursor.getInt(0) + "." + cursor.getString(cursor.getColumnIndex(titleColumns[languageType]))));
            translationView.setText(Html.fromHtml("" + cursor.getString(cursor.getColumnIndex(textColumns[languageType]))));
            transliterationView.setText(Html.fromHtml("" + cursor.getString(cursor.getColumnIndex("Transliteration"))));
            arabicTextView.setText(rabbana ? rabbnaDuasChapterDetails.readRawDuaText(this, item.duaId) : cursor.getString(cursor.getColumnIndex("Arabic")));
            referenceView.setText(rabbana ? rabbnaDuasChapterDetails.buildDuaText(cursor.getString(cursor.getColumnIndex("ContextMain")), islamicDuasDb, quranDb, AppSettings.languageType) : cursor.getString(cursor.getColumnIndex("Reference")));
            tafsirView.setText(rabbana ? Html.fromHtml("" + cursor.getString(cursor.getColumnIndex("Commentary"))) : "");
            notesTextView.setText(rabbana ? "" : Html.fromHtml("" + cursor.getString(cursor.getColumnIndex("Notes"))));
            favouriteIcon.setBackgroundResource(cursor.getInt(cursor.getColumnIndex("isFavorite")) == 1 ? R.drawable.whitestar : R.drawable.whiteunstar);
        }
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int count = FavouriteDuasFragment.items.size();
        if (id == R.id.rlbackview) {
            DuaAudioService.pausePlayback();
            finish();
        } else if (id == R.id.btnhome) {
            startActivity(new Intent(getApplicationContext(), HomeScreen.class));
            finish();
        } else if (id == R.id.rlnext) {
            favouritePosition = (favouritePosition + 1) % count;
            showDua();
        } else if (id == R.id.rlprevious) {
            favouritePosition = (favouritePosition - 1 + count) % count;
            showDua();
        } else if (id == R.id.rlfavourite) {
            ContentValues args = new ContentValues();
            args.put("isFavorite", 0);
            DuaDatabaseHelper.openDatabase();
            DuaDatabaseHelper.updateDuaRow(DuaSettings.tableName, args, DuaSettings.favouriteDuasPosition);
            favouriteIcon.setBackgroundResource(R.drawable.whiteunstar);
        } else if (id == R.id.rlplaypause || id == R.id.rlplayerall) {
            if (playPauseLayout.getTag().equals(1)) {
                if (!AppSettings.isPurchased) {
                    startActivity(new Intent(this, com.EllaVik.StartUpProActivity.class));
                    return;
                }
                String folder = DuaSettings.isRabbnaDua ? "/duasMp3/Dua" : "/prophetsMp3/prophet";
                audioUri = Uri.fromFile(new File(getFilesDir() + "/stored_media" + folder + DuaSettings.favouriteDuasPosition + ".mp3"));
                mediaPlayerLayout.setVisibility(View.VISIBLE);
                DuaAudioService.playUri(audioUri, false, DuaSettings.favouriteDuasPosition);
                playPauseIcon.setBackgroundResource(R.drawable.audio_pause);
                playPauseLayout.setTag(2);
                playerLayout.setTag(2);
            } else {
                DuaAudioService.pausePlayback();
                playPauseIcon.setBackgroundResource(R.drawable.audio_play);
                playPauseLayout.setTag(1);
                playerLayout.setTag(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (islamicDuasDb != null) islamicDuasDb.close();
        if (quranDb != null) quranDb.close();
        super.onDestroy();
    }
}
