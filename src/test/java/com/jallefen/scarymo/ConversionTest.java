/*
 * Checks the install conversion report. On launch, the app reads the install referrer given by
 * InstallServices and sends one GET to the tracker's /conversion path. Once the response code 200
 * is stored in the "spmetrica" preferences, later launches send nothing. launch polls the tracker,
 * and forgetSentMark clears that stored mark so the next launch reports again.
 */
package com.jallefen.scarymo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.InstallServices;
import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ConversionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences spmetrica = app.getSharedPreferences("spmetrica", Context.MODE_PRIVATE);
    private MockWebServer tracker;

    @Before
    public void setUp() throws Exception {
        tracker = InstallServices.tracker();
    }

    @After
    public void tearDown() throws Exception {
        // failing is static, so it is reset to keep later tests on a working referrer lookup.
        InstallServices.failing = false;
        tracker.shutdown();
    }

    private RecordedRequest launch(String referrer, String testClickid) throws Exception {
        InstallServices.referrer(referrer);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (testClickid != null) launcher.putExtra("test_clickid", testClickid);
        Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // Polls up to 20 rounds, about one second in all, letting queued work run and waiting 50
        // ms for a request each round. It returns null if nothing arrived.
        for (int i = 0; i < 20; i++) {
            Host.await(() -> true);
            RecordedRequest request = tracker.takeRequest(50, TimeUnit.MILLISECONDS);
            if (request != null) return request;
        }
        return null;
    }

    private void forgetSentMark() throws InterruptedException {
        // Waits until code 200 is stored, then clears all of spmetrica so the next launch counts
        // as first.
        Host.await(() -> spmetrica.getInt("respcode", 0) == 200);
        spmetrica.edit().clear().commit();
    }

    @Test
    public void referrerIsSentOnceAndStored() throws Exception {
        RecordedRequest request = launch("utm=abc&x=y", null);
        // From the referrer utm=abc&x=y the expected clickid is abc&x, encoded as abc%26x, and
        // origref carries the whole referrer encoded.
        assertEquals("/conversion?clickid=abc%26x&mcc=0&bundle=com.jallefen.scarymo&ver=14&origref=utm%3Dabc%26x%3Dy",
                request.getPath());
        Host.await(() -> spmetrica.getInt("respcode", 0) == 200);
        // Once 200 is stored, a second launch must send nothing.
        assertNull(launch("utm=abc", null));
    }

    @Test
    public void launchClickidWinsReferrerWithoutEqualsAddsNoneAndFailedLookupSendsNothing() throws Exception {
        // A test_clickid extra on the launch intent gives the clickid T1, while origref still
        // carries the referrer.
        assertEquals("/conversion?clickid=T1&mcc=0&bundle=com.jallefen.scarymo&ver=14&origref=id%3D42",
                launch("id=42", "T1").getPath());
        forgetSentMark();
        // A referrer with no '=' gives an empty clickid.
        assertEquals("/conversion?clickid=&mcc=0&bundle=com.jallefen.scarymo&ver=14&origref=organic",
                launch("organic", null).getPath());
        forgetSentMark();
        // A null referrer sends nothing. With the lookup failing, nothing is sent even though a
        // referrer is set.
        assertNull(launch(null, null));
        InstallServices.failing = true;
        assertNull(launch("id%3D42", null));
    }
}
