/*
 * Shows a list of title-and-address links as RecyclerView rows and opens a row's address when it
 * is tapped. The RecyclerView asks getItemCount for the row count. onCreateViewHolder inflates a
 * row layout into an InfoViewHolder. onBindViewHolder fills that holder's label and attaches a
 * click listener for the link at that position.
 */
package com.Mirefen.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Mirefen.model.MirefenLink;
import com.azazqureshi.rennovo.R;

import java.util.List;

public final class MirefenInfoAdapter extends RecyclerView.Adapter {
    private List<MirefenLink> items;
    /**
     * Overwritten on every bind, so it holds whichever link was bound last, not necessarily the
     * one a given row shows.
     */
    MirefenLink currentItem;
    Context context;
    Intent browserIntent;

    public MirefenInfoAdapter(Context context, List<MirefenLink> items)
    {
        this.items = items;
        this.context = context;
    }

    // Number of rows
    @Override
    public int getItemCount() {
        if(items != null)
        {
            return items.size();
        }
        return 0;
    }

    // Creates the view holder of a row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.zakaahinforow,null);
        InfoViewHolder viewholder = new InfoViewHolder(view);
        return viewholder;
    }

    // Binds the link at position i to its row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        InfoViewHolder itemHolder = (InfoViewHolder) viewHolder;
        currentItem = items.get(i);
        // Copies this row's link into a final local, so the click listener opens this link even
        // after later binds change currentItem.
        final MirefenLink clickedItem = currentItem;

        // The title is parsed as HTML, so markup inside it renders as formatting rather than as
        // literal tags.
        itemHolder.nameView.setText(Html.fromHtml(currentItem.title));
        itemHolder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_VIEW with the parsed address lets the system choose an app that
                        // can show it, such as a browser.
                        browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickedItem.url));
                        context.startActivity(browserIntent);
                    }
                }
        );
    }

    public final class InfoViewHolder extends RecyclerView.ViewHolder{

        protected TextView nameView;

        public InfoViewHolder(View itemView) {
            super(itemView);
            // Finds the label once per holder, so every later bind of this holder reuses it.
            nameView = (TextView) itemView.findViewById(R.id.lblName);
        }
    }
}
