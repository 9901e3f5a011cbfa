/*
 * Supplies the main ViewPager with the fragments held by MainPagerRepository, reading its list on
 * each call, and remembers the page currently shown.
 */
package com.calculator.online.scientific.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.calculator.online.scientific.ui.fragment.BaseFragment;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.model.MainPagerRepository;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private BaseFragment currentFragment;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        MainPagerDataBinder item= MainPagerRepository.getInstance().getPagers().get(position);
       return item.getmFragment();
    }

    @Override
    public int getCount() {
        return MainPagerRepository.getInstance().getPagers().size();
    }
    @Override
    public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so changes to the repository's list take effect.
            return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Stays null until the pager first sets a primary item, and the cast requires every page
        // to be a BaseFragment.
        currentFragment = (BaseFragment) object;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }
}
