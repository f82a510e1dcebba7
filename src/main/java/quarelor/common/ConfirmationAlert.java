/*
 * Shows an untitled dialog with a transparent window background, built from the alert_msg layout,
 * with a heading, a message and two buttons; the user can't cancel it with back or an outside tap.
 * The constructor stores the texts, the type and the callback. Each show() then looks up the
 * views, fills in the texts and wires the buttons. Cancel only dismisses. Accept dismisses and
 * then reports result 1 with the stored type, if a callback was given.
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
 *
 * This class handles alert dialog for general purpose in the app.
 *
 */
public class ConfirmationAlert extends Dialog {

    private Context mContext = null;
    private TextView  heading, message;
    private TextView  button_reject, button_accept;
    private String header = "", msg = "";
    private Object dashBoardActObject = null;
    private SharedPreferenceHelper sharedPreferenceHelper = null;
    private ConfirmationInterface confirmationInterface;
    /**
     * Passed back unchanged to the callback, so one listener can tell several dialogs apart.
     */
    private int type=0;

    public ConfirmationAlert(Context context, String header, String msg, Object dashBoardActObject, ConfirmationInterface confirmationInterface, int type) {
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
        this.type=type;
        this.dashBoardActObject = dashBoardActObject;
        this.confirmationInterface = confirmationInterface;
    }

    @Override
    public void show() {
        // The views are looked up and the texts and listeners applied each time show() runs, after
        // the dialog is displayed.
        super.show();
        findView();

        heading.setText(this.header);
        message.setText(this.msg);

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

                dismiss();

                // The callback runs after dismiss, and not at all when none was passed.
                if (confirmationInterface != null) {
                    confirmationInterface.onConfirmationComplete(1, type);
                }
            }
        });
    }

    // Find all view from custom alert layout
    private void findView() {
        // TextView
        message = findViewById(R.id.message);
        heading = findViewById(R.id.heading);
        button_reject =  findViewById(R.id.button_cancel);
        button_accept =  findViewById(R.id.button_accept);
    }

    /**
     * Only result 1 is ever sent by this class.
     */
    public interface ConfirmationInterface {
        /**
         *  result is used for action what you want to perform
         *  (1 for ok)
         *
         *  type is used witch type of message it is
         */
        void onConfirmationComplete(int result, int type);
    }

}
