/*
 * Shows tasbih entries as rows with the Arabic text, word, meaning and today/total counts, and
 * lets the user move the selection or delete an entry. getView binds each row and remembers, in
 * selectedPosition, the item whose isSelected flag is "1". A tap clears the flag on that
 * remembered item and sets it on the tapped one, then writes the same change to tblTasbih. A long
 * press asks for confirmation, deletes the entry from tblTasbih and tblTasbihData, moves the
 * selection to another item the same way, and then removes the item from the list.
 */
package com.Lansalor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Lansalor.TasbihDbHelper;
import com.Lansalor.data.LansalorDbHelper;
import com.azazqureshi.rennovo.R;
import com.utils.LansalorSettings;

import java.util.ArrayList;

/**
 * Binds tasbih rows and keeps one row marked as selected. The selection is held in three places
 * that must change together: the isSelected field of the list items, the isSelected column of
 * tblTasbih, and LansalorSettings.tasbihId together with its saved preference.
 */
public final class TasbihListAdapter extends BaseAdapter  {


    /**
     * This is the caller's own list, since the constructor stores the reference it is given. The
     * long-press handler removes items from it directly, so the caller's list shrinks as well.
     */
    ArrayList<LansalorDbHelper> items;
    LayoutInflater inflater;
    Context context;
    SQLiteDatabase database;
    LansalorSettings appPrefs;
    /**
     * Set only while getView binds a row whose flag is "1". It keeps Java's default of 0 until
     * such a row is bound. Both click handlers read it to find the item whose flag must be
     * cleared.
     */
    int selectedPosition;
    /**
     * Rebuilt from the font asset on every getView call; the latest instance is applied to the row
     * being bound.
     */
    Typeface typeface;

