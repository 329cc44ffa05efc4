/*
 * Feeds a sectioned name list in which each row shows a name, its meanings, a star and a share
 * button, and the first row of each section also shows its letter. The star writes FavFlag both to
 * the database and to the shared NameEntry. Sharing runs in order: a storage permission check,
 * then ShareTask, whose background step renders the name text to a PNG under the app's files
 * folder and whose post step opens a chooser with a FileProvider URI to it. shareText and
 * shareImageFile are fields, so each share overwrites the last.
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
import android.support.v4.content.ContextCompat;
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
import java.io.OutputStream;
import java.util.List;

public final class NameListAdapter2 extends BaseAdapter implements SectionIndexer {
	int lastIndex = 0;

	/**
	 * The rows shown; the position methods index this list directly, and the header logic expects
	 * entries grouped by section letter.
	 */
	List<NameEntry> names = null;

	NameEntry selectedName;
	private Context context;
	String shareText;
	public File shareImageFile;

	public NameListAdapter2(Context ctx, List<NameEntry> list) {
		context = ctx;
		names = list;
		// ShareTask shows this dialog before its work and dismisses it afterwards.
		progressDialog = new ProgressDialog(context);
	}

	/**
	 * Draws the text in black 20-pixel type on a white bitmap 400 pixels wide; StaticLayout wraps
	 * lines at that width, so longer text makes a taller image.
	 */
	public static Bitmap renderTextToBitmap(String text) {
	    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
	    textPaint.setStyle(Paint.Style.FILL);
	    textPaint.setColor(Color.BLACK);
	    textPaint.setTextSize(20);

	    /** This layout gives the bitmap height and draws the text */
	    StaticLayout staticLayoutFinal = new StaticLayout(text, textPaint, 400, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

	    Bitmap bitmap = Bitmap.createBitmap(400, staticLayoutFinal.getHeight(), Bitmap.Config.RGB_565);

	    Canvas canvas = new Canvas(bitmap);
	    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.LINEAR_TEXT_FLAG);
	    paint.setStyle(Paint.Style.FILL);  
	    paint.setColor(Color.WHITE); 
	    // RGB_565 has no alpha, and this white fill gives the background before the layout draws
	    // the text.
	    canvas.drawPaint(paint);

	    canvas.save();
	    canvas.translate(0, 0);
	    staticLayoutFinal.draw(canvas);
	    canvas.restore();

	    return bitmap;
	}

	/**
	 * Writes a PNG under one fixed file name, so each share overwrites the last image. Callers get
	 * null if writing failed; a failed gallery insert still returns the File.
	 */
	public final File saveBitmapToFile(Bitmap bm) {
		File f = null;
		try {
			File fdir = new File(context.getFilesDir() + "/ShareDirectory/thumbnails");
			if (!fdir.exists()) {
				fdir.mkdirs();
			}
			String fimagename = "shareImageGIRL";
			f = new File(context.getFilesDir() + "/ShareDirectory/thumbnails",
					fimagename + ".png");
			// createNewFile does nothing when the file already exists; the stream below truncates
			// it either way.
			f.createNewFile();
			OutputStream fos = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			try {
				MediaStore.Images.Media.insertImage(
						context.getContentResolver(), f.getAbsolutePath(),
						f.getName(), f.getName());
			} catch (Exception e) {
				// the gallery copy is extra; the file written above is what gets shared
			}

		} catch (Exception e) {
			f = null;
		}
		return f;
	}

	@Override
	public final int getCount() {
		return (names.size());
	}

	@Override
	public final Object getItem(int position) {
		return (names.get(position));
	}

	@Override
	public final long getItemId(int position) {
		return (position);
	}

	@Override
	public final int getPositionForSection(int section) {
		// Scans linearly for the first entry whose letter matches: with letters A, A, B, section
		// 'B' gives 2 and 'Z' gives -1.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = names.get(i).sectionLetter;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public final int getSectionForPosition(int position) {
		// Returns the letter's character code, which getPositionForSection compares against.
		return names.get(position).sectionLetter.charAt(0);
	}

	@Override
	public final Object[] getSections() {
		return null;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		NameEntry country = names.get(position);

		// Recycled rows reuse the ViewHolder stored in their tag instead of looking up their views
		// again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.babynameitem, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
			holder.meaningsView = (TextView) convertView.findViewById(R.id.lblmeanings);
			holder.favButton = (ImageButton) convertView.findViewById(R.id.btnfav);
			holder.shareButton = (ImageButton) convertView.findViewById(R.id.btnshare);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int section = getSectionForPosition(position);

		// Only the first row of a section shows the letter header; on any other row the header is
		// hidden, including on recycled rows.
		if (position == getPositionForSection(section)) {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(country.sectionLetter);
		} else {
			holder.catalogView.setVisibility(View.GONE);
		}

		holder.titleView.setText(names.get(position).name);
		holder.meaningsView.setText(names.get(position).meanings);

		NameEntry e = names.get(position);

		// Any FavFlag other than "No" or "Yes" sets no star drawable here.
		if (names.get(position).favFlag
				.toString().equals("No")) {
			holder.favButton.setBackgroundResource(R.drawable.imgunstar);
		} else if (names.get(position).favFlag
				.toString().equals("Yes")) {
			holder.favButton.setBackgroundResource(R.drawable.imgstar);
		}

		// Click Event Handlers
		convertView.setClickable(true);
		holder.favButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				BabyNameDatabase db = new BabyNameDatabase(context);
				// The row's entry is also the BabyNameManager.otherBabyNames entry (a filter keeps
				// the same objects), so flagging it keeps both in step.
				selectedName = names.get(position);

				// Toggles only between "No" and "Yes"; any other value leaves both the database
				// and the entry unchanged. updateFavFlag is static and uses dbDir, so a
				// BabyNameDatabase must already exist, which the construction above ensures.
				if (names.get(position).favFlag.equals("No")) {
					db.updateFavFlag((names.get(position).indexId + ""), "Yes");
					names.get(position).favFlag = "Yes";
					selectedName.favFlag = "Yes";
				} else if (names.get(position).favFlag.equals("Yes")) {
					db.updateFavFlag((names.get(position).indexId + ""), "No");
					names.get(position).favFlag = "No";
					selectedName.favFlag = "No";
				}


				notifyDataSetChanged();
			}
		});

		holder.shareButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {

				// Before sharing, saves the scroll of GirlNameFragment's list into
				// BabyNameManager: the first visible position, and that row's top minus the list
				// padding, or 0 when no row is attached.
				BabyNameManager.babyNameIndexC = GirlNameFragment.nameList.getFirstVisiblePosition();
				View firstRow = GirlNameFragment.nameList.getChildAt(0);
				BabyNameManager.babyNameIndexD = (firstRow == null) ? 0 : (firstRow.getTop() - GirlNameFragment.nameList.getPaddingTop());

				NameEntry e = names.get(position);
				shareText = e.name.toString()+"\n"+e.meanings.toString()+"\n\nShared via "+context.getResources().getString(R.string.app_name)+"App:http://link.example/sharefriend";

				// Without the permission, this tap only asks for it and
				// no share starts.
				if (ContextCompat.checkSelfPermission(context,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

					ShareTask task = new ShareTask();
					task.execute();

				} else {
					// context must be an Activity here, or the cast throws; request code 1
					// identifies this request to the activity's result callback.
					ActivityCompat.requestPermissions((Activity) context,
							new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
							1);
				}
			}
		});

		return convertView;
	}

	static final class ViewHolder {
		ImageButton favButton;
		ImageButton shareButton;
		TextView titleView, catalogView, meaningsView;
	}

	public final class ShareTask extends AsyncTask<Void, Void, String>
	{

		@Override
		protected final String doInBackground(Void[] p1)
		{
			// Runs off the main thread and reads the shareText that the click set just before
			// execute.
			Bitmap bitmap = NameListAdapter2.renderTextToBitmap(shareText);
			shareImageFile = saveBitmapToFile(bitmap);
			// An empty string takes the share branch; null, when saving failed, shows the error.
			return shareImageFile == null ? null : "";
		}
		@Override
		protected final void onPostExecute(String result)
		{
			// Runs on the main thread and dismisses the dialog shown in onPreExecute, whatever the
			// result.
			progressDialog.dismiss();
			System.out.println("PostExecution of fetch Album Art: " + result);
			if (result != null) {
				Intent emialIntent = new Intent();
				emialIntent.setAction(Intent.ACTION_SEND);
				emialIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareImageFile));
				Intent shareInternational = new Intent(Intent.ACTION_SEND);
				shareInternational.setType("image/*");
				if (Build.VERSION.SDK_INT >= 24) {
					// getUriForFile needs a provider with this authority whose paths cover the
					// ShareDirectory folder, or it throws; the read grant lets the chosen app open
					// the URI.
					shareInternational.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
							context, context.getPackageName() + ".fileprovider", shareImageFile));
					shareInternational.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {
					shareInternational.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
							context, context.getPackageName() + ".fileprovider", shareImageFile));
					shareInternational.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				}
				context.startActivity(Intent.createChooser(shareInternational, context.getResources().getString(R.string.popmenu_share)));
			} else {
				Toast.makeText(context,
						"Error in sharing. Please try again.", 0)
						.show();
			}
		}
		@Override
		protected final void onPreExecute()
		{
			super.onPreExecute();
			progressDialog.show();
		}
	}
	private ProgressDialog progressDialog;

}
