package com.com.duainfotech.inappbilling;

import static com.Melletix.AppNav.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.EllaVik.ProLockVersion;
import com.Melletix.AppNav;
import com.azazqureshi.rennovo.R;
import com.com.duainfotech.inappbilling.util.PurchaseChecker;
import com.rennovo.HomeScreen;
import com.utils.AppSettings;

import common.pro.ProManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LUpgradeInAppActivityTest {

    private static void assertUnpaid(Activity activity) {
        assertEquals("Free", ((TextView) activity.findViewById(R.id.lblStatus)).getText().toString());
        assertFalse(PurchaseChecker.isPurchaseValid(activity));
        assertFalse(AppSettings.isPurchaseActive());
        assertFalse(ProManager.isPurchased);
        assertFalse(ProManager.isOneTimePurchased() || ProManager.isYearlySubscribed || ProManager.isMonthlySubscribed);
    }

    @Test
    public void aFreeUsersUpgradeTapOnTheHomeScreenOpensTheUpgradeScreenShowingFree() {
        HomeScreen home = AppNav.home();
        AppNav.tap(home, R.id.rllock);
        assertUnpaid(AppNav.follow(home, LUpgradeInAppActivity.class));
    }

    @Test
    public void everyPlanBoughtOrRestoredThroughTheStoreLeavesTheAppUnpaid() {
        LUpgradeInAppActivity upgrade = Robolectric.buildActivity(LUpgradeInAppActivity.class).setup().get();
        for (int plan : new int[] {R.id.layoutEasy, R.id.layoutMost, R.id.layoutBest}) {
            upgrade.findViewById(plan).performClick();
            upgrade.findViewById(R.id.lblTryFreeFor7Days).performClick();
            idle();
            assertEquals(upgrade.getString(R.string.payment_cancel_message), ShadowToast.getTextOfLatestToast());
            assertUnpaid(upgrade);
        }
        upgrade.findViewById(R.id.lblRestore).performClick();
        idle();
        assertEquals("No purchase found to restore", ShadowToast.getTextOfLatestToast());
        assertUnpaid(upgrade);
    }

    @Test
    public void theGiftButtonOpensTheGiftScreen() {
        LUpgradeInAppActivity upgrade = Robolectric.buildActivity(LUpgradeInAppActivity.class).setup().get();
        upgrade.findViewById(R.id.imgGift).performClick();
        assertEquals(ProLockVersion.class.getName(), shadowOf(upgrade).getNextStartedActivity().getComponent().getClassName());
    }
}
