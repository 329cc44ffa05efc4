/*
 * Backs a list view of quotes from a caller-supplied ArrayList kept by reference. Each row shows
 * the title and desc together, the display date and a one-based index. Tapping a row publishes the
 * list through the static VerseSetting.ViewQuotearr and starts ViewVerse with the tapped position
 * as "SelectPos".
 */
package com.Melletix.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Melletix.Item.QuoteItem;
import com.Melletix.ViewVerse;
import com.rennovo.R;
import com.utils.VerseSetting;

import java.util.ArrayList;

public class QuoteAdapter extends BaseAdapter {

    Context ctx;
    ArrayList<QuoteItem> adapterQuotearr;
    LayoutInflater l_Inflater;

    public QuoteAdapter(Context c, ArrayList<QuoteItem> Quotearr) {
        super();
        ctx = c;
        adapterQuotearr = Quotearr;
        l_Inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return adapterQuotearr.size();
    }

    @Override
    public Object getItem(int position) {
        return adapterQuotearr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself and has no link to the item's own id field.
        return position;
    }

    public static class ViewHolder {
        TextView lblverse;
        TextView lbldate;
        TextView lblindex;
    }

    @Override
    public View getView(final int position, View inView, ViewGroup parent) {
        ViewHolder holder;
        View convertView = inView;
        // A row is inflated and its labels looked up only when no recycled view is offered;
        // otherwise the ViewHolder kept in the view's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = l_Inflater.inflate(R.layout.dailyverserow, null);
            holder.lblverse = (TextView) convertView.findViewById(R.id.lblverse);
            holder.lbldate = (TextView) convertView.findViewById(R.id.lbldate);
            holder.lblindex = (TextView) convertView.findViewById(R.id.lblindex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Title and desc share one label, split by a newline, while the date label takes
        // displaydate; a title "Hope" and desc "Line" appear on two lines in the verse label.
        holder.lblverse.setText(adapterQuotearr.get(position).gettitle() + "\n" + adapterQuotearr.get(position).getdesc());
        holder.lblindex.setText((position + 1) + "");
        holder.lbldate.setText(adapterQuotearr.get(position).getdisplaydate());

        convertView.setClickable(true);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerseSetting.ViewQuotearr = new ArrayList<QuoteItem>();
                // After this line the static field refers to this adapter's list itself, so
                // ViewVerse reads the same items, in the same order, that the tapped position
                // indexes into.
                VerseSetting.ViewQuotearr = adapterQuotearr;

                Intent ViewQuotes = new Intent(ctx, ViewVerse.class);
                // The position is captured on each bind, so it matches the item shown in this
                // recycled row at the time of the tap.
                ViewQuotes.putExtra("SelectPos", position);
                ctx.startActivity(ViewQuotes);
            }
        });
        return convertView;
    }
}
