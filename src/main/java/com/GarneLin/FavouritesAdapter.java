/*
 * Shows the favourite names as list rows, with a letter header at the start of each section, a
 * button that removes a name from favourites and a button that shares it as a picture. getView
 * binds each row through a cached ViewHolder and uses the two SectionIndexer methods to decide
 * whether the row shows its header. A share builds shareText on the main thread. ShareTask then
 * draws that text with renderText, writes it through saveBitmap into shareImage and opens a share
 * chooser. shareText and shareImage are adapter fields that link these steps, so a second share
 * started before the first ends overwrites them.
 */
package com.GarneLin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.azazqureshi.rennovo.R;
import com.utils.BabyNameManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The list given to the constructor is used as is, not copied, so removing a favourite here also
 * removes it from the caller's list object.
 */
public final class FavouritesAdapter extends BaseAdapter implements SectionIndexer {
    List<NameEntry> entries = null;
    public File shareImage;
    String shareText;
    private Context context;
    private ProgressDialog progressDialog;

    public FavouritesAdapter(Context c, List<NameEntry> items) {
        this.context = c;
        this.entries = items;
        // One dialog is made per adapter and reused by every share: ShareTask shows it in
        // onPreExecute and dismisses it in onPostExecute.
        this.progressDialog = new ProgressDialog(context);
    }


    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {

        // Scans from the top for the first entry whose upper-cased section letter equals the given
        // character code. With Adam, Ali, Bilal, the call for 'A' (65) gives 0 and the call for
        // 'B' gives 2; a letter with no names gives -1.
        for (int i = 0; i < getCount(); i++) {
            if (entries.get(i).sectionLetter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the letter's char value itself, not an index into getSections.
        return entries.get(position).sectionLetter.charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View v;
        final NameEntry entry = entries.get(position);
        // A row is inflated only when no recycled row is given, so findViewById runs once per row
        // view; a recycled row brings its ViewHolder in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.babynameitem, null);

            viewHolder.titleView = (TextView) v.findViewById(R.id.title);
            viewHolder.catalogView = (TextView) v.findViewById(R.id.catalog);
            viewHolder.meaningsView = (TextView) v.findViewById(R.id.lblmeanings);
            viewHolder.favButton = (ImageButton) v.findViewById(R.id.btnfav);
            viewHolder.shareButton = (ImageButton) v.findViewById(R.id.btnshare);

            v.setTag(viewHolder);
        } else {
            v = convertView;
            viewHolder = (ViewHolder) v.getTag();
        }


        int section = getSectionForPosition(position);

        // With Adam, Ali, Bilal, position 1 has section 'A', whose first position is 0, so its
        // header is hidden; position 2 is the first 'B' and shows "B".
        if (position == getPositionForSection(section)) {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(entry.sectionLetter);
        } else {
            viewHolder.catalogView.setVisibility(View.GONE);
        }

        viewHolder.titleView.setText(entries.get(position).name);
        viewHolder.meaningsView.setText(entries.get(position).meanings);
        entries.get(position);
        // Every row in this list is a favourite, so the filled star is always set.
        viewHolder.favButton.setBackgroundResource(R.drawable.imgstar);

        viewHolder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the name as not a favourite in the database and drops it from this list.
                // notifyDataSetChanged makes getView run again, which gives every row listeners
                // with its new position after the removal.
                new BabyNameDatabase(context);
                BabyNameDatabase.updateFavFlag("" + entries.get(position).indexId, "No");
                entries.remove(position);
                notifyDataSetChanged();
            }
        });

        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the first visible row and the offset of that row's top edge from the
                // list's top padding in static BabyNameManager fields. A first row scrolled 30 px
                // up in a list without padding gives -30, and an empty list gives 0.
                BabyNameManager.babyNameIndexE = FavouriteNamesFragment.nameList.getFirstVisiblePosition();View v = FavouriteNamesFragment.nameList.getChildAt(0);
                BabyNameManager.babyNameIndexF = (v == null) ? 0 : (v.getTop() - FavouriteNamesFragment.nameList.getPaddingTop());
                NameEntry selectedItem = entries.get(position);
                // The text is the name, a line break, the meanings, a blank line and then a credit
                // line that contains the app name from resources.
                shareText = selectedItem.name.toString() + "\n" + selectedItem.meanings.toString() + "\n\n" + "Shared via " + context.getResources().getString(R.string.app_name) + "App:http://app.example/share";

                new ShareTask().execute();

            }
        });
        return v;
    }

    static final class ViewHolder {
        TextView titleView;
        TextView meaningsView;
        TextView catalogView;
        ImageButton favButton;
        ImageButton shareButton;

    }

    /**
     * Lays the text out 400 px wide at 20 px size, black on white, and makes the bitmap exactly as
     * tall as the wrapped lines. It is static and reads no adapter state.
     */
    public static Bitmap renderText(String text) {
        TextPaint tp = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG);
        tp.setStyle(Paint.Style.FILL);
        tp.setColor(Color.BLACK);
        tp.setTextSize(20);
        StaticLayout myStaticLayout = new StaticLayout(text, tp, 400, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        // RGB_565 has no alpha channel, so the white fill below gives the whole picture a solid
        // background before the text is drawn.
        Bitmap mBitmap = Bitmap.createBitmap(400, myStaticLayout.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas c = new Canvas(mBitmap);
        Paint paint = new Paint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        c.drawPaint(paint);
        c.save();
        c.translate(0, 0);
        myStaticLayout.draw(c);
        c.restore();
        return mBitmap;
    }

    /**
     * Writes the bitmap as a PNG to one fixed file under the app's private files directory, so
     * each share overwrites the previous image. Returns that file, or null if any step of the
     * write throws.
     */
    public File saveBitmap(Bitmap bitmap) {
        File imagePath = null;

        try {
            File dir = new File(context.getFilesDir() + "/ShareDirectory/thumbnails");
            // The folder and any missing parents are created before the file, because
            // FileOutputStream cannot create directories.
            if (!dir.exists())
                dir.mkdirs();
            imagePath = new File(context.getFilesDir() + "/ShareDirectory/thumbnails", "shareImageFAVORITE.png");
            imagePath.createNewFile();

            FileOutputStream fos = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            try {
                // Also adds a copy of the saved picture to the device's image store.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath.getAbsolutePath(), imagePath.getName(), imagePath.getName());
            } catch (Exception e) {
                // the gallery copy is extra; the file written above is what gets shared
            }
        } catch (Exception e) {
            // no file reference is returned when saving fails
            imagePath = null;
        }

        return imagePath;
    }

    /**
     * doInBackground does the drawing and the file writing off the main thread. onPreExecute and
     * onPostExecute run on the main thread before and after it.
     */
    public final class ShareTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected Object doInBackground(Void... params) {

            Bitmap imageWithText = renderText(shareText);
            shareImage = saveBitmap(imageWithText);
            // The result only signals success: an empty string when a file was written, and null
            // when saveBitmap returned null.
            String artUrl = (shareImage == null) ? null : "";
            return artUrl;
        }

        @Override
        protected void onPostExecute(Object result) {

            String artUrl = (String) result;
            progressDialog.dismiss();
            System.out.println("PostExecution of fetch Album Art: " + artUrl);
            // A null result skips the chooser and shows the error toast instead.
            if (artUrl != null) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(shareImage));
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Free Islamic Baby Names App: http://app.example/share");
                shareIntent.setType("image/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The picture is offered as a FileProvider content URI under the authority
                    // packageName + ".fileprovider". The read grant lets the chosen app open that
                    // URI.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                            context.getPackageName() + ".fileprovider", shareImage));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                            context.getPackageName() + ".fileprovider", shareImage));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.popmenu_share)));
            } else {
                Toast.makeText(context, "Error in sharing. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }
}
