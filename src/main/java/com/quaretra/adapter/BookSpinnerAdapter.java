/*
 * Adapts BookDetails for a spinner in which position 0 stands for every book. The closed spinner
 * shows the select_book string followed by either the "all" string or the item's author. Dropdown
 * rows show only "all" or the author. Both views reuse a recycled view when given one, through an
 * inflater fetched once in the constructor.
 */
package com.quaretra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.quaretra.model.BookDetails;

import java.util.List;

public final class BookSpinnerAdapter extends ArrayAdapter<BookDetails>
{
    private List<BookDetails> items;
    private Context context;
    LayoutInflater inflater;

    public BookSpinnerAdapter(Context c, List<BookDetails> objects)
    {
        // The dropdown layout passed here is only the base adapter's default; both overrides below
        // inflate their own layouts.
        super(c,R.layout.book_spinner_dropdown_item,objects);

        context = c;
        items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v=convertView;

        if (v == null)
        {
            v = inflater.inflate(R.layout.book_spinner_item, parent, false);
        }

        TextView txtView  = (TextView)v.findViewById(R.id.lblbook);

        BookDetails bd = items.get(position);

        // Position 0 gets the "all" label whatever item is stored there, so callers reserve that
        // slot.
        if(position == 0)
            txtView.setText(context.getResources().getString(R.string.select_book) + context.getString(R.string.all));
        else if(bd != null)
            txtView.setText(context.getResources().getString(R.string.select_book) + bd.author);

  return v;
 }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {

         View v=convertView;

        if (v == null)
        {

          v = inflater.inflate(R.layout.book_spinner_dropdown_item, parent, false);
        }

        // The cast needs the root of book_spinner_dropdown_item to be a TextView; any other root
        // throws ClassCastException.
        TextView txtView = (TextView) v;

        BookDetails bd = items.get(position);

        if (position == 0)
        {
            txtView.setText(context.getString(R.string.all));
        }
        else
        {
            if (bd != null)
            {

                txtView.setText(bd.author);

            }
        }


        return v;
 }
}
