package oms.mmc.fortunetelling.independent.ziwei;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;

/**
 * The pages of a {@link MingPanAnalysisDetailActivity}, one fragment each, kept in the activity's
 * fragment cache by position. A page dropped from the cache is shown anew on the next
 * {@link #observable} change; a selected page selects its tab.
 */
class AnalysisPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    /** Changes that make the pager show the pages dropped from the cache anew. */
    public final DataSetObservable observable = new DataSetObservable();

    private final MingPanAnalysisDetailActivity activity;
    private final PersonInfo personInfo;
    private final List<Class<? extends Fragment>> classes = new ArrayList<Class<? extends Fragment>>();
    private final List<Bundle> arguments = new ArrayList<Bundle>();

    AnalysisPagerAdapter(Context context, MingPanAnalysisDetailActivity activity, PersonInfo personInfo, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
        this.personInfo = personInfo;
        observable.registerObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    /** Adds a page; the tag is the one the pager gives its fragments. */
    void addFragment(Class<? extends Fragment> clazz, Bundle args, String tag) {
        classes.add(clazz);
        arguments.add(args);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        try {
            Fragment fragment = classes.get(position).newInstance();
            fragment.setArguments(arguments.get(position));
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        MingPanAnalysisDetailActivity.fragmentCache.put(String.valueOf(position), fragment);
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return MingPanAnalysisDetailActivity.fragmentCache.containsValue(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentTab = position;
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null && actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS
                && actionBar.getSelectedNavigationIndex() != position && position < actionBar.getTabCount()) {
            actionBar.setSelectedNavigationItem(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
