/*
 * Tests the ad flow through the app's own screens. Launching MainActivity starts the library.
 * Leaving settings shows the loaded ad, and then another ad is loaded. With no networks
 * configured, leaving a screen still finishes it and no show is reported.
 */
package com.jallefen.scarymo;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.loader.Ads;
import stubs.AdServer;
import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsInAppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        Host.freshAds();
        server = new AdServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private void startApp() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    @Test
    public void leavingSettingsShowsTheLoadedAd() throws Exception {
        startApp();
        Host.await(Ads::isReady);
        ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        // One back press must both finish the screen and produce exactly one shown report.
        setting.onBackPressed();
        Host.await(() -> server.requests("report/shown").size() == 1);
        assertTrue(setting.isFinishing());
        // Ready again because the app loads a new ad when the shown one closes.
        Host.await(Ads::isReady);
    }

    @Test
    public void withNoAdReadyTheScreensGoOn() throws Exception {
        // An empty network list means no ad can ever become ready.
        server.data.add("networks", new JsonArray());
        startApp();
        Host.await(() -> server.requests("config").size() == 1);
        ActivityTime time = Robolectric.buildActivity(ActivityTime.class).setup().get();
        time.onBackPressed();
        assertTrue(time.isFinishing());
        // Gives queued work a chance to run before checking that nothing was reported.
        Host.await(() -> true);
        assertEquals(0, server.requests("report/shown").size());
    }
}
