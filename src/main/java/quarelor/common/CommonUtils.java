/*
 * Static and instance helpers shared by app screens: reading streams and files, formatting numbers
 * and dates, parsing server timestamps of the form date, then T, then time, checking input,
 * adjusting the keyboard and list heights, and launching system or external screens through
 * intents. Most methods catch their own exceptions and return an empty string, null, false or zero
 * instead of throwing. The only shared state is the static mediaPlayer: playBeep creates or
 * replaces it, and stopBeep stops it. The UTC helpers all pass a 1-based month number to getMonth
 * to get its name.
 */
package quarelor.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.roughike.bottombar.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This file contains all the commonly use functions here
 *
 */

public class CommonUtils {
    private static final String TAG = CommonUtils.class.getCanonicalName();

    /**
     * The one player used by playBeep and stopBeep. It is null until the first playBeep call, and
     * is set back to null whenever either method catches an exception.
     */
    static MediaPlayer mediaPlayer = null;

    /**
     * It convert streams to sting
     *
     * @param is inputStream of html
     * @return html string
     * @throws IOException
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        // Copies the stream one byte at a time until read returns -1, then decodes the bytes with
        // the platform default charset. The stream is not closed here, so the caller still owns
        // it.
        ByteArrayOutputStream oas = new ByteArrayOutputStream();
        int i = is.read();
        while (i != -1) {
            oas.write(i);
            i = is.read();
        }
        return oas.toString();
    }

    /**
     * With the pattern "####0.00" there is always at least one integer digit and exactly two
     * decimals. For example, 3.456 gives "3.46" and 0.5 gives "0.50".
     */
    public String decimalFormat(Double value) {
        DecimalFormat df = new DecimalFormat("####0.00");
        return df.format(value);
    }

