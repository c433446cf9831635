package ads.loader;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import ads.Ad;
import api.client.AdsApi;
import api.client.ApiSession;
import api.client.CommonParams;
import api.model.ApiResponse;
import api.model.ConfigResponse;
import model.ConfigResult;
import api.model.NetworkInfo;
import logging.Logger;
import retrofit2.Call;

final class ConfigLoader {
    private Context context;
    private ConfigListener listener;
    private Ad ad;

    private final Handler workerHandler;
    private final AdInjector injector;
    private Logger log = Logger.getLogger(ConfigLoader.class);

    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            // 1: first config, 2: refreshed config, 3: retry after a failed request
            switch (msg.what) {
                case 1: {
                    injector.inject(context, (ConfigResult) msg.obj);
                    break;
                }
                case 2: {
                    ad.apply((ConfigResult) msg.obj);
                    break;
                }
                case 3: {
                    scheduleConfig(ad != null, 15 * 60 * 1000);
                    break;
                }
                default: break;
            }
        }
    };

    private Handler injectorHandler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            if (msg.what == 101) {
                ad = (Ad) msg.obj;
                listener.onLoaded(ad);
            } else {
                listener.onFailed();
            }
        }
    };

    ConfigLoader(ConfigListener listener) {
        this.listener = listener;

        injector = new AdInjector(injectorHandler);

        HandlerThread backgroundThread = new HandlerThread("BACKGROUND");
        backgroundThread.start();
        workerHandler = new Handler(backgroundThread.getLooper());

        log.debug("initialized");
    }

    void refresh() {
        scheduleConfig(true, 0);
    }

    void start(Context context) {
        this.context = context;
        scheduleConfig(false, 0);
    }

    private void scheduleConfig(boolean isRefresh, long delay) {
        log.debug("config request");
        workerHandler.postDelayed(new ConfigTask(isRefresh), delay);
    }

    private class ConfigTask implements Runnable {
        private boolean isRefresh;

        private Logger log = Logger.getLogger(getClass());

        ConfigTask(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void run() {
            try {
                Call<ApiResponse<ConfigResponse>> call = AdsApi.fetchConfig();
                ApiResponse<ConfigResponse> resp = call.execute().body();
                ApiSession.init(resp.response.eventListener, resp.response.log == 1);
                if (resp.response.networks == null || resp.response.networks.isEmpty()) {
                    log.debug("config response networks empty");
                } else {
                    StringBuilder builder = new StringBuilder();
                    for (NetworkInfo info: resp.response.networks) {
                        builder.append(info.toString());
                    }
                    log.debug("config response networks " + builder.toString());
                }
                CommonParams.serverTime = resp.timestamp;
                AdPolicy.timeout = resp.response.timeout;
                ConfigResult result = new ConfigResult(resp.response);
                if (isRefresh) {
                    mainHandler.sendMessage(Message.obtain(null, 2, result));
                    log.debug("config updated");
                    log.event(19, "config updated");
                } else {
                    mainHandler.sendMessage(Message.obtain(null, 1, result));
                    log.debug("config is done");
                    log.event(18, "config is done");
                }
            } catch (Exception e) {
                log.debug("config is failed");
                log.event(20, "config is failed");
                mainHandler.sendEmptyMessage(3);
            }
        }
    }

    interface ConfigListener {
        void onLoaded(Ad ad);
        void onFailed();
    }
}
