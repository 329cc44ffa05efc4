/*
 * Shows one step at a time: a "number.title" heading, an image loaded from a local file named by
 * the step, and an HTML description in a WebView. The first step comes from the adapter's intent
 * extras. Next and Previous move currentIndex between 0 and totalData-1 and reload the step from
 * HajjUmrahAdapter.items, which also keeps imageUrl and description current for sharing. Share
 * offers the image, after a storage permission check using request code 1, or the description as
 * plain text. Play toggles a bundled talbiyah recording, and the player is released when stopped,
 * when playback completes and when the activity is destroyed.
 */
package com.Zalbero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.azazqureshi.rennovo.R;
import com.quaretra.util.AppUtils;
import com.sydatro.prayer.CalcSettings;
import com.squareup.picasso.MemoryPolicy;
import com.rennovo.HomeScreen;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class hajjviewdetail extends Activity implements View.OnClickListener {
	RelativeLayout actionBarView,previousButton,nextButton,shareButton,playButton,likeButton,backButton;
	ImageButton homeButton;
	ImageView detailImage,playIcon,textSizeIcon,textSizeIconAlt,aboutIcon;
	WebView historyWebView;
	String title,sectionHeader,imageUrl,description;
	TextView titleText;
	int itemId;
	/**
	 * totalData bounds Next, and currentIndex is the index into HajjUmrahAdapter.items; both start
	 * from the intent extras.
	 */
	int totalData=0;
	int currentIndex=0;
	ProgressDialog progressDialog;
	/**
	 * Null whenever no recording is prepared; the Play handler creates it lazily and every stop
	 * path sets it back to null.
	 */
	MediaPlayer talbiyahPlayer;
	/**
	 * Filled from an intent extra in onCreate, but showCurrentItem replaces it with the adapter's
	 * static list before any lookup.
	 */
	ArrayList<CalcSettings> dataList = null;

	final void shareImage() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(AppUtils.getHajjUmrahFile(imageUrl)));
		shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		if (Build.VERSION.SDK_INT >= 24) {
			// getUriForFile throws IllegalArgumentException if the file lies outside the paths
			// configured for this authority.
			Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", AppUtils.getHajjUmrahFile(imageUrl));
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(AppUtils.getHajjUmrahFile(imageUrl)));
		}
		startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.popmenu_share)));
	}

	/**
	 * Reloads the heading, image, description and share fields from the adapter's static list at
	 * currentIndex. It does nothing if that list is null, and get throws if currentIndex is
	 * outside the list.
	 */
	private void showCurrentItem() {
		dataList = HajjUmrahAdapter.items;
		if (dataList != null) {
			CalcSettings setting = dataList.get(currentIndex);
			titleText.setText(setting.calcMethod+"."+setting.cityName);
			String url = setting.timeZoneId;
			// Share then uses the step on screen.
			imageUrl = setting.timeZoneId;
			description = setting.language;
			// NO_CACHE makes Picasso neither read nor store the bitmap in its memory cache, so
			// each step's file is decoded again; a white placeholder shows while it loads.
			Picasso.with(this).load(AppUtils.getHajjUmrahFile(url)).placeholder(new ColorDrawable(Color.WHITE)).memoryPolicy(MemoryPolicy.NO_CACHE).into(detailImage, null);
			// Returning true after loadUrl keeps tapped links inside this WebView instead of
			// handing them to another app.
			historyWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			historyWebView.loadData(setting.language, "text/html; charset=UTF-8", null);
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == nextButton.getId()) {
			// Bounds check: with totalData 5 and currentIndex 4, 4+1 < 5 fails and Next does
			// nothing; Previous likewise stops at 0.
			if (currentIndex + 1 < totalData) {
				currentIndex++;
				showCurrentItem();
			}
		} else if (view.getId() == previousButton.getId()) {
			if (currentIndex - 1 >= 0) {
				currentIndex--;
				showCurrentItem();
			}
		} else if (view.getId() == backButton.getId()) {
			finish();
		} else if (view.getId() == shareButton.getId()) {

			// The order here fixes the dialog indices: 0 shares the image and 1 shares the text.
			CharSequence[] items = {getResources().getString(R.string.shareimage),
									getResources().getString(R.string.sharetext)};
									
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.selectaction));
			builder.setItems(items, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	if (item == 0) {
					// Request code 1 must match the case in
					// onRequestPermissionsResult, which shares once access is granted.
					if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						shareImage();
					} else {
						// Permission is not granted yet
						ActivityCompat.requestPermissions(hajjviewdetail.this, new String[]{
								android.Manifest.permission.READ_EXTERNAL_STORAGE,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
					}

				} else if(item==1){
					String subject = description;
					// String.valueOf turns a null description into the text "null", so the share
					// sheet still opens.
					String body=String.valueOf(subject);
					// Intent to share the description text
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					 sharingIntent.setType("text/plain");
					 sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
					 sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
					 startActivity(Intent.createChooser(sharingIntent, getString(R.string.strShareText)));
				}
		    }
		    });
			builder.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		}else if (view.getId() == playButton.getId()) {
			// Created on the first press after each release, because a released player cannot be
			// reused.
			if (talbiyahPlayer == null) {
				talbiyahPlayer = MediaPlayer.create(getApplicationContext(), R.raw.talbiyah);
			}
			if (talbiyahPlayer.isPlaying()) {
				talbiyahPlayer.stop();
				// A stopped player cannot be started again without preparing, so release it
				talbiyahPlayer.release();
				talbiyahPlayer = null;
				playIcon.setBackgroundResource(R.drawable.play_all);
			} else {
				talbiyahPlayer.start();
				// The completion listener releases the player and resets the icon when the
				// recording ends on its own.
				talbiyahPlayer.setOnCompletionListener(completionListener);
				playIcon.setBackgroundResource(R.drawable.azanon);
			}
		}	else if (view.getId() == likeButton.getId()) {
		} else if (view.getId() == homeButton.getId()) {
			Intent homeIntent = new Intent(getApplicationContext(), HomeScreen.class);
			// NEW_TASK with CLEAR_TASK empties the back stack, so the home screen becomes the only
			// activity and this one is removed without calling finish.
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(homeIntent);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hajjdetail);

		// For Lollipop Status bar
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#444343"));
		}
		actionBarView =(RelativeLayout) findViewById(R.id.actionbarview);
		previousButton=(RelativeLayout) findViewById(R.id.rlprevious);
		nextButton=(RelativeLayout) findViewById(R.id.rlnext);
		detailImage=(ImageView) findViewById(R.id.imghajjhumrh);
		detailImage.setImageResource(0);
		historyWebView = (WebView) findViewById(R.id.webviewhistory);
		titleText =(TextView) findViewById(R.id.lblTitle);

		// ABOUT ITEM OPTIONS
		likeButton = (RelativeLayout) findViewById (R.id.rllike);
		playButton = (RelativeLayout) findViewById (R.id.rllock);
		shareButton = (RelativeLayout) findViewById (R.id.rlaboutus);
		backButton = (RelativeLayout) findViewById(R.id.rlbackview);
		
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading));
		
		playIcon =(ImageView) findViewById(R.id.imgshare);
		playIcon.setVisibility(View.VISIBLE);
		playIcon.setBackgroundResource(R.drawable.play_all);
		
		textSizeIcon =(ImageView) findViewById(R.id.imgtextsize);
		textSizeIcon.setVisibility(View.GONE);
		textSizeIcon.setBackgroundResource(R.drawable.shareicon);
		
		textSizeIconAlt =(ImageView) findViewById(R.id.imgtextsize);

		
		aboutIcon= (ImageView) findViewById(R.id.imgabout);
		aboutIcon.setVisibility(View.INVISIBLE);

		likeButton.setVisibility(View.INVISIBLE);
		playButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		
		// Linking view object with widget
		// Topview icons
		homeButton= (ImageButton) findViewById(R.id.btnhome);
		homeButton.setVisibility(View.VISIBLE);

		// Extras come from HajjUmrahAdapter's click handler; missing int extras default to 0, so
		// currentIndex starts at the first step.
		itemId =getIntent().getIntExtra("id", 0);
		title =getIntent().getStringExtra("title");
		sectionHeader =getIntent().getStringExtra("sectionHeader");
		imageUrl =getIntent().getStringExtra("imageUrl");
		totalData = getIntent().getIntExtra("totalData", 0);
		currentIndex = getIntent().getIntExtra("position", 0);
		description =getIntent().getStringExtra("description");
		// getSerializableExtra returns null when the extra is absent; dataList is overwritten by
		// showCurrentItem anyway.
		dataList = (ArrayList<CalcSettings>)getIntent().getSerializableExtra("dataList");

		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);
		
		// The first heading comes from the extras rather than the list: id 3 with title "Tawaf"
		// shows "3.Tawaf".
		titleText.setText(itemId+"."+title);

		Picasso.with(hajjviewdetail.this).load(AppUtils.getHajjUmrahFile(imageUrl)).into(detailImage, null);
		historyWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		historyWebView.loadData(description, "text/html; charset=UTF-8", null);
	}

	@Override
	protected void onDestroy() {
		if (talbiyahPlayer != null) {
			talbiyahPlayer.release();
			talbiyahPlayer = null;
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// grantResults follow the order of the requested array, so index 0 holds the result for
		// READ_EXTERNAL_STORAGE; an empty array means the request was cancelled.
		switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					shareImage();

				} else {
					Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Uses the talbiyahPlayer field rather than mp; nulling it and resetting the icon lets the
	 * next Play press create a fresh player.
	 */
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			talbiyahPlayer.release();
			talbiyahPlayer = null;
			playIcon.setBackgroundResource(R.drawable.play_all);
		}
	};
}
