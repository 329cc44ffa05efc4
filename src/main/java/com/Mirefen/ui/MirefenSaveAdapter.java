/*
 * Lists saved calculations as RecyclerView rows, each showing day, localized month and year, a
 * running number, total assets and amount due. Tapping a row starts MirefenCalculation in update
 * mode for that entry's id. A long press asks for confirmation, then removes the entry from
 * mirefenCalculationSave.savedItems, refreshes the rows, deletes the matching tblUserData row from
 * the database file, and shows or hides that screen's empty-list text. Binding reads the list
 * passed to the constructor, while removal works on the static savedItems list.
 */
package com.Mirefen.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Mirefen.MirefenCalculation;
import com.Mirefen.MirefenDatabaseHelper;
import com.Mirefen.model.SavedCalculation;
import com.Mirefen.mirefenCalculationSave;
import com.azazqureshi.rennovo.R;

import java.util.List;

public final class MirefenSaveAdapter extends RecyclerView.Adapter {
    private List<SavedCalculation> items;
    Context context;
    /**
     * Opened for each confirmed removal, then closed and set back to null in the finally block.
     */
    SQLiteDatabase database;
    MirefenDatabaseHelper dbHelper;
    /**
     * Rebuilt on every long press, so each dialog carries listeners for the row that was pressed.
     */
    AlertDialog.Builder dialogBuilder;

    public MirefenSaveAdapter(Context context, List<SavedCalculation> items)
    {
        this.items = items;
        this.context = context;
        dbHelper = new MirefenDatabaseHelper(this.context);
    }

