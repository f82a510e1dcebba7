/*
 * Robolectric tests that walk the app's go-out, coupon, call, about-us, help and profile screens
 * against TestServer, moving from screen to screen as a user would. Most tests begin with home(),
 * which launches the splash screen and builds HomeActivity from the intent it started. After that,
 * each tap records the next started intent, and next() checks that intent's target class and
 * builds the screen from it. Every click is followed by idling the main looper, and row() waits
 * until a list's adapter reaches the wanted position, because screens fill their lists from the
 * server asynchronously. Tests that change the default time zone restore it in a finally block,
 * because the zone is process-wide and later tests would otherwise see it.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J28-J35: events, table booking, coupons, calling the restaurant, about us, help, the
 * profile's settings card and the reward balance, each from the screen a user reaches it by.
 */
@RunWith(RobolectricTestRunner.class)
public class GoOutInfoJobsTest {

    @Test
    public void eventsOfAnOutletAndAnEventsDetail() throws Exception {
        HomeActivity home = home();
        // The Go-out tab offers the event and table-booking cards; both lead to the same outlet
        // list, OutletListBookEvent.
        tap(home, R.id.tabGoOut);
        tap(home, R.id.cardEvent);
        OutletListBookEvent outlets = next(home, OutletListBookEvent.class);
        RecyclerView outletList = outlets.findViewById(R.id.my_recycler_view);
        // row() waits for the server's data, so by the count check below the list is already
        // loaded; two outlets are listed here, not the bakery's three-outlet set seen elsewhere.
        assertEquals("Old Mill Bakery", text(row(outletList, 1), R.id.txtName));
        assertEquals(2, outletList.getAdapter().getItemCount());
        // Row 0 is Harbour Street, whose name becomes the title of the events screen opened next.
        tap(row(outletList, 0), R.id.txtSubmit);

        EventActivity events = next(outlets, EventActivity.class);
        assertEquals("Events at Harbour Street", events.getSupportActionBar().getTitle());
        View jazz = row(events.findViewById(R.id.my_recycler_view), 0);
        assertEquals("Jazz Night", text(jazz, R.id.txtName));
        tap(jazz, R.id.card_view);

        View detail = next(events, EventDetailActivity.class).getWindow().getDecorView();
        assertEquals("Jazz Night", text(detail, R.id.txtName));
        assertEquals("Live jazz every Friday from 8 PM.", text(detail, R.id.txtDesc));
        // The date text joins the start and end times with " To ", each formatted as month,
        // zero-padded day, year and a 12-hour time.
        assertEquals("Jan 03, 2025 08:00 PM To Dec 28, 2035 11:00 PM", text(detail, R.id.txtDate));

        // The server's times are UTC; the list shows them in the device's zone, date and all.
        TimeZone zone = TimeZone.getDefault();
        // Asia/Kolkata is UTC+5:30, so 08:00 PM UTC becomes 01:30 AM on the next day, which is why
        // both dates below move forward by one day.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // The outlet list is still alive, so tapping it again starts a fresh EventActivity
            // that reloads and formats its times under the new default zone.
            tap(row(outletList, 0), R.id.txtSubmit);
            EventActivity local = next(outlets, EventActivity.class);
            tap(row(local.findViewById(R.id.my_recycler_view), 0), R.id.card_view);
            assertEquals("Jan 04, 2025 01:30 AM To Dec 29, 2035 04:30 AM",
                    text(next(local, EventDetailActivity.class), R.id.txtDate));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void bookATable() throws Exception {
        // signIn returns the email of the user it signs in; the booking form and the sent booking
        // are both checked against it.
        String email = TestServer.signIn();
        HomeActivity home = home();
        // The profile tab stores the user's details, which the booking form is filled with.
        tap(home, R.id.tabProfile);
        RecyclerView cards = home.findViewById(R.id.my_recycler_view);
        // The wait ends only when the profile card shows this user's email, which means the
        // details the booking form reads have been stored.
        TestServer.waitUntil(() -> email.equals(text(row(cards, 0), R.id.txtEmail)));
        OutletListBookEvent outlets = bookingOutlets(home);
        // Position 1 is Station Road, which is sent as outletId "2" further down.
        BookTableActivity book = openBooking(outlets, 1);
        assertEquals("Book a table at Station Road", book.getSupportActionBar().getTitle());
        assertEquals("Test User", text(book, R.id.et_username));
        assertEquals(email, text(book, R.id.et_email));
        assertEquals("5550100100", text(book, R.id.et_mobile));

        // Three days ahead keeps the date in the future whatever hour the test runs, so the
        // later-than-now rule on the time does not apply.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        pickDate(book, day);
        pickTime(book, 19, 30);
        ((TextView) book.findViewById(R.id.et_numberPeople)).setText("4");
        ((TextView) book.findViewById(R.id.et_noteLayout)).setText("Window table");
        // Counting the bookings first lets the test prove that the submit adds exactly one, even
        // though other tests share the server.
        int before = TestServer.start().bookings().size();
        tap(book, R.id.txtSubmit);
        // The screen finishes only after the server accepts the booking, so waiting for that also
        // waits for the request to complete.
        TestServer.waitUntil(book::isFinishing);

        List<JSONObject> bookings = TestServer.start().bookings();
        JSONObject sent = bookings.get(bookings.size() - 1);
        assertEquals(before + 1, bookings.size());
        assertEquals("2", sent.getString("outletId"));
        // Calendar.MONTH is zero-based, hence the +1; the server receives the date as MM/dd/yyyy
        // with the month and day zero-padded.
        assertEquals(String.format("%02d/%02d/%d", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH),
                day.get(Calendar.YEAR)), sent.getString("bookingDate"));
        assertEquals("7:30 PM", sent.getString("bookingTime"));
        assertEquals(email, sent.getString("eMail"));
        assertEquals("4", sent.getString("noOfPeople"));
        assertEquals("Window table", sent.getString("note"));

        // openBooking only peeked at this intent, so it is still recorded and can be taken here to
        // hand the booking's result back to the list.
        ShadowActivity.IntentForResult started = shadowOf(outlets).getNextStartedActivityForResult();
        // Giving the outlet list the booking's result code is what makes it show the confirmation
        // dialog.
        shadowOf(outlets).receiveResult(started.intent, shadowOf(book).getResultCode(), null);
        assertEquals("Your table booking request has been submitted.", dialogMessage());
    }

