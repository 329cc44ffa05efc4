/*
 * Binds favourite verses to rows, each with a title, an unfavourite button and a share button.
 * Tapping a row opens FavBookDetail with the row index as "favposition"; that index is read
 * against BookManager.otherBooks, the list BookFavouritesFragment passes in here. Share draws the
 * title and detail onto a bitmap and writes it as a PNG under the app's files directory. It then
 * offers the image in a chooser through the app's FileProvider, using a ShareTask that shows a
 * progress dialog meanwhile. The click hands text to the task through the shareText field, and the
 * task leaves the file in shareFile.
 */
package com.Dordalor;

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
import android.text.Layout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.azazqureshi.rennovo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public final class FavouritesAdapter extends BaseAdapter
{	
	Context context;
	LayoutInflater inflater;
	ArrayList<Verse> favourites;
    String shareText;
    private ProgressDialog progressDialog;
    public File shareFile;

	public FavouritesAdapter(Context r, ArrayList<Verse> favs) {
		context = r;
		favourites = favs;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One progress dialog serves every ShareTask started from this adapter.
		progressDialog = new ProgressDialog(context);
	}

	@Override
	public final int getCount() 
	{

		return favourites.size();
	}

	@Override
	public final Object getItem(int position)
	{

		return favourites.get(position);
	}

	@Override
	public final long getItemId(int position) {

		return position;
	}

	public static final class FavViewHolder
	{
		TextView titleLabel;
		ImageButton favButton,shareButton;
	}

	/**
	 * position is final so the row's listeners can capture it; they are replaced on every bind.
	 */
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) 
	{
		FavViewHolder holder;
		View view = convertView;

		if (convertView == null) 
		{
			holder = new FavViewHolder();
			view = inflater.inflate(R.layout.bookfavrow, null);
			holder.titleLabel = (TextView) view.findViewById(R.id.lbltopicname);
			holder.favButton = (ImageButton) view.findViewById(R.id.btnfav);
			holder.shareButton = (ImageButton) view.findViewById(R.id.btnshare);
			view.setTag(holder);
		} 
		else
		{
			holder = (FavViewHolder) view.getTag();
		}

		holder.titleLabel.setText(favourites.get(position).title);
		view.setClickable(true);
		view.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(context, FavBookDetail.class);
				intent.putExtra("favposition", position+"");
				context.startActivity(intent);
			}
		});
		
		holder.favButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				// Constructing the helper sets the static dbPath that the static updateFavorite
				// reads.
				BooksDbHelper dbHelper = new BooksDbHelper(context);
				dbHelper.updateFavorite(favourites.get(position).verseId, com.utils.BookManager.bookTitle, "0");
				// When this list is BookManager.otherBooks, the static list shrinks too.
				// notifyDataSetChanged rebinds the rows, so later rows shift up one index.
				favourites.remove(position);
				notifyDataSetChanged();
			}
		});
		
		holder.shareButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				shareText = favourites.get(position).title + "\n\n" + favourites.get(position).detail+"\n\nShared via "+ context.getResources().getString(R.string.app_name)+":islamapp.example";
				// shareText is stored before the task starts, because the background step reads it
				// from the field.
				new ShareTask().execute();
			}
		});

		return view;
	}
	
	// Draws the text in black on a white bitmap 400 pixels wide
	public static Bitmap renderTextBitmap(String text)
	{
		// StaticLayout wraps the text to 400 px at text size 20, and its height sets the bitmap
		// height, so every line fits.
		TextPaint myTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		myTextPaint.setStyle(Paint.Style.FILL);
		myTextPaint.setColor(Color.BLACK);
		myTextPaint.setTextSize(20);
		android.text.StaticLayout myStaticLayout = new android.text.StaticLayout(text, myTextPaint, 400,
		Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		Bitmap bitmap = Bitmap.createBitmap(400, myStaticLayout.getHeight(), Bitmap.Config.RGB_565);
		Canvas myCanvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		// RGB_565 has no alpha channel, so the whole bitmap is filled white to give the black text
		// a background.
		myCanvas.drawPaint(paint);
		myCanvas.save();
		myCanvas.translate(0, 0);
		myStaticLayout.draw(myCanvas);
		myCanvas.restore();
		return bitmap;                                              
	}

	/**
	 * Always writes the same file name, so each share overwrites the previous image. Returns null
	 * if any step throws.
	 */
	public final File saveBitmap(Bitmap bmp) {
		File imagePath = null;
		try {

			File tempPath = new File(context.getFilesDir() + "/ShareDirectory/thumbnails");
			if (!tempPath.exists()) {
				tempPath.mkdirs();
			}

			imagePath = new File(context.getFilesDir() + "/ShareDirectory/thumbnails" , "shareImageFavBook.png");
			// If the file already exists, createNewFile returns false and the stream below
			// truncates it.
			imagePath.createNewFile();
			FileOutputStream fOut = new FileOutputStream(imagePath);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			
			fOut.flush();
			fOut.close();
			
			try {
				// Also adds a copy to the device's MediaStore images.
				MediaStore.Images.Media.insertImage(
						context.getContentResolver(),
						imagePath.getAbsolutePath(),
						imagePath.getName(),
						imagePath.getName()
						);
			} catch (Exception e) {
				// the gallery copy is extra; the file written above is what gets shared
			}
		} catch (Exception e) {
			imagePath = null;
		}
		
		return imagePath;
	}

	public final class ShareTask extends AsyncTask  
	{
		@Override
		protected final Object doInBackground(Object... params) {

			
			
			Bitmap bitmap = renderTextBitmap(shareText);
			shareFile = saveBitmap(bitmap);

			// Success is signalled only by null or not: an empty string means the file was saved,
			// null means saving failed.
			String bitmapFile = shareFile == null ? null : "";
			return bitmapFile;
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread before doInBackground, so the dialog is up while
			// the image is drawn and saved.
			progressDialog.show();

		}

		@Override
		protected final void onPostExecute(Object result) {
			String fileResult = (String) result;
			progressDialog.dismiss();

			System.out.println("PostExecution of fetch Album Art: " + fileResult);

			if (fileResult != null) {
				Intent share =  new Intent(); 
				share.setAction(Intent.ACTION_SEND); 
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile)); 
				
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT, "Shared via Free Islamic App: " + "www.islamapp.example");
				shareIntent.setType("image/*");
				// From Android 7 on the image goes through the app's file provider
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { 
					// getUriForFile throws IllegalArgumentException unless a provider with
					// authority <package>.fileprovider is configured to expose this files path.
					shareIntent.putExtra(Intent.EXTRA_STREAM, android.support.v4.content.FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider",shareFile));
					// The read grant lets the app chosen in the chooser open the content URI.
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {
					shareIntent.putExtra(Intent.EXTRA_STREAM, android.support.v4.content.FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider",shareFile));
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
				

				context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.popmenu_share)));
			} else {
				// Reached when saveBitmap returned null.
				Toast.makeText(context, "Error in sharing. Please try again.", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
