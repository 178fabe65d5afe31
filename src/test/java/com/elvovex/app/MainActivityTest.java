/*
 * Checks the bottom navigation's fragment handling. Home is shown at start, each tab puts its own
 * fragment in the container, and returning to a tab brings back the same fragment instance instead
 * of a new one.
 */
package com.elvovex.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.elvovex.app.fragment.HomeFragment;
import com.elvovex.app.fragment.LaborFragment;
import com.elvovex.app.fragment.MineFragment;
import com.elvovex.app.fragment.ProcurementFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    private MainActivity main;

    /**
     * Runs the pending transaction at once, so the container already holds the new fragment when
     * it is read.
     */
    private Fragment select(int navId) {
        main.getBottomNav().setSelectedItemId(navId);
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void homeAtStartEachTabItsFragmentAndGoingBackReusesIt() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(home instanceof HomeFragment);
        Fragment labor = select(R.id.nav_labor);
        assertTrue(labor instanceof LaborFragment);
        assertTrue(select(R.id.nav_shop) instanceof ProcurementFragment);
        assertTrue(select(R.id.nav_mine) instanceof MineFragment);
        // assertSame requires the very same instance, so a tab that rebuilt its fragment would
        // fail here.
        assertSame(home, select(R.id.nav_home));
        assertSame(labor, select(R.id.nav_labor));
        // The reused labour fragment has to be visible again, not only kept in the fragment
        // manager.
        assertTrue(shown(labor.getView()));
    }
}
