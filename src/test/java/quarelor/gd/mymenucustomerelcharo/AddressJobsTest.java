/*
 * Adds, edits and deletes saved addresses in two places: the Profile tab's address card and the
 * cart's address row. It also checks the form rules of AddNewAddress and EditAddress. Each flow
 * waits for the host list's card to bind, drives the address screen and its state and city pickers
 * (found by search), then hands the result back to the host by hand. Edit and delete go through
 * the popup menu on a row's more icon. The tall screen qualifier gives the lists room to lay out
 * every card, because findViewHolderForAdapterPosition only finds rows that are laid out. One test
 * changes the static AppConstants.countryID and restores it in a finally block.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import quarelor.common.AppConstants;
import quarelor.common.SharedPreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J9-J11 (add, edit, delete an address) from the Profile tab's address card and from the
 * cart's address row, and the checks of the two address screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class AddressJobsTest {

    /**
     * How the account's saved Home address reads in a card row: city, state, country and zip code.
     */
    private static final String HOME = "Springfield, Illinois, United States, 62701";

    @Test
    public void addAddressFromProfile() throws Exception {
        HomeActivity home = openProfile();
        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        // Position 2 of the profile list is the address card.
        addAddress(home, list, 2, R.id.layAddNewAddress, "Gym", "Ohio", "Dayton", "45402");

        assertEquals("Address added successfully.", alert());
        // After adding, the card lists the Home address and the new one.
        waitForRows(list, 2, 2);
        assertRow(addresses(list, 2), 1, "Gym", "Dayton, Ohio, United States, 45402");
    }

    @Test
    public void editHomeAddressFromProfile() throws Exception {
        HomeActivity home = openProfile();
        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        waitForRows(list, 2, 1);
        // The Home row's menu offers one entry, Edit. Other rows offer two entries, Edit at index
        // 0 and Delete at index 1.
        menu(addresses(list, 2), 0, 1, 0);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        EditAddress edit = Robolectric.buildActivity(EditAddress.class, intent).setup().get();
        // The office option is hidden when the address being edited is Home.
        assertEquals(View.GONE, edit.findViewById(R.id.rdOffice).getVisibility());
        pick(edit, R.id.et_state, "Oregon");
        pick(edit, R.id.et_city, "Salem");
        ((EditText) edit.findViewById(R.id.et_zipCode)).setText("97301");
        edit.findViewById(R.id.btnSubmit).performClick();

        TestServer.waitUntil(() -> "Address updated successfully.".equals(alert()));
        // The up button finishes EditAddress. Its result code goes to home without data, which is
        // enough to make it reload.
        shadowOf(edit).clickMenuItem(android.R.id.home);
        shadowOf(home).receiveResult(intent, shadowOf(edit).getResultCode(), null);
        // The card is bound again with the new detail only after the reload, so the test waits on
        // its text.
        TestServer.waitUntil(() -> text(addresses(list, 2), 0, R.id.txtAddressDetail).startsWith("Salem"));
        assertRow(addresses(list, 2), 0, "Home", "Salem, Oregon, United States, 97301");
    }

    @Test
    public void deleteAddressFromProfile() throws Exception {
        HomeActivity home = openProfile();
        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        addAddress(home, list, 2, R.id.layAddNewAddress, "Gym", "Ohio", "Dayton", "45402");
        waitForRows(list, 2, 2);

        menu(addresses(list, 2), 1, 2, 1);
        TestServer.waitUntil(() -> "Address deleted successfully.".equals(alert()));
        waitForRows(list, 2, 1);
        assertRow(addresses(list, 2), 0, "Home", HOME);
    }

    @Test
    public void addressesLoadOnRetryAfterTheProfileOpenedOffline() throws Exception {
        TestServer.signIn();
        Intent next = shadowOf(TestServer.launch()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The profile and the reward points are known, so the tab asks for the addresses alone.
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(home);
        prefs.saveSharedValue("userName", "Test User");
        prefs.saveSharedValue("balanceRewardPoints", "0");
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.findViewById(R.id.tabProfile).performClick();
        TestServer.waitUntil(() -> home.getString(R.string.no_internet_body).equals(alert()));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The network is restored before accept is tapped, so the retry the button triggers
        // succeeds.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        waitForRows(list, 2, 1);
        assertRow(addresses(list, 2), 0, "Home", HOME);
    }

    @Test
    public void addAddressFromCart() throws Exception {
        ViewCartActivity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.my_recycler_view);
        // The address row is the last item of the cart list, so its position depends on how many
        // items the cart holds.
        int row = list.getAdapter().getItemCount() - 1;
        // The cart card uses its own add row id, layAddNewAddressSelcted.
        addAddress(cart, list, row, R.id.layAddNewAddressSelcted, "Gym", "Ohio", "Dayton", "45402");

        assertEquals("Address added successfully.", alert());
        waitForRows(list, row, 2);
        assertRow(addresses(list, row), 0, "Home", HOME);
        assertRow(addresses(list, row), 1, "Gym", "Dayton, Ohio, United States, 45402");
    }

    @Test
    public void editAddressFromCart() throws Exception {
        ViewCartActivity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.my_recycler_view);
        int row = list.getAdapter().getItemCount() - 1;
        addAddress(cart, list, row, R.id.layAddNewAddressSelcted, "Gym", "Ohio", "Dayton", "45402");
        waitForRows(list, row, 2);

        menu(addresses(list, row), 1, 2, 0);
        Intent intent = shadowOf(cart).getNextStartedActivityForResult().intent;
        EditAddress edit = Robolectric.buildActivity(EditAddress.class, intent).setup().get();
        assertEquals("Gym", ((EditText) edit.findViewById(R.id.et_address_title)).getText().toString());
        // Choosing the office radio replaces the title, so the row later reads "Office" instead of
        // "Gym".
        edit.findViewById(R.id.rdOffice).performClick();
        // Only the city changes. The state stays Ohio from the address being edited.
        pick(edit, R.id.et_city, "Columbus");
        ((EditText) edit.findViewById(R.id.et_zipCode)).setText("43004");
        edit.findViewById(R.id.btnSubmit).performClick();

        TestServer.waitUntil(() -> "Address updated successfully.".equals(alert()));
        shadowOf(edit).clickMenuItem(android.R.id.home);
        shadowOf(cart).receiveResult(intent, shadowOf(edit).getResultCode(), null);
        TestServer.waitUntil(() -> text(addresses(list, row), 1, R.id.txtTitle).equals("Office"));
        assertRow(addresses(list, row), 1, "Office", "Columbus, Ohio, United States, 43004");
    }

    @Test
    public void deleteAddressFromCart() throws Exception {
        ViewCartActivity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.my_recycler_view);
        int row = list.getAdapter().getItemCount() - 1;
        addAddress(cart, list, row, R.id.layAddNewAddressSelcted, "Gym", "Ohio", "Dayton", "45402");
        waitForRows(list, row, 2);

        menu(addresses(list, row), 1, 2, 1);
        TestServer.waitUntil(() -> "Address deleted successfully.".equals(alert()));
        waitForRows(list, row, 1);
        assertRow(addresses(list, row), 0, "Home", HOME);
    }

    @Test
    public void addressScreensRequireEveryField() throws Exception {
        // Only the server is needed, because AddNewAddress is built directly with an empty intent.
        TestServer.start();
        AddNewAddress add = Robolectric.buildActivity(AddNewAddress.class, new Intent()).setup().get();
        // Choosing rdFriend makes the title field count, so its empty text draws the first error.
        add.findViewById(R.id.rdFriend).performClick();
        ((EditText) add.findViewById(R.id.et_address)).setText("   ");
        add.findViewById(R.id.btnSubmit).performClick();
        assertErrors(add, "Please enter an address title", "Please enter your address", "Please select a state",
                "Please select a city", "Please enter your zip code");

        // Editing: emptied fields, and a new state that clears the chosen city.
        EditAddress edit = Robolectric.buildActivity(EditAddress.class, editIntent()).setup().get();
        ((EditText) edit.findViewById(R.id.et_address_title)).setText("");
        ((EditText) edit.findViewById(R.id.et_address)).setText("");
        ((EditText) edit.findViewById(R.id.et_zipCode)).setText("");
        // Picking a new state clears Dayton. The state then has no error while the city is
        // missing.
        pick(edit, R.id.et_state, "Oregon");
        edit.findViewById(R.id.btnSubmit).performClick();
        assertErrors(edit, "Please enter an address title", "Please enter your address", null,
                "Please select a city", "Please enter your zip code");
        // No dialog at all means neither screen sent a request.
        assertNull("nothing sent", ShadowDialog.getLatestDialog());
    }

    @Test
    public void addressScreensRefuseHomeAsTitle() throws Exception {
        AddNewAddress add = Robolectric.buildActivity(AddNewAddress.class, new Intent()).setup().get();
        add.findViewById(R.id.rdFriend).performClick();
        ((EditText) add.findViewById(R.id.et_address_title)).setText(" home ");
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Address title cannot be \"Home\"", error(add, R.id.addressTitle_layout));

        EditAddress edit = Robolectric.buildActivity(EditAddress.class, editIntent()).setup().get();
        ((EditText) edit.findViewById(R.id.et_address_title)).setText("HOME");
        edit.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Address title cannot be \"Home\"", error(edit, R.id.addressTitle_layout));
    }

    @Test
    public void zipCodeLengthFollowsTheRestaurantsCountry() throws Exception {
        AddNewAddress add = Robolectric.buildActivity(AddNewAddress.class, new Intent()).setup().get();
        EditText zip = add.findViewById(R.id.et_zipCode);
        zip.setText("123456");
        // Under the default country, the zip field keeps five digits, and four digits are refused
        // at submit.
        assertEquals("12345", zip.getText().toString());
        zip.setText("1234");
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter a valid zip code", error(add, R.id.zipcode_layout));

        // The launch stores the restaurant's country here; country 108 has six-digit codes.
        AppConstants.countryID = "108";
        try {
            EditAddress edit = Robolectric.buildActivity(EditAddress.class, editIntent()).setup().get();
            zip = edit.findViewById(R.id.et_zipCode);
            zip.setText("1234567");
            // Country 108 raises the cap to six digits, and the five-digit "45402" is now too
            // short.
            assertEquals("123456", zip.getText().toString());
            zip.setText("45402");
            edit.findViewById(R.id.btnSubmit).performClick();
            assertEquals("Please enter a valid zip code", error(edit, R.id.zipcode_layout));
        } finally {
            AppConstants.countryID = "238";
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Signs a new user in, launches the app and opens the Profile tab. */
    private static HomeActivity openProfile() throws Exception {
        TestServer.signIn();
        Intent next = shadowOf(TestServer.launch()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        home.findViewById(R.id.tabProfile).performClick();
        // The list appears once the profile fragment has inflated.
        TestServer.waitUntil(() -> home.findViewById(R.id.my_recycler_view) != null);
        return home;
    }

    /**
     * Signs a new user in, launches the app, opens outlet 1's menu for delivery with the extras the
     * outlet list sends, searches the soup, adds it and taps "view cart".
     */
    private static ViewCartActivity openCart() throws Exception {
        TestServer.signIn();
        TestServer.launch();
        // Extras for outlet 1 with delivery chosen. Per openCart's description, they match what
        // the outlet list sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("id", "1")
                .putExtra("name", "Harbour Street").putExtra("Orderdeliveryoption", "Delivery")
                .putExtra("Orderdeliveryoption_available", "3").putExtra("menuLevel", "1");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        // imgDrop only appears once the menu has loaded from the server.
        TestServer.waitUntil(() -> menu.findViewById(R.id.imgDrop) != null);
        Toolbar toolbar = menu.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery("Tomato", false);
        TestServer.waitUntil(() -> menu.findViewById(R.id.txtAddToCart) != null);
        menu.findViewById(R.id.txtAddToCart).performClick();
        // The first add opens a detail fragment on the back stack. Its own add button puts the
        // item in the cart, after which view cart becomes usable.
        TestServer.waitUntil(() -> menu.getSupportFragmentManager().getBackStackEntryCount() == 1);
        menu.getSupportFragmentManager().findFragmentById(R.id.contentContainer).getView()
                .findViewById(R.id.txtAddToCart).performClick();
        menu.findViewById(R.id.txtViewCart).performClick();
        return Robolectric.buildActivity(ViewCartActivity.class,
                shadowOf(menu).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Fills AddNewAddress, opened from the add row, with an "Others" title and hands its result back. */
    private static void addAddress(Activity host, RecyclerView list, int position, int addRow, String title,
                                   String state, String city, String zip) throws Exception {
        // The card is bound again (in a new holder) when the addresses arrive, so it is looked up each time.
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).itemView.findViewById(addRow).getVisibility() == View.VISIBLE);
        card(list, position).findViewById(addRow).performClick();
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        AddNewAddress add = Robolectric.buildActivity(AddNewAddress.class, intent).setup().get();
        add.findViewById(R.id.rdFriend).performClick();
        ((EditText) add.findViewById(R.id.et_address_title)).setText(title);
        ((EditText) add.findViewById(R.id.et_address)).setText("7 Side Road");
        pick(add, R.id.et_state, state);
        pick(add, R.id.et_city, city);
        ((EditText) add.findViewById(R.id.et_zipCode)).setText(zip);
        add.findViewById(R.id.btnSubmit).performClick();
        TestServer.waitUntil(add::isFinishing);
        // Only the result code is passed to the host, with null data, which is enough for the host
        // to reload the addresses.
        shadowOf(host).receiveResult(intent, shadowOf(add).getResultCode(), null);
    }

    /** The extras ProfileFragment.editAddress sends for a saved address in Dayton, Ohio. */
    private static Intent editIntent() {
        // The ids match the server's ids for Ohio (12) and Dayton (105) used in AccountJobsTest.
        return new Intent(RuntimeEnvironment.getApplication(), EditAddress.class).putExtra("id", "5")
                .putExtra("addressTitle", "Gym").putExtra("address", "7 Side Road").putExtra("countryId", "238")
                .putExtra("country", "United States").putExtra("stateId", "12").putExtra("state", "Ohio")
                .putExtra("cityId", "105").putExtra("city", "Dayton").putExtra("zipCode", "45402");
    }

    /** Taps the field that opens a picker, searches the name, taps the row and hands the choice back. */
    private static void pick(Activity form, int field, String name) throws Exception {
        form.findViewById(field).performClick();
        Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
        // The state field opens StateActivity and any other field opens CityActivity, so this
        // helper only suits those two fields.
        Class<? extends Activity> type = field == R.id.et_state ? StateActivity.class : CityActivity.class;
        Activity picker = Robolectric.buildActivity(type, intent).setup().get();
        RecyclerView rows = picker.findViewById(R.id.my_recycler_view);
        TestServer.waitUntil(() -> rows.getAdapter() != null);
        ((EditText) picker.findViewById(R.id.txtSearch)).setText(name);
        // The search must narrow the list to exactly one row, so the name must match a single
        // state or city.
        TestServer.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Unlike AccountJobsTest's helper, the looper is not idled here. The callers wait or
        // assert on later state.
        shadowOf(form).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the row's "more" icon, checks how many entries its popup menu offers and taps one. */
    private static void menu(RecyclerView rows, int row, int entries, int entry) {
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.imgMore).performClick();
        // The popup is the latest popup window the application shadow recorded, and its content
        // view is the menu's ListView.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        // Checks how many entries the popup offers before tapping, so a missing Delete entry fails
        // here rather than tapping the wrong item.
        assertEquals(entries, items.getAdapter().getCount());
        // performItemClick needs a view for the entry, so one is taken from the adapter.
        items.performItemClick(items.getAdapter().getView(entry, null, items), entry, entry);
    }

    private static View card(RecyclerView list, int position) throws Exception {
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The address list inside the card at that position, or null while none is bound. */
    private static RecyclerView addresses(RecyclerView list, int position) {
        // Null while the card at that position is not laid out, for example just after the list is
        // rebound.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : (RecyclerView) holder.itemView.findViewById(R.id.my_recycler_view);
    }

    private static void waitForRows(RecyclerView list, int position, int count) throws Exception {
        TestServer.waitUntil(() -> {
            RecyclerView rows = addresses(list, position);
            // The list must be showing, and both the adapter count and the laid-out child count
            // must equal the target. Otherwise rows could be counted before they are bound.
            return rows != null && rows.isShown() && rows.getAdapter() != null
                    && rows.getAdapter().getItemCount() == count && rows.getChildCount() == count;
        });
    }

    private static String text(RecyclerView rows, int row, int id) {
        RecyclerView.ViewHolder holder = rows == null ? null : rows.findViewHolderForAdapterPosition(row);
        // An empty string instead of null lets polling predicates call startsWith or equals before
        // the row exists.
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static void assertRow(RecyclerView rows, int row, String title, String detail) {
        assertEquals(title, text(rows, row, R.id.txtTitle));
        assertEquals(detail, text(rows, row, R.id.txtAddressDetail));
    }

    private static String error(Activity form, int layout) {
        CharSequence error = ((TextInputLayout) form.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    /** The errors under title, address, state, city and zip code. */
    private static void assertErrors(Activity form, String... errors) {
        // Expected errors are given in the order title, address, state, city, zip code. Exactly
        // five must be passed, and null means no error under that field.
        int[] layouts = {R.id.addressTitle_layout, R.id.address_layout, R.id.state_layout, R.id.city_layout,
                R.id.zipcode_layout};
        for (int i = 0; i < layouts.length; i++) {
            assertEquals(errors[i], error(form, layouts[i]));
        }
    }

    /** The message of the dialog shown last, or null. */
    private static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing with a message view counts, so a dismissed dialog reads as
        // null.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
