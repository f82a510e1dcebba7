/*
 * Shows the customer FAQ web page in an in-app WebView under a toolbar whose up arrow closes the
 * screen. JavaScript and built-in zoom are turned on before the page loads. The inner
 * WebViewClient shows a loading layout when each page starts and, when it finishes, hides that
 * layout and reveals the WebView.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HelpActivity extends MasterActivity {
    private LinearLayout layLoading = null;
    private TextView txtLoading;
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        layLoading = (LinearLayout) findViewById(R.id.layLoading);
        txtLoading = (TextView) findViewById(R.id.loadingName);

        webView = findViewById(R.id.webView1);
        // Set up the WebViewClient so links open in the webview and not in another application.
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled before loadUrl. Settings changed after the first load do not
        // apply to that load.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webView.setWebViewClient(new myWebClient());


        // The client must be set before this call, or the first page's start and finish events
        // would not reach myWebClient.
        webView.loadUrl("https://www.menusite.example/faqcustomerv2");
    }

    /**
     * An inner class, so it can call this activity's startProgress and hideProgress directly.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // onPageStarted runs for each navigation, so the loading layout comes back whenever a
            // link is followed.
            super.onPageStarted(view, url, favicon);
            // show the progress indicator
            startProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Also makes the WebView visible, whatever visibility it had before.
            super.onPageFinished(view, url);
            // progress indicator is dismissed here.
            hideProgress();
        }

        /**
         * Returns the base class result, so with this client set, links load inside this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                finish();
                return true;
        }
    }


    /**
     * Shows only the loading layout. The WebView's visibility is not changed here.
     */
    public void startProgress() {
        layLoading.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        layLoading.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }
}
