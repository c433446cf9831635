/*
 * Home screen: shows the chosen background, initializes ads, and opens the settings, timer and
 * immediate-call screens; it also links to a store page and the privacy policy, offers a share
 * menu item and asks for the camera permission ActivityAnswer needs. On create it queries the
 * install referrer, and an OK response passes the referrer to sendMark. sendMark builds a GET
 * request on a background thread from a click id, the network country code, the package name and
 * the version code. A 200 response is stored in "spmetrica" so later launches send nothing, and
 * the static sending flag keeps requests from overlapping.
 */
package com.jallefen.scarymo;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.jallefen.scarymo.caramel.AdHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity {

    private Button timer;
    private Button call;
    private Button moreapps;
    private Button privacy;
    /**
     * Request code for the camera request; no result callback reads it.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    private SharedPreferences prefs;

    private Button settings;
    // Set while a conversion report is on its way, so that a recreated activity sends no second one.
    private static final AtomicBoolean sending = new AtomicBoolean();

    private void setBackground() {
        ImageView mImageView = findViewById(R.id.imageView3);
        int image;
        // Same fallback as ActivityIncoming: a stored 0 means no choice and shows bai1.
        image = (prefs.getInt("photoUri", 0) == 0) ? R.drawable.bai1 : prefs.getInt("photoUri", 0);
        mImageView.setImageResource(image);
    }

    /**
     * Connects to the install referrer service. Only an OK response leads to sendMark; other codes
     * and disconnection are ignored. The connection is ended once its setup has finished.
     */
    void installRefererHelper() {
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // On RemoteException the break skips sendMark, but endConnection after the
                        // switch still runs.
                        ReferrerDetails response = null;
                        try {
                            response = referrerClient.getInstallReferrer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            break;
                        }
                        String referrerUrl = response.getInstallReferrer();
                        sendMark(referrerUrl);

                        break;
                }
                // Runs for every response code, so the connection is always closed after setup
                // finishes.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        setBackground();
        // Initialized before any button that calls showAd can be pressed.
        AdHelper.init(this);

        settings = findViewById(R.id.setting);
        settings.setOnClickListener(new View.OnClickListener() {
            // Each listener builds its intent once and reuses it on every click.
            final Intent settingInt = new Intent(getApplicationContext(), ActivitySetting.class);
            @Override
            public void onClick(View v) {
                startActivity(settingInt);
                AdHelper.showAd();
            }
        });

        timer = findViewById(R.id.timer);
        timer.setOnClickListener(new View.OnClickListener() {
            final Intent timeInt = new Intent(getApplicationContext(), ActivityTime.class);
            @Override
            public void onClick(View v) {
                startActivity(timeInt);
            }
        });

        call = findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            final Intent callInt = new Intent(getApplicationContext(), ActivityIncoming.class);
            @Override
            public void onClick(View v) {
                startActivity(callInt);
            }
        });

        moreapps = findViewById(R.id.moreApps);
        moreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/collection/cluster?clp=igM4ChkKEzkwNTY5MjQyMzQ4OTM0MjIxOTQQCBgDEhkKE2NvbS52aWRmYWtlLnNjYXJ5bW8QARgDGAE%3D:S:ANO1ljImEmc&gsr=CjuKAzgKGQoTOTA1NjkyNDIzNDg5MzQyMjE5NBAIGAMSGQoTY29tLnZpZGZha2Uuc2NhcnltbxABGAMYAQ%3D%3D:S:ANO1ljLtkc8")));
            }
        });

        privacy = findViewById(R.id.privacy_btn);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy))));
            }
        });


        // The result of the request is not handled here;
        // ActivityAnswer shows a toast if the camera cannot start.
        if(ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA)==PackageManager.PERMISSION_DENIED){
            ActivityCompat.requestPermissions(MainActivity.this,new String[]{Manifest.permission.CAMERA},REQUEST_CAMERA_PERMISSION);
        }

        installRefererHelper();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_start, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_share) {
            try {
                String param = getResources().getString(R.string.app_name);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, param);
                String shareBody = param + "\nI recommend this developer.\n";
                shareBody = shareBody + "https://play.google.com/store/apps/details?id=com.jallefen.scarymo \n";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sendIntent, param));
            } catch (Exception e) {
                // The exception is dropped, and the item still counts as handled.
                e.toString();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the background when coming back, since ActivitySetting saves the image choice as
        // soon as it is picked.
        setBackground();
    }

    // Reports the install conversion once; skipped after a successful (200) response was stored.
    public void sendMark(String referrer){
        // A "test_clickid" extra in the launch intent takes precedence over the value taken from
        // the referrer.
        String clickid = null;
        Intent intent = getIntent();
        if(intent != null){
            clickid = intent.getStringExtra("test_clickid");
        }

        SharedPreferences spp = getSharedPreferences("spmetrica", MODE_PRIVATE);
        if (spp != null){
            // The default 0 means no report has succeeded yet.
            int rc = spp.getInt("respcode", 0);
            if(rc == 200){
                return;
            }
        }
        final String finalClickid = clickid;
        // Nothing is sent when the referrer is null or while an earlier report is on its way.
        if(referrer != null && sending.compareAndSet(false, true)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = "https://install-tracker.example/conversion?clickid=";
                    if (finalClickid != null) {
                        url = url + Uri.encode(finalClickid);
                    } else if (referrer != null) {
                        // Example: "utm_source=abc" splits into ["utm_source", "abc"] and appends
                        // "abc"; "a=b&c=d" splits into ["a", "b&c", "d"] and appends "b&c"; with
                        // no "=", clickid stays empty.
                        String decoded = Uri.decode(referrer);
                        if (decoded.split("=").length > 1 && decoded.split("=")[1] != null) {
                            url = url + Uri.encode(decoded.split("=")[1]);
                        }
                    } else {
                        url = url + "null";
                    }
                    url = url + "&mcc=" + getResources().getConfiguration().mcc;
                    url = url + "&bundle=" + getPackageName();
                    url = url + "&ver=" + BuildConfig.VERSION_CODE;
                    url = url + "&origref=" + Uri.encode(referrer);
                    try {
                        HttpURLConnection conn  = (HttpURLConnection) new URL(url).openConnection();
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);
                        conn.setDoOutput(false);
                        conn.setUseCaches(false);
                        conn.setRequestProperty("Accept","application/json");
                        conn.connect();
                        // Opening the input stream sends the request; the response code is read
                        // after it.
                        conn.getInputStream().close();
                        final int rc = conn.getResponseCode();
                        conn.disconnect();
                        // Only 200 is stored; any other code leaves respcode at 0, so a later
                        // launch tries again.
                        if (rc == 200){
                            SharedPreferences.Editor edit = spp.edit();
                            edit.putInt("respcode", rc);
                            // commit writes synchronously, which is fine here because this already
                            // runs off the main thread.
                            edit.commit();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The flag is cleared on success and failure alike, so a later call can
                        // send again.
                        sending.set(false);
                    }
                }
            }).start();
        }
    }
}
