/*
 * Shows one product chosen by the integer "id" extra of the launching intent. loadDetail fetches
 * the whole product list under the tag "ProductDetailActivity" and scans its "items" array for the
 * matching id. It hands the match to showDetail, which fills the views and keeps the object in
 * currentProduct. Purchase buttons appear only when ApiService reports the "company" role, and
 * both add the product to the shared CartManager. onDestroy cancels pending requests under the
 * same tag.
 */
package com.elvovex.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.elvovex.app.model.CartManager;
import com.elvovex.app.util.ApiService;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductDetailActivity extends AppCompatActivity {

    /**
     * The cart instance comes from CartManager.getInstance in onCreate; both purchase buttons add
     * to it.
     */
    private CartManager cartManager;
    /**
     * Set only in showDetail to the product currently displayed.
     */
    private JSONObject currentProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        cartManager = CartManager.getInstance(this);
        // A missing extra yields 0.
        int id = getIntent().getIntExtra("id", 0);
        loadDetail(id);
    }

    private void loadDetail(int id) {
        // This tag must match the one passed to cancelAll in onDestroy.
        ApiService.get("/api/products", "ProductDetailActivity", new ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONArray items = data.optJSONArray("items");
                if (items == null) {
                    Toast.makeText(ProductDetailActivity.this, R.string.demand_detail_load_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Linear scan where the first matching id wins. For example, with ids [3, 7, 7]
                // and id 7, the object at index 1 is shown.
                for (int i = 0; i < items.length(); i++) {
                    JSONObject obj = items.optJSONObject(i);
                    if (obj != null && obj.optInt("id") == id) {
                        showDetail(obj);
                        return;
                    }
                }
                // Reached when no item matches; it uses the same toast as a missing "items" array.
                Toast.makeText(ProductDetailActivity.this, R.string.demand_detail_load_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JSONArray data) {}

            @Override
            public void onError(String error) {
                // The server's error text is appended after the load-failed label.
                Toast.makeText(ProductDetailActivity.this, getString(R.string.load_failed) + ": " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showDetail(JSONObject item) {
        currentProduct = item;
        ((TextView) findViewById(R.id.tv_name)).setText(item.optString("name"));
        ((TextView) findViewById(R.id.tv_price)).setText(getString(R.string.price_prefix, item.optInt("price")));
        ((TextView) findViewById(R.id.tv_supplier)).setText(item.optString("supplier"));
        ((TextView) findViewById(R.id.tv_category)).setText(item.optString("category"));
        ((TextView) findViewById(R.id.tv_stock)).setText(item.optInt("stock") + item.optString("unit"));
        ((TextView) findViewById(R.id.tv_sales)).setText(item.optInt("sales") + item.optString("unit"));
        ((TextView) findViewById(R.id.tv_rating)).setText(getString(R.string.rating_prefix, item.optDouble("rating")));
        ((TextView) findViewById(R.id.tv_carbon)).setText(item.optDouble("carbon_emission") + " kg CO2e");
        ((TextView) findViewById(R.id.tv_desc)).setText(item.optString("description"));

        // 商品图片
        ImageView iv = findViewById(R.id.iv_product);
        String url = item.optString("image_url");
        // optString gives "" for a missing key, so no load is attempted and the layout's default
        // image stays.
        if (!url.isEmpty()) Glide.with(this).load(url).into(iv);

        // 绿色标签
        TextView tvGreen = findViewById(R.id.tv_green_badge);
        // Visibility changes only when is_green is true; otherwise the layout's own setting
        // stands. green_score is cast to double to fit the rating_prefix format, so 85 is
        // formatted like a rating.
        if (item.optBoolean("is_green")) {
            tvGreen.setVisibility(View.VISIBLE);
            tvGreen.setText(getString(R.string.product_green_badge) + " · " + getString(R.string.rating_prefix, (double) item.optInt("green_score")));
        }

        // 角色控制底部购买按钮：仅企业用户可见，其他角色 GONE
        View layoutButtons = findViewById(R.id.layout_bottom_buttons);
        Button btnBuy = findViewById(R.id.btn_buy);
        Button btnAddToCart = findViewById(R.id.btn_add_to_cart);
        // Calling equals on the literal tolerates a null role, which falls to the hidden branch.
        if ("company".equals(ApiService.getRole())) {
            layoutButtons.setVisibility(View.VISIBLE);
            btnAddToCart.setOnClickListener(v -> {
                cartManager.addItem(item);
                Toast.makeText(this, item.optString("name") + " 已加入购物车", Toast.LENGTH_SHORT).show();
            });
            btnBuy.setOnClickListener(v -> {
                // Buy adds the item exactly as the cart button does, then shows the order-success
                // message.
                cartManager.addItem(item);
                Toast.makeText(this, R.string.product_detail_order_success, Toast.LENGTH_SHORT).show();
            });
        } else {
            layoutButtons.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same tag as loadDetail.
        ApiService.cancelAll("ProductDetailActivity");
    }
}
