/*
 * Binds product records held as JSONObject to item_product grid cells and reports taps on a cell
 * and on its add-to-cart control through two listener methods. The data list is the caller's own
 * and is changed in place by updateData and addItems, as in the demand list. Binding fills the
 * name, price, sales and rating texts and loads the image with Glide. It then shows or hides the
 * badge, the struck-through original price and the discount. Each toggled view gets its visibility
 * set in both branches, so a recycled cell keeps nothing from its last item.
 */
package com.elvovex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvovex.app.R;

import java.util.List;

import org.json.JSONObject;

public class ProductGridAdapter extends RecyclerView.Adapter<ProductGridAdapter.VH> {

    private final List<JSONObject> data;
    private final OnItemClick listener;

    /**
     * There are two callbacks so that a tap on add-to-cart is told apart from a tap on the whole
     * cell; both receive the bound record.
     */
    public interface OnItemClick {
        void onClick(JSONObject item);
        void onAddToCart(JSONObject item);
    }

    public ProductGridAdapter(List<JSONObject> data, OnItemClick listener) {
        this.data = data;
        this.listener = listener;
    }

    public void updateData(List<JSONObject> newData) {
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void addItems(List<JSONObject> newItems) {
        // The start index is taken before adding, so for example 20 items plus 10 new ones
        // notifies positions 20 to 29.
        int start = data.size();
        data.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public List<JSONObject> getData() { return data; }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH h, int position) {
        JSONObject item = data.get(position);
        h.tvName.setText(item.optString("name"));
        // The price is shown through optInt, so 12.9 displays as 12, while the discount below uses
        // the double value.
        h.tvPrice.setText(h.itemView.getContext().getString(R.string.price_prefix, item.optInt("price")));
        h.tvSales.setText(h.itemView.getContext().getString(R.string.sales_prefix, item.optInt("sales"), item.optString("unit")));
        h.tvRating.setText(h.itemView.getContext().getString(R.string.rating_prefix, item.optDouble("rating")));

        // Load product image from URL
        String imgUrl = item.optString("image_url");
        // optString gives an empty string when image_url is missing; in that case any pending load
        // and any old image left in a recycled cell are cleared instead.
        if (!imgUrl.isEmpty()) {
            Glide.with(h.itemView.getContext())
                    .load(imgUrl)
                    .into(h.ivProduct);
        } else {
            Glide.with(h.itemView.getContext()).clear(h.ivProduct);
        }

        // 绿色标识角标
        if (item.optBoolean("is_green")) {
            h.tvGreenBadge.setVisibility(View.VISIBLE);
        } else {
            h.tvGreenBadge.setVisibility(View.GONE);
        }

        // 划线价
        double originalPrice = item.optDouble("original_price");
        double price = item.optDouble("price");
        // The original price is shown only when it is positive and higher than the current price.
        // A missing original_price reads as NaN, which fails both comparisons.
        if (originalPrice > price && originalPrice > 0) {
            h.tvOriginalPrice.setVisibility(View.VISIBLE);
            h.tvOriginalPrice.setText(h.itemView.getContext().getString(R.string.price_prefix, (int) originalPrice));
            // OR-ing in the flag keeps the view's other paint flags, and setting it again on a
            // recycled view changes nothing.
            h.tvOriginalPrice.setPaintFlags(h.tvOriginalPrice.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
            // 计算折扣
            int discount = (int) ((1 - price / originalPrice) * 100);
            h.tvDiscount.setVisibility(View.VISIBLE);
            h.tvDiscount.setText("-" + discount + "%");
        } else {
            h.tvOriginalPrice.setVisibility(View.GONE);
            h.tvDiscount.setVisibility(View.GONE);
        }

        // Both listeners capture the item bound now, so a recycled cell always reports its current
        // record.
        h.itemView.setOnClickListener(v -> listener.onClick(item));
        h.btnAddToCart.setOnClickListener(v -> listener.onAddToCart(item));
    }

    @Override
    public int getItemCount() { return data.size(); }

    static class VH extends RecyclerView.ViewHolder {
        ImageView ivProduct;
        TextView tvName, tvPrice, tvOriginalPrice, tvSales, tvRating, tvGreenBadge, tvDiscount, btnAddToCart;
        VH(View v) {
            super(v);
            ivProduct = v.findViewById(R.id.iv_product);
            tvName = v.findViewById(R.id.tv_name);
            tvPrice = v.findViewById(R.id.tv_price);
            tvOriginalPrice = v.findViewById(R.id.tv_original_price);
            tvSales = v.findViewById(R.id.tv_sales);
            tvRating = v.findViewById(R.id.tv_rating);
            tvGreenBadge = v.findViewById(R.id.tv_green_badge);
            tvDiscount = v.findViewById(R.id.tv_discount);
            btnAddToCart = v.findViewById(R.id.btn_add_to_cart);
        }
    }
}
