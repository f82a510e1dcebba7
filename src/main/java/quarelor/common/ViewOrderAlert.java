/*
 * Shows a non-cancelable dialog with a heading, a message and cancel and accept buttons. Accept
 * dismisses the dialog and reports value 1 with the type given at construction through
 * ViewConfirmationInterface, so one listener can tell several alerts apart. Views are found, and
 * their text and listeners set, in show(), after super.show().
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

public class ViewOrderAlert extends Dialog {

    private Context mContext = null;
    private TextView heading, message, button_reject, button_accept;
    private String header = "", msg = "";
    private Object dashBoardActObject = null;
    private SharedPreferenceHelper sharedPreferenceHelper = null;
    /**
     * Passed back unchanged as iAction when the user accepts.
     */
    private int type = 0;

    private ViewConfirmationInterface confirmationInterface;

    public ViewOrderAlert(Context context, String header, String msg,
                          Object objDashBordact, ViewConfirmationInterface confirmationInterface, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_msg_view);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        this.setCancelable(false);
        this.mContext = context;
        this.sharedPreferenceHelper = new SharedPreferenceHelper(this.mContext);
        this.header = header;
        this.msg = msg;
        this.type = type;
        this.dashBoardActObject = objDashBordact;
        this.confirmationInterface = confirmationInterface;
    }

    @Override
    public void show() {
        super.show();
        findView();
        heading.setText(header);
        message.setText(msg);
        setOnClick();
    }

    private void setOnClick() {
        button_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog. No callback fires, so the caller cannot tell
                // cancel apart from the dialog never being answered.
                dismiss();
            }
        });

        button_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener runs with this
                // dialog already closing and can open another one.
                dismiss();
                // With a null listener, accept just closes the dialog.
                if (confirmationInterface != null) {
                    confirmationInterface.onConfirmationComplete(1, type);
                }
            }
        });
    }

    private void findView() {
        // The message view is looked up by the support design library's message id, not the app's
        // own R.
        this.message = (TextView) findViewById(android.support.design.R.id.message);
        this.heading = (TextView) findViewById(R.id.heading);
        this.button_reject = (TextView) findViewById(R.id.button_cancel);
        this.button_accept = (TextView) findViewById(R.id.button_accept);
    }


    public interface ViewConfirmationInterface {
        void onConfirmationComplete(int value, int iAction);
    }
}
