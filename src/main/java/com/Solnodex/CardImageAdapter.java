/*
 * Builds the grid of card background images for the card that is being made, and sends a tapped
 * image to the editor. Row size values come from the static screen metrics of showCardImage. Each
 * row shows the label only on the first cell. It shows a lock on cells past the fourth in
 * categories 6 and 7 when nothing is purchased. A cell with a nonzero resource id loads through
 * Picasso, and a zero id goes through a sampled BitmapFactory decode. A tap either opens editShare
 * with that resource id or, for a locked cell, shows an unlock dialog that leads to
 * StartUpProActivity. The static returningFromEditor flag is set before the editor is launched.
 */
package com.Solnodex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EllaVik.StartUpProActivity;
import com.azazqureshi.rennovo.R;
import com.squareup.picasso.Picasso;
import com.utils.AppSettings;
import com.utils.ImageLoaderHelper;

public final class CardImageAdapter extends BaseAdapter {
	Context context;
	int sampleSize = 1, halfWidth, halfHeight, outHeight, outWidth;
	int[] imageIds;
	BitmapFactory.Options decodeOptions;
	private LayoutInflater inflater;
	private int thumbSize;
	private double imageWidth, imageHeight;
	ViewHolder holder;
	public static boolean returningFromEditor = false;

	public CardImageAdapter(Context context, int[] imageIds) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageIds = imageIds;
		// Half the screen width after a 34 dp margin. For example, width 1080 and density 3 give
		// (1080 - 102.5) / 2 = 488.75 px, and imageHeight keeps the 378:596 ratio, so 488.75 * 596
		// / 378 ≈ 770.6 px.
		imageWidth = (showCardImage.screenWidth - (34.0f
				* showCardImage.screenDensity + 0.5f)) / 2;
		imageHeight = imageWidth * 596 / 378;
		// 2 dp rounded to pixels. At density 3 this is (int) 6.5 = 6.
		thumbSize = (int) ((2.0f * showCardImage.screenDensity) + 0.5f);
		if (ImageLoaderHelper.imageLoader == null) {
			ImageLoaderHelper.init(context);
		}
	}

	/**
	 * Reads outHeight and outWidth, which a bounds-only decode filled. It returns the largest
	 * power of two that still leaves both halved sides above 50 px. For 400 x 300 the halves are
	 * 200 and 150: 1 doubles to 2 (200 > 50 and 150 > 50), then to 4 (100 and 75), and stops at 4
	 * because 200 / 4 = 50 is not above 50. An image with both sides at 50 px or less gets 1. The
	 * results go into the shared fields, so the method is not reentrant.
	 */
	private int computeSampleSize(BitmapFactory.Options opts) {
		// Raw height and width of image
		outHeight = opts.outHeight;
		outWidth = opts.outWidth;
		sampleSize = 1;
		if (outHeight > 50 || outWidth > 50) {
			// Double the sample size while both halved dimensions stay
			// above 50 px
			halfHeight = outHeight / 2;
			halfWidth = outWidth / 2;
			while ((halfHeight / sampleSize) > 50
					&& (halfWidth / sampleSize) > 50) {
				sampleSize *= 2;
			}
		}
		return sampleSize;
	}

	public final int getCount() {
		return imageIds.length;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(final int position, View view,
			ViewGroup parent) {
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.mylistbackgroundrow, parent, false);
			holder.image = (ImageView) view.findViewById(R.id.imgcardicon);
			holder.label = (TextView) view.findViewById(R.id.lbltext);
			holder.lockIcon = (ImageView) view.findViewById(R.id.imgLock);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Rows are recycled, so visibility must be set on every bind and not only when the row is
		// inflated.
		if (position == 0) {
			holder.label.setVisibility(View.VISIBLE);
		} else {
			holder.label.setVisibility(View.GONE);
		}

		// This is equivalent to "category is 6 or 7 and position > 3". In those categories
		// positions 0 to 3 stay unlocked, and so does every cell once the app is purchased.
		// INVISIBLE keeps the icon's space in the layout.
		if (!AppSettings.isPurchased
				&& ((CardsSettings.cardsPosition == 6) ? (position > 3)
						: (CardsSettings.cardsPosition == 7 && position > 3))) {
			holder.lockIcon.setVisibility(View.VISIBLE);
		} else {
			holder.lockIcon.setVisibility(View.INVISIBLE);
		}
		// Cancels any pending Picasso load on this recycled ImageView, so an earlier position's
		// image cannot land after the new one is bound.
		Picasso.with(context).cancelRequest(holder.image);

		if (imageIds[position] != 0)
			Picasso.with(context).load(imageIds[position]).resize(1 * 240, 1 * 240)
					.into(holder.image, null);
		else {
			Resources resource = null;
			resource = context.getResources();
			if (decodeOptions == null) {
				decodeOptions = new BitmapFactory.Options();
				decodeOptions.inJustDecodeBounds = true;
			}
			// While inJustDecodeBounds is true, this call only fills outWidth and outHeight in
			// decodeOptions, and computeSampleSize reads them next.
			BitmapFactory.decodeResource(resource, imageIds[position],
					decodeOptions);
			decodeOptions.inSampleSize = computeSampleSize(decodeOptions);
			decodeOptions.inJustDecodeBounds = false;
			Bitmap bmp = BitmapFactory.decodeResource(resource,
					imageIds[position], decodeOptions);
			holder.image.setImageBitmap(bmp);
		}
		// The listener captures the final position, so each tap acts on the cell it was bound for.
		// The editor gets the resource id as a decimal string under the "image" key.
		holder.image.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				Intent intent = new Intent(context, editShare.class);
				Bundle bundle = new Bundle();
				returningFromEditor = true;
				bundle.putString("image", String.valueOf(imageIds[position]));
				intent.putExtras(bundle);

				// This is the same gate as the lock icon, so only cells that show the lock open
				// the dialog. Every other tap goes straight to editShare.
				if (!AppSettings.isPurchased
						&& (CardsSettings.cardsPosition == 6 || CardsSettings.cardsPosition == 7)) {
					if (position > 3) {
						AlertDialog.Builder alertDialogBuilder = null;
						String string1 = null;
						String string2 = null;

						// Settings are reloaded so languageType is current when the text is
						// picked. Language 1 gets an empty second line.
						AppSettings.getInstance(context);
						AppSettings.loadSettings();
						if (AppSettings.languageType == 0) {
							string1 = context.getResources().getString(
									R.string.strcardlock);
							string2 = context.getResources().getString(
									R.string.strcardlockbuy);
						} else if (AppSettings.languageType == 1) {
							string1 = context.getResources().getString(
									R.string.strcardlock);
							string2 = "";
						}
						if (AppSettings.languageType == 2) {
							string1 = context.getResources().getString(
									R.string.strcardlock);
							string2 = context.getResources().getString(
									R.string.strcardlockbuy);
						}
						// The first line is drawn at 28 px and the second at 20 px. They are
						// joined with a newline into one dialog message.
						SpannableString spannableString1 = new SpannableString(
								string1);
						spannableString1.setSpan(new AbsoluteSizeSpan(28), 0,
								string1.length(), 0);

						SpannableString spannableString2 = new SpannableString(
								string2);
						spannableString2.setSpan(new AbsoluteSizeSpan(20), 0,
								string2.length(), 0);

						alertDialogBuilder = new AlertDialog.Builder(context);
						CharSequence Text = TextUtils.concat(spannableString1,
								"\n", spannableString2);

						alertDialogBuilder.setMessage(Text);
						alertDialogBuilder.setCancelable(true);
						alertDialogBuilder.setNegativeButton(context
								.getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});

						// Unlocking opens the purchase screen and then dismisses the dialog. The
						// card is not opened in that case.
						alertDialogBuilder.setPositiveButton(context
								.getResources().getString(R.string.unlock),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Intent intent = new Intent(context,
												StartUpProActivity.class);
										context.startActivity(intent);
										dialog.dismiss();
									}
								});
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					} else {
						context.startActivity(intent);
					}
				} else {
					context.startActivity(intent);
				}
			}
		});
		return view;
	}

	final class ViewHolder {
		ImageView image, lockIcon;
		TextView label;
	}
}
