/*
 * Checks the home tab of MainActivity against the stub. It covers the sizes of the demand and
 * product strips, the four counters, adding a product to the shared cart, and where the links and
 * menu entries lead: to other tabs, to login when logged out, or to a new MainActivity for urgent
 * demands. home() opens the tab and waits for both strips, because they fill from separate
 * replies.
 */
package com.elvovex.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvovex.app.adapter.DemandAdapter;
import com.elvovex.app.model.CartManager;

import org.json.JSONObject;
import org.junit.Test;

public class HomeFragmentTest extends AppTest {

    private MainActivity main;

    /**
     * tab waits only for the demand list, so the product strip is waited for here.
     */
    private void home() {
        main = tab(R.id.nav_home, R.id.rv_demands);
        RecyclerView products = main.findViewById(R.id.rv_products);
        waitFor(() -> products.getAdapter().getItemCount() > 0);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Each call builds a fresh MainActivity, so every link is clicked from the home tab and not
     * from wherever the previous click left the screen.
     */
    private void expectTab(int clicked, int navId) {
        home();
        click(main, clicked);
        assertEquals(navId, main.getBottomNav().getSelectedItemId());
    }

    @Test
    public void itShowsAtMostFourDemandsAndSixProductsWithTheCounters() {
        home();
        // Four demands and six products are shown on the home strips.
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.rv_demands)).getAdapter().getItemCount());
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.rv_products)).getAdapter().getItemCount());
        // The counters are asserted exactly as the stub returns them; they are separate from the
        // strip sizes.
        assertEquals("4", text(R.id.tv_stat_demands));
        assertEquals("12", text(R.id.tv_stat_workers));
        assertEquals("6", text(R.id.tv_stat_products));
        assertEquals("3", text(R.id.tv_stat_green));
    }

    @Test
    public void theProductStripAddsToTheCart() {
        home();
        RecyclerView products = main.findViewById(R.id.rv_products);
        waitFor(() -> products.getChildCount() > 0);
        products.getChildAt(0).findViewById(R.id.btn_add_to_cart).performClick();
        // One unit of the first product on the home strip costs 450.
        assertEquals(1, CartManager.getInstance(app).getTotalCount());
        assertEquals(450, CartManager.getInstance(app).getTotalPrice());
    }

    @Test
    public void theMoreLinksAndMenuEntriesSwitchTabs() {
        expectTab(R.id.tv_more_demands, R.id.nav_labor);
        expectTab(R.id.tv_more_products, R.id.nav_shop);
        expectTab(R.id.menu_labor, R.id.nav_labor);
        expectTab(R.id.menu_shop, R.id.nav_shop);
        // The green entry leads to the shop tab, as the shop entry does.
        expectTab(R.id.menu_green, R.id.nav_shop);
    }

    @Test
    public void postAndOrdersOpenLoginWhenLoggedOut() {
        home();
        // No one is logged in after startApp, so both entries start LoginActivity, and open checks
        // each one in turn.
        click(main, R.id.menu_post);
        open(LoginActivity.class);
        click(main, R.id.menu_orders);
        open(LoginActivity.class);
    }

    @Test
    public void theUrgentZoneOpensTheLabourTabOnItsUrgentDemands() {
        home();
        // Urgent starts a new MainActivity rather than switching tabs in place. That activity
        // opens on the labour tab with the urgent chip checked, listing only the stub's two urgent
        // demands.
        click(main, R.id.menu_urgent);
        MainActivity urgent = open(MainActivity.class);
        assertEquals(R.id.nav_labor, urgent.getBottomNav().getSelectedItemId());
        RecyclerView list = urgent.findViewById(R.id.rv_demands);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        for (JSONObject demand : ((DemandAdapter) list.getAdapter()).getData()) {
            assertEquals("urgent", demand.optString("urgency"));
        }
        assertEquals(true, ((android.widget.Checkable) urgent.findViewById(R.id.chip_urgent)).isChecked());
    }
}
