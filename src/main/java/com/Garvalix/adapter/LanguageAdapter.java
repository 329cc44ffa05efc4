/*
 * Lists translation tables for search, one row per TranslationInfo, and lets the user pick,
 * download or delete them. A row shows its flag drawable and "language:translator". Rows not yet
 * downloaded ("0") show a download icon in grey text, and downloaded rows show a checkbox or a
 * delete control. The checked row is worked out again on every draw from
 * AppSettings2.searchTableId. Tapping a row not yet downloaded saves its position and tableId and
 * opens a confirm dialog, whose DownloadConfirmListener and DownloadCallback use this adapter's
 * package-private fields to run the download and mark the row.
 */
package com.Garvalix.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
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
import com.azazqureshi.rennovo.R;
import com.quaretra.util.AppUtils;
import com.utils.AppSettings;
import com.utils.AppSettings2;

import java.util.ArrayList;

public final class LanguageAdapter extends BaseAdapter {
    /**
     * tableId and selectedPosition hold the last tapped row that is not downloaded;
     * DownloadCallback reads them after the download to update tbl_TableList and the list item.
     */
    String tableId = "";
    int selectedPosition;
    /**
     * Set in getView to the position of the row whose tableId matches AppSettings2.searchTableId.
     */
    int currentIndex;
    /**
     * Set by DownloadConfirmListener from the table name and the translations URL.
     */
    String archiveName;
    String archivePath;
    /**
     * Opened by DownloadCallback during the SQL import and closed again at the end of a successful
     * import.
     */
    SQLiteDatabase database;
    LayoutInflater inflater;
    AppSettings2 settings;
    Context context;
    /**
     * Created anew by DownloadConfirmListener for each download, then shown, updated and cancelled
     * by DownloadCallback.
     */
    protected ProgressDialog progressDialog;
    ArrayList<TranslationInfo> languages;

    public LanguageAdapter(Context context,
                           ArrayList<TranslationInfo> languages) {
        this.context = context;
        this.languages = languages;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        settings = AppSettings2.getInstance(context);
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through a ViewHolder stored in the view's tag, so every visibility,
        // check state and listener below is reset on each call, not only when the row is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.languagetablerow, null);
            holder.title = (TextView) convertView
                    .findViewById(R.id.lbllanguage);
            holder.cancelIcon = (ImageView) convertView.findViewById(R.id.imgcancel);
            holder.languageIcon = (ImageView) convertView
                    .findViewById(R.id.imglanguage);
            holder.downloadIcon = (ImageView) convertView
                    .findViewById(R.id.imgdownload);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.chklanguage);
            holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.rlDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.checkBox.setTag(String.valueOf(position));
        // The checkbox ignores taps, and selection goes through the row's click listener instead.
        holder.checkBox.setClickable(false);
        holder.cancelIcon.setVisibility(View.INVISIBLE);
        holder.languageIcon.setVisibility(View.INVISIBLE);
        holder.downloadIcon.setVisibility(View.INVISIBLE);
        holder.deleteLayout.setVisibility(View.INVISIBLE);
        holder.languageIcon.setVisibility(View.VISIBLE);
        String photoName = languages.get(position).languageShort;
        // getIdentifier returns 0 when no drawable is named after languageShort, and a background
        // resource of 0 leaves the icon without a background.
        int iconId = context.getResources().getIdentifier(photoName,
                "drawable", context.getPackageName());
        holder.languageIcon.setBackgroundResource(iconId);
        AppSettings.getInstance(context);
        AppSettings.loadSettings();
        holder.title.setText(languages.get(position).language + ":" + languages.get(position).translator);
        if (languages.get(position).isDownloaded.equals("0")) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.title.setTextColor(context.getResources().getColor(
                    R.color.grey_bbbbbb));
        } else {
            holder.downloadIcon.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.title.setTextColor(context.getResources().getColor(
                    R.color.black));
        }
        // Both ids are parsed as integers, so "07" and "7" match, and a non-numeric id throws
        // NumberFormatException.
        if (Integer.parseInt(languages.get(position).tableId.toString()) == Integer
                .parseInt(AppSettings2.searchTableId)) {
            currentIndex = position;
            TranslationInfo language = languages.get(position);
            language.checked = true;
            languages.set(position, language);
            AppSettings2.searchTableId = language.tableId;
        } else {
            TranslationInfo language = languages.get(position);
            language.checked = false;
            languages.set(position, language);
        }
        if (languages.get(position).checked) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // Downloaded tables other than the built-in one ("54") and the selected one can be deleted
        if (languages.get(position).isDownloaded.equals("1")) {
            if (languages.get(position).tableId.equals("54") || holder.checkBox.isChecked()) {
                holder.deleteLayout.setVisibility(View.INVISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.deleteLayout.setVisibility(View.VISIBLE);
            }
            // The delete listener is attached only while the delete control is shown.
            if (holder.deleteLayout.getVisibility() == View.VISIBLE) {
                holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.showDeleteConfirmDialog(context, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removing the table and resetting the item to "0" and unchecked
                                // makes the redraw show the download icon again.
                                QuranDbHelper db = new QuranDbHelper(context);
                                db.removeTable(languages.get(position).tableId);
                                languages.get(position).isDownloaded = "0";
                                languages.get(position).checked = false;
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        }
        convertView.setClickable(true);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedPosition and tableId are stored before the dialog opens so the download
                // callback knows which row and table to mark.
                if (languages.get(position).isDownloaded.equals("0")) {
                    selectedPosition = position;
                    tableId = languages.get(position).tableId;
                    AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(
                            context);
                    confirmBuilder.setTitle(context.getResources().getString(
                            R.string.strdownload));
                    String tableName = languages.get(position).tableName;
                    confirmBuilder
                            .setMessage(context.getResources()
                                    .getString(R.string.download)
                                    + " "
                                    + languages.get(position).language
                                    + " "
                                    + context.getResources().getString(
                                    R.string.translationby)
                                    + " "
                                    + languages.get(position).translator + "?");
                    confirmBuilder.setCancelable(false);
                    confirmBuilder.setPositiveButton(context.getResources()
                                    .getString(R.string.yes),
                            new DownloadConfirmListener(LanguageAdapter.this, tableName));
                    confirmBuilder.setNegativeButton(context.getResources()
                            .getString(R.string.cancel), new CancelListener(LanguageAdapter.this));
                    confirmBuilder.create().show();
                } else {
                    // Tapping a downloaded row makes it the search table; the redraw then works
                    // out checked for every row from searchTableId, so the row picked before
                    // becomes unchecked.
                    TranslationInfo language = languages
                            .get(position);
                    language.checked = true;
                    AppSettings2.searchTableId = language.tableId;

                    languages.set(position, language);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    public static final class ViewHolder {
        TextView title;
        ImageView languageIcon;
        ImageView downloadIcon;
        ImageView cancelIcon;
        CheckBox checkBox;
        RelativeLayout deleteLayout;
    }
}
