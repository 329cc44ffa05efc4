package com.rennovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import com.EllaVik.StartUpProActivity;
import com.azazqureshi.rennovo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens nothing in the app starts, started by name. */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void getProOpensTheUpgradeScreenAndThePromoPageClosesToTheHomeScreen() {
        upgrade_Pro pro = Robolectric.buildActivity(upgrade_Pro.class).setup().get();
        pro.findViewById(R.id.lblgetpro).performClick();
        assertEquals(StartUpProActivity.class.getName(), nextScreen(pro));

        appweblink promo = Robolectric.buildActivity(appweblink.class).setup().get();
        assertEquals("http://promo.example/newapp.html", shadowOf(promo.webView).getLastLoadedUrl());
        promo.findViewById(R.id.rlClose).performClick();
        assertEquals(HomeScreen.class.getName(), nextScreen(promo));
        assertTrue(promo.isFinishing());
    }

    @Test
    public void exitYesLeavesTheAppAndNoOnlyClosesThePopup() {
        HomeScreen.homeActivity = Robolectric.buildActivity(Activity.class).setup().get();
        ExitPopup no = Robolectric.buildActivity(ExitPopup.class).setup().get();
        no.findViewById(R.id.btnNo).performClick();
        assertTrue(no.isFinishing());
        assertFalse(HomeScreen.homeActivity.isFinishing());

        ExitPopup yes = Robolectric.buildActivity(ExitPopup.class).setup().get();
        yes.findViewById(R.id.btnYes).performClick();
        assertTrue(shadowOf(yes).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(yes.isFinishing());
        assertTrue(HomeScreen.homeActivity.isFinishing());
    }

    @Test
    public void sendToAFriendSharesTheBundledImageWithTheText() {
        SendAppToFriend send = Robolectric.buildActivity(SendAppToFriend.class).setup().get();
        send.findViewById(R.id.btnShareApp).performClick();
        Intent share = shadowOf(send).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.example/app"));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // the receiving app reads it through the app's FileProvider, with the read grant
        assertEquals(send.getPackageName() + ".fileprovider", image.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Robolectric.buildContentProvider(FileProvider.class).create();
        try (Cursor c = send.getContentResolver().query(image, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getLong(c.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }

    @Test
    public void theStoreServiceToastsItsStartAndStop() {
        Robolectric.buildService(FirstoreService.class).create().startCommand(0, 1).destroy();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Service Stopped", ShadowToast.getTextOfLatestToast());
    }
}
