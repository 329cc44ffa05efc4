package com.rennovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.Melletix.AppNav;
import com.azazqureshi.rennovo.R;
import com.com.prefs.PreferencesStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MakkahLivePlayerTest {

    @Test
    public void theHomeTileOpensThePlayerOnTheVideoTheSettingsNameWithFullscreenAndShare() throws Exception {
        HomeScreen home = AppNav.home();
        AppNav.tap(home, R.id.rlMakkahLive);
        YoutubePlayerActivity live = AppNav.follow(home, YoutubePlayerActivity.class);
        for (int i = 0; i < 250 && live.player == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("LocalMakkah", live.videoId);
        assertEquals("LocalMakkah", PreferencesStore.getStoredValue(live));

        live.player.setFullscreen(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("rotation is free again a second later", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, live.getRequestedOrientation());
        live.onBackPressed();
        assertEquals("back leaves fullscreen first", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        assertFalse(live.isFinishing());

        live.findViewById(R.id.rlShareButton).performClick();
        Intent share = shadowOf(live).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(live.getString(R.string.shareMakkahText), share.getStringExtra(Intent.EXTRA_TEXT));
        live.onBackPressed();
        assertTrue(live.isFinishing());
    }
}
