package com.elvovex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvovex.app.model.CartManager;
import com.elvovex.app.util.ApiService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/**
 * Starts each test as the app starts, against the stub backend: ApiService set up as SplashActivity
 * does it, logged out, with an empty cart.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void startApp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        ApiService.init(app);
        CartManager.getInstance(app).clear();
    }

    /** Runs the main looper, a frame at a time, until the condition holds: the stub has replied. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("no reply in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void login(String username, String password) {
        boolean[] done = {false};
        ApiService.login(username, password, new ApiService.ApiCallback() {
            @Override public void onSuccess(JSONObject data) { done[0] = true; }
            @Override public void onSuccess(JSONArray data) { done[0] = true; }
            @Override public void onError(String error) { done[0] = true; }
        });
        waitFor(() -> done[0]);
    }

    /** The backend's answer to a GET, through ApiService. */
    protected static JSONObject get(String endpoint) {
        JSONObject[] answer = {null};
        ApiService.get(endpoint, new ApiService.ApiCallback() {
            @Override public void onSuccess(JSONObject data) { answer[0] = data; }
            @Override public void onSuccess(JSONArray data) {}
            @Override public void onError(String error) { throw new AssertionError(error); }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** MainActivity on the given tab, its list filled from the stub. */
    protected static MainActivity tab(int navId, int listId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getBottomNav().setSelectedItemId(navId);
        main.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> main.findViewById(listId) != null && ((RecyclerView) main.findViewById(listId)).getAdapter().getItemCount() > 0);
        return main;
    }

    /** The ids that an adapter's list holds once the reload that the action starts has come back. */
    protected static List<Integer> idsAfter(List<JSONObject> shown, Runnable action) {
        shown.clear();
        action.run();
        waitFor(() -> !shown.isEmpty());
        List<Integer> ids = new ArrayList<>();
        for (JSONObject item : shown) ids.add(item.optInt("id"));
        return ids;
    }

    /** Starts the screen that the app asked for last, as Android would. */
    protected <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        assertTrue(type.getName() + " expected, not " + intent.getComponent().getClassName(),
                type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static boolean shown(View view) {
        return view != null && view.isShown();
    }
}
