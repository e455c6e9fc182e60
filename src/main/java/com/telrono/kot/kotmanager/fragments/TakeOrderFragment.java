/*
 * Hosts the order-taking screen for one table, with a Category tab and an ORDER tab whose custom
 * view shows a count badge. newInstance packs the table, order, covers and waiter IDs into
 * arguments and clears the shared KotSession.orderItems list. onCreate unpacks those arguments,
 * and onCreateView hands them, with the badge TextView, to a KotPagerAdapter that builds the two
 * child pages. Tab selection tells the matching child fragment to refresh before the pager moves
 * to it. The host activity must implement VoidKotMarker and be a MainActivity.
 */
package com.telrono.kot.kotmanager.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.interfaces.VoidKotMarker;
import com.telrono.kot.kotmanager.model.KotSession;

public class TakeOrderFragment extends Fragment  {

    private String tableNo;
    private long tableId;
    private long orderId;
    private String orderNo;
    private int covers;
    /**
     * Passed through to the pager adapter along with the table and order fields.
     */
    long waiterId;

    TabLayout tabLayout;
    ViewPager viewPager;
    KotPagerAdapter pagerAdapter;
    TextView badgeText;

    /**
     * Held only between onAttach and onDetach.
     */
    private VoidKotMarker listener;
    public TakeOrderFragment() {
        // Required empty public constructor
    }

    /**
     * The argument keys here must match those read in onCreate. A mismatch silently yields 0 or
     * null.
     */
    public static TakeOrderFragment newInstance(long tabId, String tableNo,long orderId,String orderNo,int covers, long waiterId) {
        TakeOrderFragment fragment = new TakeOrderFragment();
        Bundle args = new Bundle();
        args.putLong("TableId", tabId);
        args.putString("TableNo", tableNo);
        args.putLong("mOrderId",orderId);
        args.putString("orderno",orderNo);
        args.putInt("covers",covers);
        args.putLong("waiter", waiterId);
        fragment.setArguments(args);

        // Runs when the instance is built, not when it is shown, so creating a second instance
        // also empties the list used by an existing one.
        KotSession.orderItems.clear();

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks VoidKotMarker fails fast with a RuntimeException.
        if (context instanceof VoidKotMarker) {
            listener = (VoidKotMarker) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the IDs and covers stay 0 and the strings stay null.
        if (getArguments() != null) {
            tableId = getArguments().getLong("TableId");
            tableNo = getArguments().getString("TableNo");

            orderId=getArguments().getLong("mOrderId");
            orderNo=getArguments().getString("orderno");

            covers=getArguments().getInt("covers");

            waiterId = getArguments().getLong("waiter");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_take_order, container, false);
        ((MainActivity) getActivity()).showToolbarWithTitle("Order for "+tableNo,true);

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Tab position 0 is Category and position 1 is ORDER. The listener below relies on this
        // order.
        tabLayout.addTab(tabLayout.newTab().setText("Category"));

        TabLayout.Tab tab = tabLayout.newTab();
        View badgeView = LayoutInflater.from(getContext()).inflate(R.layout.layout_badge,null);
        ((TextView)badgeView.findViewById(R.id.txtTabTitle)).setText("ORDER");
        // Starts at "0". The adapter receives this TextView so its pages can update the count.
        badgeText = (TextView) badgeView.findViewById(R.id.txtTabBadge);
        badgeText.setText("0");
        tab.setCustomView(badgeView);
        tabLayout.addTab(tab);

        // 0 is TabLayout.GRAVITY_FILL, which stretches the tabs across the width.
        tabLayout.setTabGravity(0);
        // Receives the tab count, 2, as its page count, so pages and tabs match one to one.
        pagerAdapter = new KotPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), tableId, tableNo, orderId, orderNo, covers, waiterId, badgeText);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Child fragments are created lazily by the pager, so each refresh is skipped
                // while its page has not been built.
                if(tab.getPosition()==0 && pagerAdapter.categoryFragment!=null){
                    pagerAdapter.categoryFragment.showCategories();
                }
                if(tab.getPosition()==1 && pagerAdapter.orderListFragment!=null){
                    pagerAdapter.orderListFragment.setupList();
                }
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting Category calls showCategories again. Reselecting ORDER does nothing.
                if(tab.getPosition()==0 && pagerAdapter.categoryFragment!=null){
                    pagerAdapter.categoryFragment.showCategories();
                }
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
