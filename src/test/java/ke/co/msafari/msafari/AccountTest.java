/*
 * Drives the registration and login screens through their own fields and buttons. The tests then
 * check toasts, field errors, progress bar visibility, saved preferences and which activity each
 * screen starts. They cover a full register-then-login flow, a refused duplicate phone, form
 * validation, the links between the screens and skipping registration when a phone is already
 * saved.
 */
package ke.co.msafari.msafari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registration and log-in. */
public class AccountTest extends AppTestBase {

    /**
     * Fills all five fields with a fixed email and clicks register, so each call runs the form's
     * checks again.
     */
    static void fill(RegistrationActivity reg, String name, String phone, String password, String confirm) {
        reg.uname.setText(name);
        reg.umail.setText("wanjiru@example.com");
        reg.uphone.setText(phone);
        reg.upass.setText(password);
        reg.RCpass.setText(confirm);
        reg.bnReg.performClick();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.kpref, Context.MODE_PRIVATE);
    }

    @Test
    public void aNewUserRegistersThenLogsIn() {
        RegistrationActivity reg = open(RegistrationActivity.class);
        fill(reg, "Wanjiru", "0799000111", "pass1", "pass1");
        LoginActivity login = open(LoginActivity.class, started(reg, LoginActivity.class));
        // Registration toasts success and moves on to the login screen.
        assertEquals("Registration Successful", ShadowToast.getTextOfLatestToast());

        login.uphone.setText("0799000111");
        login.upass.setText("wrong");
        login.bnLogin.performClick();
        // The reply comes from a background task, so the test waits on the toast rather than
        // reading it at once.
        waitFor(() -> "Wrong phone or password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must leave no phone saved.
        assertFalse(prefs().contains(Constants.kphone));

        login.upass.setText("pass1");
        login.bnLogin.performClick();
        // A correct password opens the dashboard; the asserts below check every value the login
        // saved.
        started(login, DashboardActivity.class);
        assertEquals("0799000111", prefs().getString(Constants.kphone, null));
        assertEquals("Wanjiru", prefs().getString(Constants.User, null));
        assertEquals("wanjiru@example.com", prefs().getString(Constants.email, null));
        assertTrue(prefs().getString(Constants.imageUrl, "").endsWith("/images/placeholder.png"));
        assertEquals("0", prefs().getString(Constants.myAdverts, null));
        assertEquals("0", prefs().getString(Constants.myMessages, null));
    }

    @Test
    public void aRegisteredPhoneIsRefused() {
        RegistrationActivity reg = open(RegistrationActivity.class);
        // MERCHANT is already registered, so the server refuses the same phone again.
        fill(reg, "Amina", MERCHANT, "x", "x");
        waitFor(() -> "User Already exists".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void formsCheckTheirFieldsBeforePosting() {
        RegistrationActivity reg = open(RegistrationActivity.class);
        fill(reg, "", "0799000111", "a", "a");
        assertEquals("Name cannot be empty", reg.ILname.getError());
        // Nine digits; the expected error shows the phone must have exactly ten.
        fill(reg, "Wanjiru", "079900011", "a", "a");
        assertEquals("Phone must be equal to 10 digits", reg.ILphone.getError());
        fill(reg, "Wanjiru", "0799000111", "a", "b");
        assertEquals("Passwords Not a match", reg.INconfirm.getError());
        // Since no check passed, no request started and the progress bar is still hidden.
        assertEquals(View.GONE, reg.pbar.getVisibility());

        LoginActivity login = open(LoginActivity.class);
        // Only the password is filled, so the phone error is expected.
        login.upass.setText("a");
        login.bnLogin.performClick();
        assertEquals("Phone cannot be empty", login.ILphone.getError());
        assertEquals(View.GONE, login.pbar.getVisibility());
    }

    @Test
    public void linksLeadBetweenRegistrationLogInAndHome() {
        RegistrationActivity reg = open(RegistrationActivity.class);
        reg.findViewById(R.id.login_link).performClick();
        LoginActivity login = open(LoginActivity.class, started(reg, LoginActivity.class));
        reg.findViewById(R.id.home_link).performClick();
        started(reg, MainActivity.class);
        login.findViewById(R.id.register_link).performClick();
        started(login, RegistrationActivity.class);
    }

    @Test
    public void aSavedPhoneSkipsRegistration() {
        // With a phone already saved, opening registration goes straight to the dashboard.
        logIn(MERCHANT);
        started(open(RegistrationActivity.class), DashboardActivity.class);
    }
}
