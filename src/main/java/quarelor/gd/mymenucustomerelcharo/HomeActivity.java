/*
 * Home of the app, opened by SplashScreen once the restaurant's settings are stored. A bottom
 * navigation bar switches between the order, go-out, coupons and profile tabs, and the toolbar's
 * bell shows the unread notification count and opens the notifications.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import quarelor.common.CountDrawable;
import quarelor.common.SharedPreferenceHelper;
import quarelor.gd.frag.GoOutFragment;
import quarelor.gd.frag.OrderFragment;
import quarelor.gd.frag.OutletListCouponFragment;
import quarelor.gd.frag.ProfileFragment;

public class HomeActivity extends MasterActivity {

    /**
     * Unread notification count, written by OrderFragment before it calls setCount.
     */
    public String notificationCount = "0";
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        BottomNavigationView bottomNavigation = (BottomNavigationView) findViewById(R.id.bottomNavigation);
        // The coupons tab is offered only when the restaurant's settings turn coupons on.
        bottomNavigation.getMenu().findItem(R.id.tabCoupons).setVisible(
                new SharedPreferenceHelper(this).getSharedValue("r_isCoupon").equals("true"));
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                showTab(item.getItemId());
                return true;
            }
        });
        if (savedInstanceState == null) {
            showTab(R.id.tabOrder);
        }
    }

    private void showTab(int tabId) {
        Fragment fragment;
        switch (tabId) {
            case R.id.tabGoOut:
                fragment = new GoOutFragment();
                break;
            case R.id.tabCoupons:
                fragment = new OutletListCouponFragment();
                break;
            case R.id.tabProfile:
                fragment = new ProfileFragment();
                break;
            default:
                fragment = new OrderFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        this.menu = menu;
        setCount(this, notificationCount);
        return true;
    }

    /**
     * Shows the count as a badge on the bell; "0" hides the badge. A count that arrives before the
     * menu exists is shown when the menu is created.
     */
    public void setCount(Context context, String count) {
        if (menu == null) {
            return;
        }
        LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.notification).getIcon();
        Drawable reuse = icon.findDrawableByLayerId(R.id.notificationCount);
        CountDrawable badge = reuse instanceof CountDrawable ? (CountDrawable) reuse : new CountDrawable(context);
        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.notificationCount, badge);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.notification) {
            // The order tab asks for the count again when Home comes back to the front.
            startActivity(new Intent(this, NotificationActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * OrderFragment asks for the call permission through this activity, so the answer is handed
     * on to the fragments.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
