/*
 * Supplies a ViewPager with two fixed pages: position 0 shows the category page and position 1
 * shows the order list. Both pages share the caller's orderTotal TextView. The fragments are built
 * once and handed back unchanged on every getItem call.
 */
package com.telrono.kot.kotmanager.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

/**
 * This is Companion Adapter for {@link android.support.v4.view.ViewPager} that is associated
 * with this application
 */
public final class KotPagerAdapter extends FragmentStatePagerAdapter{

    int pageCount = 0;
    /**
     * Created once in the constructor, so the pager gets these same instances back each time it
     * asks for a page.
     */
    CategoryFragment categoryFragment = null;
    OrderListFragment orderListFragment = null;

    public KotPagerAdapter(FragmentManager fm, int pageCount, long outletId, String outlet, long departmentId, String department, int covers, long tableId, TextView orderTotal)
    {
        super(fm);
        this.pageCount = pageCount;
        categoryFragment = CategoryFragment.newInstance("", "", orderTotal);
        orderListFragment = OrderListFragment.newInstance(outletId, outlet, departmentId, department, covers, tableId, orderTotal);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null, so only the first two of pageCount pages have
        // a fragment.
        Fragment fragment = null;
        switch (position){
            case 0:
                fragment = categoryFragment;
                break;
            case 1:
                fragment = orderListFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