    @Test
    public void bookingAsksForEachRequiredFieldInTurn() throws Exception {
        // Position 0 is Harbour Street; the form starts empty here because no user has signed in,
        // so the first check fails on the name.
        BookTableActivity book = openBooking(bookingOutlets(home()), 0);
        int before = TestServer.start().bookings().size();
        // Each submit stops at the first empty field and sets that field's error, so the fields
        // are filled one at a time in the order the form checks them.
        submitAndExpect(book, R.id.username_layout, "Please enter your name");
        ((TextView) book.findViewById(R.id.et_username)).setText("Ann Guest");
        submitAndExpect(book, R.id.email_layout, book.getString(R.string.email_required));
        ((TextView) book.findViewById(R.id.et_email)).setText("ann@example.com");
        submitAndExpect(book, R.id.mobile_layout, book.getString(R.string.mobile_required));
        ((TextView) book.findViewById(R.id.et_mobile)).setText("5550100999");
        submitAndExpect(book, R.id.bookdate_layout, "Please select a booking date");
        // The time field stays hidden until a date is picked, because the time rules below depend
        // on the chosen day.
        assertEquals(View.GONE, book.findViewById(R.id.booktime_layout).getVisibility());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(book, day);
        assertEquals(View.VISIBLE, book.findViewById(R.id.booktime_layout).getVisibility());
        submitAndExpect(book, R.id.booktime_layout, "Please select a booking time");
        pickTime(book, 12, 5);
        // The minute is written without padding, so 12:05 shows as "12:5 PM"; the other time tests
        // rely on the same format.
        assertEquals("12:5 PM", text(book, R.id.et_booktime));
        submitAndExpect(book, R.id.numberPeople_layout, "Please enter the number of people");
        // No request reaches the server while any required field is missing.
        assertEquals(before, TestServer.start().bookings().size());

        // A booking the server refuses is not reported as sent, and the form stays filled.
        ((TextView) book.findViewById(R.id.et_numberPeople)).setText("0");
        tap(book, R.id.txtSubmit);
        // The refusal arrives asynchronously; the wait ends once the latest dialog has a message
        // view, that is, once the error dialog is shown.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals(book.getString(R.string.server_error_msg), dialogMessage());
        assertEquals("Ann Guest", text(book, R.id.et_username));
        assertEquals(before, TestServer.start().bookings().size());
    }

