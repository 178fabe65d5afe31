/*
 * Hosts the four main tabs behind a bottom navigation bar, swapping one fragment at a time into
 * the fragment container. The selection listener gets the tab's fragment through
 * getOrCreateFragment and replaces the container with it. getOrCreateFragment keeps one instance
 * per menu id in fragmentCache. currentNavId records the shown tab, so selecting it again does
 * nothing.
 */
package com.elvovex.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.elvovex.app.fragment.HomeFragment;
import com.elvovex.app.fragment.LaborFragment;
import com.elvovex.app.fragment.MineFragment;
import com.elvovex.app.fragment.ProcurementFragment;
import com.elvovex.app.util.ApiService;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    private BottomNavigationView bottomNav;
    private final Map<Integer, Fragment> fragmentCache = new HashMap<>();
    /**
     * -1 matches no menu id, so the first selection always goes through.
     */
    private int currentNavId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before the tab selection below, so it comes before any fragment this screen
        // creates.
        ApiService.init(this);

        bottomNav = findViewById(R.id.bottom_nav);
        bottomNav.setOnItemSelectedListener(item -> {
            int navId = item.getItemId();
            // Returning true without a transaction keeps the item selected and leaves the shown
            // fragment in place.
            if (navId == currentNavId) return true;
            Fragment fragment = getOrCreateFragment(navId);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, fragment)
                        .commit();
                // Updated only after a commit. An unknown id leaves the previous tab recorded.
                currentNavId = navId;
            }
            return true;
        });

        // Set after the listener so that the listener shows the first fragment on start: the labour
        // tab when the home tab's urgent zone opened this screen with the "tab" extra "labor_urgent".
        boolean urgent = "labor_urgent".equals(getIntent().getStringExtra("tab"));
        bottomNav.setSelectedItemId(urgent ? R.id.nav_labor : R.id.nav_home);
    }

    public BottomNavigationView getBottomNav() {
        return bottomNav;
    }

    private Fragment getOrCreateFragment(int navId) {
        // A cached fragment is handed back to replace(), so switching back to a tab reuses the
        // same instance rather than building a new one.
        Fragment fragment = fragmentCache.get(navId);
        if (fragment == null) {
            if (navId == R.id.nav_home) fragment = new HomeFragment();
            else if (navId == R.id.nav_labor) fragment = new LaborFragment();
            else if (navId == R.id.nav_shop) fragment = new ProcurementFragment();
            else if (navId == R.id.nav_mine) fragment = new MineFragment();
            // Ids outside the four tabs yield null and are not cached.
            if (fragment != null) fragmentCache.put(navId, fragment);
        }
        return fragment;
    }
}
