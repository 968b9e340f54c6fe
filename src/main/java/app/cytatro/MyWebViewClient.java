/*
 * Keeps every navigation inside the WebView it serves. On first construction it parses the X.509
 * certificates listed in CERTIFICATES from raw resources into a static SslCertificate list that
 * all instances share.
 */
package app.cytatro;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

public class MyWebViewClient extends WebViewClient {
    private static final String TAG = MyWebViewClient.class.getSimpleName();
    /**
     * Raw resource ids, parsed in array order.
     */
    private static final int[] CERTIFICATES = {R.raw.kstyle_cert};
    /**
     * The list is static, so it is filled once per process; if every certificate fails to parse it
     * stays empty and the next constructor tries again.
     */
    private static final ArrayList<SslCertificate> certificates = new ArrayList<>();
    private Context context;

    public MyWebViewClient(Context context) {
        this.context = context;
        // Loading runs only while the list is empty, so later instances skip the resource reads.
        if (certificates.isEmpty()) {
            loadSSLCertificates();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is loaded into this same view, and returning true tells WebView the app has
        // handled the navigation, so no other app is asked to open it.
        view.loadUrl(url);
        return true;
    }

    /*
     * Load the certificates pre-loaded in the raw resource folder
     * */
    private void loadSSLCertificates() {
        try {
            // One X.509 factory is reused for all resources.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            for (int cert : CERTIFICATES) {
                InputStream caInput = context.getResources().openRawResource(cert);
                BufferedInputStream bis = new BufferedInputStream(caInput);

                try {
                    Certificate ca;
                    try {
                        ca = cf.generateCertificate(bis);

                        // A certificate of another type is logged and skipped.
                        if (ca instanceof X509Certificate) {
                            X509Certificate x509ca = (X509Certificate) ca;

                            SslCertificate sslCert = new SslCertificate(x509ca);
                            certificates.add(sslCert);
                        } else {
                            Log.w(TAG, "Wrong Certificate format: " + cert);
                        }
                    } catch (CertificateException e) {
                        // A parse failure skips only this resource; the loop goes on to the next.
                        Log.w(TAG, "Cannot read certificate: " + cert);
                    }

                } finally {
                    // Both streams are closed even after a parse failure. Closing the buffered
                    // stream also closes the raw stream under it.
                    try {
                        bis.close();
                        caInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (CertificateException e) {
            // This catch is reached only if the X.509 factory is unavailable, in which case
            // nothing is loaded.
            e.printStackTrace();
        }
    }
}
