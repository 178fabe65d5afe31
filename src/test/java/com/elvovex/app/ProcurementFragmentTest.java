package com.elvovex.app;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elvovex.app.adapter.ProductGridAdapter;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ProcurementFragmentTest extends AppTest {

    private MainActivity main;

    private List<Integer> idsAfter(Runnable action) {
        ProductGridAdapter adapter = (ProductGridAdapter) ((RecyclerView) main.findViewById(R.id.rv_products)).getAdapter();
        adapter.getData().clear();
        action.run();
        waitFor(() -> !adapter.getData().isEmpty());
        List<Integer> ids = new ArrayList<>();
        for (JSONObject product : adapter.getData()) ids.add(product.optInt("id"));
        return ids;
    }

    @Test
    public void theSearchTheGreenChipAndTheSortsChangeTheGrid() {
        main = tab(R.id.nav_shop, R.id.rv_products);
        assertEquals(List.of(3, 7, 4, 6, 1, 2, 5), idsAfter(() -> click(main, R.id.sort_sales)));
        assertEquals(List.of(3, 7, 4, 6, 5, 1, 2), idsAfter(() -> click(main, R.id.sort_price_asc)));
        assertEquals(List.of(2, 1, 5, 6, 4, 7, 3), idsAfter(() -> click(main, R.id.sort_price_desc)));
        assertEquals(List.of(5, 1, 4, 2, 3, 6, 7), idsAfter(() -> click(main, R.id.sort_rating)));
        assertEquals(List.of(5, 4, 3), idsAfter(() -> click(main, R.id.chip_green)));
        // A second tap on the green chip lets every product back in.
        assertEquals(List.of(5, 1, 4, 2, 3, 6, 7), idsAfter(() -> click(main, R.id.chip_green)));
        EditText search = main.findViewById(R.id.et_search);
        search.setText("钢");
        assertEquals(List.of(2, 6), idsAfter(() -> search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)));
    }
}
