/*
 * Shows a non-cancelable circular progress dialog on a transparent window and lets the caller
 * close it later.
 */
package quarelor.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.appkudos.customershogunkings.R;

/**
 * Holds at most one progress dialog. Calling showDialogCircle again cancels the earlier dialog
 * before it shows the new one.
 */
public class ProgressDialogSecond {

    private Dialog dialogCircle = null;

    public void showDialogCircle(Context context) {
        cancelCircleProgress();
        dialogCircle = new Dialog(context);
        dialogCircle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCircle.setContentView(R.layout.dialog_progressbar_circle);
        dialogCircle.setTitle(null);
        dialogCircle.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // Because the user cannot dismiss it, cancelCircleProgress is the way this dialog is
        // removed.
        dialogCircle.setCancelable(false);
        dialogCircle.show();
    }

    public void cancelCircleProgress() {
        // Before the first show this does nothing. The field is not cleared afterwards, so later
        // calls cancel the same dialog again.
        if (dialogCircle != null) {
            dialogCircle.cancel();
        }
    }
}
