/*
 * Binds a list of info entries to a RecyclerView and shows each name as HTML-rendered text; the
 * list is held by reference, and a null list counts as empty. Each bind sets a fresh click
 * listener that starts a view intent for that entry's web address through the adapter's context.
 */
package com.Mirefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Mirefen.Items.MirefenInfoItem;
import com.rennovo.R;

import java.util.List;

/**
 * RecyclerView adapter over mirefen info entries. Tapping a row opens its weburl with ACTION_VIEW.
 */
public class MirefenInfoAdapter extends RecyclerView.Adapter<MirefenInfoAdapter.CustomViewHolder> {

    private List<MirefenInfoItem> feedItemList;

    private Context mContext;
    Intent faqurlintent;
    /**
     * Scratch reference to the item being bound; it is reassigned on every bind, so it names only
     * the last item bound.
     */
    MirefenInfoItem infoitem;


    public MirefenInfoAdapter(Context context, List<MirefenInfoItem> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating without a parent means layout parameters from the row's root element are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.zakaahinforow, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

        infoitem = feedItemList.get(i);
        // Html.fromHtml turns markup in the name into styled text, so a name like "<b>Rules</b>"
        // shows in bold without its tags.
        customViewHolder.lblName.setText(Html.fromHtml(infoitem.getName()));

        // The field is overwritten by later binds, so keep this row's item
        final MirefenInfoItem clickedItem = infoitem;
        customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                faqurlintent = new Intent(Intent.ACTION_VIEW);
                faqurlintent.setData(Uri.parse(clickedItem.getweburl()));
                mContext.startActivity(faqurlintent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the RecyclerView never asks to bind against it.
        return (null != feedItemList ? feedItemList.size() : 0);
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView;
        protected TextView lblName;

        public CustomViewHolder(View view) {
            super(view);

            this.lblName = (TextView) view.findViewById(R.id.lblName);

        }
    }
}
