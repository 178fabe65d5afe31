package com.elvovex.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's one cart. It is kept in SharedPreferences, so it outlives the screen and the process,
 * and every change is reported to the listeners with the new totals.
 */
public class CartManager {

    public interface OnCartChangeListener {
        void onCartChanged(int totalCount, int totalPrice);
    }

    private static CartManager instance;

    private final SharedPreferences prefs;
    private final List<CartItem> items = new ArrayList<>();
    private final List<OnCartChangeListener> listeners = new ArrayList<>();

    public static synchronized CartManager getInstance(Context context) {
        if (instance == null) instance = new CartManager(context.getApplicationContext());
        return instance;
    }

    private CartManager(Context context) {
        prefs = context.getSharedPreferences("cart", Context.MODE_PRIVATE);
        try {
            JSONArray saved = new JSONArray(prefs.getString("items", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                JSONObject o = saved.getJSONObject(i);
                items.add(new CartItem(o.getInt("id"), o.getString("name"), o.getInt("price"), o.getInt("quantity")));
            }
        } catch (Exception ignored) {}
    }

    /**
     * A product that is already in the cart gets one more; otherwise it is added once. The price
     * is taken as an int.
     */
    public void addItem(JSONObject product) {
        int productId = product.optInt("id");
        CartItem item = find(productId);
        if (item != null) {
            item.setQuantity(item.getQuantity() + 1);
        } else {
            items.add(new CartItem(productId, product.optString("name"), product.optInt("price"), 1));
        }
        changed();
    }

    /**
     * A quantity of 0 or less removes the line.
     */
    public void updateQuantity(int productId, int quantity) {
        if (quantity <= 0) {
            removeItem(productId);
            return;
        }
        CartItem item = find(productId);
        if (item == null) return;
        item.setQuantity(quantity);
        changed();
    }

    public void removeItem(int productId) {
        items.remove(find(productId));
        changed();
    }

    public void clear() {
        items.clear();
        changed();
    }

    /**
     * A copy, so that an adapter holding it is not changed behind its back.
     */
    public List<CartItem> getItems() {
        return new ArrayList<>(items);
    }

    public int getTotalCount() {
        int count = 0;
        for (CartItem item : items) count += item.getQuantity();
        return count;
    }

    public int getTotalPrice() {
        int total = 0;
        for (CartItem item : items) total += item.getPrice() * item.getQuantity();
        return total;
    }

    public void addOnCartChangeListener(OnCartChangeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnCartChangeListener(OnCartChangeListener listener) {
        listeners.remove(listener);
    }

    private CartItem find(int productId) {
        for (CartItem item : items) {
            if (item.getProductId() == productId) return item;
        }
        return null;
    }

    private void changed() {
        JSONArray saved = new JSONArray();
        try {
            for (CartItem item : items) {
                saved.put(new JSONObject().put("id", item.getProductId()).put("name", item.getName())
                        .put("price", item.getPrice()).put("quantity", item.getQuantity()));
            }
        } catch (Exception ignored) {}
        prefs.edit().putString("items", saved.toString()).apply();
        for (OnCartChangeListener listener : new ArrayList<>(listeners)) {
            listener.onCartChanged(getTotalCount(), getTotalPrice());
        }
    }
}