    /**
     * The settings instance is kept in appPrefs, but the click handlers below only use
     * LansalorSettings' static members.
     */
    public TasbihListAdapter(Context context, ArrayList<LansalorDbHelper> data) {
        this.context = context;
        this.items = data;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        appPrefs = LansalorSettings.getInstance(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when an item before it is
        // deleted.
        return position;
    }

    /**
     * Reuses convertView and the ViewHolder stored in its tag when one is given; otherwise it
     * inflates tasbihrow and caches its five child views in a new holder.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View listItemView ;
        TasbihListAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TasbihListAdapter.ViewHolder();

            listItemView = inflater.inflate(R.layout.tasbihrow, null);

            viewHolder.arabicText = (TextView)listItemView.findViewById(R.id.lblarbictext);
            viewHolder.tasbihWord = (TextView)listItemView.findViewById(R.id.lbltasbihword);
            viewHolder.meaning = (TextView)listItemView.findViewById(R.id.lblmeaning);
            viewHolder.total = (TextView)listItemView.findViewById(R.id.lbltotal);
            viewHolder.checkBox = (CheckBox)listItemView.findViewById(R.id.chkselection);

            listItemView.setTag(viewHolder);
        }
        else{
            listItemView = convertView;
            viewHolder = (ViewHolder)listItemView.getTag();
        }

        // The check box and background are reset on every bind, because a recycled view can still
        // show the selected state of the row it held before.
        viewHolder.checkBox.setChecked(false);
        listItemView.setBackgroundColor(Color.parseColor("#ffffff"));
        viewHolder.arabicText.setText(items.get(position).arabicText.toString().trim());
        viewHolder.tasbihWord.setText(items.get(position).tasbihWord.toString().trim());
        viewHolder.meaning.setText(items.get(position).meaning.toString().trim());
        // With todayTotal 5 and total 120, this shows the today label, " : 5", a tab, the
        // Total label and " : 120".
        viewHolder.total.setText(context.getResources().getString(R.string.today)+" : "+ items.get(position).todayTotal+"\t" + context.getResources().getString(R.string.Total)+ " : " + items.get(position).total);

        // Selected rows get a checked box and the #efeff4 background. Their position is stored for
        // the click handlers below.
        if (items.get(position).isSelected.equals("1")) {

            selectedPosition = position;
            viewHolder.checkBox.setChecked(true);
            listItemView.setBackgroundColor(Color.parseColor("#efeff4"));
        }

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/me_quran2.ttf");
        viewHolder.arabicText.setTypeface(typeface);

        // Both listeners capture this call's position, so they act on whatever item sat at that
        // index when the row was last bound.
        listItemView.setClickable(true);
        listItemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Remove Selection
                LansalorDbHelper previousSelection = items.get(selectedPosition);
                // selectedPosition comes from the most recent bind. The set call writes the same
                // object back at its index.
                previousSelection.isSelected = "0";
                items.set(selectedPosition, previousSelection);

                // select
                LansalorDbHelper data = items.get(position);
                data.isSelected = "1";

                // The table is updated in two statements: first every row gets '0', then rows with
                // the tapped tasbihTitleId get '1'. Only rows with that id end up marked.
                TasbihDbHelper clearHelper = new TasbihDbHelper(context);
                database = SQLiteDatabase.openDatabase(context.getDatabasePath("TasbihDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                database.execSQL("UPDATE tblTasbih SET isSelected = '0'");
                database.close();

                // The chosen id is set on the static field for immediate use and also saved under
                // tasbihIdKey.
                LansalorSettings.tasbihId = data.tasbihTitleId;
                LansalorSettings.saveString(LansalorSettings.tasbihIdKey, data.tasbihTitleId);

                TasbihDbHelper selectHelper = new TasbihDbHelper(context);
                database = SQLiteDatabase.openDatabase(context.getDatabasePath("TasbihDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                String selectQuery = "UPDATE tblTasbih SET isSelected = '1' WHERE tasbihTitleId = ?";
                database.execSQL(selectQuery, new Object[]{String.valueOf(data.tasbihTitleId)});
                database.close();
                // Rebinding every row moves the check box and the grey background to the newly
                // selected item.
                notifyDataSetChanged();
            }
        });

        listItemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                alertDialogBuilder
                        .setMessage(context.getResources().getString(R.string.remove_lansalor_alert))
                        .setCancelable(true)
                        .setPositiveButton(context.getResources().getString(R.string.yes) ,new DialogInterface.OnClickListener() {

                            // Runs only when the user confirms. Each delete opens and closes the
                            // database on its own, and both use the id of the item at the captured
                            // position.
                            public void onClick(DialogInterface dialog,int id) {

                                TasbihDbHelper dbHelper = new TasbihDbHelper(context);
                                database = SQLiteDatabase.openDatabase(context.getDatabasePath("TasbihDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                                String query = "Delete from tblTasbih  where tasbihTitleId = ?";
                                // The title row in tblTasbih and its rows in tblTasbihData (keyed
                                // by tasbihTitleId) are deleted with the same id.
                                database.execSQL(query, new Object[]{String.valueOf(items.get(position).tasbihTitleId)});
                                database.close();

                                database = SQLiteDatabase.openDatabase(context.getDatabasePath("TasbihDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                                String deleteDataQuery = "Delete from tblTasbihData  where tasbihTitleId = ?";
                                database.execSQL(deleteDataQuery, new Object[]{String.valueOf(items.get(position).tasbihTitleId)});
                                database.close();
                                // Remove Selection
                                LansalorDbHelper previousSelection = items.get(selectedPosition);
                                // The flag is cleared on the item recorded at the last bind before
                                // a new item is picked.
                                previousSelection.isSelected = "0";
                                items.set(selectedPosition, previousSelection);

                                // select
                                LansalorDbHelper data = items.get(position == 0 && items.size() > 1 ? 1 : 0);
                                // After a delete, the first item left in the list becomes the
                                // selection, both in memory and in the table.
                                data.isSelected = "1";

                                // Worked example with three items: deleting position 0 picks index
                                // 1, and deleting position 2 picks index 0. With a single item,
                                // index 0 is picked, which is the item being deleted. Its id is
                                // then saved to the settings, and the update below matches no
                                // remaining row.
                                TasbihDbHelper clearHelper = new TasbihDbHelper(context);
                                database = SQLiteDatabase.openDatabase(context.getDatabasePath("TasbihDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                                database.execSQL("UPDATE tblTasbih SET isSelected = '0'");
                                database.close();

                                LansalorSettings.tasbihId = data.tasbihTitleId;
                                LansalorSettings.saveString(LansalorSettings.tasbihIdKey, data.tasbihTitleId);

                                TasbihDbHelper selectHelper = new TasbihDbHelper(context);
                                database = SQLiteDatabase.openDatabase(context.getDatabasePath("TasbihDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                                String selectQuery = "UPDATE tblTasbih SET isSelected = '1' WHERE tasbihTitleId = ?";
                                database.execSQL(selectQuery, new Object[]{String.valueOf(data.tasbihTitleId)});
                                database.close();
                                // The item is removed only after the new selection is stored,
                                // because the index chosen above refers to the list as it was
                                // before removal.
                                notifyDataSetChanged();
                                items.remove(position);;
                                // This second refresh redraws the list without the removed row.
                                notifyDataSetChanged();

                            }
                        })
                        .setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
                            // Cancel only closes the dialog; nothing in the table or list changes.
                            public void onClick(DialogInterface dialog,int id) {

                                dialog.dismiss();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
                // Returning true reports the long press as consumed.
                return true;
            }
        });

        return listItemView;
    }

    /**
     * Stored in each row's tag so that a recycled row can reach its views without another
     * findViewById lookup.
     */
    public static final class ViewHolder {

        TextView arabicText;
        TextView tasbihWord;
        TextView meaning;
        TextView total;
        CheckBox checkBox;
    }

}
