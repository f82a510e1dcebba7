/*
 * Robolectric tests that walk the ordering flow screen by screen: launch, Home card, outlet list,
 * menu, add-ons fragment and cart. The private helpers chain these steps. outletList launches the
 * app afresh and opens the list for a Home card, menu opens an outlet's menu, item expands a
 * category to reach an item row, addOns returns the fragment on top of the menu, and cart and back
 * open the cart and return its result. Taps often queue UI work, so helpers idle the main looper
 * or call TestServer.waitUntil before views are read. Values are checked as the user sees them:
 * row texts, the menu's subtotal bar and the cart badge.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quarelor.gd.mymenucustomerelcharo.TestServer.row;

/**
 * Jobs J12-J16: order type and outlet, schedule, menu, add-ons, quantities and notes in the cart.
 * Outlet 0 of the delivery list is Harbour Street; its menu: Starters (Soups, Salads), Mains
 * (Burgers: Classic Burger 8.50 with Cheese 1 of 1 and Extras 0-2, Veggie Burger; Pasta), Drinks
 * (Soft drinks: Cola 1.50, Lemonade 2.00, no add-ons).
 */
@RunWith(RobolectricTestRunner.class)
public class MenuCartJobsTest {

    /**
     * Positions in the recycler lists. They are a category index, a sub-menu index within that
     * category and an item index within that sub-menu, matching the menu in the class comment:
     * Mains is category 1, Drinks is 2, Burgers is sub-menu 0 of Mains, Classic Burger is item 0
     * of Burgers, and Cola and Lemonade are items 0 and 1 of Soft drinks.
     */
    private static final int MAINS = 1, DRINKS = 2, BURGERS = 0, SOFT_DRINKS = 0, CLASSIC = 0, COLA = 0, LEMONADE = 1;

    /**
     * The pickup list holds two outlets. Searching narrows it to the Old Mill, which is closed, so
     * tapping its card shows the closed button in place of "Order now". Searching again brings up
     * Harbour Street, whose "Order now" starts the menu for a result, with pickup and the outlet's
     * name as extras.
     */
    @Test
    public void j12PickupOutletFoundBySearchOpensItsMenu() throws Exception {
        OutletList outlets = outletList(R.id.cardPickup);
        final RecyclerView list = outlets.findViewById(R.id.my_recycler_view);
        TestServer.waitUntil(() -> list.getAdapter() != null);
        assertEquals("Select Outlet for Pickup", ((Toolbar) outlets.findViewById(R.id.toolbar)).getTitle());
        assertEquals(2, list.getAdapter().getItemCount());

        search(outlets, "mill");
        // The filtered list is waited for rather than assumed to be ready right after the query is
        // set.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.card_view).performClick();
        // The row is looked up again after the click, so its view is read as bound after that
        // click.
        View mill = row(list, 0);
        assertEquals("Old Mill Bakery", text(mill, R.id.txtName));
        assertEquals(View.VISIBLE, mill.findViewById(R.id.btnOutLetClosed).getVisibility());
        assertEquals(View.GONE, mill.findViewById(R.id.btnOrderNow).getVisibility());

        search(outlets, "harbour");
        TestServer.waitUntil(() -> text(row(list, 0), R.id.txtName).equals("Harbour Street"));
        row(list, 0).findViewById(R.id.card_view).performClick();
        row(list, 0).findViewById(R.id.btnOrderNow).performClick();
        Intent intent = shadowOf(outlets).getNextStartedActivityForResult().intent;
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Pick_Up", intent.getStringExtra("Orderdeliveryoption"));
        assertEquals("Harbour Street", intent.getStringExtra("name"));
    }

