/*
 * Holds the current network config and takes one ad through loading and showing. load sends every
 * unit id of the configured networks to AdsApi.select. It keeps the first configured network that
 * the server names as filled in loaded, and reports the result both to the per-call LoadCallback
 * and to the shared Listener. showIn takes that loaded network, clears it, and on the main thread
 * opens, shows a toast, reports the shown unit and closes. setListener must run before load or
 * show, since both call listener without a null check, and load must come before show so that show
 * has a Context.
 */
package ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import api.client.AdsApi;
import api.client.ApiCallback;
import api.model.ApiResponse;
import api.model.NetworkInfo;
import api.model.NetworkList;
import api.model.UnitInfo;
import api.request.ShownRequest;
import api.request.UnitsRequest;
import model.ConfigResult;
import result.EmptyBody;
import retrofit2.Call;
import retrofit2.Response;

public class Ad {
    private ConfigResult config;
    private Listener listener;
    private Context context;
    private NetworkInfo loaded;

    public Ad(ConfigResult config) {
        this.config = config;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        // The init result is reported at once, from the config held at this moment. An empty
        // network list, for example a ConfigResult whose networks all lacked units, gives
        // onInitFailed. A later apply does not report again.
        if (config.networks.isEmpty()) {
            listener.onInitFailed();
        } else {
            listener.onInitialized();
        }
    }

    /**
     * Replaces the config used by later loads only; an ad already held in loaded can still be
     * shown.
     */
    public void apply(ConfigResult config) {
        this.config = config;
    }

    public boolean isAdLoaded() {
        return loaded != null;
    }

    public void load(Context context, final boolean allowPartial, final LoadCallback callback) {
        this.context = context;
        final List<NetworkInfo> networks = config.networks;
        // Unit ids are flattened in config order. Each one goes through Integer.valueOf, so a
        // non-numeric id throws NumberFormatException before any request is sent.
        List<Integer> units = new ArrayList<>();
        for (NetworkInfo info : networks) {
            for (UnitInfo unit : info.units) {
                units.add(Integer.valueOf(unit.id));
            }
        }
        AdsApi.select(new UnitsRequest(units)).enqueue(new ApiCallback<NetworkList>() {
            @Override
            protected void onSuccess(ApiResponse<NetworkList> body, Response response) {
                // filled follows config order, not server order; the server's list is only checked
                // for membership of info.id. A null networks list in the answer counts as no fill.
                List<NetworkInfo> filled = new ArrayList<>();
                for (NetworkInfo info : networks) {
                    if (body.response.networks != null && body.response.networks.contains(info.id)) {
                        filled.add(info);
                    }
                }
                // Example: with three configured networks and a server answer naming two, filled
                // has size 2. With allowPartial true the first of those two is loaded; with false
                // the call ends in "partial fill". Only the no-fill branch calls listener.onRetry;
                // a partial fill reaches the callback alone.
                if (!filled.isEmpty() && (allowPartial || filled.size() == networks.size())) {
                    loaded = filled.get(0);
                    callback.onLoaded();
                    listener.onAdLoaded();
                } else if (filled.isEmpty()) {
                    callback.onError("no fill");
                    listener.onRetry();
                } else {
                    callback.onError("partial fill");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<NetworkList>> call, Throwable t) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // to onError.
                callback.onError(String.valueOf(t.getMessage()));
                listener.onError(t);
            }
        });
    }

    /**
     * Uses the Context kept by the most recent load, so it is null if load was never called.
     */
    public void show() {
        showIn(context);
    }

    public void showIn(final Context context) {
        final NetworkInfo network = loaded;
        if (network == null) {
            listener.onError(new IllegalStateException("no ad loaded"));
            return;
        }
        // loaded is cleared before the post. Each loaded ad can therefore be shown at most once,
        // and isAdLoaded turns false before the posted runnable runs.
        loaded = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened();
                // Stand-in for the ad network's own ad screen: ad services are not rebuilt here.
                Toast.makeText(context, "Ad by " + network.name, Toast.LENGTH_SHORT).show();
                // Reports the first unit of the shown network with a count of 1; the success body
                // is ignored.
                int unit = Integer.parseInt(network.units.get(0).id);
                AdsApi.reportShown(new ShownRequest(unit, 1)).enqueue(new ApiCallback<EmptyBody>() {
                    @Override protected void onSuccess(ApiResponse<EmptyBody> body, Response response) { }
                });
                // onAdClosed fires as soon as the report is queued, not when it completes.
                listener.onAdClosed();
            }
        });
    }

    public interface Listener {
        void onInitialized();
        void onInitFailed();
        void onAdLoaded();
        void onRetry();
        void onAdOpened();
        void onAdClicked();
        void onAdClosed();
        void onError(Throwable error);
    }

    public interface LoadCallback {
        void onLoaded();
        void onError(String error);
    }
}
