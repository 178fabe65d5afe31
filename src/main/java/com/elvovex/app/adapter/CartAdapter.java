/*
 * Shows cart lines in a RecyclerView, one item_cart row per CartItem, with the name, the formatted
 * price and the quantity. The minus, plus and delete buttons compute the wanted quantity from the
 * bound item and pass it, with the product id, to the listener. The listener is expected to apply
 * the change and hand a fresh list back through updateData. The adapter itself never changes a
 * CartItem.
 */
package com.elvovex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvovex.app.R;
import com.elvovex.app.model.CartItem;

import java.util.List;

/**
 * Binds cart lines to item_cart rows. The buttons change nothing themselves; they report the
 * wanted change through the listener.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.VH> {

    /**
     * The passed list is held and later cleared and refilled in place. It must therefore be
     * mutable, and it is shared with the caller that passed it.
     */
    private final List<CartItem> data;
    private final OnCartActionListener listener;

    public interface OnCartActionListener {
        void onQuantityChanged(int productId, int newQuantity);
        void onItemRemoved(int productId);
    }

    public CartAdapter(List<CartItem> data, OnCartActionListener listener) {
        this.data = data;
        this.listener = listener;
    }

    /**
     * Copies newData into the held list and redraws every row. Passing the held list itself would
     * leave it empty, because the clear runs before the copy.
     */
    public void updateData(List<CartItem> newData) {
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH h, int position) {
        CartItem item = data.get(position);
        h.tvName.setText(item.getName());
        // price_prefix is a format string that receives the int price as its argument.
        h.tvPrice.setText(h.itemView.getContext().getString(R.string.price_prefix, item.getPrice()));
        h.tvQuantity.setText(String.valueOf(item.getQuantity()));
        // Minus at 1 asks for 0, which removes the line.
        h.btnMinus.setOnClickListener(v -> listener.onQuantityChanged(item.getProductId(), item.getQuantity() - 1));
        // The new quantity is computed from the item captured at bind time. A row has to be
        // rebound through updateData after each change for the next tap to start from the new
        // quantity.
        h.btnPlus.setOnClickListener(v -> listener.onQuantityChanged(item.getProductId(), item.getQuantity() + 1));
        h.btnDelete.setOnClickListener(v -> listener.onItemRemoved(item.getProductId()));
    }

    @Override
    public int getItemCount() { return data.size(); }

    /**
     * Looks up the row's views once per inflated row, so that binding does not search the view
     * tree again.
     */
    static class VH extends RecyclerView.ViewHolder {
        TextView tvName, tvPrice, tvQuantity;
        View btnMinus, btnPlus, btnDelete;
        VH(View v) {
            super(v);
            tvName = v.findViewById(R.id.tv_name);
            tvPrice = v.findViewById(R.id.tv_price);
            tvQuantity = v.findViewById(R.id.tv_quantity);
            btnMinus = v.findViewById(R.id.btn_minus);
            btnPlus = v.findViewById(R.id.btn_plus);
            btnDelete = v.findViewById(R.id.btn_delete);
        }
    }
}
