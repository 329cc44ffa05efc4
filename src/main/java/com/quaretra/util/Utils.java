/*
 * Static helpers with no state: a wait spinner, hiding the keyboard, a simple OK alert, opening a
 * store link with a browser fallback, and drawing text into a bitmap.
 */
package com.Quaretra.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rennovo.R;

public class Utils {

	public static ProgressDialog getWaitProgressDialog(Context ctx) {
		ProgressDialog progDialog = new ProgressDialog(ctx);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setMessage(ctx.getResources().getString(
				R.string.txt_progressDialogWait));
		// The user cannot dismiss the spinner, so the caller must dismiss it.
		progDialog.setCancelable(false);
		return progDialog;
	}
	
	public static void hideKeyBoard(Context ctx, EditText edit_Text){
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_Text.getWindowToken(), 0);
	}
	
	public static void showAlert(Context ctx, String msg){
		new AlertDialog.Builder(ctx).setTitle("Hadith").setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	public static void openMarket(Context context,String marketAppUrl){
		String idStr;
		// If no installed app can handle the store link, startActivity throws, and the catch
		// rebuilds a store web address from the link's query instead.
		try {
			Intent marketIntent = new Intent( Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse(marketAppUrl));
			context.startActivity(marketIntent);
		} catch (Exception e) {
			if(marketAppUrl != null){
				// Markers are tried in order "id=", "q=pub:", "q=", and the text from the marker
				// to the end is appended, so a link ending "?id=abc" gives "id=abc"; a link with
				// none of them opens nothing.
				int beginIndx = marketAppUrl.lastIndexOf("id=");
				
				if(beginIndx != -1){
					idStr = marketAppUrl.substring(beginIndx);
					String appUrl = "https://play.google.com/store/apps/details?"+idStr;
					openBrowser(context, appUrl);
				}else{
					beginIndx = marketAppUrl.lastIndexOf("q=pub:");
					if(beginIndx != -1){
						idStr = marketAppUrl.substring(beginIndx);
						String appUrl = "http://play.google.com/store/search?"+idStr;
						openBrowser(context, appUrl);
					}else{
						beginIndx = marketAppUrl.lastIndexOf("q=");
						if(beginIndx != -1){
							idStr = marketAppUrl.substring(beginIndx);
							String appUrl = "http://play.google.com/store/search?"+idStr;
							openBrowser(context, appUrl);
						}
					}
				}
			}
		}
	}
	
	public static void openBrowser(Context ctx,String url){
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		ctx.startActivity(i);
	}
	
	public static Bitmap textToBitmap(String text, float textSize, int textColor) {

		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setTextAlign(Paint.Align.LEFT);

		// Text wraps at a fixed width of 500 pixels, with 1.2 line spacing and extra font padding
		// included.
		StaticLayout textLayout = new StaticLayout(text, textPaint, 500, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, true);

		int padding_x = 4, padding_y = 4;
		// The bitmap is 4 pixels larger than the layout in each dimension; for example, a 500 by
		// 60 layout gives a 504 by 64 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(textLayout.getWidth() + padding_x, textLayout.getHeight() + padding_y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Shifting the canvas by the padding moves the text 4 pixels in from the top and left; the
		// white fill goes down before the text is drawn.
		canvas.translate(padding_x, padding_y);
		canvas.drawColor(Color.WHITE);
		textLayout.draw(canvas);
		canvas.save();

		return bitmap;
	}
}