    /**
     * Returns null for 100 or more. Below that, "##.##" keeps at most two decimals and drops
     * trailing zeros, so 12.5 gives "12.5" and 7.0 gives "7". A null value fails while unboxing
     * inside the try and also ends in null.
     */
    public String decimalFormatTip(Double value) {

        try {
            DecimalFormat df = new DecimalFormat("##.##");
            if (value >= 100)
                return null;
            else
                return df.format(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * check emailId is valid or not
     *
     * @param email
     * @return
     */
    public static boolean isValidEmail(String email) {
        boolean isValid = false;
        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * This method is used for password is valid or not
     *
     * @param password
     * @return check true or false
     */

    public boolean isValidPassword(String password) {
        // Only the length is checked. Null or fewer than four characters is invalid, so "abcd"
        // passes and "abc" fails.
        boolean isValid = false;

        // a password needs at least 4 characters
        if (password != null && password.length() >= 4) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * This method is used for Hide soft Keyboard
     *
     * @param activity
     */
    public void hideKeyboard(Activity activity) {
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token, so nothing is hidden. HIDE_NOT_ALWAYS
        // leaves the keyboard up if it was shown with SHOW_FORCED.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Works like hideKeyboard but uses a view the caller chooses and passes flags 0, so no
     * restriction limits the hide request.
     */
    public void hideSoftKeyBoard(Context mcontext, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * ****Method for Setting the Height of the ListView dynamically.****
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Inflates a fresh view for every adapter item, measures each one and adds their heights.
        // It then adds one divider between each pair of rows and fixes the list's layout height to
        // the total. For example, three 100 px rows with 2 px dividers give 300 + 2 × 2 = 304.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // The list's current width is used as an upper bound. Before the first layout pass
        // getWidth returns 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {

            View view = listAdapter.getView(i, null, listView);

            // UNSPECIFIED height lets each row report its full natural height.
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * This method formats the given year/month/day as yyyy-MM-dd
     */
    public static String formatDate(int y, int m, int d) {
        // Starting from the epoch gives the time fields fixed values, then set replaces only year,
        // month and day. The month is 0-based as in Calendar, so month 0 prints as 01. The
        // calendar is lenient, so a day past the month's end rolls into the next month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);
        calendar.set(y, m, d);
        Date chosenDate = calendar.getTime();
        DateFormat df_medium_uk = new SimpleDateFormat("yyyy-MM-dd");
        return df_medium_uk.format(chosenDate);

    }

    /**
     * Same steps as formatDate, but the output is month first, as MM/dd/yyyy. Month 11 prints as
     * 12.
     */
    public static String formatDateD(int y, int m, int d) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);
        calendar.set(y, m, d);
        Date chosenDate = calendar.getTime();
        DateFormat df_medium_uk = new SimpleDateFormat("MM/dd/yyyy");
        return df_medium_uk.format(chosenDate);

    }

    /**
     * Reads the whole file into an array sized from file.length(). A read may return fewer bytes
     * than asked for, so the loop moves the offset forward until the array is full or the stream
     * ends.
     */
    private static byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        long length = file.length();


        byte[] bytes = new byte[(int) length];

        int offset = 0;
        int numRead = 0;
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            // The stream ended before the array was full.
            throw new IOException("Could not completely read file "
                    + file.getName());
        }

        is.close();
        return bytes;
    }

    /**
     * This method is used for check whether the current date is after the given date
     *
     * @param
     * @return boolean value
     */
    public boolean getBigDate(String date) {
        // Today is formatted and then parsed again as dd-MM-yyyy to drop the time of day, so the
        // comparison is by calendar day. It returns true only when the given date is strictly
        // before today. Today, later days and text that can't be parsed all give false.
        try {
            Date currentDateTime = Calendar.getInstance().getTime();
            SimpleDateFormat curdateFormat = new SimpleDateFormat("dd-MM-yyyy");
            String curDate = curdateFormat.format(currentDateTime);

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date curDataTime = dateFormat.parse(curDate);

            Date sEndTime = dateFormat.parse(date);

            if (curDataTime.after(sEndTime)) {
                return true;
            } else
                return false;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Day-first date with a 12-hour clock and an AM/PM marker (hh and a), in the default locale
     * and time zone.
     */
    public String getCurrentTimeStamp() {
        String strTime = "";
        try {
            Date currentDateTime = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "dd/MM/yyyy hh:mm:ss a");
            strTime = dateFormat.format(currentDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strTime;
    }

    /**
     * HH is the 24-hour hour, padded to two digits, so 9 pm gives "21".
     */
    public String getCurrentHour() {
        String currHour = "";
        try {
            Date currentDateTime = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH");
            currHour = dateFormat.format(currentDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currHour;
    }

    /**
     * mm is the minute, padded to two digits, such as "05".
     */
    public String getCurrentMinut() {
        String currMinute = "";
        try {
            Date currentDateTime = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("mm");
            currMinute = dateFormat.format(currentDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currMinute;
    }

    /**
     * Only the day of the month, as two digits.
     */
    public String getCurrentDateOnly() {
        String strTime = "";
        try {
            Date currentDateTime = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
            strTime = dateFormat.format(currentDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strTime;
    }

    /**
     * Only the month number, as two digits. It is 1-based, unlike Calendar's month field.
     */
    public String getCurrentMonthOnly() {
        String strTime = "";
        try {
            Date currentDateTime = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM");
            strTime = dateFormat.format(currentDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strTime;
    }


    /**
     * Parses dd-MM-yyyy as local midnight and returns epoch milliseconds. Strings under four
     * characters, null (its exception is caught) and text that can't be parsed all return 0. parse
     * reads from the start and ignores trailing text.
     */
    public static long getTimeInMilli(String timeCheck) {
        try {
            if (timeCheck.length() < 4) {
                return 0l;
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            return simpleDateFormat.parse(timeCheck).getTime();
        } catch (Exception e) {

        }
        return 0l;
    }


    /**
     * Same dd-MM-yyyy format that getBigDate and getTimeInMilli parse.
     */
    public String getCurrentDate() {
        String strTime = "";
        try {
            Date currentDateTime = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "dd-MM-yyyy");
            strTime = dateFormat.format(currentDateTime);
        } catch (Exception e) {
        }

        return strTime;
    }

    /**
     * Expects text like yyyy-MM-dd, then T, then HH:mm:ss. Slot 0 gets the three-letter month
     * name, slot 1 the two-digit day and slot 2 the local 12-hour time. For example, month 03, day
     * 07 and time 14:30:00 in a UTC+2 zone with an English locale give {"Mar", "07", "04:30 PM"}.
     * Any failure is swallowed, and slots not yet filled stay null.
     */
    public String[] getDateTimeFromUTC(String date) {
        String[] part = new String[3];
        try {


            String strDate = date.split("T")[0];

            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");

            SimpleDateFormat sdfMonth = new SimpleDateFormat(
                    "M");

            SimpleDateFormat sdfDay = new SimpleDateFormat(
                    "dd");
            // The month is parsed, printed as 1 to 12, passed to getMonth and cut to three
            // characters.
            part[0] = getMonth(Integer.parseInt(sdfMonth.format(dateFormat.parse(strDate)))).substring(0, 3);
            part[1] = sdfDay.format(dateFormat.parse(strDate));

            // Only the first eight characters after T are used, so fractional seconds and any zone
            // suffix are ignored and the time is always read as UTC.
            String strTimeForLocal = date.split("T")[1].substring(0, 8);

            TimeZone tz = Calendar.getInstance().getTimeZone();

            SimpleDateFormat formatServer = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            formatServer.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat formatLocal = new SimpleDateFormat(
                    "hh:mm a");
            formatLocal.setTimeZone(tz);

            // Slot 2 is the local time of the UTC date and time; the date parts are not shifted
            // along with it.
            part[2] = formatLocal.format(formatServer.parse(strDate + " " + strTimeForLocal));

        } catch (Exception e) {
        }

        return part;
    }


    /**
     * Parses the same way as getDateTimeFromUTC but returns only the local 12-hour time. Any
     * failure, including a malformed date part, gives the empty string.
     */
    public String getTimeFromUTC(String date) {
        String strTime = "";
        String[] part = new String[3];
        try {


            String strDate = date.split("T")[0];

            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");

            SimpleDateFormat sdfMonth = new SimpleDateFormat(
                    "M");

            SimpleDateFormat sdfDay = new SimpleDateFormat(
                    "dd");
            part[0] = getMonth(Integer.parseInt(sdfMonth.format(dateFormat.parse(strDate)))).substring(0, 3);
            part[1] = sdfDay.format(dateFormat.parse(strDate));

            String strTimeForLocal = date.split("T")[1].substring(0, 8);

            TimeZone tz = Calendar.getInstance().getTimeZone();


            SimpleDateFormat formatServer = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            formatServer.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat formatLocal = new SimpleDateFormat(
                    "hh:mm a");
            formatLocal.setTimeZone(tz);

            strTime = formatLocal.format(formatServer.parse(strDate + " " + strTimeForLocal));
            part[2] = strTime;
            return strTime;
        } catch (Exception e) {
        }

        return strTime;
    }


    /**
     * Builds "Mon dd, yyyy hh:mm a" in local time. For example, with an English locale in UTC+2,
     * time 23:30:00 on day 07 becomes day 08 at "01:30 AM". Input shorter than 19 characters
     * throws inside the try and gives the empty string.
     */
    public String getDateTimeCombFromUTC(String date) {
        String dateTimeStr = "";
        try {


            // The server's UTC date and time, read as one instant so the local date moves with the
            // local time.
            String strDate = date.substring(0, 19);

            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            SimpleDateFormat sdfMonth = new SimpleDateFormat(
                    "M");

            SimpleDateFormat sdfDay = new SimpleDateFormat(
                    "dd");
            SimpleDateFormat sdfYear = new SimpleDateFormat(
                    "yyyy");

            String month = getMonth(Integer.parseInt(sdfMonth.format(dateFormat.parse(strDate)))).substring(0, 3);
            String day = sdfDay.format(dateFormat.parse(strDate));
            String year = sdfYear.format(dateFormat.parse(strDate));

            TimeZone tz = Calendar.getInstance().getTimeZone();


            SimpleDateFormat formatLocal = new SimpleDateFormat(
                    "hh:mm a");
            formatLocal.setTimeZone(tz);

            String strTime = formatLocal.format(dateFormat.parse(strDate));
            dateTimeStr = month + " " + day + ", " + year + " " + strTime;

        } catch (Exception e) {
        }

        return dateTimeStr;
    }


    /**
     * Formats only the date part as "Mon dd, yyyy", with no time zone shift. Any failure gives the
     * empty string.
     */
    public String getDateFromUTC(String date) {
        String part;
        try {


            String strDate = date.split("T")[0];
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");

            SimpleDateFormat sdfMonth = new SimpleDateFormat(
                    "M");

            SimpleDateFormat sdfDay = new SimpleDateFormat(
                    "dd");
            SimpleDateFormat sdfYear = new SimpleDateFormat(
                    "yyyy");

            String month = getMonth(Integer.parseInt(sdfMonth.format(dateFormat.parse(strDate)))).substring(0, 3);
            String day = sdfDay.format(dateFormat.parse(strDate));
            String year = sdfYear.format(dateFormat.parse(strDate));

            part = month + " " + day + ", " + year;
        } catch (Exception e) {
            part = "";
        }

        return part;
    }

    /**
     * Months are 1-based, so 1 gives the default locale's name for January. A value of 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month - 1];
    }


    /**
     * This method is used for Call in mobile
     *
     * @param phoneNumber
     * @param ctx
     */
    public void call(String phoneNumber, Context ctx) {
        // ACTION_CALL dials at once and needs the CALL_PHONE permission. If startActivity throws,
        // for example with a SecurityException when that permission is missing, a toast is shown.
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            ctx.startActivity(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, "Unable to make Call", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * This method is used for send email
     *
     * @param emailaddress
     * @param subject
     * @param context
     */
    public static void composeEmail(String emailaddress, String subject, Context context) {
        // ACTION_SENDTO with a mailto URI limits handlers to apps that accept that scheme. The
        // activity starts only if resolveActivity finds one; otherwise nothing happens.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + emailaddress));
        intent.putExtra(Intent.EXTRA_EMAIL, emailaddress);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void mail(String emailId, Context ctx) {
        try {
            // ACTION_SEND with text/plain is wrapped in a chooser titled "Send Email". The address
            // goes in as a one-element array.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});
            ctx.startActivity(Intent.createChooser(emailIntent, "Send Email"));
        } catch (Exception e) {
            Toast.makeText(ctx, "Unable to open Email", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openMap(String lat, String lon, Context ctx) {

        try {
            // First tries a geo:lat,lon URI. If no app can handle it, startActivity throws and the
            // web maps URL with the same coordinates is opened instead. A toast appears only when
            // both attempts fail.
            String uri = String.format(Locale.ENGLISH, "geo:%s,%s", lat,
                    lon);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(uri));
            ctx.startActivity(intent);
        } catch (Exception e) {
            // fall back to the maps web page
            try {
                String uri = "http://maps.google.com/maps?q=loc:" + lat + ","
                        + lon + " (" + "SampleVendor" + ")";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(uri));
                ctx.startActivity(intent);
            } catch (Exception e2) {
                Toast.makeText(ctx, "Unable to open Map", Toast.LENGTH_SHORT).show();

            }
        }
    }


    public static Intent getOpenFacebookIntent(Context context, String FB_URL) {

        try {
            // getPackageInfo throws NameNotFoundException when that package is not installed, so
            // the catch returns a plain web intent for FB_URL. Otherwise an app deep-link intent
            // is returned. The caller starts whichever intent comes back.
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/" + "FACEBOOK_PAGE_ID"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse(FB_URL));
        }
    }

    public static void openTwitter(Context mContext) {
        // Tries the app URI scheme, then the web URL. If both fail, nothing is shown.
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("twitter://user?user_id=example_user")));
        } catch (Exception e) {
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://twitter.com/#!/example_user")));
            } catch (Exception e1) {
            }
        }
    }

    public static void openMobileNetwork(Context context) {
        // There is no try here, so a missing settings screen throws ActivityNotFoundException to
        // the caller. The same holds for openWifi.
        Intent intent = new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
        context.startActivity(intent);
    }

    public static void openWifi(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        context.startActivity(intent);
    }


    public static void shutDownPhone(Context context, Activity act) {

        try {
            // Sends the shutdown request intent with its confirm extra. If starting it throws, the
            // given activity is finished instead, when it is not null.
            Intent intent = new Intent(
                    "android.intent.action.ACTION_REQUEST_SHUTDOWN");
            intent.putExtra("android.intent.extra.KEY_CONFIRM", true);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (act != null) {
                act.finish();
            }
        }

    }


    /**
     * This method is used for read Ref file from Assets folder
     *
     * @param mActivity
     */
    public void readRefFiles(Context mActivity) {
        // Opens one fixed asset path and writes each line to the error log. An IOException prints
        // a stack trace; other exceptions are ignored.
        try {

            AssetManager am = mActivity.getAssets();
            try {
                InputStream inputStream = am.open("ref/2561_alt8.ref");
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                String line = in.readLine();
                while (line != null) {
                    Log.e("ref line + ", line);
                    line = in.readLine();
                }
                Log.e("text", "Text = " + line);

            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
        }
    }


    public boolean isNetworkConnected(Context mContext) {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns true whenever getActiveNetworkInfo gives a non-null entry. No other state of
        // that network is checked.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null;
        return isConnected;
    }


    public static void vibratePhone(Context context) {
        // Vibrates for 50 ms. From API 26 it uses a one-shot effect with amplitude 1, the lowest
        // nonzero value on the 1 to 255 scale; before that it uses the duration-only call.
        // Exceptions are only printed.
        try {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(50, 1));
            } else {
                //deprecated in API 26
                v.vibrate(50);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    public static void playRington(Context context) {
        try {

            // playBeep already catches its own exceptions, so this wrapper adds nothing to the
            // error handling.
            playBeep(context);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * This method used for play beep sound.
     *
     * @param context context is application context
     */
    public static void playBeep(Context context) {
        // Loops the ringtone.mp3 asset at full volume until stopBeep is called.
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }

            try {
                // A playing player is stopped, released and replaced, because setDataSource is
                // only accepted in the idle state. If isPlaying itself throws, such as on a
                // released player, a new player is created as well.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                }
            } catch (Exception e) {
                mediaPlayer = new MediaPlayer();
            }

            // openFd works only for assets stored uncompressed. The start offset and length select
            // the file's bytes inside the package, and the descriptor is closed once setDataSource
            // has taken it.
            AssetFileDescriptor resFileDescriptor = context.getAssets().openFd("ringtone.mp3");
            mediaPlayer.setDataSource(resFileDescriptor.getFileDescriptor(), resFileDescriptor.getStartOffset(), resFileDescriptor.getLength());

            resFileDescriptor.close();

            // prepare is synchronous and has to finish before start.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();

        } catch (Exception e) {
            // Any failure drops the shared player, so the next call builds a new one.
            mediaPlayer = null;
            e.printStackTrace();

        }
    }

    /**
     * This method used for stop beep sound.
     */
    public static void stopBeep() {
        try {
            // Acts only while the player is playing. Looping is turned off before stop, and then
            // the player is released.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.setLooping(false);
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            mediaPlayer = null;
            e.printStackTrace();

        }
    }


    public static WakeLock screenWeakup(Context context) {
        WakeLock wakelock = null;
        try {
            // Acquires a lock that turns the screen on bright and keeps it on. The lock has no
            // timeout, so the caller must pass the returned lock to releaseWeakUp. Returns null if
            // creating or acquiring the lock fails.
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakelock =
                    powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                            "TAG:MYMENUORDER");
            wakelock.acquire();
        } catch (Exception e) {
            wakelock = null;
        }
        return wakelock;
    }

    public static void releaseWeakUp(WakeLock wakelock) {
        // Null is allowed. Exceptions from release, such as releasing a lock that is not held, are
        // ignored.
        if (wakelock != null) {
            try {
                wakelock.release();
            } catch (Exception e) {
            }

        }
    }


    public static void launchMarket(Context mContext) {
        // Opens the store listing for this app's own package through the market URI. It falls back
        // to the store web page, and shows a toast if both fail.
        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mContext.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // if market app is not present → then go to google play market page
            try {
                mContext.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + mContext.getPackageName())));
            } catch (Exception e2) {
                // if browser is not present → show toast
                Toast.makeText(mContext, " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
    }


    public static void shareAppLink(final Context context) {
        try {
            // The shared text is the app_share_msg string between newlines, followed by the store
            // link for this package. The subject is the app_name string. Any failure is silently
            // ignored.
            String app_link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            String shareBodyText = "\n" + context.getString(com.appkudos.customershogunkings.R.string.app_share_msg) + "\n";
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText + app_link + " \n\n");
            context.startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    public static void copyToClipBoard(String coupon, Context context) {
        try {
            // Puts the text on the clipboard under the label "Coupon Code" and confirms with a
            // toast. On failure a different toast string is shown.
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Coupon Code", coupon);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, context.getString(com.appkudos.customershogunkings.R.string.coupon_copy), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(com.appkudos.customershogunkings.R.string.coupon_copy_failed), Toast.LENGTH_LONG).show();
        }
    }

    public static void openBrowser(Context context, String url) {
        try {
            // Opens any URI with ACTION_VIEW. A malformed URL or one with no handler fails
            // silently.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        } catch (Exception e) {
        }
    }


}
