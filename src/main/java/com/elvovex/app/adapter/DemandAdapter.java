/*
 * Binds a list of demand records held as JSONObject to item_demand rows in a RecyclerView. The
 * adapter keeps the list it was given and changes it in place: updateData replaces its contents,
 * addItems appends and notifies only the new range, and getData returns that same list. Binding
 * fills the text views through optX lookups, rebuilds the chip group from a comma-separated skills
 * string plus an optional urgency chip, and passes row taps to the listener.
 */
package com.elvovex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.elvovex.app.R;

import java.util.List;

import org.json.JSONObject;

public class DemandAdapter extends RecyclerView.Adapter<DemandAdapter.VH> {

    /**
     * This is the caller's own list, not a copy, so any change made outside the adapter must be
     * followed by a notify call.
     */
    private final List<JSONObject> data;
    private final OnItemClick listener;

    public interface OnItemClick {
        void onClick(JSONObject item);
    }

    public DemandAdapter(List<JSONObject> data, OnItemClick listener) {
        this.data = data;
        this.listener = listener;
    }

    public void updateData(List<JSONObject> newData) {
        // Clearing happens first, so passing getData() itself as newData would empty the list
        // before addAll copies anything.
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void addItems(List<JSONObject> newItems) {
        // The start index is taken before adding: 10 items plus 5 new ones notifies positions 10
        // to 14.
        int start = data.size();
        data.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public List<JSONObject> getData() { return data; }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_demand, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH h, int position) {
        JSONObject item = data.get(position);
        h.tvTitle.setText(item.optString("title"));
        // optInt gives 0 for a missing or non-numeric value, so such rows show a zero budget; the
        // duration and view count behave the same way.
        h.tvBudget.setText(h.itemView.getContext().getString(R.string.price_prefix, item.optInt("budget")));
        h.tvDesc.setText(item.optString("description"));
        // The default company text is used when company_name is absent.
        h.tvCompany.setText(item.optString("company_name", h.itemView.getContext().getString(R.string.default_company)));
        h.tvLocation.setText(h.itemView.getContext().getString(R.string.location_prefix, item.optString("location")));
        h.tvDuration.setText(h.itemView.getContext().getString(R.string.duration_prefix, item.optInt("duration_days")));
        h.tvViews.setText(h.itemView.getContext().getString(R.string.views_prefix, item.optInt("view_count")));

        // Skills chips
        h.chipGroup.removeAllViews();
        String skills = item.optString("required_skills");
        if (skills != null && !skills.isEmpty()) {
            // For example, "java, ,sql" splits into three parts; trimming and skipping blanks
            // leaves two chips, java and sql.
            for (String skill : skills.split(",")) {
                skill = skill.trim();
                if (skill.isEmpty()) continue;
                Chip chip = new Chip(h.itemView.getContext());
                chip.setText(skill);
                chip.setChipBackgroundColorResource(R.color.skill_bg);
                chip.setTextColor(0xFF58A6FF);
                chip.setTextSize(12);
                chip.setClickable(false);
                // 设置tag样式
                chip.setChipStrokeColorResource(R.color.border);
                // The stroke width is in pixels, unlike the text size, which is in sp.
                chip.setChipStrokeWidth(1);
                h.chipGroup.addView(chip);
            }
        }

        // Urgency chip
        String urgency = item.optString("urgency");
        // Only the exact value urgent adds this chip, and it is placed after the skill chips.
        if ("urgent".equals(urgency)) {
            Chip urgentChip = new Chip(h.itemView.getContext());
            urgentChip.setText(R.string.urgent_label);
            urgentChip.setChipBackgroundColorResource(R.color.urgent_bg);
            urgentChip.setTextColor(0xFFFFA657);
            urgentChip.setTextSize(12);
            urgentChip.setClickable(false);
            h.chipGroup.addView(urgentChip);
        }

        // The listener gets the item captured at bind time and must not be null, since it is
        // called directly on tap.
        h.itemView.setOnClickListener(v -> listener.onClick(item));
    }

    @Override
    public int getItemCount() { return data.size(); }

    static class VH extends RecyclerView.ViewHolder {
        TextView tvTitle, tvBudget, tvDesc, tvCompany, tvLocation, tvDuration, tvViews;
        ChipGroup chipGroup;
        VH(View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tv_title);
            tvBudget = v.findViewById(R.id.tv_budget);
            tvDesc = v.findViewById(R.id.tv_desc);
            tvCompany = v.findViewById(R.id.tv_company);
            tvLocation = v.findViewById(R.id.tv_location);
            tvDuration = v.findViewById(R.id.tv_duration);
            tvViews = v.findViewById(R.id.tv_views);
            chipGroup = v.findViewById(R.id.chip_group_skills);
        }
    }
}
