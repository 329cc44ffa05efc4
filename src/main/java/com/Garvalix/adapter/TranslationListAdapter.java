/*
 * Backs a list of display options and translations. In most setups, rows 0 and 1 toggle the Arabic
 * text and the translation through AppSettings2 keys. Later rows are translations that can be
 * downloaded, selected (up to two, tracked in AppSettings2.tableIdList) or deleted. Tapping a
 * translation that has not been downloaded records selectedPosition and selectedTableId and then
 * asks to download it. When the download finishes, DownloadProgressListener calls importSqlFile,
 * which runs the SQL file line by line and uses those two fields to mark the table and row as
 * downloaded. Dialog listeners in the package read and mutate the translations list directly.
 */
package com.Garvalix.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvalix.QuranDbHelper;
import com.Garvalix.model.TranslationInfo;
import com.Garvalix.transLanguage;
import com.azazqureshi.rennovo.R;
import com.quaretra.util.AppUtils;
import com.utils.AppSettings;
import com.utils.AppSettings2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class TranslationListAdapter extends BaseAdapter {
    Context context;
    /**
     * Indexes 0 and 1 are special toggle rows and the rest are translations.
     * SelectTranslationListener edits this list in place.
     */
    ArrayList<TranslationInfo> translations;
    AppSettings2 prefs;
    LayoutInflater inflater;
    SQLiteDatabase database;
    /**
     * Set when a row that is not downloaded is tapped, and read by importSqlFile to choose which
     * tbl_TableList row to mark as downloaded.
     */
    String selectedTableId = "";
    String downloadPath;
    /**
     * Index of the row that importSqlFile marks as downloaded after the import.
     */
    int selectedPosition;
    /**
     * Shown, advanced and closed by DownloadProgressListener's callbacks.
     */
    protected ProgressDialog progressDialog;
    String downloadFileName;

    public TranslationListAdapter(Context context, ArrayList<TranslationInfo> translations) {

        this.context = context;
        this.translations = translations;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prefs = AppSettings2.getInstance(context);
    }

    public static final class TranslationViewHolder {

        TextView languageLabel;
        ImageView flagImage, cancelIcon, downloadIcon;
        CheckBox checkBox;
        RelativeLayout deleteRow;
    }


    /**
     * Returns true only when there is an active network and it reports itself as connected; with
     * no active network, the check short-circuits to false.
     */
    public static boolean isNetworkAvailable(Context ctx) {

        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public final int getCount() {

        return (translations.size());
    }

    @Override
    public final Object getItem(int position) {

        return (translations.get(position));
    }

    @Override
    public final long getItemId(int position) {

        // The id is the position, so it does not stay with a translation if the list changes
        // order.
        return (position);
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {

        TranslationViewHolder holder;

        View vi = convertView;
        if (vi == null) {
            holder = new TranslationViewHolder();
            vi = inflater.inflate(R.layout.languagetablerow, null);
            holder.languageLabel = (TextView) vi.findViewById(R.id.lbllanguage);
            holder.cancelIcon = (ImageView) vi.findViewById(R.id.imgcancel);
            holder.flagImage = (ImageView) vi.findViewById(R.id.imglanguage);
            holder.downloadIcon = (ImageView) vi.findViewById(R.id.imgdownload);
            holder.checkBox = (CheckBox) vi.findViewById(R.id.chklanguage);
            holder.deleteRow = (RelativeLayout) vi.findViewById(R.id.rlDelete);
            vi.setTag(holder);
        } else {
            holder = (TranslationViewHolder) vi.getTag();
        }

        // The checkbox is tagged with its row index as a string.
        holder.checkBox.setTag(String.valueOf(position));
        // The checkbox does not take clicks itself, so every toggle goes through the row click
        // handler below.
        holder.checkBox.setClickable(false);
        // All icons start hidden because a recycled row still shows whatever the previous row set;
        // each branch below turns on only what it needs.
        holder.cancelIcon.setVisibility(View.INVISIBLE);
        holder.flagImage.setVisibility(View.INVISIBLE);
        holder.downloadIcon.setVisibility(View.INVISIBLE);
        holder.deleteRow.setVisibility(View.INVISIBLE);
        // Settings are reloaded on every bind, so a change to languageType shows on the next
        // redraw.
        AppSettings.getInstance(context);
        AppSettings.loadSettings();
        // With languageType 100, row 0 is the no-translation toggle and translations start at row
        // 1. Otherwise rows 0 and 1 are toggles and translations start at row 2.
        if (AppSettings.languageType==100) {
            if (position == 0) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.cancelIcon.setVisibility(View.VISIBLE);
                if (!translations.get(0).checked) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
                holder.languageLabel.setText(context.getResources().getString(R.string.notranslation));
            } else {
                holder.flagImage.setVisibility(View.VISIBLE);

                String flagName = translations.get(position).languageShort;
                // getIdentifier looks up a drawable named after languageShort and returns 0 if
                // none exists, which leaves the flag with no background.
                int resID = context.getResources().getIdentifier(flagName, "drawable", context.getPackageName());
                holder.flagImage.setBackgroundResource(resID);
                holder.languageLabel.setText(translations.get(position).language + ":" + translations.get(position).translator);
                // The download state is a string, "0" or "1", so it is compared with equals.
                if (translations.get(position).isDownloaded.equals("0")) {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.checkBox.setVisibility(View.INVISIBLE);
                } else {
                    holder.downloadIcon.setVisibility(View.INVISIBLE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                }
                // Rows whose tableId appears in tableIdList are marked checked. This step only
                // sets checked and never clears it; unchecking happens in the click handler. It
                // starts from row 2, so in this layout row 1 is never synced.
                if (position > 1 && AppSettings2.tableIdList.size() != 0) {
                    for (int i = 0; i < AppSettings2.tableIdList.size(); i++) {
                        // Both ids are parsed as integers, so "07" matches "7", and an id that is
                        // not a number throws NumberFormatException.
                        if (Integer.parseInt(translations.get(position).tableId.toString()) == Integer.parseInt(AppSettings2.tableIdList.get(i).get("tableid").toString())) {
                            TranslationInfo itemDetail = translations.get(position);
                            itemDetail.checked = true;
                            translations.set(position, itemDetail);
                        }
                    }
                }
                if (!translations.get(position).checked) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
            }
        } else {
            if (position == 0) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.cancelIcon.setVisibility(View.VISIBLE);
                if (!translations.get(0).checked) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
                holder.languageLabel.setText(context.getResources().getString(R.string.strHideArabic));
            } else if (position == 1) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.cancelIcon.setVisibility(View.VISIBLE);
                if (!translations.get(1).checked) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
                holder.languageLabel.setText(context.getResources().getString(R.string.notranslation));
            } else {
                holder.flagImage.setVisibility(View.VISIBLE);

                String flagName = translations.get(position).languageShort;
                int resID = context.getResources().getIdentifier(flagName, "drawable", context.getPackageName());
                holder.flagImage.setBackgroundResource(resID);
                holder.languageLabel.setText(translations.get(position).language + ":" + translations.get(position).translator);
                if (translations.get(position).isDownloaded.equals("0")) {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.checkBox.setVisibility(View.INVISIBLE);
                    // Only this layout greys out translations that are not downloaded and restores
                    // black text once they are, which matters because recycled rows keep their old
                    // text colour.
                    holder.languageLabel.setTextColor(context.getResources().getColor(R.color.grey_bbbbbb));
                } else {
                    holder.downloadIcon.setVisibility(View.INVISIBLE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.languageLabel.setTextColor(context.getResources().getColor(R.color.black));
                }

                // The same selection sync as above, so a checked state set before this bind is
                // shown.
                if (position > 1 && AppSettings2.tableIdList.size() != 0) {
                    for (int i = 0; i < AppSettings2.tableIdList.size(); i++) {
                        if (Integer.parseInt(translations.get(position).tableId.toString()) == Integer.parseInt(AppSettings2.tableIdList.get(i).get("tableid").toString())) {

                            TranslationInfo itemDetail = translations.get(position);
                            itemDetail.checked = true;
                            translations.set(position, itemDetail);
                        }
                    }
                }
                if (!translations.get(position).checked) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
            }
        }


        // Rows past index 1 can be deleted in both layouts.
        if (position > 1) {

            if (translations.get(position).isDownloaded.equals("1")) {
                // Table "54" never gets a delete button. A checked row keeps its checkbox, and
                // since the sync above checks every selected table, a row offered for deletion is
                // never in tableIdList.
                if (!translations.get(position).tableId.equals("54") && !holder.checkBox.isChecked()) {
                    holder.checkBox.setVisibility(View.INVISIBLE);
                    holder.deleteRow.setVisibility(View.VISIBLE);

                } else {
                    holder.deleteRow.setVisibility(View.INVISIBLE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                }

                // The listener is attached only while the button is visible; a recycled row may
                // keep an older listener, but it stays hidden.
                if (holder.deleteRow.getVisibility() == View.VISIBLE) {
                    holder.deleteRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.showDeleteConfirmDialog(context, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming deletion drops the table, marks the row as not
                                    // downloaded and unchecked, and redraws it with a download
                                    // icon.
                                    QuranDbHelper quranDbHelper = new QuranDbHelper(context);
                                    quranDbHelper.removeTable(translations.get(position).tableId);
                                    translations.get(position).isDownloaded = "0";
                                    translations.get(position).checked = false;
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            }

        }
        vi.setClickable(true);
        // Row taps carry all selection and download logic. Paths that return early redraw the list
        // themselves or leave redrawing to a dialog; the rest reach the single
        // notifyDataSetChanged at the end.
        vi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppSettings2.refreshDailyCounters();
                if (position > 1) {
                    if (translations.get(position).isDownloaded.equals("0")) {
                        // These two fields are kept for importSqlFile, which runs after the
                        // download completes and needs to know which table and row to mark.
                        selectedPosition = position;
                        selectedTableId = translations.get(position).tableId;
                        // The context must be a transLanguage activity, or this cast throws
                        // ClassCastException. Without storage permission, the method asks for it
                        // and shows no download prompt.
                        if (((transLanguage) context).hasStoragePermission()) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setTitle(context.getResources().getString(R.string.strdownload));
                            alertDialogBuilder.setMessage(context.getResources().getString(R.string.download) + " " +
                                    translations.get(position).language + " " +
                                    context.getResources().getString(R.string.translationby) + " " +
                                    translations.get(position).translator + "?");
                            alertDialogBuilder.setCancelable(false);
                            // The confirm listener receives the row's tableName, while the
                            // selected id and position stay on this adapter.
                            alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.yes),
                                    new DownloadConfirmListener(TranslationListAdapter.this, context, translations.get(position).tableName));
                            alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.cancel),
                                    new DownloadCancelListener(TranslationListAdapter.this));

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                            return;
                        } else {
                            ((transLanguage) context).requestStoragePermission();
                            return;
                        }

                    } else {
                        // With two translations selected, tapping one of them deselects it by
                        // removing its id from tableIdList and unchecking the row.
                        if (AppSettings2.tableIdList.size() == 2 && translations.get(position).checked == true) {
                            String translationId = translations.get(position).tableId;
                            for (int x = 0; x < AppSettings2.tableIdList.size(); x++) {
                                if (Integer.parseInt(translationId) == Integer.parseInt(AppSettings2.tableIdList.get(x).get("tableid").toString())) {
                                    AppSettings2.tableIdList.remove(x);
                                    TranslationInfo itemDetail = translations.get(position);
                                    itemDetail.checked = false;
                                    translations.set(position, itemDetail);
                                    notifyDataSetChanged();
                                }
                            }
                            return;
                        } else if (AppSettings2.tableIdList.size() == 2) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setTitle(context.getResources().getString(R.string.quran));
                            alertDialogBuilder.setMessage(context.getResources().getString(R.string.two_translation));
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setPositiveButton(context.getString(R.string.select), new SelectTranslationListener(TranslationListAdapter.this, position));
                            alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.cancel),
                                    new CancelDialogListener(TranslationListAdapter.this));
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                            return;

                        } else {
                            // Below the cap of two, a tap toggles the row: a checked row has its
                            // id removed, an unchecked row has its id appended. Example: the list
                            // [3] becomes [3, 9] when row 9 is tapped.
                            if (translations.get(position).checked == true) {
                                String translationId = translations.get(position).tableId;
                                for (int x = 0; x < AppSettings2.tableIdList.size(); x++) {
                                    if (Integer.parseInt(translationId) == Integer.parseInt(AppSettings2.tableIdList.get(x).get("tableid").toString())) {
                                        AppSettings2.tableIdList.remove(x);
                                        TranslationInfo itemDetail = translations.get(position);
                                        itemDetail.checked = false;
                                        translations.set(position, itemDetail);
                                        notifyDataSetChanged();
                                    }
                                }
                                return;
                            } else {
                                // This path has no return and relies on the final
                                // notifyDataSetChanged to redraw the row as checked.
                                TranslationInfo itemDetail = translations.get(position);
                                itemDetail.checked = true;
                                translations.set(position, itemDetail);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("tableid", translations.get(position).tableId);
                                AppSettings2.tableIdList.add(map);
                            }
                        }
                    }
                } else {
                    // Row 0 being checked means the Arabic text is hidden, so the saved flag is
                    // the inverse of the check mark.
                    if (position == 0) {
                        if (!translations.get(0).checked) {
                            if (translations.get(0).checked) {
                                notifyDataSetChanged();
                                return;
                            } else {
                                // The two settings are saved at once, so the Arabic text and the
                                // translation are never hidden together.
                                TranslationInfo arabicData = translations.get(0);
                                arabicData.checked = true;
                                AppSettings2.saveBoolean(AppSettings2.showQuranTextKey, false);
                                translations.set(0, arabicData);
                                // Hiding the Arabic text turns the translation back on
                                TranslationInfo translationData = translations.get(1);
                                translationData.checked = false;
                                AppSettings2.saveBoolean(AppSettings2.showTextKey, true);
                                translations.set(1, translationData);
                                notifyDataSetChanged();
                                return;
                            }
                        } else {
                            // Unchecking row 0 shows the Arabic text again and leaves row 1 as it
                            // is; the redraw happens at the end of the handler.
                            TranslationInfo arabicData = translations.get(0);
                            arabicData.checked = false;
                            AppSettings2.saveBoolean(AppSettings2.showQuranTextKey, true);
                            translations.set(0, arabicData);
                        }

                    } else if (position == 1) {
                        // Row 1 being checked means the translation is hidden, so showTextKey is
                        // saved as false.
                        if (!translations.get(1).checked) {
                            TranslationInfo arabicData = translations.get(1);
                            arabicData.checked = true;
                            AppSettings2.saveBoolean(AppSettings2.showTextKey, false);
                            translations.set(1, arabicData);
                            // Hiding the translation turns the Arabic text back on
                            TranslationInfo quranTextData = translations.get(0);
                            quranTextData.checked = false;
                            AppSettings2.saveBoolean(AppSettings2.showQuranTextKey, true);
                            translations.set(0, quranTextData);
                        } else {
                            // Unchecking row 1 shows the translation again and leaves row 0
                            // untouched.
                            TranslationInfo arabicData = translations.get(1);
                            arabicData.checked = false;
                            AppSettings2.saveBoolean(AppSettings2.showTextKey, true);
                            translations.set(1, arabicData);
                            notifyDataSetChanged();
                            return;

                        }
                    }

                }
                notifyDataSetChanged();

            }
        });
        return vi;
    }

    /**
     * Imports a downloaded translation: the file named by AppSettings2.firstTableId inside
     * filePath is run against the database one line per statement. The table selectedTableId is
     * then flagged as downloaded, and the row at selectedPosition is updated. The return value is
     * the number of statements executed.
     */
    public final int importSqlFile(String filePath) throws IOException {
        String extractedTableId = AppSettings2.firstTableId;
        // The file name comes from firstTableId with every "__MACOSX/._" substring removed.
        String dbFileName = extractedTableId.replace("__MACOSX/._", "");
        QuranDbHelper quranDatabase = new QuranDbHelper(context);
        // A writable handle is taken from the helper and closed, and then DB_PATH is opened
        // directly; this method owns that handle and closes it.
        database = quranDatabase.getWritableDatabase();
        quranDatabase.close();
        database = SQLiteDatabase.openDatabase(
                QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // The directory and file name are joined as plain strings, so filePath must end with a
        // separator: "/x/dl/" plus "t.sql" gives "/x/dl/t.sql".
        String databasePath = new File(filePath + dbFileName).getAbsolutePath();
        BufferedReader br = new BufferedReader(new FileReader(databasePath));
        int count = 0;
        try {
            // Each line must hold one complete statement, because a statement split across lines
            // would reach execSQL in pieces. The loop ends once the reader reports nothing ready,
            // and count ends as the number of lines executed.
            while (br.ready()) {
                String sql = br.readLine();
                database.execSQL(sql);
                count++;
            }
        } finally {
            br.close();
            database.close();
        }
        QuranDbHelper quranDb = new QuranDbHelper(context);
        database = SQLiteDatabase.openDatabase(
                QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // The table id is bound as an argument, while the value "1" is fixed in the SQL text.
        String query = "UPDATE tbl_TableList SET isDownloaded= '" + "1" + "' Where tableID = ?";
        database.execSQL(query, new Object[]{selectedTableId});
        database.close();
        // The in-memory row is updated to match the database, so the list redraws with a checkbox
        // instead of a download icon without being reloaded.
        TranslationInfo itemDetail = translations.get(selectedPosition);
        itemDetail.isDownloaded = "1";
        translations.set(selectedPosition, itemDetail);
        notifyDataSetChanged();
        return count;
    }


}
