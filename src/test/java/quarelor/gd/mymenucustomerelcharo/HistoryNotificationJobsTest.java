/*
 * Robolectric tests for order history, the notification bell and two screens no other screen
 * opens, run against TestServer as a signed-in user. placeOrder creates a real order through the
 * server's two-step order API, which also creates an order notification next to the user's welcome
 * notification. The tests then open the screens from home, or build them directly with the extras
 * they expect. The same server is also queried over HTTP, using the stored access token, to
 * confirm what the screens report. openHome returns the activity controller, so one test can pause
 * and resume home to trigger its refresh of the count on resume.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import quarelor.common.SharedPreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quarelor.gd.mymenucustomerelcharo.TestServer.row;

@RunWith(RobolectricTestRunner.class)
public class HistoryNotificationJobsTest {

    // J25: Profile "more settings" → order history → the order's view.
    @Test
    public void historyListsThePlacedOrderAndOpensItsView() throws Exception {
        TestServer.signIn();
        JSONObject order = placeOrder();
        HomeActivity home = openHome().get();
        home.findViewById(R.id.tabProfile).performClick();
        TestServer.waitUntil(() -> home.findViewById(R.id.my_recycler_view) != null);
        RecyclerView cards = home.findViewById(R.id.my_recycler_view);
        // The order history link sits on the last card of the profile tab, so the card is found
        // from the item count instead of a fixed index.
        row(cards, cards.getAdapter().getItemCount() - 1).findViewById(R.id.txtHistory).performClick();

        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View card = rowWhenLoaded(history.findViewById(R.id.my_recycler_view), 0);
        assertEquals(order.getString("orderId"), text(card, R.id.txtOrderId));
        assertEquals("Harbour Street", text(card, R.id.txtOutletName));
        // The history card writes the amount with a space after the currency, unlike the detail
        // screen, which writes "$3.24".
        assertEquals("$ 3.24", text(card, R.id.txtTotalAmount));
        assertEquals("Order placed", text(card, R.id.txtOrderStatus));

        card.findViewById(R.id.txtViewDetail).performClick();
        Intent view = shadowOf(history).getNextStartedActivity();
        // The view-details intent links the screens through the order's batch number, which
        // placeOrder got from the first order call.
        assertEquals(order.getString("batchNo"), view.getStringExtra("batch_no"));
        ViewConfirmOrder detail = Robolectric.buildActivity(ViewConfirmOrder.class, view).setup().get();
        assertEquals("Order Details", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        View top = rowWhenLoaded(detail.findViewById(R.id.my_recycler_view), 0);
        assertEquals(order.getString("orderId"), text(top, R.id.txtOrderId));
        assertEquals("Cash on delivery", text(top, R.id.txtPaymentStatus));
        assertEquals("$3.24", text(top, R.id.txtTotalAmount));
        // Row 1 of the detail holds a nested list of the order's items, with a recycler view of
        // its own.
        View items = row(detail.findViewById(R.id.my_recycler_view), 1);
        assertEquals("$3.00", text(row(items.findViewById(R.id.my_recycler_view), 0), R.id.txtItemPrice));
    }

    // J26: Home's bell → notifications → open one (marked read) → delete it.
    @Test
    public void bellListsNotificationsOpensOneAndDeletesIt() throws Exception {
        TestServer.signIn();
        JSONObject order = placeOrder();
        HomeActivity home = openHome().get();
        shadowOf(home).clickMenuItem(R.id.notification);
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.my_recycler_view);
        View newest = rowWhenLoaded(rows, 0);
        // Row 0 is the newest notification, the one the order created after the welcome
        // notification.
        assertTrue(text(newest, R.id.txtName).contains("Your order " + order.getString("orderId")));

        newest.findViewById(R.id.txtView).performClick();
        // The detail is started for a result, so the list can drop a deleted notification once the
        // detail returns.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, open).setup().get();
        assertEquals(text(newest, R.id.txtName), ((TextView) detail.findViewById(R.id.txtDesc)).getText().toString());
        // Opening the detail marks the notification read: the unread count falls from 2, the
        // welcome plus the order, to 1.
        TestServer.waitUntil(() -> count().equals("1"));

        detail.findViewById(R.id.txtDelete).performClick();
        TestServer.waitUntil(detail::isFinishing);
        // Passing the detail's result code and intent back to the list is what removes the deleted
        // row from the adapter.
        shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(text(row(rows, 0), R.id.txtName).startsWith("Welcome"));
        // The server confirms that only the welcome notification is left.
        assertEquals(1, post("/api/customer/mynotifications", "").getJSONArray("customerNotifications").length());
    }

    // J27: the unread count on Home's bell, asked for on resume, drops after a notification is read.
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void bellCountDropsAfterANotificationIsRead() throws Exception {
        TestServer.signIn();
        placeOrder();
        ActivityController<HomeActivity> home = openHome();
        // Both notifications start unread, so the first count home fetches is 2.
        TestServer.waitUntil(() -> home.get().notificationCount.equals("2"));
        assertEquals("2", badge(home.get()));

        shadowOf(home.get()).clickMenuItem(R.id.notification);
        // Pausing home here lets the later resume fire the count request that the screen makes on
        // resume.
        home.pause();
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        // Row 1 is the welcome notification; building its detail screen is enough to mark it read.
        rowWhenLoaded(list.findViewById(R.id.my_recycler_view), 1).performClick();
        Robolectric.buildActivity(NotificationDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup();
        TestServer.waitUntil(() -> count().equals("1"));

        // Resuming re-asks the server for the count, so the badge follows the read from 2 down to
        // 1.
        home.resume();
        TestServer.waitUntil(() -> home.get().notificationCount.equals("1"));
        assertEquals("1", badge(home.get()));
    }

    // Nothing starts this screen: started with an order's id, it lists that order's lines.
    @Test
    public void orderHistoryDetailListsTheLinesOfTheOrderGiven() throws Exception {
        TestServer.signIn();
        JSONObject order = placeOrder();
        OrderHistoryDetailActivity detail = Robolectric.buildActivity(OrderHistoryDetailActivity.class,
                new Intent().putExtra("order_id", order.getString("orderId"))).setup().get();
        View line = rowWhenLoaded(detail.findViewById(R.id.my_recycler_view), 0);
        assertEquals("Cola", text(line, R.id.txtItemName));
        assertEquals("Qty:- 2", text(line, R.id.txtQty));
        assertEquals("$3.00", text(line, R.id.txtAmount));
        // The order date is shown once the order's data has loaded.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txtOrderDate).getVisibility());
    }

    // Nothing starts this screen: with the extras PaymentActivity gets, it opens under its title.
    @Test
    public void paymentGatewayOpensWithThePaymentExtras() {
        PaymentGateWayActivity gateway = Robolectric.buildActivity(PaymentGateWayActivity.class, new Intent()
                .putExtra("id", "1").putExtra("name", "Harbour Street").putExtra("isCash", true)
                .putExtra("numberOfItem", "2").putExtra("totalPay", "3.24").putExtra("currency", "$")).setup().get();
        Toolbar toolbar = gateway.findViewById(R.id.toolbar);
        assertEquals("Payment", toolbar.getTitle().toString());
    }

    // A new user has no orders yet: history shows its empty text instead of the list.
    @Test
    public void historyOfANewUserShowsTheEmptyText() throws Exception {
        TestServer.signIn();
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        // The progress view goes away only when loading ends, so the empty-text checks run after
        // the server has answered.
        TestServer.waitUntil(() -> history.findViewById(R.id.progressView15).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, history.findViewById(R.id.txtNoEvent).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.my_recycler_view).getVisibility());
    }

    // Only deletable notifications offer delete, in the list and on the detail; the list's icon
    // deletes at once, and the unread count drops with it.
    @Test
    public void deleteIsOfferedOnlyWhereAllowedAndTheListIconDeletes() throws Exception {
        TestServer.signIn();
        placeOrder();
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.my_recycler_view);
        View welcome = rowWhenLoaded(rows, 1);
        // The order notification can be deleted and the welcome notification cannot; the row's
        // delete icon shows which is which.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.imgDelete).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.imgDelete).getVisibility());

        welcome.performClick();
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.txtDelete).getVisibility());

        // The row icon deletes without opening the detail. The count then reaches 0, because the
        // welcome was read when its detail opened above and the order notification is gone.
        row(rows, 0).findViewById(R.id.imgDelete).performClick();
        TestServer.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(text(row(rows, 0), R.id.txtName).startsWith("Welcome"));
        assertEquals(1, post("/api/customer/mynotifications", "").getJSONArray("customerNotifications").length());
        TestServer.waitUntil(() -> count().equals("0"));
    }

    private static ActivityController<HomeActivity> openHome() throws Exception {
        Intent next = shadowOf(TestServer.launch()).getNextStartedActivity();
        // The controller is returned instead of the activity, so callers can pause and resume
        // home.
        return Robolectric.buildActivity(HomeActivity.class, next).setup();
    }

    /** The count text the bell's badge draws, "" when it draws none (legacy canvas records drawn text). */
    private static String badge(HomeActivity home) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        LayerDrawable bell = (LayerDrawable) toolbar.getMenu().findItem(R.id.notification).getIcon();
        // The 48-pixel square is just a canvas to draw on; the bounds are set before drawing
        // because the layer's own bounds may be empty.
        Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        bell.findDrawableByLayerId(R.id.notificationCount).setBounds(0, 0, 48, 48);
        bell.findDrawableByLayerId(R.id.notificationCount).draw(canvas);
        // In legacy graphics mode the shadow canvas records drawn text, so the first text event is
        // the badge's count.
        return shadowOf(canvas).getTextHistoryCount() == 0 ? "" : shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    private static String count() throws Exception {
        // The count endpoint answers with a bare number instead of JSON, so the raw body is read
        // and trimmed before comparing.
        return postRaw("/api/customer/notificationscount", "").trim();
    }

    /**
     * Places a cash pickup order of two colas at Harbour Street for the signed-in user, as the
     * checkout does, and stores the outlet's currency as picking the outlet does.
     */
    private static JSONObject placeOrder() throws Exception {
        // The currency is stored under r_currency so that the screens format amounts with "$".
        new SharedPreferenceHelper(RuntimeEnvironment.getApplication()).saveSharedValue("r_currency", "$");
        // The first call creates the pending order and returns its orderId and batchNo; the second
        // call confirms that batch as cash on delivery.
        JSONObject order = post("/api/orders/createwebpreorder", new JSONObject()
                .put("orderItems", new JSONArray().put(new JSONObject().put("itemId", 106).put("itemName", "Cola")
                        .put("units", 2).put("addonsSelected", new JSONArray())))
                .put("gci", 0).put("outletId", 1).put("orderDeliveryOption", 2).toString());
        post("/api/orders/createweborder", new JSONObject().put("BatchNo", order.getString("batchNo"))
                .put("PaymentModeFkId", 1).put("Token", "COD").put("PaymentStatus", "Pending").toString());
        return order;
    }

    private static JSONObject post(String path, String body) throws Exception {
        return new JSONObject(postRaw(path, body));
    }

    private static String postRaw(String path, String body) throws Exception {
        // Each request carries the access_token that signing in stored in shared preferences, so
        // the server answers for the same user the screens show.
        return TestServer.post(path, "application/json", body,
                new SharedPreferenceHelper(RuntimeEnvironment.getApplication()).getSharedValue("access_token"));
    }

    private static View rowWhenLoaded(RecyclerView list, int position) throws Exception {
        // The wait ends only when the adapter holds more items than the position, because the
        // lists load asynchronously.
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        return row(list, position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
