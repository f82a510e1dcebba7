/*
 * Robolectric tests that drive the app's checkout screens, from a filled cart through the order
 * preview to payment, and check the totals and results each screen shows. Each test runs on a Home
 * screen built in launch(), then walks forward by tapping views and building the next activity
 * from the intent the current one started for a result. back() hands results back in reverse
 * order, as j24 does screen by screen. The cart() and fill() helpers set the outlets and menu
 * fields, which j24 later uses to walk back. Asynchronous screens are handled by
 * TestServer.waitUntil polling for the text or view a step needs.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quarelor.common.SharedPreferenceHelper;
import quarelor.gd.frag.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J17-J24: from a filled cart to the paid order, against the replacement server. Every test
 * starts on Home, picks the outlet on the order tab's list and fills the cart on the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    /**
     * Built once per test in launch(); cart() always starts again from this screen, so one test
     * can open several carts.
     */
    private HomeActivity home;
    /**
     * Reassigned by every cart() call, so it holds the most recently opened outlet list.
     */
    private OutletList outlets;
    /**
     * Reassigned by cart() and by the schedule path; fill() reads it, so it must be set before
     * fill() runs.
     */
    private MenuActivity menu;
    private SharedPreferenceHelper prefs;

    @Before
    public void launch() throws Exception {
        SplashScreen splash = TestServer.launch();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Draining the for-result queue matters because next() reads its head; a leftover entry
        // would be taken as the screen a test expects and fail the class-name check.
        while (shadowOf(splash).getNextStartedActivityForResult() != null) {
            // the permission request and Home, so that each next screen is the last one started
        }
        // setup() takes the activity through create, start and resume, so its views exist before
        // the first tap.
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        prefs = new SharedPreferenceHelper(RuntimeEnvironment.getApplication());
    }

    // ------------------------------------------------------------------ one test a job

    @Test
    public void j17RedeemRewardPoints() throws Exception {
        TestServer.signIn();
        ViewCartActivity cart = cart(R.id.cardPickup, "Harbour Street", "3 Lemonade");
        // The tick below must act on loaded data, so this waits until the $5.00 value has arrived
        // from the server.
        TestServer.waitUntil(() -> find(cart, "$5.00") != null);

        // Ticking the box applies the points to the preview's total, as the $1.08 below shows.
        tap(view(cart, R.id.checkbox));
        ViewCartConfirmOrderActivity confirm = checkOut(cart);

        // 3 x 2.00 = 6.00, less the 5 points = 1.00, plus taxes 0.06 and 0.02
        assertEquals("$5.00", text(confirm, R.id.txtRewardDiscount));
        assertEquals("$1.08", text(confirm, R.id.txtSubTotalPriceOFConfirm));
    }

    @Test
    public void j18ApplyAndRemoveCoupon() throws Exception {
        TestServer.signIn();
        ViewCartActivity cart = cart(R.id.cardPickup, "Harbour Street", "3 Lemonade", "1 Cola");
        // a deleted line moves the coupon row up
        tap(row(find(cart, "Cola")).findViewById(R.id.imgDelete));

        tap(view(cart, R.id.txtApplyCoupon));
        ApplyCouponActivity coupons = next(cart, ApplyCouponActivity.class);
        TestServer.waitUntil(() -> find(coupons, "WELCOME10") != null);
        // Tapping the code's text opens its detail screen, whereas
        // couponRefusedByTheServerKeepsTheCart taps the row's own apply button and skips that
        // screen.
        tap(find(coupons, "WELCOME10"));
        CouponDetailActivity detail = next(coupons, CouponDetailActivity.class);
        assertEquals("10% off your order", text(detail, R.id.txtDesc));
        tap(view(detail, R.id.txtApplyCoupon));
        // Detail's result goes to the coupon list first, then the list's result goes to the cart;
        // the reverse order would give the cart no coupon.
        back(coupons, detail);
        back(cart, coupons);

        assertEquals("WELCOME10", text(cart, R.id.txtCouponCode));
        tap(view(cart, R.id.txtCouponCode));
        // find() returns null both for a removed view and for one that is no longer visible, so
        // this checks that the code is not shown.
        assertNull(find(cart, "WELCOME10"));
        assertTrue(view(cart, R.id.txtApplyCoupon).isShown());
    }

    @Test
    public void j19SignInFromTheCart() throws Exception {
        String email = TestServer.signIn();
        // Overwriting the stored flag after signIn leaves a registered account that the cart
        // treats as signed out.
        prefs.saveSharedValue("login", "false"); // registered, but signed out
        ViewCartActivity cart = cart(R.id.cardPickup, "Harbour Street", "1 Lemonade");
        // Null rather than hidden: the signed-out cart layout has no coupon view at all.
        assertNull(view(cart, R.id.txtApplyCoupon));

        tap(view(cart, R.id.txtLogin));
        SigninSignupActivity signin = next(cart, SigninSignupActivity.class);
        // The login form lives in a fragment, so its fields are looked up under that fragment's
        // view, not the activity's.
        View login = fragment(signin, Login.class);
        type(login, R.id.et_username, email);
        type(login, R.id.et_password, "secret1");
        tap(login.findViewById(R.id.btnLogin));
        // The sign-in screen finishes asynchronously after the server answers, and only then does
        // it hold a result code to pass back.
        TestServer.waitUntil(signin::isFinishing);
        back(cart, signin);

        // After the sign-in result the cart loads the account's data again, and the coupon link
        // and plain Checkout label appear.
        TestServer.waitUntil(() -> find(cart, "$5.00") != null);
        assertTrue(view(cart, R.id.txtApplyCoupon).isShown());
        assertEquals("Checkout", text(cart, R.id.txtCheckOut));
    }

    @Test
    public void j20CheckOutAsGuest() throws Exception {
        ViewCartActivity cart = cart(R.id.cardPickup, "Harbour Street", "3 Lemonade");
        assertEquals("Checkout as Guest", text(cart, R.id.txtCheckOut));
        ((EditText) row(find(cart, "Lemonade")).findViewById(R.id.et_note)).setText("no ice");

        // In these tests pickup carts expect type "2" and delivery carts "1", as
        // guestAndSignedInCheckoutsUseTheirOwnEndpoints shows.
        ViewCartConfirmOrderActivity confirm = registerGuest(cart, "2");

        // 6.00 plus taxes 0.36 and 0.12; no reward rows for a guest
        assertEquals("$6.48", text(confirm, R.id.txtSubTotalPriceOFConfirm));
        assertNull(view(confirm, R.id.txtRewardDiscount));
        // The line's note shows under it.
        assertEquals("no ice", ((TextView) row(find(confirm, "Lemonade")).findViewById(R.id.et_note)).getText().toString());
    }

    @Test
    public void j21ConfirmWithPresetAndCustomTip() throws Exception {
        TestServer.signIn();
        ViewCartConfirmOrderActivity confirm = checkOut(deliveryCart("Station Road", "2 Margherita: Thin, Mushrooms"));
        // Waits for the preset tip button to appear before reading totals that depend on the
        // loaded preview.
        TestServer.waitUntil(() -> find(confirm, "$2.0") != null);

        // 2 x (9.00 + 0.75) = 19.50, taxes 1.17 and 0.39, delivery 2.50
        assertEquals("$23.56", text(confirm, R.id.txtSubTotalPriceOFConfirm));
        tap(find(confirm, "$2.0"));
        // The $2.00 preset tip adds to the total: 23.56 + 2.00 = 25.56.
        assertEquals("$25.56", text(confirm, R.id.txtSubTotalPriceOFConfirm));
        tap(view(confirm, R.id.card_viewCustomTip));
        customTip("4");
        // A custom tip replaces the preset rather than adding to it: 23.56 + 4.00 = 27.56, not
        // 25.56 + 4.00.
        assertEquals("$27.56", text(confirm, R.id.txtSubTotalPriceOFConfirm));

        PaymentActivity payment = pay(confirm);
        assertEquals("1 Item, To Pay: $27.56", text(payment, R.id.txtItemAndPay));
        // The payment screen gets the order as JSON in the "response" extra, with the amount as a
        // plain string and no currency sign.
        assertEquals("27.56", order(payment).getString("amountToPay"));
    }

    @Test
    public void j22PayCash() throws Exception {
        TestServer.signIn();
        PaymentActivity payment = pay(checkOut(cart(R.id.cardPickup, "Harbour Street", "3 Lemonade")));
        assertEquals("1 Item, To Pay: $6.48", text(payment, R.id.txtItemAndPay));

        tap(view(payment, R.id.txtPayCash));
        TestServer.waitUntil(payment::isFinishing);

        // 3333 is the result code the payment screen finishes with after cash is accepted.
        assertEquals(3333, shadowOf(payment).getResultCode());
        // The order's batch number is also stored in shared preferences under batch_no.
        assertEquals(order(payment).getString("batchNo"), prefs.getSharedValue("batch_no"));
    }

    @Test
    public void j23PayByCardFailsThenByWallet() throws Exception {
        TestServer.signIn();
        PaymentActivity payment = pay(checkOut(cart(R.id.cardPickup, "Harbour Street", "3 Lemonade")));
        String batchNo = order(payment).getString("batchNo");

        tap(view(payment, R.id.txtSquarPay));
        // The card provider page is opened with the order's batch number; provider() then plays
        // its redirect to the failure path.
        assertEquals("https://card-pay.example/?batchNo=" + batchNo,
                provider(next(payment, PaymentBrowser.class), "/PaymentFailed?batchNo=" + batchNo, payment));
        assertEquals("Sorry, your transaction failed. Please try again.", dialogMessage());
        // A failed payment leaves the payment screen open, so the second method can be tried on
        // the same order.
        assertFalse(payment.isFinishing());

        tap(view(payment, R.id.txtPayPayPal));
        assertEquals("https://wallet-pay.example/?batchNo=" + batchNo,
                provider(next(payment, PaymentBrowser.class), "/PaymentSuccess?batchNo=" + batchNo, payment));
        // The wallet path finishes the screen the same way as cash, with result 3333 and the
        // stored batch number.
        assertTrue(payment.isFinishing());
        assertEquals(3333, shadowOf(payment).getResultCode());
        assertEquals(batchNo, prefs.getSharedValue("batch_no"));
    }

    @Test
    public void j24OrderPlacedMessageAndLastOrder() throws Exception {
        TestServer.signIn();
        ViewCartActivity cart = deliveryCart("Harbour Street", "1 Spaghetti Bolognese: Regular");
        ViewCartConfirmOrderActivity confirm = checkOut(cart);
        PaymentActivity payment = pay(confirm);
        tap(view(payment, R.id.txtPayCash));
        TestServer.waitUntil(payment::isFinishing);
        // Home shows no last-order card until the results travel all the way back to it.
        assertFalse(view(home, R.id.cardLastOrder).isShown());

        // Each result is handed back in the reverse of the order the screens were opened, so each
        // screen can pass its own result to the one before it.
        back(confirm, payment);
        back(cart, confirm);
        back(menu, cart);
        back(outlets, menu);
        back(home, outlets);

        // Only once Home receives the chain of results does it show the placed-order message and
        // the last-order card.
        assertEquals("Your order has been placed and will be delivered in about 45 minutes", dialogMessage());
        assertTrue(view(home, R.id.cardLastOrder).isShown());
        tap(view(home, R.id.txtViewOrder));
        // The order view is started with a plain startActivity, so it is read with
        // getNextStartedActivity rather than next().
        ViewConfirmOrder lastOrder = Robolectric.buildActivity(ViewConfirmOrder.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // 10.00, taxes 0.60 and 0.20, delivery 3.00
        TestServer.waitUntil(() -> find(lastOrder, "$13.80") != null);
        // Cash orders show "Cash on delivery" as the payment status, and the order type matches
        // the delivery card the cart came from.
        assertEquals("Cash on delivery", text(lastOrder, R.id.txtPaymentStatus));
        assertEquals("Delivery", text(lastOrder, R.id.txtOrderType));
    }

    // ------------------------------------------------------------------ rules the screens rest on

    @Test
    public void couponRefusedByTheServerKeepsTheCart() throws Exception {
        TestServer.signIn();
        ViewCartActivity cart = cart(R.id.cardPickup, "Harbour Street", "3 Lemonade");
        tap(view(cart, R.id.txtApplyCoupon));
        ApplyCouponActivity coupons = next(cart, ApplyCouponActivity.class);
        TestServer.waitUntil(() -> find(coupons, "FLAT5") != null);
        // The row's own apply button puts the coupon on the cart without opening the detail
        // screen.
        tap(row(find(coupons, "FLAT5")).findViewById(R.id.btnApplyCoupon));
        back(cart, coupons);

        // FLAT5 needs 20.00; the server answers 409 and the cart shows why
        tap(view(cart, R.id.txtCheckOut));
        // The refusal comes back asynchronously; waiting until the latest dialog is showing and
        // has a message view keeps dialogMessage() from casting a missing view.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals("The coupon code FLAT5 needs an order of at least $20.00.", dialogMessage());
        // No screen was started for a result, so a refused coupon stops checkout on the cart.
        assertNull(shadowOf(cart).peekNextStartedActivityForResult());

        tap(view(cart, R.id.txtCouponCode));
        // With the coupon removed, the same cart checks out at the full price: 6.00 + 0.36 + 0.12
        // = 6.48.
        assertEquals("$6.48", text(checkOut(cart), R.id.txtSubTotalPriceOFConfirm));
    }

    @Test
    public void handCheckedOrderMatchesServerPricingWithPercentTip() throws Exception {
        TestServer.signIn();
        ViewCartActivity cart = deliveryCart("Harbour Street", "2 Classic Burger: Cheddar, Bacon", "1 Cola");
        tap(view(cart, R.id.txtApplyCoupon));
        ApplyCouponActivity coupons = next(cart, ApplyCouponActivity.class);
        TestServer.waitUntil(() -> find(coupons, "WELCOME10") != null);
        tap(row(find(coupons, "WELCOME10")).findViewById(R.id.btnApplyCoupon));
        back(cart, coupons);
        tap(view(cart, R.id.checkbox));
        ViewCartConfirmOrderActivity confirm = checkOut(cart);
        // The 10% tip preset appears only after the preview has loaded, and the totals are read
        // after it.
        TestServer.waitUntil(() -> find(confirm, "10.0%") != null);

        // By hand: 2 x (8.50 + 0.50 + 1.50) + 1.50 = 22.50; WELCOME10 -2.25; 5 points -5.00; after
        // 15.25; taxes 6% 0.915 -> 0.92 and 2% 0.305 -> 0.31; delivery 3.00 (22.50 < 40.00); 19.48
        assertNotNull(find(confirm, "$22.50"));
        // The coupon takes 10% of the 22.50 subtotal.
        assertEquals("$2.25", text(confirm, R.id.txtCouponDiscount));
        assertEquals("$5.00", text(confirm, R.id.txtRewardDiscount));
        assertEquals("$15.25", text(confirm, R.id.txtDiscountTotal));
        assertNotNull(find(confirm, "$0.92"));
        assertNotNull(find(confirm, "$0.31"));
        assertEquals("$3.00", text(confirm, R.id.txtDeliveryCharge));
        assertEquals("$19.48", text(confirm, R.id.txtSubTotalPriceOFConfirm));

        // 10% of 15.25 = 1.525, paid as 1.52 (half to even)
        tap(find(confirm, "10.0%"));
        // On this screen the chosen tip amount is shown in the view with id et_note.
        assertEquals("$1.52", text(confirm, R.id.et_note));
        // 19.48 + 1.52 = 21.00.
        assertEquals("$21.00", text(confirm, R.id.txtSubTotalPriceOFConfirm));
        PaymentActivity payment = pay(confirm);
        // The count is of cart lines, not units: two lines (burger and cola) holding three items.
        assertEquals("2 Item, To Pay: $21.00", text(payment, R.id.txtItemAndPay));
        assertEquals("21.00", order(payment).getString("amountToPay"));
    }

    @Test
    public void customTipIsCheckedAndClearedTipRestoresTotal() throws Exception {
        TestServer.signIn();
        ViewCartConfirmOrderActivity confirm = checkOut(deliveryCart("Station Road", "2 Margherita: Thin, Mushrooms"));
        TestServer.waitUntil(() -> view(confirm, R.id.card_viewCustomTip) != null
                && view(confirm, R.id.card_viewCustomTip).isShown());

        // The empty, non-numeric and too-large entries each keep the dialog open with the error;
        // 100 is refused while 99.99 below is accepted.
        for (String wrong : new String[]{"", "abc", "100"}) {
            tap(view(confirm, R.id.card_viewCustomTip));
            Dialog dialog = customTip(wrong);
            assertTrue(dialog.isShowing());
            assertEquals("Please enter a valid tip amount",
                    String.valueOf(((TextInputLayout) dialog.findViewById(R.id.tip_layout)).getError()));
            // Cancel closes the dialog, so the next pass taps the tip card again to open a fresh
            // one.
            tap(dialog.findViewById(R.id.button_cancel));
        }
        // None of the refused entries changed the total.
        assertEquals("$23.56", text(confirm, R.id.txtSubTotalPriceOFConfirm));

        tap(view(confirm, R.id.card_viewCustomTip));
        customTip("99.99");
        // 23.56 + 99.99 = 123.55.
        assertEquals("$123.55", text(confirm, R.id.txtSubTotalPriceOFConfirm));
        tap(view(confirm, R.id.txtTipClear));
        assertEquals("$23.56", text(confirm, R.id.txtSubTotalPriceOFConfirm));
        // After clearing, the order passed to payment carries the tip-free amount too.
        assertEquals("23.56", order(pay(confirm)).getString("amountToPay"));
    }

    @Test
    public void guestAndSignedInCheckoutsUseTheirOwnEndpoints() throws Exception {
        // an outlet without guest orders offers a signed-out user no checkout
        assertFalse(view(cart(R.id.cardDelivery, "Station Road", "1 Chocolate Brownie"), R.id.txtCheckOut).isShown());

        ViewCartActivity cart = cart(R.id.cardPickup, "Harbour Street", "3 Lemonade");
        ViewCartConfirmOrderActivity confirm = registerGuest(cart, "2");
        // the signed-in order call would be refused (401); the guest call places it for the guest
        assertEquals("Guest Diner", order(pay(confirm)).getString("userName"));

        // the guest id is kept for the next checkout, until the order type changes
        tap(view(cart, R.id.txtCheckOut));
        next(cart, ViewCartConfirmOrderActivity.class);
        tap(view(cart, R.id.rdDelivery));
        // Changing the cart to delivery asks for the guest form again, now with type "1".
        tap(view(cart, R.id.txtCheckOut));
        SigninGuest guest = next(cart, SigninGuest.class);
        assertEquals("1", guest.getIntent().getStringExtra("type"));
        assertEquals("Next", ((TextView) view(guest, R.id.btnNext)).getText().toString());

        // signed in, the same order goes to the signed-in preview, for the user and with reward rows
        TestServer.signIn();
        ViewCartConfirmOrderActivity signedIn = checkOut(cart(R.id.cardPickup, "Harbour Street", "3 Lemonade"));
        assertEquals("Test User", order(signedIn).getString("userName"));
        // A signed-in preview shows the reward row even with no points applied, at $0.00.
        assertEquals("$0.00", text(signedIn, R.id.txtRewardDiscount));
    }

    /** An outlet that offers pickup only, reached through "Skip to menu", starts the cart on pickup and orders pickup. */
    @Test
    public void pickupOnlyOutletFromSkipToMenuOrdersPickup() throws Exception {
        TestServer.signIn();
        tap(view(home, R.id.txtSkipToMenu));
        outlets = next(home, OutletList.class);
        TestServer.waitUntil(() -> find(outlets, "Old Mill Bakery") != null);
        tap(find(outlets, "Old Mill Bakery"));
        // The schedule button in the outlet's row leads through a date screen and a time slot
        // screen before the menu.
        tap(row(find(outlets, "Old Mill Bakery")).findViewById(R.id.btnScheduleOrder));
        ScheduleDateActivity dates = next(outlets, ScheduleDateActivity.class);
        TestServer.waitUntil(() -> view(dates, R.id.card_view) != null);
        // Each list's first card_view is taken, so the first date and first slot offered are
        // chosen.
        tap(view(dates, R.id.card_view));
        ScheduleTimingActivity slots = next(dates, ScheduleTimingActivity.class);
        TestServer.waitUntil(() -> view(slots, R.id.card_view) != null);
        tap(view(slots, R.id.card_view));
        menu = next(slots, MenuActivity.class);
        ViewCartActivity cart = fill("1 Baguette");

        assertTrue(((CompoundButton) view(cart, R.id.rdPickup)).isChecked());
        // A pickup cart shows no delivery address.
        assertNull(find(cart, "1 Main Street"));
        // The order passed on says Pickup, so the outlet's single option decides the order type.
        assertEquals("Pickup", order(checkOut(cart)).getString("orderDeliveryOption"));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Picks the outlet from the order tab's card, adds each item to the menu's cart and opens the
     * cart. An item reads "2 Classic Burger: Cheddar, Bacon": quantity, name, add-ons.
     */
    private ViewCartActivity cart(int card, String outlet, String... items) throws Exception {
        // card is the pickup or delivery card on Home, and the cart starts on that order type.
        tap(view(home, card));
        outlets = next(home, OutletList.class);
        TestServer.waitUntil(() -> find(outlets, outlet) != null);
        // Tapping the name selects the outlet's row before the Order Now button in that same row
        // is tapped.
        tap(find(outlets, outlet));
        tap(row(find(outlets, outlet)).findViewById(R.id.btnOrderNow));
        menu = next(outlets, MenuActivity.class);
        return fill(items);
    }

    /** Adds each item to the cart of the open menu and opens the cart. */
    private ViewCartActivity fill(String... items) throws Exception {
        // The menu list fills asynchronously; the search and row lookups below need its adapter in
        // place.
        TestServer.waitUntil(() -> ((RecyclerView) view(menu, R.id.my_recycler_view)).getAdapter() != null);

        SearchView search = (SearchView) ((Toolbar) view(menu, R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        for (String item : items) {
            // For "2 Classic Burger: Cheddar, Bacon", dropping the quantity leaves "Classic
            // Burger: Cheddar, Bacon", which splits into the name "Classic Burger" and the add-ons
            // "Cheddar, Bacon"; an item with no ": " gives one part and no add-ons.
            String[] parts = item.split(" ", 2)[1].split(": ");
            // Filtering by name brings the item's row into the list; false leaves the query
            // unsubmitted.
            search.setQuery(parts[0], false);
            tap(row(find(menu, parts[0])).findViewById(R.id.txtAddToCart));
            // The item's add-to-cart tap opens a page in contentContainer, and its quantity and
            // add buttons are found there.
            View page = menu.getSupportFragmentManager().findFragmentById(R.id.contentContainer).getView();
            for (String addon : parts.length > 1 ? parts[1].split(", ") : new String[0]) {
                // Add-ons are found by their exact text anywhere on the shown screen, not only
                // inside the page.
                tap(find(screen(menu), addon));
            }
            // The plus button is tapped quantity minus one times, so "1 Lemonade" taps it none and
            // "3 Lemonade" taps it twice; this relies on the page starting at one.
            for (int i = 1; i < Integer.parseInt(item.split(" ")[0]); i++) {
                tap(page.findViewById(R.id.imgQtyPlus));
            }
            tap(page.findViewById(R.id.txtAddToCart));
        }
        tap(view(menu, R.id.txtViewCart));
        return next(menu, ViewCartActivity.class);
    }

    /** A delivery cart of a signed-in user, once the address list has come and the first address is chosen. */
    private ViewCartActivity deliveryCart(String outlet, String... items) throws Exception {
        ViewCartActivity cart = cart(R.id.cardDelivery, outlet, items);
        // Waits until the address list has loaded and the first address is shown, which the
        // delivery totals depend on.
        TestServer.waitUntil(() -> find(cart, "1 Main Street") != null);
        return cart;
    }

    private static ViewCartConfirmOrderActivity checkOut(ViewCartActivity cart) throws Exception {
        tap(view(cart, R.id.txtCheckOut));
        return next(cart, ViewCartConfirmOrderActivity.class);
    }

    private static PaymentActivity pay(ViewCartConfirmOrderActivity confirm) throws Exception {
        tap(view(confirm, R.id.txtCheckOut));
        return next(confirm, PaymentActivity.class);
    }

    /** Registers a guest from the cart's checkout button and returns the confirm screen of the guest preview. */
    private static ViewCartConfirmOrderActivity registerGuest(ViewCartActivity cart, String type) throws Exception {
        tap(view(cart, R.id.txtCheckOut));
        SigninGuest guest = next(cart, SigninGuest.class);
        // The cart tells the guest form the order type in the "type" extra.
        assertEquals(type, guest.getIntent().getStringExtra("type"));
        type(view(guest, R.id.contentContainer), R.id.et_full_name, "Guest Diner");
        // The nanoTime suffix gives each registration a different email address.
        type(view(guest, R.id.contentContainer), R.id.et_email, "guest" + System.nanoTime() + "@example.com");
        type(view(guest, R.id.contentContainer), R.id.et_contact_number, "5550100200");
        tap(view(guest, R.id.btnNext));
        TestServer.waitUntil(guest::isFinishing);
        // The guest form finishes with result code 1235, and handing that result back makes the
        // cart start its confirm screen.
        assertEquals(1235, shadowOf(guest).getResultCode());
        back(cart, guest);
        return next(cart, ViewCartConfirmOrderActivity.class);
    }

    /**
     * Plays the payment provider, whose page cannot load here: the browser's page client sees the
     * provider send it to the address. Returns the provider page the browser opened.
     */
    private static String provider(PaymentBrowser browser, String path, PaymentActivity payment) {
        WebView web = browser.findViewById(R.id.webView1);
        // The browser loaded the provider page when it was created; that address is read before
        // the test replaces it.
        String page = shadowOf(web).getLastLoadedUrl();
        String url = TestServer.start().url() + path;
        web.loadUrl(url);
        // Robolectric's WebView neither loads pages nor calls its client, so the page-finished
        // callback is called by hand with the address the provider would redirect to.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The browser's result goes back to the payment screen, which reacts with the failure
        // dialog or by finishing.
        back(payment, browser);
        return page;
    }

    /** Types into the custom tip dialog and applies it. */
    private static Dialog customTip(String amount) {
        // The tip dialog is taken to be the latest dialog, so callers must tap the custom tip card
        // first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_tip)).setText(amount);
        tap(dialog.findViewById(R.id.button_accept));
        return dialog;
    }

    /** The order the screen was given by the one before it. */
    private static JSONObject order(Activity activity) throws Exception {
        return new JSONObject(activity.getIntent().getStringExtra("response"));
    }

    /** Waits until the screen has started the next one for a result, and opens it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Peeking waits without consuming the entry, so the get below still finds it.
        TestServer.waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        // Getting the entry consumes it, so the following next() call sees the screen started
        // after this one.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // A screen of a different class fails here instead of being built under the wrong type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void back(Activity caller, Activity finished) {
        // The finished screen's own intent is passed as the request, and Robolectric matches it to
        // the pending start to recover the request code.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Idling runs the work the caller posted when handling the result, such as starting its
        // own next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View fragment(Activity activity, Class<? extends Fragment> type) {
        // The first fragment of the given class is used; a screen without one fails the test with
        // the AssertionError below.
        for (Fragment f : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static View view(Activity activity, int id) {
        return screen(activity).findViewById(id);
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /** Lays the screen out on a tall window, so that every row of its lists is bound. */
    private static View screen(Activity activity) {
        // Pending main-thread work runs first, so the layout sees every update already posted.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // A fixed 720 by 6000 window, laid out again on every call, lets a RecyclerView bind rows
        // that a phone-sized screen would leave unbound.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 6000);
        return root;
    }

    private static TextView find(Activity activity, String text) {
        return find(screen(activity), text);
    }

    /** The shown text view whose text is exactly the given one, or null. */
    private static TextView find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so text in a hidden or gone part
        // never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the exact whole text, so "$5.00" does not match "$15.00".
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth first in child order, and the first match wins.
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        // The view must sit inside a RecyclerView; the loop climbs until its parent is the list,
        // so the result is the row itself.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the view, or the nearest tappable view around it. */
    private static void tap(View view) {
        // Text views in rows are often not clickable themselves, so the tap goes to the nearest
        // clickable ancestor, such as the row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling runs the click's posted work, such as a new activity start or a shown dialog,
        // before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