    /**
     * Scheduling a delivery goes outlet, then date list, then slot list, then menu. Each screen is
     * built from the intent the previous one started for a result. The chosen date and slot then
     * head the cart.
     */
    @Test
    public void j13ScheduleDateThenSlotShowsInCart() throws Exception {
        OutletList outlets = outletList(R.id.cardDelivery);
        final RecyclerView list = outlets.findViewById(R.id.my_recycler_view);
        TestServer.waitUntil(() -> list.getAdapter() != null);
        row(list, 0).findViewById(R.id.card_view).performClick();
        row(list, 0).findViewById(R.id.btnScheduleOrder).performClick();
        ScheduleDateActivity dates = Robolectric.buildActivity(ScheduleDateActivity.class,
                shadowOf(outlets).getNextStartedActivityForResult().intent).setup().get();
        final RecyclerView dateList = dates.findViewById(R.id.my_recycler_view);
        TestServer.waitUntil(() -> dateList.getAdapter() != null);
        // The first date offered is tomorrow, skipping a Sunday. For example, on a Saturday
        // tomorrow is a Sunday, so the first row shows Monday's date.
        LocalDate day = LocalDate.now().plusDays(1);
        if (day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.plusDays(1);
        }
        assertEquals(6, dateList.getAdapter().getItemCount());
        assertEquals(day.toString(), text(row(dateList, 0), R.id.txtName));

        row(dateList, 0).findViewById(R.id.card_view).performClick();
        ScheduleTimingActivity slots = Robolectric.buildActivity(ScheduleTimingActivity.class,
                shadowOf(dates).getNextStartedActivityForResult().intent).setup().get();
        final RecyclerView slotList = slots.findViewById(R.id.my_recycler_view);
        TestServer.waitUntil(() -> slotList.getAdapter() != null);
        assertEquals(4, slotList.getAdapter().getItemCount());
        // Slot 2 of the four is the one the cart later shows as 07:00 PM - 07:30 PM.
        row(slotList, 2).findViewById(R.id.card_view).performClick();
        MenuActivity menu = menu(shadowOf(slots).getNextStartedActivityForResult().intent);

        add(menu, DRINKS, SOFT_DRINKS, COLA);
        ViewCartActivity cart = cart(menu).get();
        assertEquals("Delivery On " + day + ", 07:00 PM - 07:30 PM", text(row(rows(cart), 0), R.id.txtDateTiming));
    }

