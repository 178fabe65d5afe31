/*
 * Opens the product detail screen for a given product id and checks what each role sees. A company
 * user gets every field, the green badge and two buttons that both add to the cart. Another user
 * viewing a non-green product sees neither the badge nor the buttons. Closing the screen before
 * the product reply arrives raises no toast.
 */
package com.elvovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elvovex.app.model.CartManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

public class ProductDetailActivityTest extends AppTest {

    private ProductDetailActivity detail;

    /**
     * Starts the screen with the id extra, then waits until the name is filled, which shows that
     * the product reply has been displayed.
     */
    private void show(int id) {
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra("id", id);
        detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        waitFor(() -> text(R.id.tv_name).length() > 0);
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void aCompanyUserSeesTheProductAndBothButtonsAddToTheCart() {
        login("zhujian", "123456");
        show(3);
        assertEquals("再生骨料砖", text(R.id.tv_name));
        assertEquals("¥2", text(R.id.tv_price));
        assertEquals("绿源新材", text(R.id.tv_supplier));
        assertEquals("200000块", text(R.id.tv_stock));
        assertEquals("评分 4.5", text(R.id.tv_rating));
        assertEquals("0.3 kg CO2e", text(R.id.tv_carbon));
        assertTrue(shown(detail.findViewById(R.id.tv_green_badge)));
        assertEquals("绿色建材 · 评分 9.0", text(R.id.tv_green_badge));

        assertTrue(shown(detail.findViewById(R.id.layout_bottom_buttons)));
        click(detail, R.id.btn_add_to_cart);
        assertEquals("再生骨料砖 已加入购物车", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.btn_buy);
        assertEquals(app.getString(R.string.product_detail_order_success), ShadowToast.getTextOfLatestToast());
        // One add-to-cart and one buy each put a ¥2 piece in the cart: count 1 + 1 = 2, total 2 +
        // 2 = 4.
        assertEquals(2, CartManager.getInstance(app).getTotalCount());
        assertEquals(4, CartManager.getInstance(app).getTotalPrice());
    }

    @Test
    public void othersSeeNoButtonsAndNoBadgeOnAPlainProduct() {
        login("laowang", "654321");
        show(2);
        assertEquals("HRB400 螺纹钢", text(R.id.tv_name));
        assertFalse(shown(detail.findViewById(R.id.tv_green_badge)));
        assertFalse(shown(detail.findViewById(R.id.layout_bottom_buttons)));
    }

    @Test
    public void leavingBeforeTheProductArrivesIsHarmless() {
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra("id", 3);
        synchronized (StubServer.class) { // the stub answers once this is let go
            // Setup and destroy both run while the stub is held, so the screen is gone before its
            // product request can be answered.
            Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().destroy();
        }
        get("/api/demands"); // answered after the product list
        // No toast means that the late product reply, once answered, produced no message for the
        // destroyed screen.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
