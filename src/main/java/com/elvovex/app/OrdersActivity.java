/*
 * Loads the current user's orders with a GET built from ApiService.getUserId and shows each order
 * as a two-line text row in a plain ListView. Until a reply arrives, and whenever the list has no
 * rows, the empty view is shown in place of the list. On success its text becomes the empty-orders
 * message; on failure it becomes the load-failed message followed by the error.
 */
package com.elvovex.app;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.elvovex.app.util.ApiService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The logged-in user's orders from /api/user/{id}/orders, which answers a bare array, one row each.
 */
public class OrdersActivity extends AppCompatActivity {
    private ListView lvOrders;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        lvOrders = findViewById(android.R.id.list);
        tvEmpty = findViewById(R.id.tv_empty);
        // The list shows tv_empty by itself while it has no rows.
        lvOrders.setEmptyView(tvEmpty);

        // The second argument is passed as a tag alongside the endpoint. An object reply is
        // ignored, since only the array callback fills the list.
        ApiService.get("/api/user/" + ApiService.getUserId() + "/orders", "OrdersActivity", new ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {}

            @Override
            public void onSuccess(JSONArray data) {
                List<String> rows = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject order = data.optJSONObject(i);
                    // Entries that are not JSON objects are skipped rather than shown as blank
                    // rows.
                    if (order == null) continue;
                    // Quantity 3 and amount 60 give "name × 3" on the first line and "¥60  status"
                    // on the second. A missing field shows as "" or 0.
                    rows.add(order.optString("product_name") + " × " + order.optInt("quantity")
                            + "\n¥" + order.optInt("amount") + "  " + order.optString("status"));
                }
                // The empty text is set only at this point, so an empty array shows the
                // orders-empty message and not the text the layout started with.
                tvEmpty.setText(R.string.orders_empty);
                lvOrders.setAdapter(new ArrayAdapter<>(OrdersActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onError(String error) {
                tvEmpty.setText(getString(R.string.load_failed) + ": " + error);
            }
        });
    }
}