    /**
     * Categories start with their sub-menu list hidden. The item helper opens Mains, and tapping
     * an open sub-menu's title hides its items again. Search matches "BURGER" regardless of case
     * and swaps the category rows for two item rows under a result title. An empty query brings
     * back the three categories.
     */
    @Test
    public void j14BrowseCategoriesSubMenusAndSearch() throws Exception {
        MenuActivity menu = menu(outletList(R.id.cardDelivery), 0);
        RecyclerView categories = menu.findViewById(R.id.my_recycler_view);
        assertEquals("Starters", text(row(categories, 0), R.id.txtTitle));
        assertEquals("Drinks", text(row(categories, 2), R.id.txtTitle));
        assertEquals(View.GONE, row(categories, MAINS).findViewById(R.id.my_recycler_view).getVisibility());

        // item() opens Mains as a side effect, which is why its sub-menus can be read on the next
        // line.
        assertEquals("Veggie Burger", text(item(menu, MAINS, BURGERS, 1), R.id.txtTitle));
        RecyclerView menus = row(categories, MAINS).findViewById(R.id.my_recycler_view);
        assertEquals("Pasta", text(row(menus, 1), R.id.txtTitle));
        row(menus, BURGERS).findViewById(R.id.txtTitle).performClick();
        assertEquals(View.GONE, row(menus, BURGERS).findViewById(R.id.my_recycler_view).getVisibility());

        search(menu, "BURGER");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.cardTitleSearchResult).getVisibility());
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals("Classic Burger", text(row(categories, 0), R.id.txtTitle));
        search(menu, "");
        assertEquals(View.GONE, menu.findViewById(R.id.cardTitleSearchResult).getVisibility());
        assertEquals(3, categories.getAdapter().getItemCount());
    }

    /**
     * The Classic Burger goes through the add-ons screen with one cheese, one extra, two units and
     * a note. The Cola is added with no choices.
     */
    @Test
    public void j15AddItemWithAddOnsAndOneWithout() throws Exception {
        MenuActivity menu = menu(outletList(R.id.cardDelivery), 0);
        item(menu, MAINS, BURGERS, CLASSIC).findViewById(R.id.txtAddToCart).performClick();
        View addOns = addOns(menu);
        assertEquals("Classic Burger", text(addOns, R.id.txtItemName));
        assertEquals("Choose 1-1", text(row(groups(addOns), 0), R.id.txtChoose));
        choice(addOns, 0, 0).findViewById(R.id.radioButton).performClick();
        choice(addOns, 1, 0).findViewById(R.id.checkbox).performClick();
        addOns.findViewById(R.id.imgQtyPlus).performClick();
        ((EditText) addOns.findViewById(R.id.et_note)).setText("no pickles");
        // The item price is the base price times the quantity: 2 × 8.50 = 17.00. The menu subtotal
        // then shows the same $21.00 total.
        assertEquals("$17.00", text(addOns, R.id.txtItemPrice));
        assertEquals("$21.00", text(addOns, R.id.txtTotalPrice));
        addOns.findViewById(R.id.txtAddToCart).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View burger = item(menu, MAINS, BURGERS, CLASSIC);
        assertEquals("2", text(burger, R.id.txtQty));
        assertEquals("$21.00", subtotal(menu));
        add(menu, DRINKS, SOFT_DRINKS, COLA);
        // Adding a Cola at 1.50 takes the subtotal from $21.00 to $22.50. The badge counts units,
        // 2 burgers + 1 cola = 3.
        assertEquals("$22.50", subtotal(menu));
        assertEquals("3", badge(menu));

        // Cart row 0 is the header, so the item lines start at row 1.
        RecyclerView rows = rows(cart(menu).get());
        View line = row(rows, 1);
        // Tapping a line's title expands it to show its note and chosen add-ons, so the row is
        // fetched again after the tap.
        line.findViewById(R.id.txtTitle).performClick();
        line = row(rows, 1);
        assertEquals("Classic Burger", text(line, R.id.txtTitle));
        assertEquals("no pickles", text(line, R.id.et_note));
        RecyclerView chosen = line.findViewById(R.id.my_recycler_view);
        assertEquals("Cheddar ($1.00)", text(row(chosen, 0), R.id.txtAddOnsItem));
        assertEquals("Bacon ($3.00)", text(row(chosen, 1), R.id.txtAddOnsItem));
        assertEquals("Cola", text(row(rows, 2), R.id.txtTitle));
    }

    /**
     * Tapping plus on the menu for an item already in the cart opens the add-ons screen again, and
     * confirming there raises the quantity to 2 ($3.00). Each minus on the menu takes one unit
     * off. At zero the cart bar hides.
     */
    @Test
    public void j16ChangeAndRemoveOnMenuAndInCartWithNotes() throws Exception {
        MenuActivity menu = menu(outletList(R.id.cardDelivery), 0);
        add(menu, DRINKS, SOFT_DRINKS, COLA);
        item(menu, DRINKS, SOFT_DRINKS, COLA).findViewById(R.id.imgQtyPlus).performClick();
        addOns(menu).findViewById(R.id.txtAddToCart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", text(item(menu, DRINKS, SOFT_DRINKS, COLA), R.id.txtQty));
        assertEquals("$3.00", subtotal(menu));
        item(menu, DRINKS, SOFT_DRINKS, COLA).findViewById(R.id.imgQtyMinus).performClick();
        assertEquals("$1.50", subtotal(menu));
        item(menu, DRINKS, SOFT_DRINKS, COLA).findViewById(R.id.imgQtyMinus).performClick();
        assertEquals(View.GONE, menu.findViewById(R.id.layCartView).getVisibility());

        add(menu, DRINKS, SOFT_DRINKS, COLA);
        add(menu, DRINKS, SOFT_DRINKS, LEMONADE);
        ActivityController<ViewCartActivity> controller = cart(menu);
        ViewCartActivity cart = controller.get();
        RecyclerView rows = rows(cart);
        // In the cart, row 1 is Cola and row 2 is Lemonade. Plus on the expanded Cola line makes 2
        // × 1.50 + 2.00 = $5.00.
        row(rows, 1).findViewById(R.id.txtTitle).performClick();
        row(rows, 1).findViewById(R.id.imgQtyPlus).performClick();
        assertEquals("2", text(row(rows, 1), R.id.txtQty));
        assertEquals("$5.00", text(cart.findViewById(R.id.layCheckOut), R.id.txtSubTotalPrice));
        ((EditText) row(rows, 1).findViewById(R.id.et_note)).setText("ice");
        ((EditText) row(rows, 4).findViewById(R.id.et_note)).setText("ring twice");
        // Deleting Lemonade leaves 2 × 1.50 = $3.00. Every row after it moves up one, so the order
        // note is now read from row 3.
        row(rows, 2).findViewById(R.id.imgDelete).performClick();
        assertEquals("$3.00", text(cart.findViewById(R.id.layCheckOut), R.id.txtSubTotalPrice));
        assertEquals("2", badge(cart));
        assertEquals("ring twice", text(row(rows, 3), R.id.et_note));

        // Once back on the menu, it follows the cart. Cola keeps 2 units, and Lemonade shows its
        // add button again. A reopened cart still has Cola's note.
        back(menu, controller);
        assertEquals("$3.00", subtotal(menu));
        assertEquals("2", text(item(menu, DRINKS, SOFT_DRINKS, COLA), R.id.txtQty));
        assertEquals(View.VISIBLE, item(menu, DRINKS, SOFT_DRINKS, LEMONADE).findViewById(R.id.txtAddToCart).getVisibility());
        rows = rows(cart(menu).get());
        assertEquals("ice", text(row(rows, 1), R.id.et_note));
    }

    /** Min and max choices of a group; a single-choice group keeps one. */
    @Test
    public void addOnLimitsAreEnforced() throws Exception {
        // Confirming with no cheese chosen is refused with a toast, and nothing reaches the cart.
        MenuActivity menu = menu(outletList(R.id.cardDelivery), 0);
        item(menu, MAINS, BURGERS, CLASSIC).findViewById(R.id.txtAddToCart).performClick();
        View addOns = addOns(menu);
        addOns.findViewById(R.id.txtAddToCart).performClick();
        assertEquals("Please select 1 more add-ons for Cheese", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, menu.findViewById(R.id.layCartView).getVisibility());

        choice(addOns, 0, 0).findViewById(R.id.radioButton).performClick();
        // Cheese takes one choice, so picking its second option clears the first.
        choice(addOns, 0, 1).findViewById(R.id.radioButton).performClick();
        assertFalse(((CompoundButton) choice(addOns, 0, 0).findViewById(R.id.radioButton)).isChecked());
        assertTrue(((CompoundButton) choice(addOns, 0, 1).findViewById(R.id.radioButton)).isChecked());
        // two picks before the rows are bound again leave only the last one chosen
        View first = choice(addOns, 0, 0);
        View last = choice(addOns, 0, 1);
        first.findViewById(R.id.radioButton).performClick();
        last.findViewById(R.id.radioButton).performClick();
        assertFalse(((CompoundButton) choice(addOns, 0, 0).findViewById(R.id.radioButton)).isChecked());
        assertTrue(((CompoundButton) choice(addOns, 0, 1).findViewById(R.id.radioButton)).isChecked());

        // Extras allow at most 2. A third pick shows a toast and stays unchecked.
        choice(addOns, 1, 0).findViewById(R.id.checkbox).performClick();
        choice(addOns, 1, 1).findViewById(R.id.checkbox).performClick();
        choice(addOns, 1, 2).findViewById(R.id.checkbox).performClick();
        assertEquals("Sorry, you cannot add more than 2 add-ons", ShadowToast.getTextOfLatestToast());
        assertFalse(((CompoundButton) choice(addOns, 1, 2).findViewById(R.id.checkbox)).isChecked());
        // closing and opening the group again keeps the count of what is chosen
        row(groups(addOns), 1).findViewById(R.id.layAdOns).performClick();
        row(groups(addOns), 1).findViewById(R.id.layAdOns).performClick();
        ShadowToast.reset();
        choice(addOns, 1, 2).findViewById(R.id.checkbox).performClick();
        assertFalse(((CompoundButton) choice(addOns, 1, 2).findViewById(R.id.checkbox)).isChecked());
        assertEquals("$11.75", text(addOns, R.id.txtTotalPrice));

        // After confirming, the menu subtotal equals the total the add-ons screen showed.
        addOns.findViewById(R.id.txtAddToCart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("$11.75", subtotal(menu));
    }

    /** Add-on prices count once per unit; lines of one item are summed on the menu and follow the cart. */
    @Test
    public void subtotalAndBadgeFollowTheCart() throws Exception {
        // The first Classic Burger line costs $10.50. The second line, with a different cheese,
        // takes the subtotal to $19.75, so it costs 19.75 − 10.50 = 9.25.
        TestServer.signIn();
        MenuActivity menu = menu(outletList(R.id.cardDelivery), 0);
        item(menu, MAINS, BURGERS, CLASSIC).findViewById(R.id.txtAddToCart).performClick();
        choice(addOns(menu), 0, 0).findViewById(R.id.radioButton).performClick();
        choice(addOns(menu), 1, 0).findViewById(R.id.checkbox).performClick();
        addOns(menu).findViewById(R.id.txtAddToCart).performClick();
        assertEquals("$10.50", subtotal(menu));
        item(menu, MAINS, BURGERS, CLASSIC).findViewById(R.id.imgQtyPlus).performClick();
        choice(addOns(menu), 0, 1).findViewById(R.id.radioButton).performClick();
        addOns(menu).findViewById(R.id.txtAddToCart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("$19.75", subtotal(menu));
        assertEquals("2", badge(menu));
        // The menu's item price sums both lines' base prices: 2 × 8.50 = 17.00.
        assertEquals("$17.00", text(item(menu, MAINS, BURGERS, CLASSIC), R.id.txtItemPrice));

        ActivityController<ViewCartActivity> cart = cart(menu);
        // Deleting row 1 removes the first line and leaves the $9.25 line. The menu then shows one
        // unit, and the badge shows 1.
        row(rows(cart.get()), 1).findViewById(R.id.imgDelete).performClick();
        assertEquals("$9.25", text(cart.get().findViewById(R.id.layCheckOut), R.id.txtSubTotalPrice));
        back(menu, cart);
        assertEquals("$9.25", subtotal(menu));
        assertEquals("1", badge(menu));
        assertEquals("1", text(item(menu, MAINS, BURGERS, CLASSIC), R.id.txtQty));

        cart = cart(menu);
        // Deleting the last line empties the cart. The cart bar hides, and the item shows its add
        // button again.
        row(rows(cart.get()), 1).findViewById(R.id.imgDelete).performClick();
        back(menu, cart);
        assertEquals(View.GONE, menu.findViewById(R.id.layCartView).getVisibility());
        assertEquals(View.VISIBLE, item(menu, MAINS, BURGERS, CLASSIC).findViewById(R.id.txtAddToCart).getVisibility());
    }

    /** On the add-ons screen and in the cart a line keeps at least one unit. */
    @Test
    public void quantityStaysAtLeastOne() throws Exception {
        MenuActivity menu = menu(outletList(R.id.cardDelivery), 0);
        item(menu, DRINKS, SOFT_DRINKS, LEMONADE).findViewById(R.id.txtAddToCart).performClick();
        // At one unit, minus on the add-ons screen keeps 1, and the total stays at Lemonade's
        // $2.00.
        addOns(menu).findViewById(R.id.imgQtyMinus).performClick();
        assertEquals("1", text(addOns(menu), R.id.txtQty));
        assertEquals("$2.00", text(addOns(menu), R.id.txtTotalPrice));
        addOns(menu).findViewById(R.id.txtAddToCart).performClick();

        RecyclerView rows = rows(cart(menu).get());
        // In the cart, minus at one unit is refused with a toast and leaves the quantity at 1.
        row(rows, 1).findViewById(R.id.imgQtyMinus).performClick();
        assertEquals("At least one item is required", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(row(rows, 1), R.id.txtQty));
    }

    /** Signed in: the address row shows for delivery only, also after a line was deleted. */
    @Test
    public void pickupAndDeliveryRows() throws Exception {
        // Signed in with two lines, the cart has 8 rows. Row 6 is the order-type row, with
        // delivery checked and the delivery charge shown. Row 7 is one more row after it.
        TestServer.signIn();
        MenuActivity menu = menu(outletList(R.id.cardDelivery), 0);
        add(menu, DRINKS, SOFT_DRINKS, COLA);
        add(menu, DRINKS, SOFT_DRINKS, LEMONADE);
        final RecyclerView rows = rows(cart(menu).get());
        assertEquals(8, rows.getAdapter().getItemCount());
        assertEquals(3, rows.getAdapter().getItemViewType(7));
        View option = row(rows, 6);
        assertTrue(((CompoundButton) option.findViewById(R.id.rdDelivery)).isChecked());
        assertEquals(View.VISIBLE, option.findViewById(R.id.layPickup).getVisibility());
        assertEquals("Delivery charge is $3.00", text(option, R.id.txtDeliveryCharge));

        // Choosing pickup drops one row, and choosing delivery brings it back as row 7.
        option.findViewById(R.id.rdPickup).performClick();
        assertEquals(7, rows.getAdapter().getItemCount());
        row(rows, 6).findViewById(R.id.rdDelivery).performClick();
        assertEquals(3, rows.getAdapter().getItemViewType(7));

        // After a line is deleted, the order-type row moves up to row 5. Pickup then leaves 6
        // rows.
        row(rows, 2).findViewById(R.id.imgDelete).performClick();
        row(rows, 5).findViewById(R.id.rdPickup).performClick();
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals(5, rows.getAdapter().getItemViewType(5));
    }

    /**
     * Opens the toolbar SearchView with its search button and sets the query text. Idling the main
     * looper then runs whatever the text change queued, before the caller asserts.
     */
    private static void search(android.app.Activity activity, String query) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        search.findViewById(R.id.search_button).performClick();
        ((EditText) search.findViewById(R.id.search_src_text)).setText(query);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call launches the app again. It builds Home from the intent the splash started, taps
     * the given card, and builds OutletList from the intent Home started for a result.
     */
    private static OutletList outletList(int card) throws Exception {
        Intent next = shadowOf(TestServer.launch()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        home.findViewById(card).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(OutletList.class, intent).setup().get();
    }

    /** Taps the outlet's card and its "Order now" and opens the menu that starts. */
    private static MenuActivity menu(OutletList outlets, int position) throws Exception {
        // The outlet rows exist only once the list has an adapter.
        final RecyclerView list = outlets.findViewById(R.id.my_recycler_view);
        TestServer.waitUntil(() -> list.getAdapter() != null);
        row(list, position).findViewById(R.id.card_view).performClick();
        row(list, position).findViewById(R.id.btnOrderNow).performClick();
        return menu(shadowOf(outlets).getNextStartedActivityForResult().intent);
    }

    private static MenuActivity menu(Intent intent) throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        final RecyclerView categories = menu.findViewById(R.id.my_recycler_view);
        // The category rows exist only once the list has an adapter, so callers can use the rows
        // right away.
        TestServer.waitUntil(() -> categories.getAdapter() != null);
        return menu;
    }

    /** Opens the category (when closed) and its sub-menu and returns the item's row. */
    private static View item(MenuActivity menu, int category, int subMenu, int position) {
        RecyclerView categories = menu.findViewById(R.id.my_recycler_view);
        View header = row(categories, category);
        RecyclerView menus = header.findViewById(R.id.my_recycler_view);
        if (menus.getVisibility() != View.VISIBLE) {
            header.findViewById(R.id.txtTitle).performClick();
        }
        // The items list sits inside the sub-menu's row.
        RecyclerView items = row(menus, subMenu).findViewById(R.id.my_recycler_view);
        if (items.getAdapter() == null) {
            // a sub-menu fills its list after a second of "loading"
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        }
        row(categories, category);
        return row(items, position);
    }

    /** Adds one of an item without add-ons: "Add to cart" on the menu, then on the add-ons screen. */
    private static void add(MenuActivity menu, int category, int subMenu, int position) {
        item(menu, category, subMenu, position).findViewById(R.id.txtAddToCart).performClick();
        addOns(menu).findViewById(R.id.txtAddToCart).performClick();
        // Lets the UI updates queued by the add land before the caller looks up rows again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View addOns(MenuActivity menu) {
        // Idling first applies the fragment change that the tap queued, so the add-ons fragment is
        // the one on top of contentContainer.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment top = menu.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        return top.getView();
    }

    private static RecyclerView groups(View addOns) {
        return addOns.findViewById(R.id.my_recycler_view);
    }

    private static View choice(View addOns, int group, int position) {
        // The add-on options of a group are the inner list inside that group's row.
        RecyclerView items = row(groups(addOns), group).findViewById(R.id.my_recycler_view);
        row(groups(addOns), group);
        return row(items, position);
    }

    /** Taps "View cart" on the menu and opens the cart it starts. */
    private static ActivityController<ViewCartActivity> cart(MenuActivity menu) {
        menu.findViewById(R.id.txtViewCart).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
        // Returns the controller, not the activity, so back() can later destroy the cart.
        return Robolectric.buildActivity(ViewCartActivity.class, intent).setup();
    }

    /** Back on the cart: the menu gets its result first, then the cart is destroyed, as on a device. */
    private static void back(MenuActivity menu, ActivityController<ViewCartActivity> cart) {
        cart.get().onBackPressed();
        // Gives the menu the cart's result code and intent, as the result for the intent the menu
        // started.
        shadowOf(menu).receiveResult(cart.getIntent(), shadowOf(cart.get()).getResultCode(),
                shadowOf(cart.get()).getResultIntent());
        cart.destroy();
    }

    private static RecyclerView rows(ViewCartActivity cart) {
        return cart.findViewById(R.id.my_recycler_view);
    }

    private static String subtotal(MenuActivity menu) {
        // Reads the subtotal in the menu's cart bar, the same bar the tests expect to be GONE when
        // the cart is empty.
        return text(menu.findViewById(R.id.layCartView), R.id.txtSubTotalPrice);
    }

    private static String badge(android.app.Activity activity) {
        // The badge is a ViewGroup whose first child holds the count text.
        return ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.badgeCount)).getChildAt(0)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
