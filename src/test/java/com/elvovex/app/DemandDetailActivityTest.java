/*
 * Opens DemandDetailActivity with an "id" extra and checks what it shows once the stub answers.
 * For demand 1 it checks each text field as formatted and one chip per skill, in order. For an id
 * the stub does not know, it checks for a load-failed toast.
 */
package com.elvovex.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DemandDetailActivityTest extends AppTest {

    private DemandDetailActivity detail(int id) {
        Intent intent = new Intent(app, DemandDetailActivity.class).putExtra("id", id);
        // setup runs the activity through to resumed, which is where its request to the stub is
        // started.
        return Robolectric.buildActivity(DemandDetailActivity.class, intent).setup().get();
    }

    private static String text(DemandDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void itShowsTheChosenDemandWithAChipPerSkill() {
        DemandDetailActivity detail = detail(1);
        // The title stays empty until the reply is bound, so a non-empty title marks the load as
        // finished.
        waitFor(() -> text(detail, R.id.tv_title).length() > 0);
        assertEquals("住宅楼钢筋绑扎", text(detail, R.id.tv_title));
        assertEquals("¥18000", text(detail, R.id.tv_budget));
        assertEquals("三号楼主体钢筋绑扎，需持证上岗", text(detail, R.id.tv_desc));
        assertEquals("📍 上海浦东", text(detail, R.id.tv_location));
        assertEquals("工期 20 天", text(detail, R.id.tv_duration));
        assertEquals("35 次浏览", text(detail, R.id.tv_views));
        ChipGroup skills = detail.findViewById(R.id.chip_group_skills);
        // Two skills give exactly two chips, in the order the stub lists them.
        assertEquals(2, skills.getChildCount());
        assertEquals("钢筋工", ((Chip) skills.getChildAt(0)).getText().toString());
        assertEquals("识图", ((Chip) skills.getChildAt(1)).getText().toString());
    }

    @Test
    public void anUnknownIdShowsLoadFailed() {
        detail(999);
        // This waits for any toast at all, then checks that the toast is the load-failed string
        // and not some other message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.demand_detail_load_failed), ShadowToast.getTextOfLatestToast());
    }
}
