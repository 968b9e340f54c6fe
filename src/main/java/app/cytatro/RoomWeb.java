/*
 * Loads the URL given in the "agentUrl" intent extra into a full-screen WebView with JavaScript
 * and DOM storage turned on.
 */
package app.cytatro;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class RoomWeb extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_web);

        Intent intent = getIntent();

        String url = intent.getStringExtra("agentUrl");

        Log.d("clickhereurl", "roomweb " + url);
        webView = findViewById(R.id.roomweb);

        // Both clients are attached before loadUrl so they are in place for the first page load.
        webView.setWebViewClient(new MyWebViewClient(RoomWeb.this));

        webView.setWebChromeClient(new MyWebChromeViewClient());

        webView.getSettings().setJavaScriptEnabled(true);

        // DOM storage lets loaded pages use localStorage and sessionStorage.
        webView.getSettings().setDomStorageEnabled(true);

        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        webView.loadUrl(url);

    }
}
