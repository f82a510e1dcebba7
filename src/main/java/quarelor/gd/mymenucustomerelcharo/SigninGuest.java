/*
 * Guest checkout from the cart: hosts the sign-up form in guest mode ("from" = "1") with the
 * cart's delivery type. The form registers the guest and finishes this screen with result 1235
 * and the guest id as extra "gci".
 */
package quarelor.gd.mymenucustomerelcharo;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import quarelor.gd.frag.Signup;

public class SigninGuest extends MasterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_guest);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (savedInstanceState == null) {
            Signup signup = new Signup();
            Bundle bundle = new Bundle();
            bundle.putString("from", "1");
            // "1" delivery, "2" pickup, as the cart sends it.
            bundle.putString("type", getIntent().getStringExtra("type"));
            signup.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, signup).commit();
        }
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
