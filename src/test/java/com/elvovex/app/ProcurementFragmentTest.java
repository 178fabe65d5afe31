/*
 * Opens the shop tab and checks the product grid's order of ids after each sort button, after the
 * green-only chip is turned on and off, and after a keyword search sent from the keyboard's search
 * action.
 */
package com.elvovex.app;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elvovex.app.adapter.ProductGridAdapter;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class ProcurementFragmentTest extends AppTest {

    private MainActivity main;

    @Test
    public void theSearchTheGreenChipAndTheSortsChangeTheGrid() {
        main = tab(R.id.nav_shop, R.id.rv_products);
        // The same list object is passed to every idsAfter call, so each check reads the adapter's
        // data as it stands after that action.
        List<JSONObject> shown = ((ProductGridAdapter) ((RecyclerView) main.findViewById(R.id.rv_products)).getAdapter()).getData();
        assertEquals(List.of(3, 7, 4, 6, 1, 2, 5), idsAfter(shown, () -> click(main, R.id.sort_sales)));
        assertEquals(List.of(3, 7, 4, 6, 5, 1, 2), idsAfter(shown, () -> click(main, R.id.sort_price_asc)));
        assertEquals(List.of(2, 1, 5, 6, 4, 7, 3), idsAfter(shown, () -> click(main, R.id.sort_price_desc)));
        assertEquals(List.of(5, 1, 4, 2, 3, 6, 7), idsAfter(shown, () -> click(main, R.id.sort_rating)));
        // The green filter keeps the rating order set just before: 5, 4, 3 appear in the same
        // order as in 5, 1, 4, 2, 3, 6, 7.
        assertEquals(List.of(5, 4, 3), idsAfter(shown, () -> click(main, R.id.chip_green)));
        // A second tap on the green chip lets every product back in.
        assertEquals(List.of(5, 1, 4, 2, 3, 6, 7), idsAfter(shown, () -> click(main, R.id.chip_green)));
        EditText search = main.findViewById(R.id.et_search);
        search.setText("钢");
        // The search result also keeps the rating order: 2 comes before 6, as in the previous
        // list.
        assertEquals(List.of(2, 6), idsAfter(shown, () -> search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)));
    }
}
