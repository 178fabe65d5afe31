/*
 * Registers through the form reached from the login screen's link. The company and worker roles
 * each send only their own fields, which is checked by logging in and fetching the new user from
 * the server. A blank username and a taken one are both refused.
 */
package com.elvovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.elvovex.app.util.ApiService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTest {

    private RegisterActivity form;

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Opens registration from the login screen, as its link does. */
    private void openForm(String username) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_go_register);
        form = open(RegisterActivity.class);
        type(R.id.et_username, username);
        type(R.id.et_password, "pw1");
    }

    /**
     * Submits, waits for the form to finish, checks the success toast, then logs in with the
     * password set in openForm and fetches the stored user by the id that login produced.
     */
    private JSONObject registerAndLogIn(String username) {
        click(form, R.id.btn_register);
        waitFor(form::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        login(username, "pw1");
        assertTrue(ApiService.isLoggedIn());
        return get("/api/user/" + ApiService.getUserId());
    }

    @Test
    public void aCompanySendsItsOwnFields() throws Exception {
        openForm("newco");
        // Company is the role selected when the form opens, so only the company block of fields is
        // shown.
        assertTrue(shown(form.findViewById(R.id.layout_company)));
        assertFalse(shown(form.findViewById(R.id.layout_worker)));
        type(R.id.et_company, "新筑建设");
        type(R.id.et_phone, "13900000000");
        // A real name is typed into the hidden worker field, and the stored value must still come
        // back empty.
        type(R.id.et_realname, "not sent");
        JSONObject user = registerAndLogIn("newco");
        assertEquals("company", ApiService.getRole());
        assertEquals("新筑建设", user.getString("company_name"));
        assertEquals("13900000000", user.getString("phone"));
        assertEquals("", user.getString("real_name"));
    }

    @Test
    public void aWorkerSendsItsOwnFields() throws Exception {
        openForm("newworker");
        // Choosing the worker button swaps which block of fields is shown.
        click(form, R.id.rb_worker);
        assertTrue(shown(form.findViewById(R.id.layout_worker)));
        assertFalse(shown(form.findViewById(R.id.layout_company)));
        // A company name is typed into the hidden company field, and it must not be stored.
        type(R.id.et_company, "not sent");
        type(R.id.et_realname, "李四");
        type(R.id.et_skills, "木工,油漆工");
        JSONObject user = registerAndLogIn("newworker");
        assertEquals("worker", ApiService.getRole());
        assertEquals("李四", user.getString("real_name"));
        assertEquals("木工,油漆工", user.getString("skill_tags"));
        assertEquals("", user.getString("company_name"));
    }

    @Test
    public void anEmptyOrTakenUsernameIsRefused() {
        // Three spaces count as an empty username, and the field error appears at once, with no
        // wait for a reply.
        openForm("   ");
        click(form, R.id.btn_register);
        assertEquals("请输入用户名", ((EditText) form.findViewById(R.id.et_username)).getError());

        // This username already exists, so the refusal comes back as a toast and the form stays
        // open.
        type(R.id.et_username, "zhujian");
        click(form, R.id.btn_register);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
