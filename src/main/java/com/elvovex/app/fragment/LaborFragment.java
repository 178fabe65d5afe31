/*
 * Shows a searchable, filterable list of demands. The filter state lives in the keyword and
 * urgency fields; chip clicks and the keyboard's editor action update them and call loadData.
 * loadData sends only non-empty values as query parameters, so an empty string means no filter.
 * Each response replaces the whole list through handleData, a row click opens that demand's detail
 * screen, and onDestroy cancels pending requests under the tag.
 */
package com.elvovex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.elvovex.app.DemandDetailActivity;
import com.elvovex.app.R;
import com.elvovex.app.adapter.DemandAdapter;
import com.elvovex.app.util.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LaborFragment extends Fragment {
    private static final String TAG = "labor";

    private RecyclerView rvDemands;
    private DemandAdapter adapter;
    /**
     * Both filters start empty for each new fragment instance and persist across reloads, so a
     * search keeps the chosen urgency and vice versa.
     */
    private String keyword = "", urgency = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_labor, container, false);
        
        rvDemands = view.findViewById(R.id.rv_demands);
        EditText etSearch = view.findViewById(R.id.et_search);
        
        rvDemands.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DemandAdapter(new ArrayList<JSONObject>(), item -> {
            Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
            intent.putExtra("id", item.optInt("id"));
            startActivity(intent);
        });
        rvDemands.setAdapter(adapter);
        
        // 筛选按钮
        Chip chipAll = view.findViewById(R.id.chip_all);
        Chip chipUrgent = view.findViewById(R.id.chip_urgent);
        Chip chipNormal = view.findViewById(R.id.chip_normal);
        // Opened from the home tab's urgent zone, the list starts on the urgent filter.
        if ("labor_urgent".equals(requireActivity().getIntent().getStringExtra("tab"))) urgency = "urgent";
        // Starts on "all", which matches the empty urgency, or on "urgent" from the urgent zone.
        chipAll.setChecked(urgency.isEmpty());
        chipUrgent.setChecked(urgency.equals("urgent"));

        // Sets urgency from the clicked chip's id, checks exactly that chip and unchecks the other
        // two, then reloads. The current keyword is kept, so the chip and search filters combine.
        View.OnClickListener filterClick = v -> {
            int id = v.getId();
            if (id == R.id.chip_all) urgency = "";
            else if (id == R.id.chip_urgent) urgency = "urgent";
            else if (id == R.id.chip_normal) urgency = "normal";
            
            chipAll.setChecked(id == R.id.chip_all);
            chipUrgent.setChecked(id == R.id.chip_urgent);
            chipNormal.setChecked(id == R.id.chip_normal);
            loadData();
        };
        chipAll.setOnClickListener(filterClick);
        chipUrgent.setOnClickListener(filterClick);
        chipNormal.setOnClickListener(filterClick);

        // 搜索
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            keyword = etSearch.getText().toString().trim();
            loadData();
            return true;
        });
        
        loadData();
        return view;
    }

    /**
     * For example, urgency "urgent" with an empty keyword sends only urgency=urgent. Unlike the
     * home preview, no limit is sent.
     */
    private void loadData() {
        Map<String, String> params = ApiService.params();
        if (!urgency.isEmpty()) params.put("urgency", urgency);
        if (!keyword.isEmpty()) params.put("keyword", keyword);
        
        ApiService.get("/api/demands", params, TAG, new ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONArray arr = data.optJSONArray("items");
                handleData(arr != null ? arr : new JSONArray());
            }
            @Override
            public void onSuccess(JSONArray data) { handleData(data); }
            @Override
            public void onError(String error) {}
        });
    }
    
    private void handleData(JSONArray data) {
        List<JSONObject> list = new ArrayList<>();
        // Skips entries that are not JSON objects and does not cap the count, so every returned
        // demand is listed.
        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = data.optJSONObject(i);
            if (obj != null) list.add(obj);
        }
        adapter.updateData(list);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiService.cancelAll(TAG);
    }
}