    // Number of rows
    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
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
                .inflate(R.layout.zakaahsaverow,null);
        SaveViewHolder viewholder = new SaveViewHolder(view);
        return viewholder;
    }

    // Binds the saved calculation at position i to its row
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i)
    {
        SaveViewHolder itemHolder = (SaveViewHolder) viewHolder;
        // Final so the click and long-press listeners below can use this row's entry.
        final SavedCalculation currentItem = items.get(i);

        itemHolder.dayView.setText(currentItem.day);
        String month = currentItem.month;
        String sMonth = null;
        // Maps the stored month, either an English three-letter abbreviation or its Arabic name,
        // to the month string from resources, so the label follows the app's language; stored Feb
        // or فبراير both show R.string.february. If neither spelling matches, sMonth stays null.
        if(month.toString().equals("Jan") || month.toString().equals("يناير")) sMonth = this.context.getResources().getString(R.string.january);
        else if(month.toString().equals("Feb") || month.toString().equals("فبراير")) sMonth = this.context.getResources().getString(R.string.february);
        else if(month.toString().equals("Mar") || month.toString().equals("مارس")) sMonth = this.context.getResources().getString(R.string.march);
        else if(month.toString().equals("Apr") || month.toString().equals("أبريل")) sMonth = this.context.getResources().getString(R.string.april);
        else if(month.toString().equals("May") || month.toString().equals("مايو")) sMonth = this.context.getResources().getString(R.string.may);
        else if(month.toString().equals("Jun") || month.toString().equals("يونيو")) sMonth = this.context.getResources().getString(R.string.june);
        else if(month.toString().equals("Jul") || month.toString().equals("يوليو")) sMonth = this.context.getResources().getString(R.string.july);
        else if(month.toString().equals("Aug") || month.toString().equals("أغسطس")) sMonth = this.context.getResources().getString(R.string.august);
        else if(month.toString().equals("Sep") || month.toString().equals("سبتمبر")) sMonth = this.context.getResources().getString(R.string.september);
        else if(month.toString().equals("Oct") || month.toString().equals("أكتوبر")) sMonth = this.context.getResources().getString(R.string.october);
        else if(month.toString().equals("Nov") || month.toString().equals("نوفمبر")) sMonth = this.context.getResources().getString(R.string.november);
        else if(month.toString().equals("Dec") || month.toString().equals("ديسمبر")) sMonth = this.context.getResources().getString(R.string.december);

        // The month sits on the first line and the year on the line below it.
        itemHolder.yearMonthView.setText(sMonth + "\n" + currentItem.year);
        // Rows are numbered from one, so position 0 shows the calculation label followed by 1.
        itemHolder.calculationNoView.setText(this.context.getResources().getString(R.string.strcalculation) + " " + (i+1));
        // Amounts are shown as stored, followed by a space and the currency, with no number
        // formatting.
        itemHolder.totalAssetsView.setText(currentItem.totalAssets + " " + currentItem.currency);
        itemHolder.mirefenDueView.setText(currentItem.mirefenDue + " " + currentItem.currency);

        itemHolder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The explicit target is MirefenCalculation. It receives both values as
                        // string extras: isupdate holds the text true, and zid holds the saved
                        // entry's id.
                        Intent intUpdate = new Intent(context, MirefenCalculation.class);
                        intUpdate.putExtra("isupdate","true");
                        intUpdate.putExtra("zid",""+currentItem.id);
                        context.startActivity(intUpdate);
                    }
                }
        );

        itemHolder.itemView.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // This is the position at bind time. notifyDataSetChanged after a removal
                        // rebinds every visible row, so the remaining rows take up their new
                        // positions.
                        final int removePosition = i;
                        // The id is captured so the delete targets this entry's database row,
                        // independent of list positions.
                        final String zId = currentItem.id;

                        dialogBuilder = new AlertDialog.Builder(context);
                        dialogBuilder.setMessage(context.getResources().getString(R.string.remove_zakaahalert));
                        // Cancelable lets back or a touch outside close the dialog without
                        // removing anything.
                        dialogBuilder.setCancelable(true);

                        dialogBuilder.setNegativeButton(context.getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Closes the dialog and leaves both the list and the
                                        // database unchanged.
                                        dialog.cancel();
                                    }
                                });

                        dialogBuilder.setPositiveButton(context.getResources().getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // Removes by index, so removePosition must still match
                                            // this entry's place in savedItems.
                                            mirefenCalculationSave.savedItems.remove(removePosition);
                                            // Refresh the list after the removal
                                            notifyDataSetChanged();
                                            // Opens the database file by its path under the app's
                                            // database directory, in read-write mode.
                                            database = SQLiteDatabase.openDatabase(context.getDatabasePath("MirefenDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                                            // The id is bound as a parameter, so it is passed as a
                                            // value rather than spliced into the SQL text.
                                            database.execSQL("Delete From tblUserData where z_Id = ?", new Object[]{zId});
                                            // Turns the empty-list text on once the last entry is
                                            // gone and off while any remain.
                                            if(mirefenCalculationSave.savedItems.size() == 0)
                                            {
                                                mirefenCalculationSave.emptyText.setVisibility(View.VISIBLE);
                                            }
                                            else
                                            {
                                                mirefenCalculationSave.emptyText.setVisibility(View.GONE);
                                            }
                                            dialog.cancel();
                                        } catch (Exception ex) {
                                        } finally {
                                            // Closing and clearing run whether or not the removal
                                            // threw, so the next removal opens a fresh connection.
                                            if (database != null) {
                                                database.close();
                                                database = null;
                                            }
                                        }
                                    }
                                });

                        AlertDialog alertDialog = dialogBuilder.create();
                        alertDialog.show();
                        // True reports the long press as consumed, so the click does not also fire.
                        return true;
                    }
                }
        );
    }

    /**
     * Holds the five labels of one saved-calculation row.
     */
    public final class SaveViewHolder extends RecyclerView.ViewHolder{
        protected TextView dayView;
        protected TextView yearMonthView;
        protected TextView calculationNoView;
        protected TextView totalAssetsView;
        protected TextView mirefenDueView;

        public SaveViewHolder(View itemView) {
            super(itemView);
            // Each label is found once per holder and reused by every bind.
            dayView = (TextView) itemView.findViewById(R.id.lblDay);
            yearMonthView = (TextView) itemView.findViewById(R.id.lblYearMonth);
            calculationNoView = (TextView) itemView.findViewById(R.id.lblCalculationNo);
            totalAssetsView = (TextView) itemView.findViewById(R.id.lblTotalAssets);
            mirefenDueView = (TextView) itemView.findViewById(R.id.lblMirefenDue);
        }
    }
}
