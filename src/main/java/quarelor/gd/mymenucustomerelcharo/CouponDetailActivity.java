/*
 * Shows a single coupon's name, description and date range, which arrive as intent extras. The
 * copy button puts the coupon name on the clipboard. The apply button is visible only when the
 * "from" extra is "1". Tapping it finishes with result code 1001, so a caller that started this
 * screen for a result can react to it.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import quarelor.common.CommonUtils;

public class CouponDetailActivity extends MasterActivity {

    TextView txtName,txtDesc,txtDate,txtCopy,txtApplyCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        findViewByid();
        getBundleData();
        setOnClick();
    }

    /**
     * FIND VIEW BY ID
     */
    private void findViewByid(){
        txtName=(TextView) findViewById(R.id.txtName);
        txtDesc=(TextView) findViewById(R.id.txtDesc);
        txtDate=(TextView) findViewById(R.id.txtDate);
        txtCopy=(TextView) findViewById(R.id.txtCopy);
        txtApplyCoupon=(TextView) findViewById(R.id.txtApplyCoupon);
    }

    /***
     * GET VALUE FROM BUNDLE
     */
    private void getBundleData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // Each extra is applied only when it is present, so a missing one leaves that view's
            // layout text in place.
            if (bundle.getString("name")!=null){
                txtName.setText(bundle.getString("name"));
            }
            if (bundle.getString("desc")!=null){
                txtDesc.setText(bundle.getString("desc"));
            }
            if (bundle.getString("date")!=null){
                txtDate.setText(bundle.getString("date"));
            }
            // When "from" is absent, the apply button keeps the visibility set in the layout.
            if (bundle.getString("from")!=null){
                if (bundle.getString("from").equals("1")){
                    txtApplyCoupon.setVisibility(View.VISIBLE);
                }else {
                    txtApplyCoupon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * SET ON CLICK
     */
    private void setOnClick(){
        txtCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the trimmed text of txtName, which CouponActivity fills with the coupon's
                // couponCode.
                CommonUtils.copyToClipBoard(txtName.getText().toString().trim(),CouponDetailActivity.this);
            }
        });

        txtApplyCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1001 is passed as the result code. CouponActivity opens this screen with
                // startActivity and sends "from" as "0", so from there the button stays hidden.
                setResult(1001);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
