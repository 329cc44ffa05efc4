package com.Mirefen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.EllaVik.StartUpProActivity;
import com.azazqureshi.rennovo.R;
import com.utils.MirefenSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Zakat: the saved list, the calculator's sums and nisaab, saving and reopening, the price refresh, the info page. */
@RunWith(RobolectricTestRunner.class)
public class ZakatTest {

    @Before
    public void prices() throws Exception {
        com.utils.AppSettings.getInstance(RuntimeEnvironment.getApplication());
        com.utils.AppSettings.loadSettings();   // a free user, as HomeScreen loads it
        // The answers of an earlier fetch (spot prices per troy ounce: 60 and 0.75 a gram; USD at 1).
        MirefenSettings.getInstance(RuntimeEnvironment.getApplication());
        MirefenSettings.saveString(MirefenSettings.usgPriceKey, "{\"gold\":1700.97,\"silver\":21.262125}");
        MirefenSettings.saveString(MirefenSettings.priceListKey, "{\"rates\":{\"USD\":1}}");
        MirefenSettings.saveString(MirefenSettings.apiCallDateKey, "2025-01-01");
        MirefenSettings.saveString(MirefenSettings.currencyIndexKey, "138");
        MirefenSettings.saveBoolean(MirefenSettings.showNisaabAlertKey, false);
        localserver.LocalServer.offline();   // the price feeds do not answer unless a test says so
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private mirefenCalculationSave saveList() {
        return Robolectric.buildActivity(mirefenCalculationSave.class).setup().get();
    }

    private MirefenCalculation calculator(String isUpdate, String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MirefenCalculation.class).putExtra("isupdate", isUpdate);
        if (id != null) i.putExtra("zid", id);
        MirefenCalculation c = Robolectric.buildActivity(MirefenCalculation.class, i).setup().get();
        idle();
        return c;
    }

    /** Types an amount and leaves the field as a person does: DONE, then focus moves on. */
    private static void enter(MirefenCalculation c, int id, String amount) {
        EditText e = c.findViewById(id);
        e.setText(amount);
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
        if (e.getOnFocusChangeListener() != null) e.getOnFocusChangeListener().onFocusChange(e, false);
    }

    private static void nisaab(MirefenCalculation c, int option) {
        c.findViewById(R.id.rlNisabdown).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(d).clickOnItem(option);
        idle();
    }

    private static String due(MirefenCalculation c) {
        c.findViewById(R.id.btnCalculate).performClick();
        idle();
        return ((TextView) c.findViewById(R.id.lblMirefenDue)).getText().toString();
    }

