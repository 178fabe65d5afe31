/*
 * Builds the home screen: a vertical preview of demands, a horizontal strip of products, four stat
 * counters and a set of menu shortcuts, all wired up in onCreateView. loadData sends two
 * independent GET requests tagged with TAG. Each response, whether a bare array or an object
 * holding an "items" array, goes to handleDemands or handleProducts, which refill the adapters and
 * counters. Menu items and the "more" links either start activities or select a bottom-navigation
 * item on the host activity through switchTab, and onDestroy cancels pending requests under the
 * tag.
 */
package com.elvovex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.elvovex.app.DemandDetailActivity;
import com.elvovex.app.LoginActivity;
import com.elvovex.app.MainActivity;
import com.elvovex.app.OrdersActivity;
import com.elvovex.app.PostDemandActivity;
import com.elvovex.app.ProductDetailActivity;
import com.elvovex.app.R;
import com.elvovex.app.adapter.DemandAdapter;
import com.elvovex.app.adapter.ProductGridAdapter;
import com.elvovex.app.model.CartManager;
import com.elvovex.app.util.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Request tag shared by every call in this fragment so that cancelAll(TAG) in onDestroy drops
     * them together; the other fragments use different tags, so cancelling here leaves their
     * requests alone.
     */
    private static final String TAG = "home";
    
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView rvDemands, rvProducts;
    private TextView tvStatDemands, tvStatWorkers, tvStatProducts, tvStatGreen;
    private DemandAdapter demandAdapter;
    private ProductGridAdapter productAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        
        // 绑定控件
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        rvDemands = view.findViewById(R.id.rv_demands);
        rvProducts = view.findViewById(R.id.rv_products);
        tvStatDemands = view.findViewById(R.id.tv_stat_demands);
        tvStatWorkers = view.findViewById(R.id.tv_stat_workers);
        tvStatProducts = view.findViewById(R.id.tv_stat_products);
        tvStatGreen = view.findViewById(R.id.tv_stat_green);
        
        // 设置列表及跳转监听
        rvDemands.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvProducts.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));

        // The adapter starts empty and handleDemands replaces its contents. A click passes the
        // row's "id" to the detail screen; optInt yields 0 when the field is missing or not
        // numeric.
        demandAdapter = new DemandAdapter(new ArrayList<>(), item -> {
            Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
            intent.putExtra("id", item.optInt("id"));
            startActivity(intent);
        });
        rvDemands.setAdapter(demandAdapter);

        // onClick opens the product detail by "id", while onAddToCart adds the raw JSON item to
        // the shared CartManager instance and confirms with a toast built from the item's "name".
        productAdapter = new ProductGridAdapter(new ArrayList<>(), new ProductGridAdapter.OnItemClick() {
            @Override
            public void onClick(JSONObject item) {
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra("id", item.optInt("id"));
                startActivity(intent);
            }
            @Override
            public void onAddToCart(JSONObject item) {
                CartManager.getInstance(requireContext()).addItem(item);
                Toast.makeText(getContext(), item.optString("name") + " 已加入购物车", Toast.LENGTH_SHORT).show();
            }
        });
        rvProducts.setAdapter(productAdapter);
        
        // 菜单入口点击
        setupMenuIcons(view);
        
        // 下拉刷新
        swipeRefresh.setColorSchemeColors(0xFFE61721);
        // Pull-to-refresh reruns loadData, which reissues both requests and turns the spinner back
        // on.
        swipeRefresh.setOnRefreshListener(() -> loadData());
        
        // 更多按钮
        view.findViewById(R.id.tv_more_demands).setOnClickListener(v -> switchTab(1));
        view.findViewById(R.id.tv_more_products).setOnClickListener(v -> switchTab(2));
        
        // 加载数据
        loadData();
        
        return view;
    }
    
    private void setupMenuIcons(View view) {
        setupMenuItem(view.findViewById(R.id.menu_labor), "👷", "找人才", v -> switchTab(1));
        setupMenuItem(view.findViewById(R.id.menu_shop), "🏪", "建材商城", v -> switchTab(2));
        // Starts MainActivity with extra tab="labor_urgent"; LaborFragment reads that extra from
        // its activity's intent to start on the urgent filter.
        setupMenuItem(view.findViewById(R.id.menu_urgent), "⚡", "急聘专区", v -> {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("tab", "labor_urgent");
            startActivity(intent);
        });
        setupMenuItem(view.findViewById(R.id.menu_green), "🌿", "绿色建材", v -> switchTab(2));
        // The post-demand and orders shortcuts send a logged-out user to the login screen instead
        // of the target.
        setupMenuItem(view.findViewById(R.id.menu_post), "📝", "发需求", v -> {
            if (ApiService.isLoggedIn()) {
                startActivity(new Intent(getActivity(), PostDemandActivity.class));
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        setupMenuItem(view.findViewById(R.id.menu_orders), "📋", "我的订单", v -> {
            if (ApiService.isLoggedIn()) {
                startActivity(new Intent(getActivity(), OrdersActivity.class));
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
    }
    
    /**
     * Returns silently when the included item is not in the layout. The icon and label views are
     * optional, and the listener goes on the whole item, so a tap anywhere on it counts.
     */
    private void setupMenuItem(View itemView, String icon, String label, View.OnClickListener listener) {
        if (itemView == null) return;
        TextView tvIcon = itemView.findViewById(R.id.tv_icon);
        TextView tvLabel = itemView.findViewById(R.id.tv_label);
        if (tvIcon != null) tvIcon.setText(icon);
        if (tvLabel != null) tvLabel.setText(label);
        itemView.setOnClickListener(listener);
    }
    
    /**
     * Index order is home 0, labor 1, shop 2, mine 3; an index of 4 or more is ignored. Selecting
     * by id lets the host's navigation listener swap the content, as a tap would.
     */
    private void switchTab(int index) {
        if (getActivity() == null) return;
        BottomNavigationView nav = getActivity().findViewById(R.id.bottom_nav);
        if (nav != null) {
            int[] ids = {R.id.nav_home, R.id.nav_labor, R.id.nav_shop, R.id.nav_mine};
            if (index < ids.length) nav.setSelectedItemId(ids[index]);
        }
    }
    
    /**
     * The spinner is turned off only by the demand callback, on success or error; the product
     * request never touches it. The limits of 4 and 6 ask the server for short lists.
     */
    private void loadData() {
        swipeRefresh.setRefreshing(true);
        
        // 加载需求
        Map<String, String> demandParams = ApiService.params();
        demandParams.put("limit", "4");
        ApiService.get("/api/demands", demandParams, TAG, new ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // When "items" is missing, an empty array is used, so the list empties and the
                // counter shows 0.
                JSONArray arr = data.optJSONArray("items");
                handleDemands(arr != null ? arr : new JSONArray());
                swipeRefresh.setRefreshing(false);
            }
            @Override
            public void onSuccess(JSONArray data) { handleDemands(data); swipeRefresh.setRefreshing(false); }
            @Override
            public void onError(String error) { swipeRefresh.setRefreshing(false); }
        });
        
        // 加载商品
        Map<String, String> productParams = ApiService.params();
        productParams.put("limit", "6");
        ApiService.get("/api/products", productParams, TAG, new ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONArray arr = data.optJSONArray("items");
                handleProducts(arr != null ? arr : new JSONArray());
            }
            @Override
            public void onSuccess(JSONArray data) { handleProducts(data); }
            @Override
            public void onError(String error) {}
        });
    }
    
    private void handleDemands(JSONArray data) {
        List<JSONObject> list = new ArrayList<>();
        // At most four rows are shown, but the counter shows the full array length. For example,
        // 10 returned entries give 4 rows and a counter of "10".
        for (int i = 0; i < Math.min(data.length(), 4); i++) list.add(data.optJSONObject(i));
        demandAdapter.updateData(list);
        tvStatDemands.setText(String.valueOf(data.length()));
        tvStatWorkers.setText("12");
    }
    
    private void handleProducts(JSONArray data) {
        List<JSONObject> list = new ArrayList<>();
        int greenCount = 0;
        // Only the first six entries are shown, and is_green is counted only among those six,
        // while the product counter shows the full length. For example, 8 products with green ones
        // at indexes 2 and 7 show 8 products and 1 green.
        for (int i = 0; i < Math.min(data.length(), 6); i++) {
            JSONObject obj = data.optJSONObject(i);
            list.add(obj);
            if (obj != null && obj.optBoolean("is_green")) greenCount++;
        }
        productAdapter.updateData(list);
        tvStatProducts.setText(String.valueOf(data.length()));
        tvStatGreen.setText(String.valueOf(greenCount));
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels in-flight requests so their callbacks do not run against a destroyed fragment.
        ApiService.cancelAll(TAG);
    }
}
