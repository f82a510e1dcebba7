/*
 * Robolectric tests of app start. One test launches the splash against TestServer, then checks
 * three things: it starts HomeActivity, it stores the restaurant settings in
 * SharedPreferenceHelper, and Home shows both order-type cards. The other test takes the network
 * away before the splash starts. It checks that the no-internet dialog shows, that its accept
 * button only brings up a fresh dialog while still offline, and that once online the same button
 * makes the splash finish and start Home.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import quarelor.common.SharedPreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: launch, load the restaurant's settings, open Home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashStoresSettingsAndOpensHome() throws Exception {
        SplashScreen splash = TestServer.launch();

        // Home must be the first activity the splash started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Reads the application's shared preferences, where the splash left the settings.
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(RuntimeEnvironment.getApplication());
        assertEquals("3", prefs.getSharedValue("r_orderDeliveryOption"));
        assertTrue(prefs.getSharedValue("r_banner").startsWith("["));

        // Home is built from the exact intent the splash started, so it gets whatever extras the
        // splash put on it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(home.findViewById(R.id.cardDelivery).isShown());
        assertTrue(home.findViewById(R.id.cardPickup).isShown());
    }

    @Test
    public void withoutNetworkSplashOffersRetryThatOpensHomeOnceOnline() throws Exception {
        TestServer.start();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back later; a null here is handled when
        // restoring.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is what the splash sees as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // Granted at an earlier start, so the splash asks the server at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.no_internet_title),
                ((TextView) dialog.findViewById(R.id.heading)).getText().toString());

        // Retry while still offline only offers the dialog again.
        dialog.findViewById(R.id.button_accept).performClick();
        // The dialog must be a new instance that is showing, and nothing may have been started.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // With no network kept from before, a connected Wi-Fi network is made up instead.
        shadowOf(connectivity).setActiveNetworkInfo(online == null ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : online);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        // Reads the started intent only after the splash is finishing.
        TestServer.waitUntil(() -> splash.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
