/*
 * Shows one demand, chosen by the integer "id" extra, by fetching the whole demand list from
 * /api/demands and picking the entry whose id matches. loadDetail sends the request. On a JSON
 * object response it scans the "items" array and hands the first match to showDetail, which fills
 * the text views and rebuilds the skill chips. A missing array, no matching entry, or an error
 * reported through the callback each ends in a toast instead of a filled screen.
 */
package com.elvovex.app;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.elvovex.app.util.ApiService;

import org.json.JSONArray;
import org.json.JSONObject;

public class DemandDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_detail);

        // 0 is used when the extra is absent.
        int id = getIntent().getIntExtra("id", 0);
        loadDetail(id);
    }

    private void loadDetail(int id) {
        ApiService.get("/api/demands", "DemandDetailActivity", new ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONArray items = data.optJSONArray("items");
                if (items == null) { Toast.makeText(DemandDetailActivity.this, R.string.demand_detail_load_failed, Toast.LENGTH_SHORT).show(); return; }
                // A linear scan that stops at the first match. With items [{id:3},{id:7}] and id
                // 7, the second entry is shown and no toast follows.
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item != null && item.optInt("id") == id) {
                        showDetail(item);
                        return;
                    }
                }
                // Reached only when the loop finds no entry with the wanted id.
                Toast.makeText(DemandDetailActivity.this, R.string.demand_detail_load_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JSONArray data) {
            }

            @Override
            public void onError(String message) {
                // The callback's message is appended after the generic failure text.
                Toast.makeText(DemandDetailActivity.this, getString(R.string.load_failed) + ": " + message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showDetail(JSONObject item) {
        ((TextView) findViewById(R.id.tv_title)).setText(item.optString("title"));
        ((TextView) findViewById(R.id.tv_budget)).setText(getString(R.string.price_prefix, item.optInt("budget")));
        ((TextView) findViewById(R.id.tv_desc)).setText(item.optString("description"));
        ((TextView) findViewById(R.id.tv_company)).setText(item.optString("company_name"));
        ((TextView) findViewById(R.id.tv_location)).setText(getString(R.string.location_prefix, item.optString("location")));
        ((TextView) findViewById(R.id.tv_duration)).setText(getString(R.string.duration_prefix, item.optInt("duration_days")));
        ((TextView) findViewById(R.id.tv_views)).setText(getString(R.string.views_prefix, item.optInt("view_count")));

        // 技能标签
        ChipGroup chipGroup = findViewById(R.id.chip_group_skills);
        // Existing chips are removed first, so filling the screen again does not stack duplicate
        // chips.
        chipGroup.removeAllViews();
        String rawSkills = item.optString("required_skills");
        if (rawSkills != null) {
            // required_skills is one comma-separated string. For example, "java, ,kotlin " splits
            // into three pieces, which trim to "java", "" and "kotlin", and yields two chips
            // because blank pieces are skipped.
            for (String skill : rawSkills.split(",")) {
                String trimmed = skill.trim();
                if (trimmed.isEmpty()) continue;
                Chip chip = new Chip(this);
                chip.setText(trimmed);
                chip.setChipBackgroundColorResource(R.color.skill_bg);
                chip.setTextColor(0xFF58A6FF);
                chip.setChipStrokeColorResource(R.color.border);
                chip.setChipStrokeWidth(1f);
                // The chips are display-only labels.
                chip.setClickable(false);
                chipGroup.addView(chip);
            }
        }
    }
}
