/*
 * Hosts the navigation drawer: a three-column grid of pager entries from MainPagerRepository, with
 * a full-width footer. Taps select a pager, and long presses start a drag-reorder through
 * MainPagerDragCallback. The host activity must implement NavigationDrawerCallbacks. onAttach
 * stores it and registers a broadcast receiver that redraws the grid, and onDetach drops both.
 * Calls must run onAttach, then onCreateView, then setupDrawer, which binds the DrawerLayout and
 * forwards its slide, open and close events to the activity.
 */
package com.calculator.online.scientific.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calculator.calculator.tools.recycler.RecyclerItemClickListener;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.ui.adapter.MainDrawerAdapter;
import com.calculator.online.scientific.ui.helper.MainPagerDragCallback;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.model.MainPagerRepository;
import com.calculator.scientific.pro.R;

import java.lang.reflect.Field;

public class DrawerFragment extends BaseFragment {
    private View drawerView;
    private DrawerLayout drawerLayout;
    private NavigationDrawerCallbacks callbacks;

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private View footView;

    private MainDrawerAdapter adapter;

    private MainPagerDragCallback touchCallback;


    /**
     * Redraws every drawer row when an "action_drawer_refresh" broadcast arrives. Nothing happens
     * while the view or the adapter has not been created yet.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_drawer_refresh")) {
                if (recyclerView != null) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * Closes the drawer if it is open, then reports the clicked view's id to the activity rather
     * than a grid position.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (drawerLayout.isDrawerOpen(drawerView)) {
                drawerLayout.closeDrawer(drawerView);
            }
            if (callbacks != null) {
                callbacks.onNavigationItemSelected(view.getId());
            }
        }
    };

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // The cast fails with a ClassCastException carrying a plain message when the activity does
        // not implement NavigationDrawerCallbacks.
        try {
            callbacks = (NavigationDrawerCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }

        // Any failure to register the refresh receiver is swallowed, and the drawer then gets no
        // broadcast refreshes.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_drawer_refresh");
            getContext().registerReceiver(refreshReceiver, filter);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;

        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, and that is swallowed here as well.
        try {
            getContext().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);

        footView = inflater.inflate(R.layout.drawer_foot_view_layout, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        adapter = new MainDrawerAdapter();
        recyclerView.setAdapter(adapter);

        // Each pager item takes one of the 3 spans and the footer takes all of them, so the footer
        // always fills a row of its own.
        layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isFooterPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        // The footer inflated above goes to the adapter, whose isFooterPosition drives the span
        // lookup.
        adapter.setFooterView(footView);

        touchCallback = new MainPagerDragCallback(adapter, recyclerView);

        // touchHelper is final so the click listener below can start drags on it.
        final ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Only positions below the repository's pager count react. With 5 pagers,
                // positions 0 to 4 select a pager, and position 5 or beyond, such as the footer,
                // is ignored.
                if (vh.getLayoutPosition() < MainPagerRepository.getInstance().getPagers().size()) {
                    if (drawerLayout.isDrawerOpen(drawerView)) {
                        drawerLayout.closeDrawer(drawerView);
                    }

                    if (callbacks != null) {
                        // The callback gets the grid position here, while clickListener passes a
                        // view id.
                        callbacks.onNavigationItemSelected(vh.getLayoutPosition());
                    }

                    // An extra event is logged when the tapped pager's id equals BEAN_ID_EQUATION.
                    if (MainPagerRepository.getInstance().getPagers().get(vh.getLayoutPosition()).getmId() == MainPagerDataBinder.BEAN_ID_EQUATION){
                        EventTracker.getInstance().track("c000_side_c_equ");
                    }
                }
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {
                // Uses the same bound as taps, so only pager entries can be dragged and the footer
                // cannot.
                if (vh.getLayoutPosition() < MainPagerRepository.getInstance().getPagers().size()) {
                    touchHelper.startDrag(vh);
                }
            }
        });

        return view;
    }

    public View getFootView() {
        return footView;
    }

    /**
     * Must run after onAttach and onCreateView. The listeners below use callbacks, adapter and
     * recyclerView without null checks.
     */
    public void setupDrawer(int fragmentId, DrawerLayout drawerLayout) {
        // The drawer view is looked up in the activity by the given id, so fragmentId must name a
        // view in the activity's layout.
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setScrimColor(0x99000000);

        this.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Each drawer event is passed on to the activity, and callbacks is used here
                // without a null check.
                callbacks.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                adapter.setAnimated(false);
                // Every row on screen is animated in, by its adapter position.
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View view = recyclerView.getChildAt(i);
                    adapter.animateItem(view, recyclerView.getChildAdapterPosition(view));
                }

                // The open event is logged after the rows on screen start animating and before the
                // activity is told.
                EventTracker.getInstance().track("f000_side_f_main");

                callbacks.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // The rows on screen are made fully transparent, so the next open animates them in
                // from invisible.
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View view = recyclerView.getChildAt(i);
                    view.setAlpha(0.0f);
                }
                callbacks.onDrawerClose(drawerView);
            }

            // State changes are not forwarded.
            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Remove the drawer's minimum margin via reflection
        Class<?> clazz = this.drawerLayout.getClass();
        // field stays null when the lookup fails, and the write below is then skipped.
        // getDeclaredField searches only the runtime class of this DrawerLayout.
        Field field = null;
        try {
            field = clazz.getDeclaredField("mMinDrawerMargin");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (field != null) {
            field.setAccessible(true);
            try {
                // A failed write is printed and ignored, which leaves the margin as it was.
                field.set(this.drawerLayout, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isDrawerOpen() {
        // Returns false until setupDrawer has set both drawerLayout and drawerView.
        return (drawerLayout != null && drawerView != null && drawerLayout.isDrawerOpen(drawerView));
    }

    public void setDrawerEnabled(boolean enabled) {
        // Needs setupDrawer first. Disabling locks the drawer closed.
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void toggleDrawer() {
        // Does nothing while the fragment is not added or before setupDrawer has run.
        if (isAdded() && drawerLayout != null && drawerView != null) {
            if (drawerLayout.isDrawerOpen(drawerView)) {
                drawerLayout.closeDrawer(drawerView);
            } else {
                drawerLayout.openDrawer(drawerView);
            }
        }
    }

    public void updateItem(int position) {
        // Hands the position to the drag callback, which exists only once onCreateView has run.
        touchCallback.setDragOrigin(position);
    }

    public MainDrawerAdapter getAdapter() {
        return adapter;
    }

    /**
     * The host activity implements this. onNavigationItemSelected gets either a view id or a grid
     * position, depending on which listener calls it.
     */
    public static interface NavigationDrawerCallbacks {
        public void onNavigationItemSelected(int itemId);

        public void onDrawerSlide(View drawerView, float slideOffset);

        public void onDrawerClose(View drawerView);

        public void onDrawerOpened(View drawerView);
    }
}
