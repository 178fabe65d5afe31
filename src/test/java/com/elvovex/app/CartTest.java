/*
 * Drives the cart end to end against the stub backend. Products are added from the shop tab, the
 * cart screen is opened from the header button, quantities are changed and lines deleted through
 * row buttons, and checkout is tried twice. The asserted totals follow from the stub's first two
 * products by sales, priced 2 and 6.
 */
package com.elvovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends AppTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Rows are laid out asynchronously, so this waits until the list has at least row + 1 children
     * before clicking inside that child.
     */
    private static void clickInRow(RecyclerView list, int row, int id) {
        waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).findViewById(id).performClick();
    }

    @Test
    public void productsAddedFromTheShopFillTheBadgeAndTheCart() {
        MainActivity main = tab(R.id.nav_shop, R.id.rv_products);
        RecyclerView products = main.findViewById(R.id.rv_products);
        // Sorted by sales: 再生骨料砖 at ¥2, then PVC 电线管 at ¥6.
        clickInRow(products, 0, R.id.btn_add_to_cart);
        clickInRow(products, 0, R.id.btn_add_to_cart);
        clickInRow(products, 1, R.id.btn_add_to_cart);
        // Two of the first product and one of the second make 3 units, which is the badge count.
        assertEquals("3", text(main, R.id.tv_cart_badge));
        assertTrue(shown(main.findViewById(R.id.tv_cart_badge)));

        click(main, R.id.btn_cart);
        CartActivity cart = open(CartActivity.class);
        RecyclerView lines = cart.findViewById(R.id.rv_cart);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("共 3 件", text(cart, R.id.tv_item_count));
        // 2 × 2 + 6 × 1 = 10, spread over two lines holding 3 units.
        assertEquals("10", text(cart, R.id.tv_total_price));

        // Row 1 is the ¥6 line. Raising it to 2 gives 4 units and 2 × 2 + 6 × 2 = 16.
        clickInRow(lines, 1, R.id.btn_plus);
        assertEquals("共 4 件", text(cart, R.id.tv_item_count));
        assertEquals("16", text(cart, R.id.tv_total_price));
        // Row 0 drops from 2 units to 1, so the total falls from 16 to 14.
        clickInRow(lines, 0, R.id.btn_minus);
        assertEquals("14", text(cart, R.id.tv_total_price));
        // Minus at 1 asks for 0, so the ¥2 line is removed and one line of two ¥6 units remains.
        clickInRow(lines, 0, R.id.btn_minus);
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals("共 2 件", text(cart, R.id.tv_item_count));

        // Checking out 2 units worth 12 succeeds and empties the cart, so the empty layout
        // replaces the checkout bar. The second checkout finds nothing and toasts the empty-cart
        // message.
        click(cart, R.id.btn_checkout);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交订单成功！共 2 件商品，合计 ¥12"));
        assertTrue(shown(cart.findViewById(R.id.layout_empty)));
        assertFalse(shown(cart.findViewById(R.id.layout_checkout)));
        click(cart, R.id.btn_checkout);
        assertEquals("购物车为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesALineAndTheCartOutlivesTheScreen() {
        MainActivity main = tab(R.id.nav_shop, R.id.rv_products);
        clickInRow(main.findViewById(R.id.rv_products), 0, R.id.btn_add_to_cart);
        click(main, R.id.btn_cart);
        CartActivity cart = open(CartActivity.class);
        assertEquals(1, ((RecyclerView) cart.findViewById(R.id.rv_cart)).getAdapter().getItemCount());
        // Finishing the screen leaves the cart alone, because CartManager is a single shared
        // instance and not owned by CartActivity.
        cart.finish();

        click(main, R.id.btn_cart);
        cart = open(CartActivity.class);
        RecyclerView lines = cart.findViewById(R.id.rv_cart);
        assertEquals(1, lines.getAdapter().getItemCount());
        clickInRow(lines, 0, R.id.btn_delete);
        assertEquals(0, lines.getAdapter().getItemCount());
        assertTrue(shown(cart.findViewById(R.id.layout_empty)));
        // The badge on the still-open MainActivity hides, so the shared cart's change reached that
        // screen as well.
        assertFalse(shown(main.findViewById(R.id.tv_cart_badge)));
    }
}