    @Test
    public void bookingTimeMustBeLaterThanNowAndWithinOpeningHours() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The screen compares the chosen time with the device clock; a zone where it is now noon
        // keeps these checks apart from the hour the test runs at.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            BookTableActivity book = openBooking(bookingOutlets(home()), 0);
            TextInputLayout time = book.findViewById(R.id.booktime_layout);
            pickDate(book, Calendar.getInstance());
            pickTime(book, 11, 59);
            // A rejected time clears the field and puts the reason on the layout's error.
            assertEquals("", text(book, R.id.et_booktime));
            assertEquals("Please select a time later than the current time", time.getError().toString());
            pickTime(book, 13, 0);
            assertEquals("1:0 PM", text(book, R.id.et_booktime));
            // A valid choice removes the previous error, so the error does not carry over.
            assertNull(time.getError());

            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            pickDate(book, tomorrow);
            // Tomorrow escapes the later-than-now rule, so these picks test only the opening
            // hours.
            pickTime(book, 10, 0);
            assertEquals("10:0 AM", text(book, R.id.et_booktime));
            pickTime(book, 9, 59);
            assertEquals("", text(book, R.id.et_booktime));
            assertEquals("Table booking is allowed only from 10 AM to 11 PM", time.getError().toString());
            // Opening hours run from 10:00 up to, but not including, 23:00: 10:00 and 22:59 are
            // accepted, while 9:59 and 23:00 are not.
            pickTime(book, 22, 59);
            assertEquals("10:59 PM", text(book, R.id.et_booktime));
            pickTime(book, 23, 0);
            assertEquals("Table booking is allowed only from 10 AM to 11 PM", time.getError().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void browseCouponsAndCopyACode() throws Exception {
        HomeActivity home = home();
        // The coupon tab reuses the home screen's own recycler view for its outlet list instead of
        // opening a new screen.
        tap(home, R.id.tabCoupons);
        RecyclerView outletList = home.findViewById(R.id.my_recycler_view);
        assertEquals("Station Road", text(row(outletList, 1), R.id.txtName));
        assertEquals(2, outletList.getAdapter().getItemCount());
        tap(row(outletList, 0), R.id.txtSubmit);

        CouponActivity coupons = next(home, CouponActivity.class);
        assertEquals("Coupons for Harbour Street", coupons.getSupportActionBar().getTitle());
        RecyclerView list = coupons.findViewById(R.id.my_recycler_view);
        View flat5 = row(list, 1);
        assertEquals("FLAT5", text(flat5, R.id.txtName));
        // Coupon dates show only the day, unlike event dates, which include a time.
        assertEquals("Jan 01, 2024 To Dec 31, 2035", text(flat5, R.id.txtDate));
        // Copying from the list puts the code on the system clipboard and confirms with a toast.
        tap(flat5, R.id.imgCopy);
        assertEquals("FLAT5", clipboard());
        assertEquals("Coupon code copied", ShadowToast.getTextOfLatestToast());

        tap(row(list, 0), R.id.card_view);
        CouponDetailActivity detail = next(coupons, CouponDetailActivity.class);
        assertEquals("WELCOME10", text(detail, R.id.txtName));
        assertEquals("10% off your order", text(detail, R.id.txtDesc));
        // Opened from the coupon list, the detail screen hides the apply-coupon action and offers
        // only copying.
        assertEquals(View.GONE, detail.findViewById(R.id.txtApplyCoupon).getVisibility());
        tap(detail, R.id.txtCopy);
        assertEquals("WELCOME10", clipboard());
    }

    @Test
    public void outletsWithoutEventsOrCouponsShowTheEmptyText() throws Exception {
        TestServer.start();
        // The screens are started directly with the extras the outlet list would pass, an id and a
        // name, so outlets that have nothing to show can be reached.
        Intent stationRoad = new Intent(RuntimeEnvironment.getApplication(), EventActivity.class)
                .putExtra("id", "2").putExtra("name", "Station Road");
        EventActivity events = Robolectric.buildActivity(EventActivity.class, stationRoad).setup().get();
        // An empty server answer shows the no-event text and hides the list; the wait covers the
        // time the load takes.
        TestServer.waitUntil(() -> events.findViewById(R.id.txtNoEvent).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, events.findViewById(R.id.my_recycler_view).getVisibility());

        Intent bakery = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class)
                .putExtra("id", "3").putExtra("name", "Old Mill Bakery");
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, bakery).setup().get();
        TestServer.waitUntil(() -> coupons.findViewById(R.id.txtNoOffer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, coupons.findViewById(R.id.my_recycler_view).getVisibility());
    }

