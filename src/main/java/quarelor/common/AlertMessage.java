/*
 * Shows a one-button message dialog that has no title bar, a transparent window background and
 * cannot be cancelled. The constructor sets the layout and stores the heading and message. show()
 * then looks up the layout's views, fills the texts, hides the reject button, labels the accept
 * button "Ok" and makes both buttons dismiss the dialog.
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

public class AlertMessage extends Dialog{

	private Context mContext = null;
	private TextView  button_accept;
	private TextView  button_reject;
	private TextView message;
	private TextView heading;
	private String header="";
	private String msg="";
	private Object dashBoardActObject = null;
	private SharedPreferenceHelper sharedPreferenceHelper = null;

	public AlertMessage(Context context, String header,String message, Object ob) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_msg);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Back presses and outside touches do not close it, so the accept button's dismiss call is
		// the way out.
		setCancelable(false);
		this.mContext = context;
		sharedPreferenceHelper= new SharedPreferenceHelper(mContext);
        this.header=header;
		this.msg=message;
		this.dashBoardActObject=ob;
	}

	@Override
	public void show() {
		// The view fields stay null until findView runs here, so show() is the only place that
		// fills and wires them, and it does so on every call.
		super.show();
		findView();
        heading.setText(header);
		message.setText(msg);
		button_reject.setVisibility(View.GONE);
		button_accept.setText("Ok");
		setOnClick();
	}

	/**
	 * Both listeners only call dismiss; no result is reported to the caller.
	 */
	private void setOnClick() {
		button_reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		button_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
	}
	
	private void findView(){
		message=(TextView) this.findViewById(android.support.design.R.id.message);
		heading=(TextView)this.findViewById(R.id.heading);
		button_reject =(TextView)this.findViewById(R.id.button_cancel);
		button_accept=(TextView) this.findViewById(R.id.button_accept);
	}

}
