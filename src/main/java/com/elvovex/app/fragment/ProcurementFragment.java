/*
 * Shows a two-column product grid loaded from /api/products, filtered and ordered by fields that
 * the search box, the two chips and the four sort labels set before each reload through loadData.
 * loadData turns those fields into query parameters and sends the request through ApiService under
 * the tag "procurement", so onDestroy can cancel whatever is still in flight; results pass through
 * handleData into the adapter. The fragment also listens to CartManager to keep the cart badge
 * current, from onCreateView until onDestroyView. Tapping a product opens its detail screen by id,
 * and its add button puts it in the cart.
 */
package com.elvovex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;
import com.elvovex.app.CartActivity;
import com.elvovex.app.ProductDetailActivity;
import com.elvovex.app.R;
import com.elvovex.app.adapter.ProductGridAdapter;
import com.elvovex.app.model.CartManager;
import com.elvovex.app.util.ApiService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProcurementFragment extends Fragment implements CartManager.OnCartChangeListener {
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView rvProducts;
    private ProductGridAdapter adapter;
    /**
     * Empty keyword and category mean loadData leaves those parameters out of the query; the first
     * load asks for sales in descending order.
     */
    private String keyword = "", category = "", sort = "sales", order = "desc";
    /**
     * When true, loadData adds green_only=1 to the query.
     */
    private boolean greenOnly = false;
    private CartManager cartManager;
    private TextView tvCartBadge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_procurement, container, false);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        rvProducts = view.findViewById(R.id.rv_products);
        EditText etSearch = view.findViewById(R.id.et_search);
        tvCartBadge = view.findViewById(R.id.tv_cart_badge);

        // The listener registered here is removed in onDestroyView, and the badge is filled at
        // once instead of waiting for the first cart change.
        cartManager = CartManager.getInstance(requireContext());
        cartManager.addOnCartChangeListener(this);
        updateCartBadge();

        view.findViewById(R.id.btn_cart).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), CartActivity.class)));

        rvProducts.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter starts with an empty list; handleData replaces its contents after each load.
        adapter = new ProductGridAdapter(new ArrayList<>(), new ProductGridAdapter.OnItemClick() {
            @Override
            public void onClick(JSONObject item) {
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                // Only the numeric id is passed on; optInt yields 0 when the item has no id.
                intent.putExtra("id", item.optInt("id"));
                startActivity(intent);
            }
            @Override
            public void onAddToCart(JSONObject item) {
                cartManager.addItem(item);
                Toast.makeText(getContext(), item.optString("name") + " 已加入购物车", Toast.LENGTH_SHORT).show();
            }
        });
        rvProducts.setAdapter(adapter);

        Chip chipAll = view.findViewById(R.id.chip_all);
        Chip chipGreen = view.findViewById(R.id.chip_green);
        // All starts checked to match the initial greenOnly of false.
        chipAll.setChecked(true);
        chipAll.setOnClickListener(v -> {
            // Clears both filters but keeps the keyword and the current sort.
            category = ""; greenOnly = false;
            chipAll.setChecked(true); chipGreen.setChecked(false);
            loadData();
        });
        chipGreen.setOnClickListener(v -> {
            // Each tap toggles the filter, and the All chip shows the opposite state: from
            // greenOnly false, one tap gives Green checked and All unchecked, a second tap
            // restores both.
            greenOnly = !greenOnly; category = "";
            chipAll.setChecked(!greenOnly); chipGreen.setChecked(greenOnly);
            loadData();
        });

        View.OnClickListener sortClick = v -> {
            // All four labels go back to the grey colour first, so only the tapped label ends up
            // highlighted; each branch sets sort and order as a pair, and the two price labels
            // differ only in order.
            resetSortColors(view);
            int id = v.getId();
            if (id == R.id.sort_sales) { sort = "sales"; order = "desc"; }
            else if (id == R.id.sort_price_asc) { sort = "price"; order = "asc"; }
            else if (id == R.id.sort_price_desc) { sort = "price"; order = "desc"; }
            else if (id == R.id.sort_rating) { sort = "rating"; order = "desc"; }
            ((TextView)v).setTextColor(0xFFE61721);
            loadData();
        };
        view.findViewById(R.id.sort_sales).setOnClickListener(sortClick);
        view.findViewById(R.id.sort_price_asc).setOnClickListener(sortClick);
        view.findViewById(R.id.sort_price_desc).setOnClickListener(sortClick);
        view.findViewById(R.id.sort_rating).setOnClickListener(sortClick);

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Trimmed text is stored, so clearing the box and submitting removes the keyword
            // filter. Returning true consumes every editor action.
            keyword = etSearch.getText().toString().trim();
            loadData();
            return true;
        });

        swipeRefresh.setColorSchemeColors(0xFFE61721);
        // Pull-to-refresh reloads with the current filters and sort.
        swipeRefresh.setOnRefreshListener(this::loadData);
        loadData();
        return view;
    }

    private void updateCartBadge() {
        // Nothing to update until onCreateView has set tvCartBadge.
        if (tvCartBadge == null) return;
        int count = cartManager.getTotalCount();
        if (count > 0) {
            tvCartBadge.setVisibility(View.VISIBLE);
            // Counts above 99 are capped in the text, so 150 shows "99+".
            tvCartBadge.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            tvCartBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCartChanged(int totalCount, int totalPrice) {
        // The passed totals are not used; the count is read again from cartManager.
        updateCartBadge();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the count again each time the fragment returns to the foreground, for example
        // after coming back from CartActivity.
        updateCartBadge();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops cart changes from reaching badge views that are being torn down.
        if (cartManager != null) cartManager.removeOnCartChangeListener(this);
    }

    private void resetSortColors(View v) {
        ((TextView)v.findViewById(R.id.sort_sales)).setTextColor(0xFF6E7681);
        ((TextView)v.findViewById(R.id.sort_price_asc)).setTextColor(0xFF6E7681);
        ((TextView)v.findViewById(R.id.sort_price_desc)).setTextColor(0xFF6E7681);
        ((TextView)v.findViewById(R.id.sort_rating)).setTextColor(0xFF6E7681);
    }

    private void loadData() {
        // The spinner is cleared again in each of the three callbacks below.
        swipeRefresh.setRefreshing(true);
        // A new map on each call, so filters that were turned off do not linger from the previous
        // request.
        java.util.Map<String, String> params = ApiService.params();
        if (!keyword.isEmpty()) params.put("keyword", keyword);
        if (!category.isEmpty()) params.put("category", category);
        if (greenOnly) params.put("green_only", "1");
        params.put("sort_by", sort);
        params.put("order", order);

        // The server may answer with an object holding an items array or with a bare array; both
        // end in handleData, and an object without items empties the grid.
        ApiService.get("/api/products", params, "procurement", new ApiService.ApiCallback() {
            @Override public void onSuccess(JSONObject data) {
                JSONArray arr = data.optJSONArray("items");
                handleData(arr != null ? arr : new JSONArray());
                swipeRefresh.setRefreshing(false);
            }
            @Override public void onSuccess(JSONArray data) {
                handleData(data);
                swipeRefresh.setRefreshing(false);
            }
            @Override public void onError(String error) {
                swipeRefresh.setRefreshing(false);
                Toast.makeText(getContext(), getString(R.string.load_failed) + ": " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Entries that are not objects are skipped, so [{...}, 5, {...}] gives two products.
     */
    private void handleData(JSONArray data) {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = data.optJSONObject(i);
            if (obj != null) list.add(obj);
        }
        adapter.updateData(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls cancelled this way get no callback, because executeCall returns early for
        // cancelled calls.
        ApiService.cancelAll("procurement");
    }
}
