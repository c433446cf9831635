/*
 * Stand-ins for two outside services of the install conversion job, which can't be had here:
 * the store's install referrer service, registered with Robolectric as com.android.vending, and the
 * ad-attribution conversion tracker, a TLS server on 127.0.0.1:443 that the project's hosts file
 * gives install-tracker.example; it answers 200 and records each request.
 */
package stubs;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.io.IOException;
import java.net.InetAddress;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public final class InstallServices {
    private InstallServices() { }

    /** While set, the store's service fails every install referrer request. */
    public static boolean failing;

    /** Makes the store answer every install referrer request with this referrer. */
    public static void referrer(final String referrer) {
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo store = new PackageInfo();
        store.packageName = service.getPackageName();
        store.versionCode = 80837300;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = service.getPackageName();
        info.serviceInfo.name = service.getClassName();
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) throws RemoteException {
                        if (failing) throw new RemoteException("store service failed");
                        // The Play Store's service also puts the referrer click and install begin
                        // timestamps in this bundle. They are missing here, so the referrer
                        // library reports them as 0.
                        Bundle details = new Bundle();
                        details.putString("install_referrer", referrer);
                        return details;
                    }
                });
    }

    /** Starts the conversion tracker; the test JVM trusts its certificate. */
    public static MockWebServer tracker() throws IOException {
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("install-tracker.example").build();
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        MockWebServer server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse();
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 443);
        return server;
    }
}
