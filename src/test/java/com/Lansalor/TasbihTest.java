package com.Lansalor;

import static com.Melletix.AppNav.follow;
import static com.Melletix.AppNav.idle;
import static com.Melletix.AppNav.tap;
import static com.Melletix.AppNav.count;
import static com.Melletix.AppNav.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.EllaVik.StartUpProActivity;
import com.Melletix.AppNav;
import com.azazqureshi.rennovo.R;
import com.rennovo.HomeScreen;
import com.utils.AppSettings;
import com.utils.LansalorSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TasbihTest {

	@Before
	public void everySoundPlays() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	static LansalorCounter counter() {
		HomeScreen home = AppNav.home();
		tap(home, R.id.rlLansalor);
		return follow(home, LansalorCounter.class);
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void yes() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void counterReachesItsTargetVibratesThereStartsAgainAndResets() {
		LansalorCounter screen = counter();
		assertEquals("29", text(screen, R.id.lblTotal));
		Vibrator vibrator = (Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE);
		for (int i = 0; i < 28; i++) tap(screen, R.id.rlLansalorCount);
		assertTrue(!shadowOf(vibrator).isVibrating());
		tap(screen, R.id.rlLansalorCount);
		assertEquals("29", text(screen, R.id.lblProgress));
		assertEquals(400, shadowOf(vibrator).getMilliseconds());
		tap(screen, R.id.rlLansalorCount);
		assertEquals("1", text(screen, R.id.lblProgress));
		assertEquals("Total: 30", text(screen, R.id.lblnoofcount));

		tap(screen, R.id.btnReset);
		yes();
		assertEquals("0", text(screen, R.id.lblProgress));
	}

	@Test
	public void saveIsForPurchasedUsersAndTheSavedPanelListsTheRecordWithItsTotal() {
		LansalorCounter screen = counter();
		for (int i = 0; i < 5; i++) tap(screen, R.id.rlLansalorCount);
		tap(screen, R.id.btnSave);
		yes();
		assertNotNull(AppNav.started(screen, StartUpProActivity.class));
		assertEquals(0, count("TasbihDB.sqlite", "SELECT count(*) FROM tblTasbihData"));

		AppSettings.isPurchased = true;
		tap(screen, R.id.btnSave);
		assertEquals(5, count("TasbihDB.sqlite", "SELECT userTotal FROM tblTasbihData WHERE tasbihTitleId = '1'"));
		tap(screen, R.id.rlviewlist);
		ListView saved = screen.findViewById(R.id.lvSavedLansalor);
		assertEquals(1, saved.getAdapter().getCount());
		String row = ((Button) saved.getAdapter().getView(0, null, saved).findViewById(R.id.btnsavetasbih)).getText().toString();
		assertTrue(row, row.endsWith("Total: 5"));
	}

	@Test
	public void tapsNotYetSavedSurviveAVisitToTheSavedPanelAndAreSaved() {
		LansalorCounter screen = counter();
		AppSettings.isPurchased = true;
		for (int i = 0; i < 5; i++) tap(screen, R.id.rlLansalorCount);
		tap(screen, R.id.rlviewlist);
		tap(screen, R.id.rlviewcounter);
		assertEquals("Total: 5", text(screen, R.id.lblnoofcount));
		tap(screen, R.id.btnSave);
		assertEquals(5, count("TasbihDB.sqlite", "SELECT userTotal FROM tblTasbihData WHERE tasbihTitleId = '1'"));
	}

	@Test
	public void tasbihListSelectsAddsAndDeletingOneKeepsTheOthersTotalsAndSelectsAnother() {
		LansalorCounter screen = counter();
		tap(screen, R.id.rlTasbih);
		Tasbih list = follow(screen, Tasbih.class);
		ListView rows = list.findViewById(R.id.lvTasbih);
		int n = rows.getAdapter().getCount();
		((EditText) list.findViewById(R.id.txtword)).setText("Astaghfirullah");
		((EditText) list.findViewById(R.id.txtmeaning)).setText("I ask Allah's forgiveness");
		tap(list, R.id.btnAdd);
		assertEquals(n + 1, rows.getAdapter().getCount());
		assertEquals(1, count("TasbihDB.sqlite", "SELECT count(*) FROM tblTasbih WHERE tasbihWord = 'Astaghfirullah' AND userCreated = '1'"));

		rows.getAdapter().getView(1, null, rows).performClick();
		idle();
		assertEquals("2", LansalorSettings.tasbihId);
		assertEquals(2, count("TasbihDB.sqlite", "SELECT tasbihTitleId FROM tblTasbih WHERE isSelected = '1'"));

		exec("TasbihDB.sqlite", "INSERT INTO tblTasbihData (date, total, userTotal, tasbihTitleId) VALUES ('01-March-2024', '33', '40', '1'), ('01-March-2024', '33', '7', '2')");
		rows.getChildAt(1).performLongClick();
		idle();
		yes();
		assertEquals(0, count("TasbihDB.sqlite", "SELECT count(*) FROM tblTasbih WHERE tasbihTitleId = 2"));
		assertEquals(0, count("TasbihDB.sqlite", "SELECT count(*) FROM tblTasbihData WHERE tasbihTitleId = '2'"));
		assertEquals(40, count("TasbihDB.sqlite", "SELECT sum(userTotal) FROM tblTasbihData WHERE tasbihTitleId = '1'"));
		assertEquals(1, count("TasbihDB.sqlite", "SELECT tasbihTitleId FROM tblTasbih WHERE isSelected = '1'"));
		assertEquals("1", LansalorSettings.tasbihId);
	}

	@Test
	public void addingATasbihInMalayStoresItOnce() {
		LansalorCounter screen = counter();
		AppSettings.setStringSetting(AppSettings.languageTypeKey, "2");
		tap(screen, R.id.rlTasbih);
		Tasbih list = follow(screen, Tasbih.class);
		((EditText) list.findViewById(R.id.txtword)).setText("SubhanAllahi wa bihamdihi");
		((EditText) list.findViewById(R.id.txtmeaning)).setText("Maha Suci Allah dan segala puji bagi-Nya");
		tap(list, R.id.btnAdd);
		assertEquals(1, count("TasbihDB.sqlite", "SELECT count(*) FROM tblTasbih WHERE tasbihWord = 'SubhanAllahi wa bihamdihi' AND tasbihmalayMeaning = 'Maha Suci Allah dan segala puji bagi-Nya'"));
	}

	@Test
	public void savedPanelDeletesOneRecordByLongPressThenTheSelectedTasbihsRecordsThenAll() {
		LansalorCounter screen = counter();
		exec("TasbihDB.sqlite", "INSERT INTO tblTasbihData (date, total, userTotal, tasbihTitleId) VALUES ('01-March-2024', '33', '10', '1'), ('02-March-2024', '33', '20', '1'), ('03-March-2024', '33', '30', '1'), ('01-March-2024', '99', '5', '2')");
		tap(screen, R.id.rlviewlist);
		ListView saved = screen.findViewById(R.id.lvSavedLansalor);
		assertEquals(3, saved.getAdapter().getCount());

		saved.getChildAt(0).performLongClick();
		idle();
		yes();
		assertEquals(2, saved.getAdapter().getCount());
		assertEquals(2, count("TasbihDB.sqlite", "SELECT count(*) FROM tblTasbihData WHERE tasbihTitleId = '1'"));

		tap(screen, R.id.btnClear);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		idle();
		assertEquals(0, count("TasbihDB.sqlite", "SELECT count(*) FROM tblTasbihData WHERE tasbihTitleId = '1'"));
		assertEquals(1, count("TasbihDB.sqlite", "SELECT count(*) FROM tblTasbihData"));

		tap(screen, R.id.btnClear);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		idle();
		assertEquals(0, count("TasbihDB.sqlite", "SELECT count(*) FROM tblTasbihData"));
	}
}
