/*
 * Shows the shopping cart held by the shared CartManager as a list, with an empty-state panel and
 * a checkout bar that shows the totals. onCreate binds the views, builds the CartAdapter over the
 * manager's items and registers this activity as its listener. Quantity changes and removals from
 * the adapter go to the manager first and then to refreshView, which reloads the items and
 * switches which panels are visible. Checkout reports the totals, clears the manager and refreshes
 * in the same way.
 */
package com.elvovex.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.elvovex.app.adapter.CartAdapter;
import com.elvovex.app.model.CartItem;
import com.elvovex.app.model.CartManager;

import java.util.List;

public class CartActivity extends AppCompatActivity implements CartAdapter.OnCartActionListener {
    private RecyclerView rvCart;
    private CartAdapter adapter;
    private CartManager cartManager;
    private View layoutEmpty;
    private View layoutCheckout;
    private TextView tvTotalPrice;
    private TextView tvItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        cartManager = CartManager.getInstance(this);

        // 工具栏
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        layoutEmpty = findViewById(R.id.layout_empty);
        layoutCheckout = findViewById(R.id.layout_checkout);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvItemCount = findViewById(R.id.tv_item_count);

        // 视图
        rvCart = findViewById(R.id.rv_cart);
        rvCart.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this activity as its OnCartActionListener, so row actions come back
        // through onQuantityChanged and onItemRemoved.
        adapter = new CartAdapter(cartManager.getItems(), this);
        rvCart.setAdapter(adapter);

        // 结算按钮
        findViewById(R.id.btn_checkout).setOnClickListener(v -> {
            // Checkout is refused when the total count is zero. Otherwise the message reads the
            // totals before clear(), so a cart of 3 items totalling 120 is reported as 3 and 120
            // rather than 0.
            if (cartManager.getTotalCount() == 0) {
                Toast.makeText(this, "购物车为空", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, "提交订单成功！共 " + cartManager.getTotalCount() + " 件商品，合计 ¥" + cartManager.getTotalPrice(), Toast.LENGTH_LONG).show();
            cartManager.clear();
            refreshView();
        });

        // Runs once at startup so that visibility and totals match the cart's contents before any
        // user action.
        refreshView();
    }

    @Override
    public void onQuantityChanged(int productId, int newQuantity) {
        // The manager is updated before refreshView so that the redraw reads the new quantity.
        cartManager.updateQuantity(productId, newQuantity);
        refreshView();
    }

    @Override
    public void onItemRemoved(int productId) {
        // As with quantity changes, removal reaches the manager first and the list is then rebuilt
        // from its items.
        cartManager.removeItem(productId);
        refreshView();
    }

    private void refreshView() {
        List<CartItem> items = cartManager.getItems();
        adapter.updateData(items);

        boolean empty = items.isEmpty();
        layoutEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvCart.setVisibility(empty ? View.GONE : View.VISIBLE);
        layoutCheckout.setVisibility(empty ? View.GONE : View.VISIBLE);

        // Totals are written only when the cart has items. When it is empty, the checkout bar that
        // holds them is hidden, so any old text stays out of sight.
        if (!empty) {
            tvTotalPrice.setText(String.valueOf(cartManager.getTotalPrice()));
            tvItemCount.setText("共 " + cartManager.getTotalCount() + " 件");
        }
    }
}
