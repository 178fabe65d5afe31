/*
 * Drives the demand form, opened from the home tab while logged in as a company. A complete form
 * is posted and the new demand heads the labour tab's list. A blank title or a fractional duration
 * is refused without posting. A post whose reply comes too late shows a network error and is not
 * retried. The last two tests read the server's demand total through get to tell whether anything
 * was stored.
 */
package com.elvovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elvovex.app.adapter.DemandAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

public class PostDemandActivityTest extends AppTest {

    /**
     * Set by openForm, which every test calls first; fill reads it.
     */
    private PostDemandActivity form;

    /**
     * Only the title and duration vary between calls; skills, budget and location are fixed, so
     * the first test can compare them with the stored demand.
     */
    private void fill(String title, String duration) {
        ((EditText) form.findViewById(R.id.et_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_skills)).setText("瓦工, 抹灰工");
        ((EditText) form.findViewById(R.id.et_budget)).setText("7500");
        ((EditText) form.findViewById(R.id.et_duration)).setText(duration);
        ((EditText) form.findViewById(R.id.et_location)).setText("上海闵行");
        click(form, R.id.btn_submit);
    }

    /** Logged in as the company, the form is opened from the home tab's post entry. */
    private void openForm() {
        login("zhujian", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().executePendingTransactions();
        click(main, R.id.menu_post);
        form = open(PostDemandActivity.class);
    }

    @Test
    public void aCompleteFormIsStoredAndShowsInTheLabourList() {
        openForm();
        fill("卫生间贴砖", "12");
        // The form finishes once the post has succeeded, so the toast is checked only after that.
        waitFor(form::isFinishing);
        assertEquals(app.getString(R.string.post_demand_success), ShadowToast.getTextOfLatestToast());

        // Item 0 is the new demand because the list is newest first; its company_name comes from
        // the logged-in user, since the form has no such field.
        RecyclerView list = tab(R.id.nav_labor, R.id.rv_demands).findViewById(R.id.rv_demands);
        JSONObject posted = ((DemandAdapter) list.getAdapter()).getData().get(0);
        assertEquals("卫生间贴砖", posted.optString("title"));
        assertEquals("筑建工程有限公司", posted.optString("company_name"));
        assertEquals(12, posted.optInt("duration_days"));
        assertEquals(7500, posted.optInt("budget"));
        assertEquals("瓦工, 抹灰工", posted.optString("required_skills"));
    }

    @Test
    public void aMissingFieldOrAFractionalDurationIsRefused() {
        openForm();
        // A title of one space counts as missing: the error lands on the title field and no toast
        // appears.
        fill(" ", "12");
        assertEquals(app.getString(R.string.post_demand_incomplete), ((EditText) form.findViewById(R.id.et_title)).getError());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With the title filled, a duration of 3.5 is not a whole number of days, so the field
        // error clears, a check-input toast appears and the form stays open.
        fill("卫生间贴砖", "3.5");
        assertNull(((EditText) form.findViewById(R.id.et_title)).getError());
        assertEquals(app.getString(R.string.post_demand_check_input), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // A total of five demands shows that neither refused attempt reached the server.
        assertEquals(5, get("/api/demands").optInt("total"));
    }

    @Test
    public void aPostThatTimesOutIsNotSentAgain() throws InterruptedException {
        openForm();
        synchronized (StubServer.class) { // the stub takes it in only after the app stops waiting
            fill("卫生间贴砖", "12");
            // The stub's handler synchronizes on StubServer.class too, so the request stays
            // unanswered for the whole 17 seconds that this lock is held.
            Thread.sleep(17_000);
        }
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // Six demands: the stub stored the late request once the lock was released, and a total of
        // six, not seven, shows that the app did not send it again.
        assertEquals(6, get("/api/demands").optInt("total"));
    }
}
