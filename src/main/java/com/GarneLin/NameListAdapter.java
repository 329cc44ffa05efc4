/*
 * Shows a list of names as rows, with a letter header at each section start, a star that toggles a
 * name's favourite flag, a share button and a name filter. The adapter holds two lists. allEntries
 * is the full list given to the constructor, and entries is what the rows show. Both start as the
 * same list, and EntryFilter replaces only entries. Each favourite click writes the flag to the
 * database and to the NameEntry object, so rows drawn later match the stored state. A share first
 * checks the storage permission and then runs ShareTask, which draws shareText with renderText,
 * saves it through saveBitmap into shareImage and opens a chooser.
 */
package com.GarneLin;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.azazqureshi.rennovo.R;
import com.utils.BabyNameManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class NameListAdapter extends BaseAdapter implements Filterable,
		SectionIndexer {
    /**
     * Set by the favourite click to the entry being toggled.
     */
    NameEntry selectedEntry;
	/**
	 * Never reassigned after construction, so each filter searches the full list and not the
	 * result of the previous filter.
	 */
	private List<NameEntry> allEntries = null;
	List<NameEntry> entries = null;
	private EntryFilter filter = new EntryFilter();
	private Context context;
    /**
     * The flag updates in getView call the static BabyNameDatabase.updateFavFlag, not this
     * instance.
     */
    BabyNameDatabase favStore;
    public File shareImage;
    String shareText;
    private ProgressDialog progressDialog;

	public NameListAdapter(Context c, List<NameEntry> items) {
		this.context = c;
		this.entries = items;
		this.allEntries = items;
        this.progressDialog = new ProgressDialog(context );
        favStore = new BabyNameDatabase(context);
	}



	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Filter getFilter() {
		return filter;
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
		 
		// Searches the current, possibly filtered list, so after filtering the headers mark the
		// first match of each letter. It returns -1 when no entry has that upper-cased letter.
		for (int i = 0; i < getCount(); i++) {
			if (entries.get(i).sectionLetter.toUpperCase().charAt(0) == section) 
			{
				return i;
			}
		}
 
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return entries.get(position).sectionLetter.charAt(0);
	}

    @Override
    public Object[] getSections() {
        // An empty array rather than letters, because sections here are the character codes that
        // getSectionForPosition returns.
        return new Object[0];
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View v;
		NameEntry entry=entries.get(position);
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
		 
		// If a filter leaves only Hasan and Sami, each is the first entry of its letter, so both
		// rows show a header.
		if (position == getPositionForSection(section)) {
				viewHolder.catalogView.setVisibility(View.VISIBLE);
				viewHolder.catalogView.setText(entry.sectionLetter);
			} 
			else {
				viewHolder.catalogView.setVisibility(View.GONE);
			}
		 
		viewHolder.titleView.setText(entries.get(position).name);
		viewHolder.meaningsView.setText(entries.get(position).meanings);
        // "No" gives an empty star and "Yes" a filled star. The icon is set from the flag on every
        // bind, so a recycled row does not keep the star of the name it showed before.
        if (entries.get(position).favFlag.toString().equals("No")) {
            viewHolder.favButton.setBackgroundResource(R.drawable.imgunstar);
        } else if (entries.get(position).favFlag.toString().equals("Yes")) {
            viewHolder.favButton.setBackgroundResource(R.drawable.imgstar);
        }
        viewHolder.favButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is kept the same in the database row and in the entry on screen, which
				// is also the BabyNameManager.babyNames entry (a filter keeps the same objects).
				selectedEntry=entries.get(position);
				// "No" becomes "Yes" and "Yes" becomes "No". Any other flag value is left alone,
				// although the list is still redrawn.
				if (entries.get(position).favFlag.equals("No")) {
                    selectedEntry.favFlag = "Yes";
                    BabyNameDatabase.updateFavFlag("" + entries.get(position).indexId, "Yes");
					entries.get(position).favFlag = "Yes";
				} else if (entries.get(position).favFlag.equals("Yes")) {
                    BabyNameDatabase.updateFavFlag("" + entries.get(position).indexId, "No");
                    entries.get(position).favFlag = "No";
                    selectedEntry.favFlag ="No";
				}
				notifyDataSetChanged();
			}
		});
		v.setClickable(true);
        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // Saves the first visible row into babyNameIndexA and the offset of that row's top
                // edge from the top padding into babyNameIndexB. An empty list gives an offset of
                // 0.
                BabyNameManager.babyNameIndexA = NameListFragment.nameList.getFirstVisiblePosition();View v = NameListFragment.nameList.getChildAt(0);
                BabyNameManager.babyNameIndexB = (v == null) ? 0 : (v.getTop() - NameListFragment.nameList.getPaddingTop());
                NameEntry selectedItem =entries.get(position);
                shareText=selectedItem.name.toString()+"\n"+selectedItem.meanings.toString()+ "\n\n"+"Shared via "+context.getResources().getString(R.string.app_name)+"App:http://app.example/share";
                // With write storage permission the share runs at once. Otherwise read and write
                // permission are both requested with request code 1, and this click starts no
                // share. The context must be an Activity for that cast.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    new ShareTask().execute();
                } else {
                    ActivityCompat.requestPermissions((Activity)context, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                }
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
	 * Wraps text into a 400 px wide column at 20 px text, black on white. The height grows with the
	 * wrapped line count: three lines make the bitmap three line-heights tall.
	 */
	public static Bitmap renderText(String text) {
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(20);
        // Width 400 px, line spacing multiplier 1 with no extra spacing, and no font padding, so
        // the layout height is the plain sum of its line heights.
        StaticLayout myStaticLayout = new StaticLayout(text, textPaint,400, Layout.Alignment.ALIGN_NORMAL,1,0,false);
        // RGB_565 has no alpha channel, so the white fill gives a solid background behind the
        // black text.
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
     * Filter runs performFiltering on a worker thread and publishResults on the main thread, so
     * entries is only swapped on the main thread where getView reads it.
     */
    final class EntryFilter extends Filter {
       

        @SuppressWarnings("unchecked")
        @Override
		protected void publishResults(CharSequence constraint,
                FilterResults results) {
            // Shows the new ArrayList built by performFiltering. allEntries is untouched, so the
            // filtered list holds the same NameEntry objects as the full list.
            entries = (List<NameEntry>) results.values;
            notifyDataSetChanged();
        }

        @Override
		protected FilterResults performFiltering(CharSequence constraint) {
            // Matching ignores case and looks for the text anywhere in the name: "al" keeps Ali
            // and Bilal. An empty string matches every name and returns the whole list as a new
            // list. The constraint must not be null.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            List<NameEntry> list = allEntries;

            int count = list.size();
            final List<NameEntry> nlist = new ArrayList<>();
            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).name;
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

    }



    /**
     * doInBackground draws and saves the picture off the main thread. The dialog is shown before
     * it and dismissed after it on the main thread.
     */
    public final class ShareTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected Object doInBackground(Void... params) {

            Bitmap imageWithText = renderText(shareText);
            shareImage =saveBitmap(imageWithText);
            // The result only signals success: an empty string when a file was saved, and null
            // when saveBitmap failed.
            String artUrl = (shareImage == null) ? null : "";
            return artUrl;
        }
        @Override
        protected void onPostExecute(Object result) {

            String artUrl= (String) result;
            progressDialog.dismiss();
            System.out.println("PostExecution of fetch Album Art: "+artUrl);
            // A null result gives only the error toast, and no chooser opens.
            if(artUrl!=null) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(shareImage));
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The file is passed as a FileProvider content URI with the authority
                    // packageName + ".fileprovider". The read grant lets the receiving app open
                    // it.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                            context.getPackageName() + ".fileprovider", shareImage));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                            context.getPackageName() + ".fileprovider", shareImage));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.popmenu_share)));
            }
            else
            {
                Toast.makeText(context,"Error in sharing. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Writes the bitmap as a PNG to one fixed file under the app's private files directory,
     * creating the folders first, so each share replaces the previous image. Returns null when any
     * step throws.
     */
    public File saveBitmap(Bitmap bitmap) {
        File imagePath =null;

        try {
            File dir = new File(context.getFilesDir() + "/ShareDirectory/thumbnails");
            if (!dir.exists())
                dir.mkdirs();
            imagePath = new File(context.getFilesDir() + "/ShareDirectory/thumbnails",  "shareImageBOY.png");
            imagePath.createNewFile();

            FileOutputStream fos = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            try {
                // Also adds a copy to the device's image store.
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

}