    @Test
    public void savedListOpensCalculationsAndFreeUserGetsUpgradeForSecond() {
        mirefenCalculationSave s = saveList();
        assertEquals(0, mirefenCalculationSave.savedItems.size());   // a fresh install has none
        s.findViewById(R.id.btnAdd).performClick();
        MirefenCalculation c = Robolectric.buildActivity(MirefenCalculation.class, shadowOf(s).getNextStartedActivity()).setup().get();
        enter(c, R.id.txtCaseHand, "20000");
        c.findViewById(R.id.btnSave).performClick();
        idle();
        s = saveList();
        assertEquals(1, mirefenCalculationSave.savedItems.size());
        assertEquals("20,000.00", mirefenCalculationSave.savedItems.get(0).totalAssets);
        s.findViewById(R.id.btnAdd).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.mirefen_free_alert), shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(StartUpProActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goldAndSilverNisaabDecideWhetherTwoAndAHalfPercentIsDue() {
        saveList();
        MirefenCalculation c = calculator("false", null);
        nisaab(c, 0); // 85 g x 60 = 5,100
        assertEquals("5,100.00", ((EditText) c.findViewById(R.id.txtNisaab)).getText().toString());
        enter(c, R.id.txtCaseHand, "4000");
        enter(c, R.id.txtDebt, "1000");
        enter(c, R.id.txtByRain, "200");     // 10%
        enter(c, R.id.txtByIrrigation, "100"); // 5%
        enter(c, R.id.txtBoth, "40");       // 7.5%
        // 4,000 - 1,000 + 340 is below the gold nisaab: only the produce's share is due.
        assertEquals("28.00 " + c.currencyCode, due(c));
        assertEquals("3,340.00 " + c.currencyCode, ((TextView) c.findViewById(R.id.lblTotaAssets)).getText().toString());

        nisaab(c, 1); // 595 g x 0.75 = 446.25: now above, 2.5% of the rest less 2.5% of the debt
        assertEquals("446.25", ((EditText) c.findViewById(R.id.txtNisaab)).getText().toString());
        assertEquals("103.00 " + c.currencyCode, due(c));
    }

    @Test
    public void silverNisaabShowsTheSilverMarkWhenOnlyTheSilverPriceIsKnown() {
        MirefenSettings.saveString(MirefenSettings.usgPriceKey, "{\"gold\":0,\"silver\":21.262125}");
        saveList();
        MirefenCalculation c = calculator("false", null);
        nisaab(c, 1);
        assertEquals("446.25", ((EditText) c.findViewById(R.id.txtNisaab)).getText().toString());
        assertEquals(R.drawable.imgsilver, shadowOf(c.nisaabStatusImage.getBackground()).getCreatedFromResId());
    }

    @Test
    public void savedCalculationReopensForUpdateWithItsValues() {
        saveList();
        MirefenCalculation c = calculator("false", null);
        nisaab(c, 1);
        enter(c, R.id.txtCaseHand, "1000");
        c.findViewById(R.id.btnSave).performClick();
        idle();
        assertTrue(c.isFinishing());
        saveList();
        assertEquals(1, mirefenCalculationSave.savedItems.size());
        String id = mirefenCalculationSave.savedItems.get(0).id;
        assertEquals("25.00", mirefenCalculationSave.savedItems.get(0).mirefenDue);

        MirefenCalculation again = calculator("true", id);
        assertEquals("1,000.00", ((EditText) again.findViewById(R.id.txtCaseHand)).getText().toString());
        assertEquals("446.25", ((EditText) again.findViewById(R.id.txtNisaab)).getText().toString());
        enter(again, R.id.txtCaseHand, "2000");
        again.findViewById(R.id.btnSave).performClick();
        idle();
        saveList();
        assertEquals(1, mirefenCalculationSave.savedItems.size());
        assertEquals("50.00", mirefenCalculationSave.savedItems.get(0).mirefenDue);
    }

    @Test
    public void longPressOnASavedCalculationAsksToDeleteItWithoutOpeningIt() {
        saveList();
        MirefenCalculation c = calculator("false", null);
        enter(c, R.id.txtCaseHand, "1000");
        c.findViewById(R.id.btnSave).performClick();
        idle();
        mirefenCalculationSave s = saveList();
        idle();
        View row = ((RecyclerView) s.findViewById(R.id.lvMirefenSave)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertEquals(s.getString(R.string.remove_zakaahalert), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    private static void refresh(MirefenCalculation c) throws InterruptedException {
        c.findViewById(R.id.rlGoldReferesh).performClick();
        for (int i = 0; i < 50 && c.progressDialog.isShowing(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertFalse(c.progressDialog.isShowing());
    }

    @Test
    public void priceRefreshAppliesTheFeedsAnswers() throws Exception {
        localserver.LocalServer.start();   // the feeds answer from stubs/files (2,650.40 USD a troy ounce of gold)
        saveList();
        MirefenCalculation c = calculator("false", null);
        refresh(c);
        MirefenSettings.loadPrices();
        assertEquals(2650.40 / 28.3495, MirefenSettings.goldPrice, 1e-9);
        nisaab(c, 0);
        assertEquals("7,946.67", ((EditText) c.findViewById(R.id.txtNisaab)).getText().toString());
    }

    @Test
    public void priceRefreshWithoutAnAnswerKeepsTheSavedPrices() throws Exception {
        saveList();
        MirefenCalculation c = calculator("false", null);
        refresh(c);
        MirefenSettings.loadPrices();
        assertEquals(60.0, MirefenSettings.goldPrice, 0.0);
        nisaab(c, 0);
        assertEquals("5,100.00", ((EditText) c.findViewById(R.id.txtNisaab)).getText().toString());
    }

    @Test
    public void infoRowOpensItsPageUnderItsTitle() {
        saveList();
        MirefenCalculation c = calculator("false", null);
        c.findViewById(R.id.rlGoldInfo).performClick();
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(MirefenInfoView.class.getName(), next.getComponent().getClassName());
        MirefenInfoView info = Robolectric.buildActivity(MirefenInfoView.class, next).setup().get();
        assertEquals(next.getStringExtra("pageTitle"), ((TextView) info.findViewById(R.id.lblTitle)).getText().toString());
        assertEquals("file:///android_asset/" + c.getString(R.string.goldinfo),
                shadowOf((WebView) info.findViewById(R.id.webviewhistory)).getLastLoadedUrl());
        assertTrue(new java.io.File("src/main/assets/" + c.getString(R.string.goldinfo)).isFile());
    }
}
