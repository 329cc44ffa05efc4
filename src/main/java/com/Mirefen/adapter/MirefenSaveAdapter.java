/*
 * Shows saved calculations in a RecyclerView and lets the user open or delete them. Binding fills
 * each row from a MirefenSaveItem and attaches two listeners: a tap starts MirefenCalculation in
 * update mode with the item's id, and a long press opens a confirmation dialog. Confirming removes
 * the row from the shared list and refreshes the view. It then deletes the matching row from the
 * SQLite table by id, and finally shows or hides the static empty-state text on
 * mirefenCalculationSave, depending on whether any rows remain.
 */
package com.Mirefen.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Mirefen.Items.MirefenSaveItem;
import com.Mirefen.MirefenCalculation;
import com.Mirefen.ZakkahSqlLiteDbHelper;
import com.Mirefen.mirefenCalculationSave;
import com.rennovo.R;

import java.util.List;

/**
 * RecyclerView adapter over saved calculations. A tap opens MirefenCalculation in update mode, and
 * a long press asks whether to delete.
 */
public class MirefenSaveAdapter extends RecyclerView.Adapter<MirefenSaveAdapter.CustomViewHolder> {
    /**
     * Held by reference, so removals made here also change the caller's list.
     */
    private List<MirefenSaveItem> SaveItemlist;
    private Context mContext;
    AlertDialog.Builder deleteCalculationAlert;
    ZakkahSqlLiteDbHelper dbMirefenHelper;
    SQLiteDatabase db;

    public MirefenSaveAdapter(Context context, List<MirefenSaveItem> SaveItemlist) {
        this.SaveItemlist = SaveItemlist;
        this.mContext = context;

        dbMirefenHelper = new ZakkahSqlLiteDbHelper(mContext);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.zakaahsaverow, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {

        final MirefenSaveItem saveItem = SaveItemlist.get(i);
        customViewHolder.lblDay.setText(saveItem.getsaveDay());
        customViewHolder.lblYearMonth.setText(saveItem.getsaveYearMonth());
        // The label is numbered by position, not by the saved id: the third row reads "calculation
        // 3", and the numbers close up after a deletion once the rows rebind.
        customViewHolder.lblCalculationNo.setText("calculation " + (i + 1));
        customViewHolder.lblTotalAssets.setText(saveItem.gettotalassets() + " " + saveItem.getcurrency());
        customViewHolder.lblMirefenDue.setText(saveItem.getzakaahdue() + " " + saveItem.getcurrency());

        customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent MirefenCalculationView = new Intent(mContext, MirefenCalculation.class);
                // Both extras are strings, so the flag is the text "true" rather than a boolean;
                // the empty-string prefix turns the id into text, giving "null" when the id is
                // unset.
                MirefenCalculationView.putExtra("isupdate", "true");
                MirefenCalculationView.putExtra("zid", "" + saveItem.getid());
                mContext.startActivity(MirefenCalculationView);
            }
        });

        customViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Position i is the one captured at bind time and is passed on as the index to
                // remove from the list.
                showProAlert(i, saveItem.getid());
                // Returning true reports the long press as consumed, so no tap follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != SaveItemlist ? SaveItemlist.size() : 0);
    }

    /**
     * Builds a fresh dialog on each call; pos selects the list entry to drop and zid the database
     * row to delete, and nothing changes unless Yes is pressed.
     */
    private void showProAlert(final int pos, final String zid) {

        deleteCalculationAlert = new AlertDialog.Builder(mContext);
        deleteCalculationAlert
                .setMessage("Do you want to delete this mirefen calculation?");
        // Being cancelable lets back or an outside tap close the dialog the way Cancel does,
        // leaving the list and the database untouched.
        deleteCalculationAlert.setCancelable(true);

        deleteCalculationAlert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        deleteCalculationAlert.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Rows are drawn from SaveItemlist, so the row is removed from it directly.
                        SaveItemlist.remove(pos);
                        // The view is refreshed before the database delete; for a list of three,
                        // deleting position 0 leaves two rows that then read calculation 1 and
                        // calculation 2.
                        notifyDataSetChanged();
                        deleteFroDB(zid);

                        // The empty-state text is toggled through a static field of
                        // mirefenCalculationSave, so that screen must have set emptyText before a
                        // deletion is confirmed.
                        if (SaveItemlist.size() == 0) {
                            mirefenCalculationSave.emptyText.setVisibility(View.VISIBLE);
                        } else {
                            mirefenCalculationSave.emptyText.setVisibility(View.GONE);
                        }
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = deleteCalculationAlert.create();
        alert11.show();
    }

    private void deleteFroDB(String zid) {
        // Opens the database file at a fixed absolute path with flags 0, which is
        // SQLiteDatabase.OPEN_READWRITE, apart from the helper made in the constructor.
        db = SQLiteDatabase.openDatabase(
                "/data/data/com.example.rennovo/databases/"
                        + "MirefenDB.sqlite", null, 0);

        // The id is bound as an argument to the ? placeholder, so every row whose z_Id equals it
        // is removed, and none is removed if no row matches.
        db.execSQL("Delete From tblUserData where z_Id = ?", new Object[]{zid});
        // Closing right away means each deletion opens and closes its own connection.
        db.close();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView lblCalculationNo, lblDay, lblMirefenDue, lblTotalAssets, lblYearMonth;
        protected ImageView imageView;

        public CustomViewHolder(View view) {
            super(view);

            this.lblDay = (TextView) view.findViewById(R.id.lblDay);
            this.lblYearMonth = (TextView) view.findViewById(R.id.lblYearMonth);
            this.lblCalculationNo = (TextView) view.findViewById(R.id.lblCalculationNo);
            this.lblTotalAssets = (TextView) view.findViewById(R.id.lblTotalAssets);
            this.lblMirefenDue = (TextView) view.findViewById(R.id.lblMirefenDue);

        }
    }
}
