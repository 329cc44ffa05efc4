/*
 * Fills list rows from the btn_book layout, one per BookDetails, showing the item's author field
 * and its 1-based position. getView reuses a recycled row when one is passed in, tags each row
 * with its BookDetails so click handlers can read the item back, and calls AppSettings getInstance
 * and loadSettings on every bind.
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
import com.utils.AppSettings;

import java.util.ArrayList;

public final class BookListAdapter extends ArrayAdapter<BookDetails>
{
    /**
     * Public and overwritten on each getView call, so these always refer to the views of the row
     * bound most recently.
     */
    public TextView nameView, numberView;

    ArrayList<BookDetails> books;
    Context context;

    public BookListAdapter(Context c,ArrayList<BookDetails> objects)
    {
        super(c,R.layout.btn_book,objects);

        books = objects;
        context = c;
    }

    @Override
     public View getView(int position, View convertView, ViewGroup parent)
    {

       View v=convertView;

        if (v == null)
        {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.btn_book, parent,false);
        }

         nameView = (TextView)v.findViewById(R.id.lblbookname);
         numberView = (TextView)v.findViewById(R.id.lblbookno);

        // The tag carries the BookDetails itself, letting a click handler recover the item from
        // the view without the position.
        v.setTag(books.get(position));


        AppSettings.getInstance(context);
        AppSettings.loadSettings();

        nameView.setText(books.get(position).author);
        // Positions are 0-based, so the first row shows "1" and the tenth shows "10".
        numberView.setText((position+1)+"");

         return v;
    }

}
