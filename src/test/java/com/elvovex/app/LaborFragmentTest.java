/*
 * Checks filtering on the labour tab. The all, urgent and normal chips and the keyword search each
 * reload the demand list, and the chip and the keyword combine. A click on a row opens
 * DemandDetailActivity with that row's id.
 */
package com.elvovex.app;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elvovex.app.adapter.DemandAdapter;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class LaborFragmentTest extends AppTest {

    private MainActivity main;

    @Test
    public void theChipsAndTheKeywordSearchChangeTheList() {
        main = tab(R.id.nav_labor, R.id.rv_demands);
        // This reads the adapter's own data list, which idsAfter clears and then waits to see
        // refilled by the reload.
        List<JSONObject> shown = ((DemandAdapter) ((RecyclerView) main.findViewById(R.id.rv_demands)).getAdapter()).getData();
        assertEquals(List.of(5, 4, 3, 2, 1), idsAfter(shown, () -> click(main, R.id.chip_all)));
        assertEquals(List.of(3, 1), idsAfter(shown, () -> click(main, R.id.chip_urgent)));
        assertEquals(List.of(5, 4, 2), idsAfter(shown, () -> click(main, R.id.chip_normal)));
        EditText search = main.findViewById(R.id.et_search);
        search.setText(" 钢筋 ");
        // The keyword has surrounding spaces and normal is still checked, and only demand 5
        // matches. Changing chips afterwards keeps the keyword, giving 1 under urgent and 5, 1
        // under all.
        assertEquals(List.of(5), idsAfter(shown, () -> search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)));
        assertEquals(List.of(1), idsAfter(shown, () -> click(main, R.id.chip_urgent)));
        assertEquals(List.of(5, 1), idsAfter(shown, () -> click(main, R.id.chip_all)));
    }

    @Test
    public void aRowOpensItsDemandDetail() {
        main = tab(R.id.nav_labor, R.id.rv_demands);
        RecyclerView list = main.findViewById(R.id.rv_demands);
        waitFor(() -> list.getChildCount() > 1);
        // The full list runs 5, 4, 3, 2, 1, so row 1 holds demand 4.
        list.getChildAt(1).performClick();
        DemandDetailActivity detail = open(DemandDetailActivity.class);
        assertEquals(4, detail.getIntent().getIntExtra("id", 0));
    }
}
