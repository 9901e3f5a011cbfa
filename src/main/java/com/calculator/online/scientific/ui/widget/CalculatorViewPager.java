package com.calculator.online.scientific.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CalculatorViewPager extends ViewPager {

    /**
     * Pages are this pager's own child views. instantiateItem returns the existing child without
     * adding it, and destroyItem leaves it in place, so the count stays.
     */
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return getChildCount();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page stays a child; instantiateItem hands it back when it is needed again.
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return getChildAt(position);
        }
    };

    public CalculatorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are inflated after the constructor set the adapter when the count was 0, so the
        // count is refreshed here.
        if (getAdapter() == adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(CellLayout.OnItemClickListener listener) {
        // Every child must be a CellLayout.
        for (int i = 0; i < adapter.getCount(); i++) {
            ((CellLayout) adapter.instantiateItem(this, i)).setOnItemClickListener(listener);
        }
    }
}
