/*
 * Runs the account screens under Robolectric as a user would: it fills fields, taps buttons, and
 * builds each activity a screen starts from the intent that screen recorded. The started
 * activity's result is then handed back to its caller by hand. Server-side effects are checked
 * through TestServer: mail bodies are read back, and profileOf signs in over HTTP and reads the
 * profile, so a password change shows as a new password working and the old one getting "HTTP
 * 403". Tests share the application's SharedPreferenceHelper values ("login", "access_token",
 * "address_service") and the latest dialog from ShadowDialog. Every started activity must be
 * opened from the intent `started` reads and finished before `giveBack`, because Robolectric only
 * records launches and results.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import quarelor.common.SharedPreferenceHelper;
import quarelor.gd.frag.Login;
import quarelor.gd.frag.Signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J2-J8: sign in, register, resend link, reset and change password, edit profile, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    // ---------------------------------------------------------------- jobs

    @Test
    public void signInFromProfileTab() throws Exception {
        // account() leaves a server account with the password "secret1" but clears this install's
        // sign-in, so the profile tab starts signed out.
        String email = account();
        HomeActivity home = profileTab();

        // While signed out, the first row of the profile list holds the login link.
        tap(row(home, 0), R.id.txtLogin);
        Intent toSignin = started(home);
        SigninSignupActivity signin = open(SigninSignupActivity.class, toSignin);
        View login = page(signin, Login.class);
        type(login, R.id.et_username, email);
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.btnLogin);
        // Sign-in finishes itself after a good login, so waiting for isFinishing is the signal
        // that the server accepted the credentials.
        TestServer.waitUntil(signin::isFinishing);
        // Delivering the result to home is what makes the profile tab reload. Without it the card
        // keeps its signed-out texts.
        giveBack(home, toSignin, signin);

        assertEquals("true", prefs().getSharedValue("login"));
        // "N/A" is the value read back for an unset key, as the log-out test shows. Waiting until
        // address_service is written means the profile load has completed before the card is read.
        TestServer.waitUntil(() -> !"N/A".equals(prefs().getSharedValue("address_service")));
        // "Test User" is the server-side name of the account created through TestServer.signIn.
        assertEquals("Test User", text(row(home, 0), R.id.txtUserName));
        assertEquals(email, text(row(home, 0), R.id.txtEmail));
    }

    @Test
    public void registerFullAccountWithStateAndCity() throws Exception {
        HomeActivity home = profileTab();
        tap(row(home, 0), R.id.txtLogin);
        Intent toSignin = started(home);
        SigninSignupActivity signin = open(SigninSignupActivity.class, toSignin);
        ((ViewGroup) signin.findViewById(R.id.tabs)).getChildAt(0).performClick();
        View signup = page(signin, Signup.class);
        // nanoTime makes the address unique on each run, so registration never meets the
        // already-registered case.
        String email = "ada." + System.nanoTime() + "@example.com";
        type(signup, R.id.et_full_name, "Ada Lovelace");
        type(signup, R.id.et_email, email);
        type(signup, R.id.et_contact_number, "5550123456");
        type(signup, R.id.et_password, "lovelace1");
        // A valid first page starts SignupSecond for result instead of registering directly.
        tap(signup, R.id.btnNext);

        Intent toSecond = started(signin);
        SignupSecond second = open(SignupSecond.class, toSecond);
        // City stays hidden until a state is picked, so the state pick must come before the city
        // pick.
        assertEquals(View.GONE, second.findViewById(R.id.et_city).getVisibility());
        type(second, R.id.et_address, "7 Lake Road");
        // Index 1 is the second row of the state list, which the next assertion shows is Ohio.
        // Index 1 of Ohio's city list is Dayton.
        pick(second, R.id.et_state, StateActivity.class, 1);
        assertEquals("Ohio", text(second, R.id.et_state));
        pick(second, R.id.et_city, CityActivity.class, 1);
        assertEquals("Dayton", text(second, R.id.et_city));
        type(second, R.id.et_zipCode, "45402");
        tap(second, R.id.btnSubmit);
        TestServer.waitUntil(second::isFinishing);
        giveBack(signin, toSecond, second);

        // Registration ends back on the sign-in screen with a success dialog and an emptied
        // sign-up form.
        assertEquals(signin.getString(R.string.registration_successfully), dialogText());
        assertEquals("", text(signup, R.id.et_email));
        JSONObject profile = new JSONObject(profileOf(email, "lovelace1"));
        assertEquals("Ada Lovelace", profile.getString("userName"));
        assertEquals("5550123456", profile.getString("mobile"));
        // 12 and 105 are the server ids of Ohio and Dayton. The same ids appear in
        // AddressJobsTest.editIntent.
        assertEquals(12, profile.getInt("stateId"));
        assertEquals(105, profile.getInt("cityId"));
        assertEquals("45402", profile.getString("zipCode"));
    }

    @Test
    public void resendVerificationLink() throws Exception {
        String email = account();
        // A null intent makes open() build a plain explicit intent for the class.
        SigninSignupActivity signin = open(SigninSignupActivity.class, null);
        tap(page(signin, Login.class), R.id.et_forgotpassword);
        Intent toForgot = started(signin);
        ForgotPassword forgot = open(ForgotPassword.class, toForgot);
        type(forgot, R.id.et_email, email);
        // The send-link radio must be chosen before submit, or the form stops at the option check.
        tap(forgot, R.id.rdSendLink);
        tap(forgot, R.id.btnSubmit);
        TestServer.waitUntil(forgot::isFinishing);
        giveBack(signin, toForgot, forgot);

        assertEquals(signin.getString(R.string.resent_link), dialogText());
        // The resent mail is read back from the server that TestServer.start() returns.
        assertTrue(TestServer.start().lastMailTo(email).contains("Verify your e-mail address"));
    }

    @Test
    public void resetPasswordWithMailedCode() throws Exception {
        String email = account();
        SigninSignupActivity signin = open(SigninSignupActivity.class, null);
        tap(page(signin, Login.class), R.id.et_forgotpassword);
        Intent toForgot = started(signin);
        ForgotPassword forgot = open(ForgotPassword.class, toForgot);
        type(forgot, R.id.et_email, email);
        tap(forgot, R.id.rdRestPassword);
        tap(forgot, R.id.btnSubmit);
        // The reset option starts ResetPassword instead of finishing.
        // peekNextStartedActivityForResult only looks at the launch without consuming it, so
        // started() can still read it on the next line.
        TestServer.waitUntil(() -> shadowOf(forgot).peekNextStartedActivityForResult() != null);

        Intent toReset = started(forgot);
        ResetPassword reset = open(ResetPassword.class, toReset);
        // The reset code is taken from the digits after "code is" in the last mail sent to this
        // address.
        Matcher code = Pattern.compile("code is (\\d+)").matcher(TestServer.start().lastMailTo(email));
        assertTrue(code.find());
        type(reset, R.id.et_code, code.group(1));
        type(reset, R.id.et_password, "newpass9");
        type(reset, R.id.et_confirmPassword, "newpass9");
        tap(reset, R.id.btnSubmit);
        TestServer.waitUntil(reset::isFinishing);
        // ResetPassword's result makes ForgotPassword finish too. That second result must then go
        // back to sign-in, where the success dialog appears.
        giveBack(forgot, toReset, reset);
        assertTrue(forgot.isFinishing());
        giveBack(signin, toForgot, forgot);

        assertEquals(signin.getString(R.string.password_rest_success), dialogText());
        assertEquals(email, new JSONObject(profileOf(email, "newpass9")).getString("email"));
        // The old password now fails at the token endpoint, and profileOf passes that failure
        // through as "HTTP 403".
        assertEquals("HTTP 403", profileOf(email, "secret1"));
    }

    @Test
    public void changePasswordFromProfileTab() throws Exception {
        // TestServer.signIn returns the account's e-mail and, unlike account(), leaves the install
        // signed in.
        String email = TestServer.signIn();
        HomeActivity home = profileTab();
        TestServer.waitUntil(() -> !"N/A".equals(prefs().getSharedValue("address_service")));

        // Row 4 of the signed-in profile list holds the change-password and log-out links.
        tap(row(home, 4), R.id.txtChangePass);
        Intent toChange = started(home);
        ChangePassword change = open(ChangePassword.class, toChange);
        type(change, R.id.edtOldPassword, "secret1");
        type(change, R.id.edtNewPassword, "changed7");
        type(change, R.id.edtConfirmPassword, "changed7");
        tap(change, R.id.btnChangePass);
        TestServer.waitUntil(change::isFinishing);
        giveBack(home, toChange, change);

        // The dialog is raised on home after the result is handed back, not on the finished change
        // screen.
        assertEquals(home.getString(R.string.password_change_success), dialogText());
        assertEquals(email, new JSONObject(profileOf(email, "changed7")).getString("email"));
        assertEquals("HTTP 403", profileOf(email, "secret1"));
    }

    @Test
    public void viewAndEditProfile() throws Exception {
        String email = TestServer.signIn();
        HomeActivity home = profileTab();
        TestServer.waitUntil(() -> !"N/A".equals(prefs().getSharedValue("address_service")));
        View card = row(home, 0);
        assertEquals("Test User", text(card, R.id.txtUserName));
        assertEquals("5550100100", text(card, R.id.txtMobile));
        assertEquals(email, text(card, R.id.txtEmail));

        tap(card, R.id.txtEditProfile);
        Intent toEdit = started(home);
        UpdateProfile edit = open(UpdateProfile.class, toEdit);
        // UpdateProfile fills its fields after a server load, so its fields are empty at first.
        TestServer.waitUntil(() -> "Test User".equals(text(edit, R.id.edtUserName)));
        assertEquals("5550100100", text(edit, R.id.edtMobileNumber));
        type(edit, R.id.edtUserName, "Grace Hopper");
        type(edit, R.id.edtMobileNumber, "5550199999");
        // On this screen, btnChangePass is the button that submits the profile edit.
        tap(edit, R.id.btnChangePass);
        TestServer.waitUntil(edit::isFinishing);
        giveBack(home, toEdit, edit);

        assertEquals(home.getString(R.string.profile_update_success), dialogText());
        // The card shows the new values only after the result is handed back, which makes home
        // reload the profile.
        assertEquals("Grace Hopper", text(row(home, 0), R.id.txtUserName));
        assertEquals("5550199999", text(row(home, 0), R.id.txtMobile));
        JSONObject profile = new JSONObject(profileOf(email, "secret1"));
        assertEquals("Grace Hopper", profile.getString("userName"));
        assertEquals("5550199999", profile.getString("mobile"));
        // The address and cityId still match the account as TestServer created it, so the update
        // leaves fields it does not show unchanged.
        assertEquals("1 Main Street", profile.getString("address"));
        assertEquals(101, profile.getInt("cityId"));
    }

    @Test
    public void logOutFromProfileTab() throws Exception {
        TestServer.signIn();
        HomeActivity home = profileTab();
        TestServer.waitUntil(() -> !"N/A".equals(prefs().getSharedValue("address_service")));

        tap(row(home, 4), R.id.txtLogout);
        assertEquals(home.getString(R.string.logout_msg), dialogText());
        // The log-out dialog only asks for confirmation. Nothing is cleared until its accept
        // button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();

        assertTrue(home.isFinishing());
        // Log-out finishes home and restarts at SplashScreen, with both stored sign-in values back
        // to "N/A".
        assertEquals(SplashScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("N/A", prefs().getSharedValue("login"));
        assertEquals("N/A", prefs().getSharedValue("access_token"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void loginNeedsBothFieldsAndShowsWrongPasswordUnderIt() throws Exception {
        String email = account();
        SigninSignupActivity signin = open(SigninSignupActivity.class, null);
        View login = page(signin, Login.class);

        // Checks run in turn. With both fields empty, only the user name error is set, and the
        // password error appears once the name is filled in.
        tap(login, R.id.btnLogin);
        assertEquals(signin.getString(R.string.user_name_required), error(login, R.id.username_layout));
        assertNull(error(login, R.id.password_layout));
        type(login, R.id.et_username, email);
        tap(login, R.id.btnLogin);
        assertEquals(signin.getString(R.string.password_required), error(login, R.id.password_layout));

        type(login, R.id.et_password, "wrong-pass");
        tap(login, R.id.btnLogin);
        // A wrong password is refused by the server, and its message is put under the password
        // field instead of a dialog.
        TestServer.waitUntil(() -> error(login, R.id.password_layout) != null);
        assertEquals("The user name or password is incorrect.", error(login, R.id.password_layout));
        assertFalse(signin.isFinishing());
        assertEquals("N/A", prefs().getSharedValue("login"));
    }

    @Test
    public void signupFirstPageChecksEveryField() throws Exception {
        SigninSignupActivity signin = open(SigninSignupActivity.class, null);
        View signup = page(signin, Signup.class);

        tap(signup, R.id.btnNext);
        assertEquals(signin.getString(R.string.full_name_required), error(signup, R.id.full_name_layout));
        // "required" is set first and then replaced by the format message the empty text also fails
        assertEquals(signin.getString(R.string.email_invalid), error(signup, R.id.email_layout));
        assertEquals(signin.getString(R.string.mobile_invalid), error(signup, R.id.mobile_layout));
        // Both an empty password and, below, a 5-character and a 21-character one fail the length
        // rule. The 9-character "lovelace1" passes elsewhere.
        assertEquals(signin.getString(R.string.password_length), error(signup, R.id.password_layout));

        type(signup, R.id.et_full_name, "Ada");
        type(signup, R.id.et_email, "ada.example.com");
        // Nine digits fail the mobile check, while the ten digits of "5550123456" pass in the
        // registration test.
        type(signup, R.id.et_contact_number, "555012345");
        type(signup, R.id.et_password, "abcde");
        tap(signup, R.id.btnNext);
        assertNull(error(signup, R.id.full_name_layout));
        assertEquals(signin.getString(R.string.email_invalid), error(signup, R.id.email_layout));
        assertEquals(signin.getString(R.string.mobile_invalid), error(signup, R.id.mobile_layout));
        assertEquals(signin.getString(R.string.password_length), error(signup, R.id.password_layout));
        type(signup, R.id.et_password, "abcdefghijklmnopqrstu");
        tap(signup, R.id.btnNext);
        assertEquals(signin.getString(R.string.password_length), error(signup, R.id.password_layout));
        // With any field invalid, the second page is never started.
        assertNull(shadowOf(signin).getNextStartedActivityForResult());
    }

    @Test
    public void signupSecondPageChecksAddressStateCityAndZip() throws Exception {
        TestServer.launch();
        // The second page is opened directly with the extras it is given here, skipping the first
        // page.
        SignupSecond second = open(SignupSecond.class, new Intent(RuntimeEnvironment.getApplication(), SignupSecond.class)
                .putExtra("name", "Ada").putExtra("email", "ada@example.com").putExtra("mobile", "5550123456")
                .putExtra("password", "lovelace1").putExtra("from", ""));

        tap(second, R.id.btnSubmit);
        assertEquals(second.getString(R.string.address_required), error(second, R.id.address_layout));
        assertEquals(second.getString(R.string.state_required), error(second, R.id.state_layout));
        assertEquals(second.getString(R.string.city_required), error(second, R.id.city_layout));
        assertEquals(second.getString(R.string.zip_code_required), error(second, R.id.zipcode_layout));

        // "4540" is one digit short, so the zip code is refused as invalid rather than missing.
        type(second, R.id.et_zipCode, "4540");
        tap(second, R.id.btnSubmit);
        assertEquals(second.getString(R.string.zip_code_invalid), error(second, R.id.zipcode_layout));
        type(second, R.id.et_zipCode, "454021");
        // Typing six digits keeps only the first five, so the field itself caps the zip code at
        // five digits.
        assertEquals("45402", text(second, R.id.et_zipCode));
        assertFalse(second.isFinishing());
    }

    @Test
    public void registeringATakenEmailMarksTheEmailField() throws Exception {
        // The e-mail belongs to an account that already exists, so registering it again must fail
        // on the server.
        String email = account();
        TestServer.launch();
        SigninSignupActivity signin = open(SigninSignupActivity.class, null);
        View signup = page(signin, Signup.class);
        type(signup, R.id.et_full_name, "Someone Else");
        type(signup, R.id.et_email, email);
        type(signup, R.id.et_contact_number, "5550111222");
        type(signup, R.id.et_password, "another1");
        tap(signup, R.id.btnNext);
        Intent toSecond = started(signin);
        SignupSecond second = open(SignupSecond.class, toSecond);
        type(second, R.id.et_address, "3 Hill Lane");
        // Row 0 of each picker is enough here, because the request fails on the e-mail before the
        // address matters.
        pick(second, R.id.et_state, StateActivity.class, 0);
        pick(second, R.id.et_city, CityActivity.class, 0);
        type(second, R.id.et_zipCode, "62701");
        tap(second, R.id.btnSubmit);
        TestServer.waitUntil(second::isFinishing);
        giveBack(signin, toSecond, second);

        // The refusal returns to sign-in with an error on the e-mail field and an explanatory
        // dialog.
        assertEquals(signin.getString(R.string.email_already_register), error(signup, R.id.email_layout));
        assertEquals(signin.getString(R.string.email_already_register_msg), dialogText());
        // The original account still refuses the new password, so nothing was overwritten.
        assertEquals("HTTP 403", profileOf(email, "another1"));
    }

    @Test
    public void forgotPasswordChecksEmailAndOption() throws Exception {
        ForgotPassword forgot = open(ForgotPassword.class, null);

        tap(forgot, R.id.btnSubmit);
        assertEquals(forgot.getString(R.string.email_required), error(forgot, R.id.email_layout));
        // An empty e-mail stops the checks before the help option is looked at.
        assertNull(((TextView) forgot.findViewById(R.id.rdSendLink)).getError());

        type(forgot, R.id.et_email, "a@b.co");
        tap(forgot, R.id.btnSubmit);
        assertNull(error(forgot, R.id.email_layout));
        String choose = forgot.getString(R.string.please_choose_any_of_one_help_option);
        // With a valid e-mail but no option chosen, the error is set on the send-link radio and
        // also shown as a toast.
        assertEquals(choose, ((TextView) forgot.findViewById(R.id.rdSendLink)).getError().toString());
        assertEquals(choose, ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.et_email, "not-an-email");
        tap(forgot, R.id.rdSendLink);
        tap(forgot, R.id.btnSubmit);
        assertEquals(forgot.getString(R.string.email_invalid), error(forgot, R.id.email_layout));
        // No dialog means the invalid address never reached the server.
        assertNull(dialogText());
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordForUnknownAddressSaysSo() throws Exception {
        // Only the server is needed here, because ForgotPassword is opened directly.
        TestServer.start();
        String email = "nobody." + System.nanoTime() + "@example.com";
        ForgotPassword forgot = open(ForgotPassword.class, null);
        type(forgot, R.id.et_email, email);

        tap(forgot, R.id.rdSendLink);
        tap(forgot, R.id.btnSubmit);
        // For an unknown address, the send-link path shows the server's own message with the
        // address filled in.
        TestServer.waitUntil(() -> dialogText() != null);
        assertEquals("The e-mail address " + email + " is not registered.", dialogText());

        tap(forgot, R.id.rdRestPassword);
        tap(forgot, R.id.btnSubmit);
        TestServer.waitUntil(() -> dialogText() != null);
        // The reset path shows the app's own string instead and starts no ResetPassword screen.
        assertEquals(forgot.getString(R.string.your_email_address_not_register), dialogText());
        assertNull(shadowOf(forgot).getNextStartedActivityForResult());
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void resetPasswordChecksFieldsAndRefusesAWrongCode() throws Exception {
        String email = account();
        // ResetPassword is opened directly with an e-mail and token extra instead of through
        // ForgotPassword.
        ResetPassword reset = open(ResetPassword.class, new Intent(RuntimeEnvironment.getApplication(), ResetPassword.class)
                .putExtra("email", email).putExtra("token", "\"0123456789abcdef\""));

        tap(reset, R.id.btnSubmit);
        assertEquals(reset.getString(R.string.code_requird), error(reset, R.id.code_layout));
        assertEquals(reset.getString(R.string.password_required), error(reset, R.id.passwod_layout));
        // The code, password and confirm-password errors all appear together. Unlike the login and
        // change screens, these checks do not stop at the first failure.
        assertEquals(reset.getString(R.string.confrim_password_required), error(reset, R.id.confirmPasswod_layout));

        type(reset, R.id.et_code, "000000");
        type(reset, R.id.et_password, "newpass9");
        type(reset, R.id.et_confirmPassword, "newpass8");
        tap(reset, R.id.btnSubmit);
        // "000000" passes the local check, and only the mismatched confirmation is flagged.
        assertNull(error(reset, R.id.code_layout));
        assertEquals(reset.getString(R.string.password_match), error(reset, R.id.confirmPasswod_layout));

        type(reset, R.id.et_confirmPassword, "newpass9");
        tap(reset, R.id.btnSubmit);
        TestServer.waitUntil(() -> dialogText() != null);
        // The wrong code is refused by the server, and the old password keeps working, as the last
        // assertion shows.
        assertEquals("The verification code is not valid.", dialogText());
        assertFalse(reset.isFinishing());
        assertEquals(email, new JSONObject(profileOf(email, "secret1")).getString("email"));
    }

    @Test
    public void changePasswordChecksInTurnAndRefusesAWrongOldPassword() throws Exception {
        String email = TestServer.signIn();
        ChangePassword change = open(ChangePassword.class, null);

        // The checks run one at a time: old password, then new password, then its length, then the
        // confirmation, and finally the match.
        tap(change, R.id.btnChangePass);
        assertEquals(change.getString(R.string.please_enter_old_pass), error(change, R.id.odl_password_layout));
        assertNull(error(change, R.id.new_password_layout));
        type(change, R.id.edtOldPassword, "wrong12");
        tap(change, R.id.btnChangePass);
        assertEquals(change.getString(R.string.please_enter_new_password), error(change, R.id.new_password_layout));
        type(change, R.id.edtNewPassword, "abcde");
        tap(change, R.id.btnChangePass);
        // Five and 21 characters both fail pass_length, while the 6-character "abcdef" passes on
        // to the confirmation check.
        assertEquals(change.getString(R.string.pass_length), error(change, R.id.new_password_layout));
        type(change, R.id.edtNewPassword, "abcdefghijklmnopqrstu");
        tap(change, R.id.btnChangePass);
        assertEquals(change.getString(R.string.pass_length), error(change, R.id.new_password_layout));
        type(change, R.id.edtNewPassword, "abcdef");
        tap(change, R.id.btnChangePass);
        assertEquals(change.getString(R.string.enter_confirm_password), error(change, R.id.confi_password_layout));
        type(change, R.id.edtConfirmPassword, "abcdeg");
        tap(change, R.id.btnChangePass);
        assertEquals(change.getString(R.string.password_match), error(change, R.id.confi_password_layout));

        type(change, R.id.edtConfirmPassword, "abcdef");
        tap(change, R.id.btnChangePass);
        TestServer.waitUntil(() -> dialogText() != null);
        // The server, not the form, rejects the wrong old password, and the stored password is
        // left as "secret1".
        assertEquals("The old password is not correct.", dialogText());
        assertFalse(change.isFinishing());
        assertEquals(email, new JSONObject(profileOf(email, "secret1")).getString("email"));
    }

    @Test
    public void updateProfileNeedsNameAndTenDigitMobile() throws Exception {
        TestServer.signIn();
        UpdateProfile edit = open(UpdateProfile.class, null);
        TestServer.waitUntil(() -> "Test User".equals(text(edit, R.id.edtUserName)));

        // A name of one space counts as missing. The mobile error stays unset until the name
        // passes.
        type(edit, R.id.edtUserName, " ");
        type(edit, R.id.edtMobileNumber, "");
        tap(edit, R.id.btnChangePass);
        assertEquals(edit.getString(R.string.user_name_required), error(edit, R.id.username_layout));
        assertNull(error(edit, R.id.mobile_layout));
        type(edit, R.id.edtUserName, "Grace");
        tap(edit, R.id.btnChangePass);
        assertEquals(edit.getString(R.string.mobile_required), error(edit, R.id.mobile_layout));
        type(edit, R.id.edtMobileNumber, "555019999");
        tap(edit, R.id.btnChangePass);
        // Nine digits are refused. The profile test saves ten-digit numbers.
        assertEquals(edit.getString(R.string.mobile_invalid), error(edit, R.id.mobile_layout));
        assertFalse(edit.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** A registered account, with this install signed out. Returns its e-mail; the password is "secret1". */
    private static String account() throws Exception {
        // TestServer.signIn registers and signs in a new account. Clearing the common shared data
        // then signs this install out while keeping the account on the server.
        String email = TestServer.signIn();
        prefs().clearAllCommonSharedData();
        return email;
    }

    private static SharedPreferenceHelper prefs() {
        // A new helper over the application context is built on each call, so each read sees what
        // the app stored last.
        return new SharedPreferenceHelper(RuntimeEnvironment.getApplication());
    }

    /** Launches the app and opens Home's Profile tab. */
    private static HomeActivity profileTab() throws Exception {
        SplashScreen splash = TestServer.launch();
        // The splash screen's recorded launch intent is used to build Home, the way the app itself
        // would start it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.tabProfile).performClick();
        // Idling the main looper runs work the tab click posted, so the profile list is populated
        // before it is used.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent becomes a bare explicit intent for the requested activity class.
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent started(Activity from) {
        // This consumes the recorded launch, so each call must match one launch. If nothing was
        // started, the null record fails with a NullPointerException.
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    private static void giveBack(Activity caller, Intent started, Activity finished) {
        // Sends the finished activity's result code and data to the caller's onActivityResult. The
        // looper is then idled so work that posts afterwards runs before the next assertion.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field that opens a picker, waits for its list and taps the given row. */
    private static void pick(Activity form, int field, Class<? extends Activity> picker, int index) throws Exception {
        tap(form, field);
        Intent intent = started(form);
        Activity list = open(picker, intent);
        // The picker's rows arrive from the server, so the adapter is absent until they load.
        TestServer.waitUntil(() -> ((RecyclerView) list.findViewById(R.id.my_recycler_view)).getAdapter() != null);
        tap(row(list, index));
        // Tapping a row makes the picker finish itself with the choice as its result.
        assertTrue(list.isFinishing());
        giveBack(form, intent, list);
    }

    private static View page(SigninSignupActivity signin, Class<? extends Fragment> type) {
        // Idling first lets the pager attach its fragments. The first fragment of the requested
        // class wins, and none found is a test failure.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : signin.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static View row(Activity activity, int position) {
        return TestServer.row(activity.findViewById(R.id.my_recycler_view), position);
    }

    private static View view(Object screen, int id) {
        // A screen is either an Activity or a View such as a fragment's root or a list row. Any
        // other object fails the cast.
        return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
    }

    /**
     * setText goes through the field's input filters, which is how the zip-code test sees the
     * five-digit cap.
     */
    private static void type(Object screen, int id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    private static void tap(Object screen, int id) {
        view(screen, id).performClick();
        // Click handlers often post work to the main looper, so the looper is idled after each
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Object screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    private static String error(Object screen, int layout) {
        CharSequence error = ((TextInputLayout) view(screen, layout)).getError();
        // Null means the layout shows no error, which the tests assert with assertNull.
        return error == null ? null : error.toString();
    }

    /** The message of the dialog on top, or null while none with a message is showing. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog, or one without a message view, counts as none, so polling on this
        // waits for a new dialog to show.
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The account's profile as the server holds it, or "HTTP 403" when the password is refused. */
    private static String profileOf(String email, String password) throws Exception {
        // Signs in with the password grant at the token endpoint, which is how the tests check
        // which password the server currently accepts.
        String token = TestServer.post("/oauth/token", "application/x-www-form-urlencoded",
                "grant_type=password&username=" + email + "&password=" + password, null);
        // A refused sign-in comes back from TestServer.post as an "HTTP " status string, and it is
        // returned as is.
        if (token.startsWith("HTTP ")) {
            return token;
        }
        // The access_token from the token response authorises the profile request, whose body is
        // returned as JSON text.
        return TestServer.post("/api/customer/profile", "application/json", "", new JSONObject(token).getString("access_token"));
    }
}