    @Test
    public void callTheRestaurantFromTheOrderTab() throws Exception {
        HomeActivity home = home();
        tap(home, R.id.imgCall);
        // Every tap on the call icon asks for CALL_PHONE again. A refusal shows a toast and starts
        // no call intent.
        answerCallPermission(home, PackageManager.PERMISSION_DENIED);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        tap(home, R.id.imgCall);
        answerCallPermission(home, PackageManager.PERMISSION_GRANTED);
        // Once the permission is granted, the call is started directly with ACTION_CALL and a tel:
        // URI, not through the dialer.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100100", call.getDataString());
    }

    @Test
    public void aboutUsShowsTheRestaurantInThreeTabs() throws Exception {
        installMailApp();
        HomeActivity home = home();
        tap(home, R.id.tabProfile);
        // Row 1 of the profile tab is the settings card that holds the about, help, rate, share,
        // feedback and Facebook links.
        tap(row(home.findViewById(R.id.my_recycler_view), 1), R.id.txtAboutUs);
        AboutUsActivity about = next(home, AboutUsActivity.class);
        TabLayout tabs = about.findViewById(R.id.tabs);
        assertEquals("Info", tabs.getTabAt(0).getText());
        assertEquals("Timings", tabs.getTabAt(1).getText());
        assertEquals("Delivery & Payment", tabs.getTabAt(2).getText());

        // aboutFirst, aboutSecond and aboutThree are the activity's fragments for the three tabs;
        // each fragment's view holds its own list.
        RecyclerView info = about.aboutFirst.getView().findViewById(R.id.my_recycler_view);
        assertEquals("Harbour Kitchen cooks fresh food in three places: Harbour Street, Station Road and the Old Mill Bakery.",
                text(row(info, 4), R.id.txtDesc));
        assertEquals("Springfield, Illinois 62701", text(row(info, 2), R.id.txtCityStateZip));
        // The location icon opens a geo: URI built from the outlet's latitude and longitude.
        tap(row(info, 2), R.id.imgLocation);
        assertEquals("geo:39.7990,-89.6440", shadowOf(about).getNextStartedActivity().getDataString());
        tap(row(info, 1), R.id.imgEmail);
        assertEquals("mailto:hello@harbourkitchen.example", shadowOf(about).getNextStartedActivity().getDataString());
        tap(row(info, 3), R.id.imgFacebook);
        assertEquals("https://facebook.example/harbourkitchen", shadowOf(about).getNextStartedActivity().getDataString());
        assertEquals("5550100200", text(row(info, 0), R.id.txtMobileTwo));
        tap(row(info, 0), R.id.txtMobileTwo);
        // The second phone number follows the same permission-then-call path as the home screen's
        // call icon.
        answerCallPermission(about, PackageManager.PERMISSION_GRANTED);
        assertEquals("tel:5550100200", shadowOf(about).getNextStartedActivity().getDataString());

        tabs.getTabAt(1).select();
        RecyclerView timings = about.aboutSecond.getView().findViewById(R.id.my_recycler_view);
        assertEquals("07:00 AM - 10:30 AM", text(row(timings, 0), R.id.txtTiming));
        // Sunday is the one day off.
        assertEquals("Mon, Tue, Wed, Thu, Fri, Sat", text(row(timings, 3), R.id.txtTiming));
        assertEquals("Sun", text(row(timings, 4), R.id.txtTiming));
        assertEquals("On", text(row(timings, 5), R.id.txtTiming));

        tabs.getTabAt(2).select();
        // Unlike the second tab, the third tab's list is read only after the main looper runs the
        // work its selection posted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView delivery = about.aboutThree.getView().findViewById(R.id.my_recycler_view);
        assertEquals("$3.00", text(row(delivery, 0), R.id.txtDeliveryCharges));
        assertEquals("Yes", text(row(delivery, 1), R.id.txtCash));
    }

