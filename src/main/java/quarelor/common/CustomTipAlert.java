/*
 * Shows a non-cancelable dialog that asks for a tip amount. It checks the amount as the user types
 * and again on accept, then passes the trimmed text back through CustomTipAlertInterface. Views
 * are looked up and listeners attached only in show(), so the view fields stay null until the
 * first show. A tip counts as valid when it parses as a Double and CommonUtils.decimalFormatTip
 * returns non-null. Any exception, including a parse failure, shows the invalid-tip error.
 */
package quarelor.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

public class CustomTipAlert extends Dialog {

    private Context mContext = null;
    private TextInputLayout tip_layout;
    private TextInputEditText et_tip;
    private TextView heading, button_reject, button_accept;
    private String header = "", msg = "";
    private Object dashBoardActObject = null;
    private SharedPreferenceHelper sharedPreferenceHelper = null;
    private CustomTipAlertInterface customTipAlertInterface;

    public CustomTipAlert(Context context, String header, Object objDashBordact, CustomTipAlertInterface customTipAlertInterface) {
        super(context);
        // Android requires window features to be requested before content is set, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_msg_edit);
        // The transparent window background lets only the layout's own shape show.
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // Back presses and outside touches do not close the dialog, so only the two buttons can.
        this.setCancelable(false);
        this.mContext = context;
        this.sharedPreferenceHelper = new SharedPreferenceHelper(this.mContext);
        this.header = header;
        this.msg = msg;
        this.dashBoardActObject = objDashBordact;
        this.customTipAlertInterface = customTipAlertInterface;
    }

    @Override
    public void show() {
        // The views are looked up only after the dialog is shown, which is why each field is first
        // used inside show().
        super.show();
        findView();
        heading.setText(header);
        setOnClick();
    }

    private void setOnClick() {
        button_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        button_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Blank or all-space input sets the error and keeps the dialog open without
                    // calling back.
                    if (et_tip.getText().toString().trim().length() == 0) {
                        tip_layout.setError(mContext.getText(R.string.invalid_tip_amount));
                    } else {
                        // Text such as "abc" makes new Double throw, which the catch below turns
                        // into the same error as a null format result.
                        if (new CommonUtils().decimalFormatTip(new Double(et_tip.getText().toString().trim())) != null) {
                            // The caller gets the trimmed text, not the parsed number, with action
                            // code 1. The dialog closes only after the callback returns.
                            customTipAlertInterface.onCustomTipConfirm(et_tip.getText().toString().trim(), 1);
                            dismiss();
                        } else {
                            tip_layout.setError(mContext.getText(R.string.invalid_tip_amount));
                        }
                    }
                } catch (Exception e) {
                    tip_layout.setError(mContext.getText(R.string.invalid_tip_amount));
                }

            }
        });

        et_tip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    // Empty text leaves any current error in place rather than clearing it.
                    if (et_tip.getText().toString().trim().length() > 0) {
                        // A lone "." is let through without an error so the user can go on to type
                        // an amount like ".5". Parsing "." alone would throw.
                        if (et_tip.getText().toString().trim().equals(".")) {
                            return;
                        } else {
                            if (new CommonUtils().decimalFormatTip(new Double(et_tip.getText().toString().trim())) != null) {
                                // Clears the error as soon as the text becomes valid.
                                tip_layout.setError(null);
                            } else {
                                tip_layout.setError(mContext.getText(R.string.invalid_tip_amount));
                            }
                        }
                    }

                } catch (Exception e) {
                    tip_layout.setError(mContext.getText(R.string.invalid_tip_amount));
                }
            }
        });
    }

    private void findView() {
        this.tip_layout = (TextInputLayout) findViewById(R.id.tip_layout);
        this.et_tip = (TextInputEditText) findViewById(R.id.et_tip);
        this.heading = (TextView) findViewById(R.id.heading);
        // The reject field is bound to the view with id button_cancel.
        this.button_reject = (TextView) findViewById(R.id.button_cancel);
        this.button_accept = (TextView) findViewById(R.id.button_accept);
    }


    public interface CustomTipAlertInterface {
        void onCustomTipConfirm(String value, int iAction);
    }

}
