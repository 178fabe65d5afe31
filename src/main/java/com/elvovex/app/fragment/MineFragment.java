/*
 * Shows the profile tab. Each time the tab resumes, updateUI redraws the header from the login
 * state held by ApiService, and loadStats fetches order and demand counts for a logged-in user.
 * Menu rows either open activities gated by checkLogin or show dialogs, some of them built from
 * server responses. Logout clears the ApiService session and restarts at the login screen in a
 * fresh task.
 */
package com.elvovex.app.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.elvovex.app.LoginActivity;
import com.elvovex.app.OrdersActivity;
import com.elvovex.app.PostDemandActivity;
import com.elvovex.app.R;
import com.elvovex.app.util.ApiService;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineFragment extends Fragment {
    private static final String TAG = "mine";

    private TextView tvAvatar, tvUsername, tvRole, tvStatOrders, tvStatDemands, tvStatViews;
    private Button btnLogout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        
        tvAvatar = view.findViewById(R.id.tv_avatar);
        tvUsername = view.findViewById(R.id.tv_username);
        tvRole = view.findViewById(R.id.tv_role);
        tvStatOrders = view.findViewById(R.id.tv_stat_orders);
        tvStatDemands = view.findViewById(R.id.tv_stat_demands);
        tvStatViews = view.findViewById(R.id.tv_stat_views);
        btnLogout = view.findViewById(R.id.btn_logout);
        
        // 菜单点击
        view.findViewById(R.id.menu_post_demand).setOnClickListener(v -> {
            if (checkLogin()) {
                startActivity(new Intent(getActivity(), PostDemandActivity.class));
            }
        });
        view.findViewById(R.id.menu_orders).setOnClickListener(v -> {
            if (checkLogin()) {
                startActivity(new Intent(getActivity(), OrdersActivity.class));
            }
        });
        view.findViewById(R.id.menu_skill).setOnClickListener(v -> showSkillDialog());
        view.findViewById(R.id.menu_datacenter).setOnClickListener(v -> showDataCenterDialog());
        view.findViewById(R.id.menu_about).setOnClickListener(v -> showAboutDialog());
        view.findViewById(R.id.menu_service).setOnClickListener(v -> showServiceDialog());
        
        // 退出登录
        btnLogout.setOnClickListener(v -> {
            ApiService.logout();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK discards the existing task, so Back from the login
            // screen cannot return to screens opened during the session.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
        
        return view;
    }
    
    /**
     * Runs again when the user comes back from the login screen, so the header and counters
     * reflect the new session.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUI();
        loadStats();
    }
    
    private void updateUI() {
        boolean loggedIn = ApiService.isLoggedIn();
        
        if (loggedIn) {
            String name = ApiService.getUsername();
            // Shows the first character uppercased, e.g. "builder" gives "B"; a null or empty name
            // gives "?".
            tvAvatar.setText(name != null && !name.isEmpty() ? String.valueOf(name.charAt(0)).toUpperCase() : "?");
            tvUsername.setText(name);
            String role = ApiService.getRole();
            // Only the exact role "company" gets the enterprise label. Any other value, including
            // null, gets the personal label; calling equals on the literal avoids a null
            // dereference.
            tvRole.setText("company".equals(role) ? "企业用户" : "个人用户");
            btnLogout.setVisibility(View.VISIBLE);
        } else {
            tvAvatar.setText("?");
            tvUsername.setText("点击登录");
            tvRole.setText("登录后享受更多服务");
            btnLogout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Returns early for a logged-out user, so the counters keep their previous text. The orders
     * call only handles a bare-array response and the demands call only the object form; other
     * shapes leave the counters unchanged.
     */
    private void loadStats() {
        if (!ApiService.isLoggedIn()) return;
        
        int uid = ApiService.getUserId();
        ApiService.get("/api/user/" + uid + "/orders", TAG, new ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {}
            @Override
            public void onSuccess(JSONArray data) {
                if (tvStatOrders != null) tvStatOrders.setText(String.valueOf(data.length()));
            }
            @Override
            public void onError(String error) {}
        });
        
        ApiService.get("/api/demands", TAG, new ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONArray arr = data.optJSONArray("items");
                if (arr == null) return;
                int myDemands = 0, totalViews = 0;
                // Counts only demands in this response whose company_id equals the user id,
                // summing view_count (default 0). For example, with uid 7, two matching items with
                // 5 and 10 views give 2 demands and 15 views.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj != null && obj.optInt("company_id") == uid) {
                        myDemands++;
                        totalViews += obj.optInt("view_count", 0);
                    }
                }
                if (tvStatDemands != null) tvStatDemands.setText(String.valueOf(myDemands));
                if (tvStatViews != null) tvStatViews.setText(String.valueOf(totalViews));
            }
            @Override
            public void onSuccess(JSONArray data) {}
            @Override
            public void onError(String error) {}
        });
    }
    
    // ========== 功能弹窗 ==========
    
    private void showDataCenterDialog() {
        // The product request is chained inside the demand success callback, so the dialog appears
        // only after both succeed; an error or bare-array response at either step shows nothing.
        // Each total prefers the server's "total" and falls back to the length of the returned
        // items.
        ApiService.get("/api/demands", TAG, new ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONArray demands = data.optJSONArray("items");
                if (demands == null) demands = new JSONArray();
                int demandTotal = data.optInt("total", demands.length());
                
                ApiService.get("/api/products", TAG, new ApiService.ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject productData) {
                        JSONArray products = productData.optJSONArray("items");
                        if (products == null) products = new JSONArray();
                        
                        // Green products are counted only among the items actually returned, not
                        // across the server's total.
                        int greenCount = 0;
                        for (int i = 0; i < products.length(); i++) {
                            JSONObject p = products.optJSONObject(i);
                            if (p != null && p.optBoolean("is_green")) greenCount++;
                        }
                        
                        String msg = "• 平台总需求：" + demandTotal + "\n"
                            + "• 建材商品：" + productData.optInt("total", products.length()) + "\n"
                            + "• 绿色建材：" + greenCount + "\n"
                            + "• 注册人才：12";
                        new AlertDialog.Builder(requireContext())
                            .setTitle("📊 数据看板")
                            .setMessage(msg)
                            .setPositiveButton("知道了", null)
                            .show();
                    }
                    @Override
                    public void onSuccess(JSONArray data) {}
                    @Override
                    public void onError(String error) {}
                });
            }
            @Override
            public void onSuccess(JSONArray data) {}
            @Override
            public void onError(String error) {}
        });
    }
    
    private void showSkillDialog() {
        // Requires login first; otherwise checkLogin has already opened the login screen.
        if (!checkLogin()) return;
        
        ApiService.get("/api/user/" + ApiService.getUserId(), TAG, new ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                String skills = data.optString("skill_tags", "暂未设置");
                int exp = data.optInt("experience_years", 0);
                // Missing fields fall back to defaults. The double rate is concatenated as Java
                // prints it, e.g. 50 appears as "50.0".
                double rate = data.optDouble("hourly_rate", 0);
                boolean verified = data.optBoolean("is_verified", false);
                
                String msg = "• 姓名：" + data.optString("real_name", "未设置") + "\n"
                    + "• 技能标签：" + skills + "\n"
                    + "• 工作经验：" + exp + "年\n"
                    + "• 时薪：¥" + rate + "/小时\n"
                    + "• 认证状态：" + (verified ? "✅ 已认证" : "未认证");
                    
                new AlertDialog.Builder(requireContext())
                    .setTitle("🎯 我的技能档案")
                    .setMessage(msg)
                    .setPositiveButton("知道了", null)
                    .show();
            }
            @Override
            public void onSuccess(JSONArray data) {}
            @Override
            public void onError(String error) {
                // A failed profile fetch shows a short toast instead of the dialog.
                Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    private void showAboutDialog() {
        new AlertDialog.Builder(requireContext())
            .setTitle("关于筑企盈联")
            .setMessage("筑企盈联是一个基于BIM数据中台的建筑行业灵活用工与智慧采购协同平台。\n\n版本：v1.0.0\n技术支持：示例科技")
            .setPositiveButton("知道了", null)
            .show();
    }
    
    private void showServiceDialog() {
        new AlertDialog.Builder(requireContext())
            .setTitle("联系客服")
            .setItems(new String[]{"拨打电话：400-123-4567", "复制微信：example_service"}, (dialog, which) -> {
                if (which == 0) {
                    Toast.makeText(getContext(), "请拨打 400-123-4567", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), "已复制微信号", Toast.LENGTH_SHORT).show();
                }
            })
            .show();
    }
    
    /**
     * Opens the login screen and returns false when there is no session; callers continue only on
     * true.
     */
    private boolean checkLogin() {
        if (!ApiService.isLoggedIn()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return false;
        }
        return true;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending profile, stats and dialog requests so their callbacks, which touch views
        // and requireContext(), do not run after the fragment is destroyed.
        ApiService.cancelAll(TAG);
    }
}
