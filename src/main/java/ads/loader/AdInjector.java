package ads.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ads.Ad;
import model.ConfigResult;
import builder.AdBuilder;
import logging.Logger;

class AdInjector implements Runnable {
    private Handler handler;
    private Context context;
    private ConfigResult config;
    private Logger log = Logger.getLogger(getClass());

    AdInjector(Handler handler) {
        this.handler = handler;
    }

    void inject(Context context, ConfigResult config) {
        this.context = context;
        this.config = config;
        try {
            log.event(17, "injected");
            log.debug("injected");
            DeviceInfo.attach(this);
        } catch (Exception e) {
            handler.sendMessage(Message.obtain(null, 100, this.config));
            log.event(15, "can't inject");
            log.debug("can't inject");
        }
    }

    @Override
    public void run() {
        log.debug("Injector run");
        buildAd();
    }

    private void buildAd() {
        Ad ad = new AdBuilder().build(config);
        handler.sendMessage(Message.obtain(null, 101, ad));
    }
}
