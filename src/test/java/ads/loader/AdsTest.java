/*
 * Robolectric tests of the Ads facade against a local AdServer. Each test resets the library with
 * Host.freshAds and starts a fresh server. It registers a listener and a callback that record
 * every outcome as a string in one list, then waits for named strings with Host.await. The tests
 * cover config fetching and retry, fill outcomes, the show timeout, the status check before
 * caching, log forwarding and raw API calls.
 */
package ads.loader;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.caramelads.sdk.AdsListener;
import com.caramelads.sdk.LoadCallback;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import api.client.AdsApi;
import api.client.ApiCallback;
import api.model.ApiResponse;
import api.request.UnitRequest;
import logging.Logger;
import okhttp3.mockwebserver.RecordedRequest;
import result.EmptyBody;
import retrofit2.Call;
import retrofit2.Response;
import stubs.AdServer;
import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write, so the test thread can read while callbacks append.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private AdServer server;

    private final AdsListener listener = new AdsListener() {
        @Override public void onInitialized() { events.add("initialized"); }
        @Override public void onFailed() { events.add("failed"); }
        @Override public void onAdLoaded() { events.add("adLoaded"); }
        @Override public void onAdOpened() { events.add("opened"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onError() { events.add("error"); }
    };

    private final LoadCallback callback = new LoadCallback() {
        @Override public void onLoaded() { events.add("loaded"); }
        @Override public void onError(String error) { events.add("load error: " + error); }
    };

    @Before
    public void setUp() throws Exception {
        Host.freshAds();
        server = new AdServer();
        Ads.setListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Logger keeps its listener in a static field, so it is cleared here; otherwise one test's
        // list would collect the next test's lines.
        Logger.setListener(null);
    }

    private void await(String event) throws InterruptedException {
        Host.await(() -> events.contains(event));
    }

    private void init() throws InterruptedException {
        Ads.init(app);
        await("initialized");
    }

    private void load() throws InterruptedException {
        // Cleared first, so await("loaded") waits for this load and not an earlier one.
        events.clear();
        Ads.loadAd(app, true, callback);
        await("loaded");
    }

    @Test
    public void initFetchesConfigWithCommonParams() throws Exception {
        init();
        RecordedRequest config = server.requests("config").get(0);
        assertEquals("GET", config.getMethod());
        assertEquals(app.getPackageName(), config.getRequestUrl().queryParameter("pkg"));
        // Expected values come from DeviceInfo itself, so the test holds for any generated id or
        // user agent.
        assertEquals(DeviceInfo.getUserId(app), config.getRequestUrl().queryParameter("uid"));
        assertEquals("35", config.getRequestUrl().queryParameter("av"));
        assertEquals("10.10.5.0", config.getRequestUrl().queryParameter("sv"));
        assertEquals(DeviceInfo.getUserAgent(app), config.getHeader("User-Agent"));
    }

    @Test
    public void failedConfigIsAskedAgainFifteenMinutesLater() throws Exception {
        List<String> lines = new CopyOnWriteArrayList<>();
        Ads.setLogListener(lines::add);
        // With the server stopped, the first config fetch must fail.
        server.stop();
        Ads.init(app);
        Host.await(() -> lines.contains("ConfigTask: config is failed"));
        server = new AdServer();
        // Looper time advanced by 14 minutes must not trigger the retry. One more minute, 15 in
        // all, must trigger it and initialise against the new server.
        shadowOf(Looper.getMainLooper()).idleFor(14, TimeUnit.MINUTES);
        Host.await(() -> true);
        assertFalse(events.contains("initialized"));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        await("initialized");
    }

    @Test
    public void configWithoutNetworksFails() throws Exception {
        // An empty networks array leaves no configured network, which must end in "failed" and
        // never "initialized".
        server.data.add("networks", new JsonArray());
        Ads.init(app);
        await("failed");
        assertFalse(events.contains("initialized"));
    }

    @Test
    public void loadAdMakesAdsReady() throws Exception {
        // Loading before init must fail at once through the callback, with the reason "not
        // initialized".
        Ads.loadAd(app, true, callback);
        assertTrue(events.contains("load error: not initialized"));
        init();
        // This listener does not load on init, so no ad is ready until load runs.
        assertFalse(Ads.isReady());
        load();
        await("adLoaded");
        assertTrue(Ads.isReady());
    }

    @Test
    public void noFillAsksForFreshConfig() throws Exception {
        init();
        // From here the server names no networks. The select answer is empty, and that no fill
        // must lead to a second config request.
        server.data.add("networks", new JsonArray());
        Ads.loadAd(app, true, callback);
        await("load error: no fill");
        Host.await(() -> server.requests("config").size() == 2);
        assertFalse(Ads.isReady());
    }

    @Test
    public void partialFillFailsUnlessAllowed() throws Exception {
        init();
        // Removes the second network from the server data after the config was fetched with it.
        // Only one of two configured networks is filled, so with allowPartial false this is a
        // partial fill.
        server.data.get("networks").getAsJsonArray().remove(1);
        Ads.loadAd(app, false, callback);
        await("load error: partial fill");
        assertFalse(Ads.isReady());
    }

    @Test
    public void showOpensClosesReportsAndRespectsTimeout() throws Exception {
        init();
        load();
        Ads.show();
        await("closed");
        assertTrue(events.indexOf("opened") < events.indexOf("closed"));
        Host.await(() -> server.requests("report/shown").size() == 1);
        // The shown report must name unit 101, the first unit of the first filled network.
        assertTrue(server.requests("report/shown").get(0).getBody().readUtf8().contains("\"unit\":101"));

        // load clears events, so the "opened" check refers only to the second show. The timeout
        // must block that show, and after 60 seconds of looper time a new show must open.
        load();
        Ads.show();
        Host.await(() -> true);
        assertFalse(events.contains("opened"));
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        Ads.show();
        await("opened");
    }

    @Test
    public void cacheAdShowsInActivityOnlyWithNonNegativeStatus() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        init();
        load();
        // With status -1 the cached show must end in error and never open; with status 0 it shows
        // the toast naming the network. Each cacheAd call makes one "check" request, two in all.
        server.status = -1;
        Ads.cacheAd(activity);
        await("error");
        assertFalse(events.contains("opened"));

        server.status = 0;
        Ads.cacheAd(activity);
        await("closed");
        assertEquals("Ad by Network One", ShadowToast.getTextOfLatestToast());
        Host.await(() -> server.requests("check").size() == 2);
    }

    @Test
    public void logLinesReachListenerAndEventsFollowConfigLog() throws Exception {
        List<String> lines = new CopyOnWriteArrayList<>();
        Ads.setLogListener(lines::add);
        init();
        // Lines arrive in Logger.debug's "Tag: message" form.
        assertTrue(lines.contains("AdManager: initialized"));
        Host.await(() -> server.requests("report/event").size() >= 3);
        List<String> sent = new ArrayList<>();
        for (RecordedRequest event : server.requests("report/event")) sent.add(event.getBody().readUtf8());
        // sent.toString() as the assertion message prints every body on failure.
        assertTrue(sent.toString(), sent.contains("{\"type\":18,\"detail\":\"config is done\"}"));

        server.stop();
        // Restarts from a reset library and a server with log set to 0. After that, neither init
        // nor load may send any event report.
        Host.freshAds();
        server = new AdServer();
        server.log = 0;
        Ads.setListener(listener);
        events.clear();
        init();
        load();
        Host.await(() -> true);
        assertEquals(0, server.requests("report/event").size());
    }

    @Test
    public void apiCallsReachEndpointsAndErrorsReachOnFailure() throws Exception {
        init();
        // Unit 201 must succeed. Unit 999 must fail, with the server's message reaching onFailure.
        for (int unit : new int[] {201, 999}) {
            AdsApi.reportClick(new UnitRequest(unit)).enqueue(new ApiCallback<EmptyBody>() {
                @Override
                protected void onSuccess(ApiResponse<EmptyBody> body, Response response) {
                    events.add("success");
                }

                @Override
                public void onFailure(Call<ApiResponse<EmptyBody>> call, Throwable t) {
                    events.add("failure: " + t.getMessage());
                }
            });
            await(unit == 201 ? "success" : "failure: unknown unit 999");
        }
        RecordedRequest click = server.requests("report/click").get(0);
        assertEquals(app.getPackageName(), click.getRequestUrl().queryParameter("pkg"));
        // The body carries only the unit; pkg travels as a query parameter.
        assertEquals("{\"unit\":201}", click.getBody().readUtf8());
    }
}
