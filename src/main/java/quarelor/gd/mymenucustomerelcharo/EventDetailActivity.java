/*
 * Shows a single event's name, description and date range, which arrive as intent extras from
 * EventActivity.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

public class EventDetailActivity extends MasterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // With home-as-up on, a tap on the toolbar's back arrow reaches onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Without extras the three text views keep the layout's text; a present bundle without one
        // of the keys gives getString null for that view.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ((TextView) findViewById(R.id.txtName)).setText(bundle.getString("name"));
            ((TextView) findViewById(R.id.txtDesc)).setText(bundle.getString("desc"));
            ((TextView) findViewById(R.id.txtDate)).setText(bundle.getString("date"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish closes this screen and returns to whatever is beneath it in the back
                // stack.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
