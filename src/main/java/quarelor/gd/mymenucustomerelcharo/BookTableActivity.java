/*
 * Collects a table reservation for one outlet and posts it as JSON to a booking endpoint. onCreate
 * wires the toolbar, views and helpers, reads the outlet id, name and isOpen flag from the
 * launching intent, and prefills name, email and mobile from shared preferences when a login is
 * stored. Date and time are set from picker dialogs, and the picked day and month are kept in
 * fields so the time listener can refuse past times on the current day and hours outside 10 to 22.
 * Submitting runs the field checks and sends the request, and failures open a retry dialog whose
 * answer comes back through onConfirmationCompleteRetry.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.ProgressDialogSecond;
import quarelor.common.SharedPreferenceHelper;
import quarelor.volleyRequest.CustomJsonRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONObject;

/**
 * Implements the retry-dialog callback, so the no-connection alert (type 1) and the slow or failed
 * request alert (type -102) both report their answer back to this activity.
 */
public class BookTableActivity extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {
    TextInputLayout username_layout, email_layout, mobile_layout, bookdate_layout, booktime_layout, numberPeople_layout, note_layout;
    TextInputEditText et_username, et_email, et_mobile, et_bookdate, et_booktime, et_numberPeople, et_noteLayout;
    TextView txtSubmit;
    private SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * id is sent as outletId and name only builds the toolbar title; both stay empty when the
     * intent carries no extras.
     */
    String id = "", name = "";
    /**
     * When false, the date picker opens preset to the day after today.
     */
    boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters: getBundleData sets the title through the action bar
        // that setToolbar installs, the listeners need the views found first, and setInitData
        // needs the preference helper created in init.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_table);
        setToolbar();
        findViewByid();
        init();
        getBundleData();
        setOnClick();
        addTextChangeList();
        setInitData();
    }

    private void setToolbarMsg(String msg) {
        getSupportActionBar().setTitle(msg);
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        progressDialogSecond = new ProgressDialogSecond();
    }

    private void findViewByid() {
        username_layout = (TextInputLayout) findViewById(R.id.username_layout);
        email_layout = (TextInputLayout) findViewById(R.id.email_layout);
        mobile_layout = (TextInputLayout) findViewById(R.id.mobile_layout);
        bookdate_layout = (TextInputLayout) findViewById(R.id.bookdate_layout);
        booktime_layout = (TextInputLayout) findViewById(R.id.booktime_layout);
        numberPeople_layout = (TextInputLayout) findViewById(R.id.numberPeople_layout);
        note_layout = (TextInputLayout) findViewById(R.id.note_layout);

        et_username = (TextInputEditText) findViewById(R.id.et_username);
        et_email = (TextInputEditText) findViewById(R.id.et_email);
        et_mobile = (TextInputEditText) findViewById(R.id.et_mobile);
        et_bookdate = (TextInputEditText) findViewById(R.id.et_bookdate);
        et_booktime = (TextInputEditText) findViewById(R.id.et_booktime);
        et_numberPeople = (TextInputEditText) findViewById(R.id.et_numberPeople);
        et_noteLayout = (TextInputEditText) findViewById(R.id.et_noteLayout);
        txtSubmit = (TextView) findViewById(R.id.txtSubmit);
    }

    /**
     * Typing in name, email, mobile or people count clears that field's error at once; the date
     * and time fields get no watcher here.
     */
    private void addTextChangeList() {
        et_username.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                username_layout.setError(null);
            }
        });

        et_email.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                email_layout.setError(null);
            }
        });
        et_mobile.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mobile_layout.setError(null);
            }
        });

        et_numberPeople.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                numberPeople_layout.setError(null);
            }
        });
    }

    private void setOnClick() {
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when every required field passes.
                if (checkLoginValidation()) {
                    hitTableBookService();
                }
            }
        });

        et_noteLayout.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The GO key on the note field submits like the button; returning true consumes
                // that action, and any other action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (checkLoginValidation()) {
                        hitTableBookService();
                    }
                    return true;
                }
                return false;
            }
        });

        et_bookdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calendar stays at the current moment, so setMinDate blocks past days even when
                // the preset day is moved forward.
                final Calendar calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                // For example, on the 14th a closed outlet opens the picker on the 15th, while the
                // 14th itself stays selectable because the minimum is still today.
                if (!isOpen) {
                    mDay = mDay + 1;
                }

                DatePickerDialog dpd = new DatePickerDialog(BookTableActivity.this, startDatePickerListener, mYear, mMonth, mDay);
                dpd.getDatePicker().setMinDate(calendar.getTimeInMillis());
                dpd.show();
            }
        });
        et_booktime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the current time in 12-hour mode (the false argument); every check on
                // the chosen time runs in startTimePickerListener.
                final Calendar c = Calendar.getInstance();
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);
                TimePickerDialog tpd = new TimePickerDialog(BookTableActivity.this, startTimePickerListener, mHour, mMinute, false);
                tpd.show();
            }
        });
    }

    private void getBundleData() {
        // With no extras, the title is left unchanged and id, name and isOpen keep their defaults.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            id = b.getString("id");
            name = b.getString("name");
            isOpen = b.getBoolean("isOpen");
            setToolbarMsg(getString(R.string.book_table_for) + " " + name);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        // Items other than Up fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Fields are checked in form order and the method stops at the first blank one, so only one
     * error shows at a time; the note is optional, and a value of only spaces counts as blank
     * after trimming.
     */
    private boolean checkLoginValidation() {
        if (et_username.getText().toString().trim().equals("")) {
            username_layout.setError(getString(R.string.name_required));
            return false;
        } else if (et_email.getText().toString().trim().equals("")) {
            email_layout.setError(getString(R.string.email_required));
            return false;
        } else if (et_mobile.getText().toString().trim().equals("")) {
            mobile_layout.setError(getString(R.string.mobile_required));
            return false;
        }


        else if (et_bookdate.getText().toString().trim().equals("")) {
            bookdate_layout.setError(getString(R.string.booking_date_required));
            return false;
        } else if (et_booktime.getText().toString().trim().equals("")) {
            booktime_layout.setError(getString(R.string.booking_time_required));
            return false;
        } else if (et_numberPeople.getText().toString().trim().equals("")) {
            numberPeople_layout.setError(getString(R.string.number_of_required));
            return false;
        }

        return true;
    }

    private void setInitData() {
        // Prefill happens only when the stored login flag is the string "true"; a stored "N/A"
        // marks a value as absent and leaves that field empty.
        if ((sharedPreferenceHelper.getSharedValue("login").equals("true"))) {
            if (!sharedPreferenceHelper.getSharedValue("userName").equals("N/A"))
                et_username.setText(sharedPreferenceHelper.getSharedValue("userName"));
            if (!sharedPreferenceHelper.getSharedValue("email").equals("N/A"))
                et_email.setText(sharedPreferenceHelper.getSharedValue("email"));
            if (!sharedPreferenceHelper.getSharedValue("mobile").equals("N/A"))
                et_mobile.setText(sharedPreferenceHelper.getSharedValue("mobile"));
            // Puts the cursor after the prefilled text so editing continues at the end.
            setSeletionInEdit();
        }
    }

    private void setSeletionInEdit() {
        // Any exception here is swallowed, so a failed cursor move never blocks the form; the
        // prefill is already done.
        try {
            et_mobile.setSelection(et_mobile.getText().toString().length());
            et_username.setSelection(et_username.getText().toString().length());
            et_email.setSelection(et_email.getText().toString().length());
        } catch (Exception e) {
        }
    }

    /**
     * Used only after a successful booking, just before the activity finishes.
     */
    private void clearText() {
        et_mobile.setText("");
        et_bookdate.setText("");
        et_booktime.setText("");
        et_email.setText("");
        et_noteLayout.setText("");
        et_numberPeople.setText("");
        et_username.setText("");
    }

    /**
     * Written by the date listener and read by the time listener to decide whether the booking is
     * for today; all three stay 0 until a date is chosen, and month keeps the picker's zero-based
     * form.
     */
    private int year = 0, month = 0, day = 0;

    private DatePickerDialog.OnDateSetListener startDatePickerListener
            = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            // The picker passes a zero-based month (0 is January), and it is handed to formatDateD
            // unchanged.
            et_bookdate.setText(new CommonUtils().formatDateD(year, month, day));
            // Revealing the time field only after a date is set means the time listener normally
            // has a picked day and month to compare.
            et_booktime.setVisibility(View.VISIBLE);
            booktime_layout.setVisibility(View.VISIBLE);
        }
    };
    private TimePickerDialog.OnTimeSetListener startTimePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String amPm = "";
                    try{
                    // Today's day and month arrive as strings and are parsed here; a parse failure
                    // jumps to the catch below, which accepts the time with no checks.
                    int date = Integer.parseInt(new CommonUtils().getCurrentDateOnly());
                    int month = Integer.parseInt(new CommonUtils().getCurrentMonthOnly());
                        Log.e("date", " date " + date+ " Month " + month+" day "+day+" month "+BookTableActivity.this.month);
                        // The local month is decremented before the comparison, so one less than
                        // the value from getCurrentMonthOnly is matched against the picker's
                        // zero-based month.
                        if(date==day&&BookTableActivity.this.month==--month){
                            int hour = Integer.parseInt(new CommonUtils().getCurrentHour());
                            int mint = Integer.parseInt(new CommonUtils().getCurrentMinut());
                            Log.e("hour", "Hour " + hour + " mint " + mint+" hhh "+hourOfDay+" mint "+minute);
                            // With the current time 14:30, a pick of 14:20 fails on minutes and
                            // 13:50 fails on hours, while 14:30 itself passes because equal
                            // minutes are allowed.
                            if(hour>hourOfDay||(hour==hourOfDay&&mint>minute)){
                                et_booktime.setText("");
                                booktime_layout.setError(getString(R.string.less_time_can_not_be));
                            }

                            else if (hourOfDay < 10 || hourOfDay > 22) {
                                et_booktime.setText("");
                                booktime_layout.setError(getString(R.string.table_booking_is_allow));
                            } else {
                                // Converts to 12-hour text: 10:15 gives "10:15 AM", 12 keeps its
                                // value with PM, and 13:45 becomes "1:45 PM".
                                if (hourOfDay < 12) {
                                    amPm = "AM";
                                } else {
                                    amPm = "PM";
                                    if (hourOfDay > 12) {
                                        hourOfDay = hourOfDay - 12;
                                    }
                                }
                                // Clears any earlier rejection once a valid time is written.
                                booktime_layout.setError(null);

                                et_booktime.setText(hourOfDay + ":" + minute + " " + amPm);
                            }
                        }
                        else {

                            // A later day has no past times, so only the opening hours apply.
                            if (hourOfDay < 10 || hourOfDay > 22) {
                                et_booktime.setText("");
                                booktime_layout.setError(getString(R.string.table_booking_is_allow));
                            } else {
                                if (hourOfDay < 12) {
                                    amPm = "AM";
                                } else {
                                    amPm = "PM";
                                    if (hourOfDay > 12) {
                                        hourOfDay = hourOfDay - 12;
                                    }
                                }
                                booktime_layout.setError(null);
                                et_booktime.setText(hourOfDay + ":" + minute + " " + amPm);
                            }

                        }
                    }
                    catch (Exception e){
                        // The time is written in raw 24-hour form with any error cleared; amPm is
                        // still empty when one of the parses above failed, since it is set only
                        // after them.
                        e.printStackTrace();
                        booktime_layout.setError(null);
                        et_booktime.setText(hourOfDay + ":" + minute + " " + amPm);
                    }
                }
            };

    /**
     * Created in init, shown before each request, and hidden on success, on errors other than a
     * timeout, and when a -102 alert is answered without a retry.
     */
    private ProgressDialogSecond progressDialogSecond;

    private void showProgress() {
        progressDialogSecond.showDialogCircle(this);
    }

    private void hideProgress() {
        progressDialogSecond.cancelCircleProgress();
    }

    /**
     * These trimmed values are what get sent, matching the blank checks in checkLoginValidation.
     */
    private String getText(TextInputEditText editText) {
        return editText.getText().toString().trim();
    }

     public void hitTableBookService() {
        // Without a connection no request is built; the alert's type 1 lets
        // onConfirmationCompleteRetry resend when its result is 1.
        if (!new CommonUtils().isNetworkConnected(this)) {
            new ConfirmationAlertRetry(this, getString(R.string.no_internet_title),
                    getString(R.string.no_internet_body), this, this, 1).show();
        } else {
            showProgress();
            JSONObject json = null;
            try {
                json = new JSONObject();
                // Every value goes as a trimmed string, including noOfPeople, alongside the outlet
                // id taken from the intent.
                json.put("customerName", getText(et_username));
                json.put("mobile", getText(et_mobile));
                json.put("eMail", getText(et_email));
                json.put("bookingDate", getText(et_bookdate));
                json.put("bookingTime", getText(et_booktime));
                json.put("note", getText(et_noteLayout));
                json.put("noOfPeople", getText(et_numberPeople));
                json.put("outletId", id);

            } catch (Exception e) {
            }

            Log.e("send Detail", " url "+json.toString());

            CustomJsonRequest customJsonRequest = new CustomJsonRequest(Request.Method.POST,
                    "https://api.booking.example/api/customer/requesttable", json,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The body is only logged: any response delivered to this listener
                            // counts as a booking, clears the form, and hands result code 1001 to
                            // the caller before finishing.
                            Log.e("Response", "resn=: " + response);
                            clearText();
                            hideProgress();
                            setResult(1001);
                            finish();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error", "response Error=: " + error.getMessage());
                    // On a timeout the progress dialog stays up, and the retry from the dialog
                    // calls showProgress again. Any other failure keeps the form and offers the
                    // same retry.
                    if (error instanceof TimeoutError) {
                        new ConfirmationAlertRetry(BookTableActivity.this,
                                getString(R.string.internet_slow),
                                getString(R.string.internet_slow_msg), BookTableActivity.this, BookTableActivity.this, -102).show();
                    } else {
                        hideProgress();
                        new ConfirmationAlertRetry(BookTableActivity.this, getString(R.string.server_erro),
                                getString(R.string.server_error_msg), BookTableActivity.this, BookTableActivity.this, -102).show();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Each booking request carries a client_id header with the value below.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("client_id", "YOUR_CLIENT_ID");

                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return super.getBodyContentType();
                }
            };
            // DefaultRetryPolicy takes timeout, retry count and backoff: here one attempt with a
            // 33-second timeout and no automatic retries, so a slow server goes straight to the
            // TimeoutError branch.
            customJsonRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0));
            // Queued on the shared queue under the tag "getBookTable".
            requestQueue.addToRequestQueue(customJsonRequest, "getBookTable");
        }
    }

    /**
     * Assigned in init from the singleton, which must happen before hitTableBookService runs.
     */
    private SingletonRequestQueue requestQueue;

    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        if (type == 1 && result == 1) {
            hitTableBookService();
        } else if (type == -102 && result == 1) {
            hitTableBookService();
        } else if (type == -102) {
            hideProgress();
        }
    }
}
