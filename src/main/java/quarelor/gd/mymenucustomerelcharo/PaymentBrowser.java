/*
 * Loads an online payment page for the order's batchNo in a WebView and watches each loaded URL
 * for success or failure markers. The method type passed by PaymentActivity picks one of two base
 * URLs, and the batchNo is parsed from the response extra. A success URL saves batch_no and
 * finishes with 1006; a failure URL finishes with 1007. PaymentActivity turns these into closing
 * itself or showing a failure alert. isPaymentCompleted decides where back navigation goes.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import quarelor.common.ProgressDialogSecond;
import quarelor.common.SharedPreferenceHelper;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;

import org.json.JSONObject;

public class PaymentBrowser extends MasterActivity {
    private WebView webView;
    Toolbar toolbar;
    private GeometricProgressView progressView15;
    private SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * With no extras it stays "0", which matches neither branch in setData, so no page loads.
     */
    private String paymentMethodType = "0";
    /**
     * batchNo is appended directly; for example batchNo "42" gives squarePay + "42".
     */
    String squarePay = "https://card-pay.example/?batchNo=",
            payPal = "https://wallet-pay.example/?batchNo=";
    /**
     * URL fragments that mark a successful or failed payment
     */
    String successURLSquarePay = "paymentsuccess",
            failedURL = "PaymentFailed",
            successURLPayPal = "PaymentSuccess",
            failedPayPalURL = "PaymentFailed";  // same value for both providers
    /**
     * Carried over from PaymentActivity's extras; of these, only response and paymentMethodType
     * affect this screen.
     */
    public String id = "", name = "", guid = "", address = "", date = "", timing = "", userSelectedAddressTitle = "";
    private boolean isCash, isSquareUp, isPayPal, isTip, isCustomTip, isGuestUser;
    private String numberOfItem = "", totalPay = "", currency = "", response = "", batchNo = "";
    private ProgressDialogSecond progressDialogSecond;
    /**
     * Set by setResultStatus; openMainActivity reads it to choose between just closing and opening
     * HomeActivity.
     */
    boolean isPaymentCompleted = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_browser);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sharedPreferenceHelper = new SharedPreferenceHelper(PaymentBrowser.this);
        getBundleData();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.complete_your_payment));
        progressView15 = (GeometricProgressView) findViewById(R.id.progressView15);
        webView = (WebView) findViewById(R.id.webView1);
        progressDialogSecond = new ProgressDialogSecond();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new myWebClient());
        // The progress view stays visible and the WebView hidden until the first page starts
        // loading.
        hideBroser();
        setAppIcon();
        // setData runs last, after getBundleData has set paymentMethodType and batchNo.
        setData();
    }

    private void setAppIcon() {
    }

    private void setData() {
        if (paymentMethodType.equals("1")) {
            webView.loadUrl(squarePay + batchNo);
        } else if (paymentMethodType.equals("2")) { // Paypal
            webView.loadUrl(payPal + batchNo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            name = bundle.getString("name");
            guid = bundle.getString("guid");
            address = bundle.getString("address");
            date = bundle.getString("date");
            timing = bundle.getString("timing");
            userSelectedAddressTitle = bundle.getString("userSelectedAddressTitle");
            isCash = bundle.getBoolean("isCash");
            isSquareUp = bundle.getBoolean("isSquareUp");
            isPayPal = bundle.getBoolean("isPayPal");
            isTip = bundle.getBoolean("isTip");
            isCustomTip = bundle.getBoolean("isCustomTip");
            isGuestUser = bundle.getBoolean("isGuestUser");
            numberOfItem = bundle.getString("numberOfItem");
            totalPay = bundle.getString("totalPay");
            currency = bundle.getString("currency");
            response = bundle.getString("response");
            paymentMethodType = bundle.getString("paymentMethodType");
            // If response is not JSON or lacks batchNo, the exception is swallowed and batchNo
            // stays empty, so the page is requested with an empty batchNo parameter.
            try {
                JSONObject jsonObject = new JSONObject(response);
                batchNo = jsonObject.getString("batchNo");
            } catch (Exception e) {
            }
        }
    }

    private void showBrowser() {
        progressView15.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    private void hideBroser() {
        progressView15.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressDialogSecond.showDialogCircle(PaymentBrowser.this);
    }

    private void hideProgress() {
        progressDialogSecond.cancelCircleProgress();
    }


    /**
     * Both onPageStarted and onPageFinished test the WebView's current URL, so a marker is acted
     * on when navigation starts and again when the page finishes. The two success markers differ
     * only in case and contains matches case-sensitively, so both are tested.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("Loading Page", "Loading payment page= " + url);
            showBrowser();
            showProgress();
            String loadUrl = view.getUrl();
            // Success is tested before failure, so a URL holding both markers counts as success.
            if (loadUrl.contains(successURLSquarePay) || loadUrl.contains(successURLPayPal)) {
                orderConfirm();
            } else if (loadUrl.contains(failedURL) || loadUrl.contains(failedPayPalURL)) {
                orderCancel();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("Loading Page", "Loading payment Completed");
            hideProgress();
            String loadUrl = view.getUrl();
            if (loadUrl.contains(successURLSquarePay) || loadUrl.contains(successURLPayPal)) {
                orderConfirm();
            } else if (loadUrl.contains(failedURL) || loadUrl.contains(failedPayPalURL)) {
                orderCancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Marks the payment done, saves batchNo under batch_no and finishes with 1006, which
     * PaymentActivity treats as success.
     */
    public void setResultStatus() {
        isPaymentCompleted = true;
        sharedPreferenceHelper.saveSharedValue("batch_no", batchNo);
        setResult(1006);
        finish();
    }

    /**
     * Order confirmation logic
     */
    private void orderConfirm() {
        setResultStatus();
    }

    /**
     * Cancels the order after a failed transaction
     */
    private void orderCancel() {
        // 1007 makes PaymentActivity show its transaction-failed alert.
        setResult(1007);
        finish();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this screen; openMainActivity then also opens
        // HomeActivity with go_to "6" if the payment had completed.
        super.onBackPressed();
        openMainActivity();
    }

    private void openMainActivity() {
        if (!isPaymentCompleted) {
            finish();
        } else {
            // CLEAR_TOP removes any activities above an existing HomeActivity in the task before
            // it is shown.
            Intent intent = new Intent(PaymentBrowser.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("go_to", "6");
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow takes the same route as back. No result is set, so PaymentActivity
                // receives neither 1006 nor 1007 and stays as it was.
                openMainActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
