// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served): a Fragment that knows its
// activity as _mActivity, can take back presses (onBackPressedSupport), pop itself, and is told when
// it becomes visible or invisible to the user (resumed and not hidden).
package me.yokeyword.fragmentation;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import java.util.List;

public class SupportFragment extends Fragment {
    protected FragmentActivity _mActivity;
    private boolean supportVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) getActivity();
    }

    /** True when this fragment used the back press. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Pops the top entry of the back stack this fragment is in. */
    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        setSupportVisible(!isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        setSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) setSupportVisible(!hidden);
    }

    private void setSupportVisible(boolean visible) {
        if (visible == supportVisible) return;
        supportVisible = visible;
        if (visible) onSupportVisible();
        else onSupportInvisible();
    }

    /** Offers the back press to the shown fragments of this manager, children first. */
    static boolean dispatchBack(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f == null || !f.isResumed() || f.isHidden()) continue;
            if (dispatchBack(f.getChildFragmentManager())) return true;
            if (f instanceof SupportFragment && ((SupportFragment) f).onBackPressedSupport()) return true;
        }
        return false;
    }
}
