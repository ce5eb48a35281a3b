/*
 * Wraps another ListAdapter so that each row the list shows is a SwipeMenuLayout around the
 * wrapped adapter's own view, and passes every other call straight through. getView reuses a
 * recycled layout only when the wrapped adapter keeps its content view; otherwise it builds a new
 * layout whose menu the list's SwipeMenuCreator fills.
 */
package com.zenrafen.live.cam.ui.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the list's adapter so that each row view sits in a SwipeMenuLayout. Items, ids, types and
 * data-set changes are the wrapped adapter's.
 */
class SwipeMenuAdapter extends BaseAdapter implements WrapperListAdapter {

    private final ListAdapter adapter;
    /**
     * The list whose creator, swipe direction and menu click handling each new layout takes.
     */
    private final SwipeMenuListView listView;

    SwipeMenuAdapter(ListAdapter adapter, SwipeMenuListView listView) {
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout = null;
        View contentView;
        if (convertView instanceof SwipeMenuLayout) {
            layout = (SwipeMenuLayout) convertView;
            // A recycled layout may still show the open menu of the row it held before; this
            // resets it without animation before it is bound to a new position.
            layout.closeMenu();
            // The old content view is offered for reuse, so the wrapped adapter's own recycling
            // still works inside the layout.
            contentView = adapter.getView(position, layout.getContentView(), parent);
            if (contentView != layout.getContentView()) {
                // The wrapped adapter made a new view instead of reusing the old one.
                layout = null;
            }
        } else {
            contentView = adapter.getView(position, null, parent);
        }
        if (layout == null) {
            // The creator runs only here, once per new layout; a reused layout keeps the menu it
            // was built with.
            SwipeMenu menu = new SwipeMenu(parent.getContext());
            if (listView.getMenuCreator() != null) {
                listView.getMenuCreator().create(menu);
            }
            layout = new SwipeMenuLayout(contentView, menu, listView);
        }
        // Set on every call, reused or not, so a menu click reports the position the row shows
        // now.
        layout.setPosition(position);
        return layout;
    }

    @Override
    public int getViewTypeCount() {
        // Passing the view types through keeps ListView's recycling per type, so a layout is only
        // handed back for a row of the same type as the content it wraps.
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers go to the wrapped adapter, so notifyDataSetChanged on it reaches the list
        // directly.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }
}
