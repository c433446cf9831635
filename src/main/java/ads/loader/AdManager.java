package ads.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import ads.Ad;
import api.client.AdsApi;
import api.client.ApiCallback;
import api.client.CommonParams;
import api.model.ApiResponse;
import api.model.StatusResponse;
import com.caramelads.sdk.AdsListener;
import com.caramelads.sdk.LoadCallback;
import logging.LogListener;
import logging.Logger;
import retrofit2.Call;
import retrofit2.Response;

final class AdManager {
    private Ad ad;
    private ConfigLoader loader;
    private Logger log = Logger.getLogger(AdManager.class);
    private AdsListener listener;
    private int state = 0; // 0 idle, 1 preparing, 2 initialized, 3 failed

    private void applyDeviceInfo(Context context) {
        CommonParams.packageName = context.getPackageName();
        CommonParams.userId = DeviceInfo.getUserId(context);
        CommonParams.userAgent = DeviceInfo.getUserAgent(context);
        CommonParams.androidVersion = String.valueOf(Build.VERSION.SDK_INT);
        CommonParams.sdkVersion = "10.10.5.0";
    }

    private ConfigLoader.ConfigListener configListener = new ConfigLoader.ConfigListener() {
        @Override
        public void onLoaded(Ad loaded) {
            ad = loaded;
            ad.setListener(adsListener);
        }

        @Override
        public void onFailed() {
            state = 3;
            log.debug("failed");
            log.event(28, "failed");
            if (listener != null) {
                listener.onFailed();
            }
        }
    };

    AdManager() {
        loader = new ConfigLoader(configListener);
    }

    void init(Context context) {
        if (state == 0) {
            state = 1;
            applyDeviceInfo(context);
            loader.start(context);
            log.debug("preparing...");
        }
    }

    void show() {
        if (state != 2) return;
        if (!AdPolicy.isAllowed()) return;
        ad.show();
    }

    boolean isReady() {
        return state == 2 && ad.isAdLoaded();
    }

    void setLogListener(LogListener listener) {
        Logger.setListener(listener);
    }

    void setListener(AdsListener listener) {
        this.listener = listener;
        if (state == 2) {
            if (listener != null) listener.onInitialized();
        }
    }

    void loadAd(Context context, boolean allowPartial, final LoadCallback callback) {
        if (ad != null) {
            ad.load(context, allowPartial, new Ad.LoadCallback() {
                @Override
                public void onLoaded() {
                    if (callback != null) {
                        callback.onLoaded();
                    }
                }

                @Override
                public void onError(String error) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });
        } else if (callback != null) {
            callback.onError("not initialized");
        }
    }

    void showAd(final Activity activity) {
        if (state == 2) {
            AdsApi.checkStatus().enqueue(new ApiCallback<StatusResponse>() {
                @Override
                protected void onSuccess(ApiResponse<StatusResponse> body, Response response) {
                    if (body.response.status >= 0) {
                        ad.showIn(activity);
                    } else {
                        adsListener.onError(null);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<StatusResponse>> call, Throwable t) {
                    adsListener.onError(null);
                }
            });
        }
    }

    private Ad.Listener adsListener = new Ad.Listener() {
        @Override
        public void onInitialized() {
            state = 2;
            log.debug("initialized");
            log.event(27, "initialized");
            if (listener != null) {
                listener.onInitialized();
            }
        }

        @Override
        public void onInitFailed() {
            state = 3;
            log.debug("failed");
            log.event(28, "failed");
            if (listener != null) {
                listener.onFailed();
            }
        }

        @Override
        public void onAdLoaded() {
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onRetry() {
            loader.refresh();
        }

        @Override
        public void onAdOpened() {
            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onAdClicked() {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onError(Throwable error) {
            if (listener != null) {
                listener.onError();
            }
        }
    };
}
