/*
 * Fills the login form, clicks the button and checks three outcomes. A valid stub user ends with
 * this screen finishing, MainActivity started and ApiService holding the session. A wrong password
 * keeps the screen, shows the server's message and enables the button again. A blank field gets an
 * error on that field.
 */
package com.elvovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.elvovex.app.util.ApiService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    /**
     * Each call builds a fresh LoginActivity, so an error from an earlier call does not carry
     * over.
     */
    private LoginActivity fill(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void aUserFromTheDataLogsInAndMainOpens() {
        // The spaces are trimmed before sending, so the stored username is the bare name.
        LoginActivity login = fill("  laowang ", "654321");
        // finish is called only after a successful reply, so isFinishing marks that the reply
        // arrived.
        waitFor(login::isFinishing);
        open(MainActivity.class);
        assertTrue(ApiService.isLoggedIn());
        assertEquals("worker", ApiService.getRole());
        assertEquals("laowang", ApiService.getUsername());
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPasswordKeepsTheScreenWithTheServersMessage() {
        LoginActivity login = fill("zhujian", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(ApiService.isLoggedIn());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void emptyFieldsAreRefusedOnTheirField() {
        // A single space trims to empty, so the username error is set and the password is never
        // checked.
        LoginActivity login = fill(" ", "x");
        assertEquals(app.getString(R.string.username_empty), ((EditText) login.findViewById(R.id.et_username)).getError());
        login = fill("zhujian", "");
        assertEquals(app.getString(R.string.password_empty), ((EditText) login.findViewById(R.id.et_password)).getError());
        assertFalse(login.isFinishing());
    }
}
