/*
 * Checks the orders screen reached from the home menu: a user with orders gets one list row per
 * order, and a user with none gets the empty-state text instead of rows.
 */
package com.elvovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrdersActivityTest extends AppTest {

    /**
     * Sets up the home screen and runs its pending fragment transactions before the click, so any
     * fragment added during setup is in place, then returns the orders screen that the menu click
     * opens.
     */
    private OrdersActivity ordersFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().executePendingTransactions();
        click(main, R.id.menu_orders);
        return open(OrdersActivity.class);
    }

    @Test
    public void aUserWithOrdersSeesARowPerOrder() {
        login("zhujian", "123456");
        OrdersActivity orders = ordersFromHome();
        ListView list = orders.findViewById(android.R.id.list);
        // The adapter is set only after the orders load, so the test waits for it before counting
        // rows.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("P.O 42.5 水泥 × 20"));
        assertTrue(list.getAdapter().getItem(1).toString().contains("岩棉保温板"));
        // The list itself must be visible, not merely filled, for this user.
        assertTrue(shown(list));
    }

    @Test
    public void aUserWithNoneSeesOrdersEmpty() {
        login("laowang", "654321");
        OrdersActivity orders = ordersFromHome();
        TextView empty = orders.findViewById(R.id.tv_empty);
        // Waits until text is set in the empty view, which happens once the load has finished.
        waitFor(() -> empty.getText().length() > 0);
        assertEquals(app.getString(R.string.orders_empty), empty.getText().toString());
        assertTrue(shown(empty));
    }
}
