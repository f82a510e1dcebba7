/*
 * Shows a two-button dialog that cannot be cancelled and reports the user's choice through
 * AppUpdateAlertInterface. Accept calls onAppUpdate with 1 and cancel calls it with 2, each
 * passing along the type given at construction. The constructor sets the layout and window. show()
 * must run for findView to fetch the buttons and for setOnClick to attach listeners, since those
 * fields are null until then. Each click dismisses the dialog before calling back, and with a null
 * callback the dialog only closes.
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

public class AppUpdateAlert extends Dialog{

	private Context mContext = null;
    private TextView  button_accept;
	private TextView  button_reject;
	private TextView message;
	private Object dashBoardActObject = null;
	private SharedPreferenceHelper sharedPreferenceHelper = null;
    private AppUpdateAlertInterface confirmationInterface;
	/**
	 * Passed back unchanged as the second argument of every callback; the dialog does not read it
	 * otherwise, and it defaults to 0.
	 */
	private int type=0;


	public AppUpdateAlert(Context context, Object ob, AppUpdateAlertInterface confirmationInterface,int type){
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_updae_alert);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// With cancel disabled, back presses and outside touches do nothing, so every close goes
		// through one of the two buttons and their callbacks.
		setCancelable(false);
		this.mContext = context;
		sharedPreferenceHelper= new SharedPreferenceHelper(mContext);
        this.type=type;
		this.dashBoardActObject=ob;
		this.confirmationInterface=confirmationInterface;
	}

	@Override
	public void show() {
		super.show();
		findView();
		setOnClick();
	}

	private void setOnClick() {
		button_reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is dismissed first, and only then is 2 reported, if a callback was
				// given.
				dismiss();
                if(confirmationInterface!=null)
                    confirmationInterface.onAppUpdate(2,type);
			}
		});
		button_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if(confirmationInterface!=null)
					confirmationInterface.onAppUpdate(1,type);
			}
		});
		
	}
	
	private void findView(){
		// The message view is looked up but never given text here, so it shows whatever the layout
		// defines.
		message=(TextView) this.findViewById(android.support.design.R.id.message);
		button_reject=(TextView) this.findViewById(R.id.button_cancel);
		button_accept=(TextView) this.findViewById(R.id.button_accept);
	}



	public interface AppUpdateAlertInterface{
		public void onAppUpdate(int update,int type);
	}

}
