package quarelor.gd.mymenucustomerelcharo;

import android.support.v7.app.AppCompatActivity;

/**
 * Base class of every activity of the app. It adds nothing to AppCompatActivity yet; the
 * activities use its support action bar, fragment manager and result handling.
 */
public class MasterActivity extends AppCompatActivity {
}
