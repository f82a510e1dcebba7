/*
 * Same non-cancelable alert_msg dialog as the confirmation alert, but each show relabels the
 * buttons Cancel and Retry, and both buttons report to the callback. Cancel sends result 2 and
 * Retry sends result 1, each with the stored type, after the dialog is dismissed. When the
 * callback is null, both buttons only dismiss. As in the other alert, the views exist for setup
 * only once show() has run.
 */
package quarelor.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

/**
 * This class handles alert dialog for general purpose in the app.
 *
 */
public class ConfirmationAlertRetry extends Dialog {

    private Context mContext = null;
    private TextView heading, message;
    private TextView button_reject, button_accept;
    private String header = "", msg = "";
    private Object dashBoardActObject = null;
    private SharedPreferenceHelper sharedPreferenceHelper = null;
    private ConfirmationInterfaceRetry confirmationInterface;
    /**
     * Sent back with either result, so one listener can tell which dialog answered.
     */
    private int type = 0;

    public ConfirmationAlertRetry(Context context, String header, String msg, Object dashBoardActObject, ConfirmationInterfaceRetry confirmationInterface, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_msg);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        setCancelable(false);
        this.mContext = context;
        this.sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
        this.header = header;
        this.msg = msg;
        this.type = type;
        this.dashBoardActObject = dashBoardActObject;
        this.confirmationInterface = confirmationInterface;
    }

    @Override
    public void show() {
        super.show();
        findView();

        heading.setText(this.header);
        message.setText(this.msg);

        // These labels are set in code and replace whatever the shared layout gives these buttons.
        button_reject.setText("Cancel");
        button_accept.setText("Retry");

        setOnClick();
    }

    private void setOnClick() {

        button_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Unlike the plain confirmation alert, cancel is reported too, as result 2.
                if (confirmationInterface != null) {
                    confirmationInterface.onConfirmationCompleteRetry(2, type);
                }
            }
        });

        button_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

                if (confirmationInterface != null) {
                    confirmationInterface.onConfirmationCompleteRetry(1, type);
                }
            }
        });
    }

    // Find all view from custom alert layout
    private void findView() {
        // TextView
        message = findViewById(R.id.message);
        heading = findViewById(R.id.heading);
        button_reject = findViewById(R.id.button_cancel);
        button_accept = findViewById(R.id.button_accept);
    }

    /**
     * Results are only 1 or 2, as sent by the two button listeners.
     */
    public interface ConfirmationInterfaceRetry {
        /**
         * result is used for action what you want to perform
         * (2 for cancel, 1 for retry)
         * <p>
         * type is used witch type of message it is
         */
        void onConfirmationCompleteRetry(int result, int type);
    }

}