    @Test
    public void helpPageOpensFromTheProfileTab() throws Exception {
        HomeActivity home = home();
        tap(home, R.id.tabProfile);
        tap(row(home.findViewById(R.id.my_recycler_view), 1), R.id.txtHelp);
        HelpActivity help = next(home, HelpActivity.class);
        assertEquals("https://www.menusite.example/faqcustomerv2",
                shadowOf((WebView) help.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void rateShareFeedbackAndLikeFromTheProfileTab() throws Exception {
        installMailApp();
        HomeActivity home = home();
        tap(home, R.id.tabProfile);
        RecyclerView cards = home.findViewById(R.id.my_recycler_view);
        // Both the Play Store link and the share text end in details?id= followed by the app's
        // package name.
        String store = "details?id=" + home.getPackageName();

        tap(row(cards, 1), R.id.txtRateOnPlayStore);
        assertEquals("market://" + store, shadowOf(home).getNextStartedActivity().getDataString());

        tap(row(cards, 1), R.id.txtShareApp);
        // The share intent is wrapped in a chooser; the ACTION_SEND intent itself travels in the
        // chooser's EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String message = share.getStringExtra(Intent.EXTRA_TEXT);
        // The assertion message is the whole share text, so a failure shows what was actually
        // sent.
        assertTrue(message, message.contains("Order food online with our app:\nhttps://play.google.com/store/apps/" + store));

        tap(row(cards, 1), R.id.txtSendBack);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals("mailto:hello@harbourkitchen.example", mail.getDataString());
        assertEquals("App Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        tap(row(cards, 1), R.id.txtLikeUsOnFacebook);
        Intent like = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertEquals("https://facebook.example/harbourkitchen", like.getDataString());
    }

    @Test
    public void rewardBalanceOnTheProfileTabAndItsRefresh() throws Exception {
        TestServer.signIn();
        HomeActivity home = home();
        tap(home, R.id.tabProfile);
        RecyclerView cards = home.findViewById(R.id.my_recycler_view);
        // The balance layout becomes visible once the balance has loaded, so the wait ends when
        // the amount is on screen.
        TestServer.waitUntil(() -> row(cards, 1).findViewById(R.id.layData).getVisibility() == View.VISIBLE);
        assertEquals("$5.00", text(row(cards, 1), R.id.txtCreditAmount));

        // The refresh icon fetches the balance again; the same five dollars must come back.
        tap(row(cards, 1), R.id.imgRefCredit);
        TestServer.waitUntil(() -> row(cards, 1).findViewById(R.id.layData).getVisibility() == View.VISIBLE);
        assertEquals("$5.00", text(row(cards, 1), R.id.txtCreditAmount));
    }

    // ------------------------------------------------------------------ helpers

    private static HomeActivity home() throws Exception {
        // launch returns the splash screen, and its first started intent is the one that opens
        // home.
        SplashScreen splash = TestServer.launch();
        // The loop below takes every remaining recorded start off the queue, so that no later read
        // of started activities picks up the leftover launch permission request.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // The launch's own permission request is done with.
        while (shadowOf(splash).getNextStartedActivity() != null) {
        }
        // setup() takes the activity through create, start and resume, the same for every screen
        // that next() and openBooking build.
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static OutletListBookEvent bookingOutlets(HomeActivity home) throws Exception {
        tap(home, R.id.tabGoOut);
        // Both booking tests reach the outlet list through the book-table card, not the events
        // card.
        tap(home, R.id.cardBookTable);
        return next(home, OutletListBookEvent.class);
    }

    private static BookTableActivity openBooking(OutletListBookEvent outlets, int position) throws Exception {
        tap(row(outlets.findViewById(R.id.my_recycler_view), position), R.id.txtSubmit);
        // peek keeps the intent recorded, because bookATable later takes it with
        // getNextStartedActivityForResult to return the result.
        Intent intent = shadowOf(outlets).peekNextStartedActivityForResult().intent;
        assertEquals(BookTableActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BookTableActivity.class, intent).setup().get();
    }

    private static void pickDate(Activity book, Calendar day) {
        tap(book, R.id.et_bookdate);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog takes the same zero-based month that Calendar uses, so the fields are
        // passed across without adjusting.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button is what calls the screen's date listener; idling afterwards
        // runs whatever the listener posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(Activity book, int hour, int minute) {
        tap(book, R.id.et_booktime);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours are 0 to 23, as the opening-hours cases at 9:59 and 23:00 show.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void submitAndExpect(Activity book, int layoutId, String error) {
        tap(book, R.id.txtSubmit);
        // String.valueOf turns a missing error into "null", so a field that was not flagged fails
        // the assertion instead of throwing.
        assertEquals(error, String.valueOf(((TextInputLayout) book.findViewById(layoutId)).getError()));
    }

    /** Answers the permission dialog that the screen has just opened. */
    private static void answerCallPermission(Activity activity, int answer) {
        // Robolectric records a runtime permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS, which has to be taken off before the call intent can be
        // read.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CALL_PHONE, asked[0]);
        // The permission is granted to the application only when the answer is granted, so a
        // screen that checks it again sees the same answer.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        // The result carries the permission names and results in the extras Activity reads, and
        // Activity passes them on to the screen's onRequestPermissionsResult.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{answer}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A mail app, so that the screens' mailto: intents find one to open. */
    private static void installMailApp() throws Exception {
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        // Implicit startActivity resolution matches only filters that have CATEGORY_DEFAULT, so
        // without this line the mailto: intents would find no handler.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        packages.addIntentFilterForActivity(mail, filter);
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item of the primary clip is read, which is where a copied coupon code
        // goes.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message view id comes from the support design library's R, the one these dialogs
        // use, and not from android.R.
        return text(dialog.getWindow().getDecorView(), android.support.design.R.id.message);
    }

    private static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    private static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
        // Idling after each click runs the work the click posted, so the next check sees its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the target class before building the screen turns a wrong navigation into a
        // clear failure instead of a broken screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row at the position, once the screen's data has arrived. */
    private static View row(RecyclerView list, int position) throws Exception {
        // Position must be strictly less than the item count, so row 1 waits for at least two
        // items.
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        return TestServer.row(list, position);
    }
}
