/*
 * Hosts the sign-up and login fragments in a two-tab pager that opens on the login tab. The
 * caller's "from" extra goes only to the login fragment, as an argument. The public methods let
 * other code switch to login or refresh the pager.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import quarelor.adapter.ViewPagerAdapterLogin;
import quarelor.common.ovaltabs.OvalTabLayout;
import quarelor.gd.frag.Login;
import quarelor.gd.frag.Signup;

public class SigninSignupActivity extends MasterActivity {

    //ViewPager variable
    ViewPager pager;
    OvalTabLayout tabs;
    ViewPagerAdapterLogin adapter = null;

    private int color;

    private Typeface harmattan;
    private String from="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_signup);
        // Loaded once from assets and applied to the tab labels below.
        harmattan = Typeface.createFromAsset(getAssets(), "fonts/Harmattan-Regular.ttf");
        //Get ViewPager views
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (OvalTabLayout) findViewById(R.id.tabs);

        getBundleData();

        Fragment signup = new Signup();
        Login login=new Login();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        login.setArguments(bundle);
        // The array order fixes the tab positions: sign-up is index 0 and login is index 1. Both
        // setSelection(1) and enterInLogin depend on this order.
        Fragment[] fragment={signup,login};
        int tabCount=2;
        adapter = new ViewPagerAdapterLogin(getSupportFragmentManager(),tabCount,fragment);
        pager.setAdapter(adapter);
        tabs.setTabTypeface(harmattan);
        tabs.setupWithViewPager(pager);
        tabs.setSelection(1);
    }

    /**
     * Get login origin from bundle
     * */
    private void getBundleData() {
        Bundle in = getIntent().getExtras();
        if (in != null) {
            from=in.getString("from");
        }
    }

    /**
     * Does nothing until onCreate has built the adapter, and after that moves the pager to the
     * login page.
     */
    public void enterInLogin() {
        if(adapter!=null){
            pager.setCurrentItem(1);
        }
    }

    /**
     * Asks the pager adapter to refresh, and is skipped if the adapter does not exist yet.
     */
    public void notifiAdap() {

        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
}
