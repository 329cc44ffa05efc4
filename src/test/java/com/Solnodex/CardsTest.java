package com.Solnodex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.EllaVik.StartUpProActivity;
import com.azazqureshi.rennovo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.Melletix.AppNav.idle;
import static com.Melletix.AppNav.next;
import static com.Melletix.AppNav.runDownloads;
import static com.Melletix.AppNav.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Greeting cards: categories, texts, the background picker and the card editor with share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardsTest {

    @Before
    public void databases() throws Exception {
        // HomeScreen copies both card databases at start.
        new GreetingDbHelper(RuntimeEnvironment.getApplication()).copyDatabase();
    }

    private static cardsDetail category(int n) {
        cardsView grid = Robolectric.buildActivity(cardsView.class).setup().get();
        GridView g = grid.findViewById(R.id.gridviewcard);
        assertEquals(8, g.getAdapter().getCount());
        g.getAdapter().getView(n, null, g).findViewById(R.id.imgicon).performClick();
        return next(grid, cardsDetail.class);
    }

    /** Category n's card list: a tap on row `row` opens the picture picker. */
    private static showCardImage picker(int n, int row) {
        cardsDetail d = category(n);
        ListView l = d.findViewById(R.id.listViewcardsdetail);
        l.getAdapter().getView(row, null, l).performClick();
        return next(d, showCardImage.class);
    }

    private static String text(cardsDetail d, int row) {
        ListView l = d.findViewById(R.id.listViewcardsdetail);
        return ((TextView) l.getAdapter().getView(row, null, l).findViewById(R.id.lblcardsnote)).getText().toString();
    }

    @Test
    public void categoryTextsAndTheChooserSwitchTables() {
        cardsDetail d = category(0);
        assertEquals("Indeed, with hardship comes ease.", text(d, 0).trim()); // the [94:6] reference is kept apart
        d.findViewById(R.id.lblCards).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(6);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Ramadan Mubarak to you and your family.", text(d, 0));
        assertEquals(6, d.getSharedPreferences("settings_pref", 0).getInt("cardsPosition", -1));
    }

    @Test
    public void theTitleNamesTheOpenCategoryAndOkWithoutAChoiceKeepsIt() {
        cardsDetail d = category(6);
        String ramadan = d.getString(R.string.card7);
        assertEquals(ramadan, ((TextView) d.findViewById(R.id.lblCards)).getText().toString());
        d.findViewById(R.id.lblCards).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ramadan, ((TextView) d.findViewById(R.id.lblCards)).getText().toString());
        assertEquals("Ramadan Mubarak to you and your family.", text(d, 0));
    }

    @Test
    public void theMeQuranFontCanBeChosenBeforeTheLanguageTab() {
        showCardImage picker = picker(6, 1);
        GridView tiles = picker.findViewById(R.id.gridviewimage);
        tiles.getAdapter().getView(1, null, tiles).findViewById(R.id.imgcardicon).performClick();
        editShare editor = next(picker, editShare.class);
        editor.fontList.performItemClick(null, 1, 1); // fonts/me_quran2.ttf, an asset
        tap(editor, R.id.lbllanguage);
        assertEquals(android.view.View.VISIBLE, editor.fontList.getVisibility());
    }

    @Test
    public void chosenTextReachesTheEditorAndSharedCardHasItDrawn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        showCardImage picker = picker(6, 1);
        GridView tiles = picker.findViewById(R.id.gridviewimage);
        assertEquals(15, tiles.getAdapter().getCount()); // thumbimg0 and ramadan1..14
        tiles.getAdapter().getView(1, null, tiles).findViewById(R.id.imgcardicon).performClick();
        editShare editor = next(picker, editShare.class);
        assertEquals("May your fasts be accepted.", ((EditText) editor.findViewById(R.id.lblfootercardstext)).getText().toString());
        assertTrue(editor.originalBitmap != null); // ramadan1 decodes as a bitmap
        // A tap on the card makes the text the colour's target; the last swatch opens the AmbilWarna picker, a touch
        // at the top of its hue strip picks red and OK colours the text.
        tap(editor, R.id.rl_content_root);
        tap(editor, R.id.rlcolor);
        editor.colorList.performItemClick(null, editor.colorValues.length - 1, 0);
        idle();
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        colours.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 0, 0));
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, ((TextView) editor.footerText.getMainView()).getCurrentTextColor());

        editor.findViewById(R.id.rlaboutus).performClick(); // share
        File card = new File(editor.getFilesDir(), "ShareDirectory/thumbnails/shareImage1.png");
        for (int i = 0; i < 100 && shadowOf(editor).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(card.isFile());
        // The text is in the picture: the card is not one flat colour.
        byte[] bytes = java.nio.file.Files.readAllBytes(card.toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int first = png.getPixel(0, 0);
        boolean varied = false;
        for (int y = 0; y < png.getHeight() && !varied; y += 2)
            for (int x = 0; x < png.getWidth() && !varied; x += 2) varied = png.getPixel(x, y) != first;
        assertTrue(varied);
    }

    @Test
    public void freeUsersLockedTileLeadsToUpgrade() {
        showCardImage picker = picker(7, 0);
        GridView tiles = picker.findViewById(R.id.gridviewimage);
        tiles.getAdapter().getView(5, null, tiles).findViewById(R.id.imgcardicon).performClick();
        AlertDialog lock = (AlertDialog) ShadowDialog.getLatestDialog();
        lock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(StartUpProActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutThumbnailsTheDownloadTileAsksFetchesAndTheTilesShow() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        showCardImage picker = picker(1, 0);
        GridView tiles = picker.findViewById(R.id.gridviewimage);
        assertEquals(2, tiles.getAdapter().getCount()); // the plain tile and the download tile
        tiles.getAdapter().getView(1, null, tiles).findViewById(R.id.imgcardicon).performClick();
        idle();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ((android.support.v7.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runDownloads(() -> tiles.getAdapter().getCount() != 2);
        assertNotEquals(null, picker.progressDialog);
        assertTrue(!picker.progressDialog.isShowing());
        // thumb_cards.zip came from the local server and was unzipped: the grid now holds the 97 thumbnails.
        assertTrue(new java.util.ArrayList<>(localserver.LocalServer.requests()).contains("GET data.example/thumb_cards.zip "));
        assertTrue(new File(picker.getFilesDir(), "stored_media/thumb_cards/thumbimg96.jpg").isFile());
        assertEquals(97, tiles.getAdapter().getCount());
    }
}
