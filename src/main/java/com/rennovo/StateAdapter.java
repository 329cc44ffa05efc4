/*
 * Shows each StateItem's fullName in a staterow view, reusing inflated rows through a
 * StateViewHolder tag. The states list is public and held by reference, so callers can change it
 * in place and then call notifyDataSetChanged.
 */
package com.rennovo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

import java.util.ArrayList;

public final class StateAdapter extends BaseAdapter {

    Context context;

    public ArrayList<StateItem> states;

    private LayoutInflater inflater;

    public StateAdapter(Context c, ArrayList<StateItem> states) {
        this.context = c;
        this.states = states;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return states.size();
    }

    @Override
    public Object getItem(int position) {
        return states.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when states changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StateViewHolder viewHolder;
        View rowView;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // label cached; otherwise only the text is replaced.
        if (convertView == null) {
            viewHolder = new StateViewHolder();
            rowView = inflater.inflate(R.layout.staterow, null);

            viewHolder.nameView = (TextView) rowView.findViewById(R.id.lblname);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (StateViewHolder) convertView.getTag();
            rowView = convertView;
        }

        viewHolder.nameView.setText(states.get(position).fullName);

        return rowView;
    }


    public static final class StateViewHolder {               
        TextView nameView;
    }

}
