// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served): an AppCompatActivity whose back
// press goes first to the shown SupportFragments (innermost first, each may consume it through
// onBackPressedSupport) and then to onBackPressedSupport, which pops the back stack or finishes.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class SupportActivity extends AppCompatActivity {

    /** Puts the root fragment into the container, replacing what was there, without a back-stack entry. */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, toFragment).commitNow();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        if (!SupportFragment.dispatchBack(getSupportFragmentManager())) {
            onBackPressedSupport();
        }
    }

    /** Back press no fragment took: pops one back-stack entry, or finishes on the last one. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
