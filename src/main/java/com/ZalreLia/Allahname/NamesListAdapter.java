/*
 * Base list adapter that inflates every row from one fixed layout and leaves binding to subclasses
 * through a view holder. For a new row, getView asks createHolder for a holder and keeps it as the
 * view's tag; a recycled row reuses that tag. The item at the position is then stored in
 * holder.value before bindHolder is called. HolderClickListener passes a row's holder to its click
 * handler.
 */
package com.ZalreLia.Allahname;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.azazqureshi.rennovo.R;

import java.util.ArrayList;
import java.util.List;

public abstract class NamesListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;
    private int rowLayout;

    public static class ViewHolder {
        /**
         * Overwritten on every getView, so a recycled row's holder always points to its current
         * item.
         */
        public Object value;
    }

    public static abstract class HolderClickListener implements View.OnClickListener {
        private ViewHolder holder;

        public abstract void onItemClick(ViewHolder viewHolder);

        public HolderClickListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            onItemClick(this.holder);
        }
    }

    protected abstract void bindHolder(ViewHolder viewHolder);

    protected abstract ViewHolder createHolder(View view);

    public NamesListAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.rowLayout = R.layout.allahnamerow;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (items == null) {
            this.items = new ArrayList();
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = this.inflater.inflate(this.rowLayout, null);
            holder = createHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.value = getItem(position);
        bindHolder(holder);
        return view;
    }
}
