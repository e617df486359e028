/*
 * Supplies a fragment-state pager with one page per title. The page count and tab labels come from
 * the titles list, while each page's fragment comes from the static position cache in
 * TrafficPageFragment.
 */
package com.cyleto.security.trafficstat.adapter2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyleto.security.trafficstat.fragment.TrafficPageFragment;

import java.util.List;

public class TraffFragmentAdapter extends FragmentStatePagerAdapter{
    private List<String> titles;

    public TraffFragmentAdapter(FragmentManager fm,List<String> titles) {
        super(fm);
        this.titles=titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return TrafficPageFragment.getFragment(position);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
