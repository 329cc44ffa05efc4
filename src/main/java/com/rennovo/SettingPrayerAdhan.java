/*
 * Lets the user choose the adhan sound for one prayer, picked by the "adhannotification" extra
 * ("1" to "5"), and stores the choice through AppSettings. onCreate wires nine tappable rows and
 * five download icons to onClick, then ticks the saved option with checkAdhanOption. A row tap
 * either stores option 0 at once, or opens a preview dialog that plays the sound in the shared
 * mediaPlayer field and stores its index on Select. For sounds kept in the AdhanAudios folder, a
 * missing folder leads to a prompt to download a zip instead. When a download ends,
 * updateCheckImages shows or hides the download icons depending on whether that folder exists.
 */
package com.rennovo;

import android.content.Context;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.quaretra.util.AppUtils;
import com.downloadfileutil.FileDownloadService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.utils.AppSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SettingPrayerAdhan extends Activity implements OnClickListener
{
	/**
	 * Each adhanRowN is a tappable row with this activity as its click listener; adhanCheckN is
	 * the tick inside it, made non-clickable in onCreate so it changes only in code.
	 */
	RelativeLayout backView, adhanRow0, adhanRow1, adhanRow2, adhanRow3,
			adhanRow4, adhanRow5, adhanRow6, adhanRow7, adhanRow8;
	TextView titleView;
	CheckBox adhanCheck0, adhanCheck1, adhanCheck2, adhanCheck3, adhanCheck4,
			adhanCheck5, adhanCheck6, adhanCheck7, adhanCheck8;
	ProgressDialog progressDialog;
	AppSettings prefs;
	/**
	 * Download icons for options whose audio lives in the downloaded folder; each one opens the
	 * download prompt when tapped.
	 */
	ImageView checkImage3,checkImage4,checkImage5,checkImage6,checkImage8;

	/**
	 * One player shared by all preview dialogs; it is released before each new play and in
	 * onDestroy.
	 */
	MediaPlayer mediaPlayer;
	Button playButton,selectButton,cancelButton;
	LinearLayout nativeAdLayout;
	
	/**
	 * adhanType is the label used in the preview dialog title; adhanName is the settings key that
	 * receives the chosen index, and adhanName+"pos" is a second key written on every selection.
	 */
	String adhanType,adhanName;
	/**
	 * Holds the "adhannotification" extra; "1" to "5" picks the title and which AppSettings id
	 * seeds the ticked option.
	 */
	String adhanNotification;
	
	private final String adhanZipUrl ="https://adhan-data.example/AdhanAudiosAndroid.zip";
	/**
	 * Set by the progress dialog's Cancel button so onFinish skips closing a dialog that is
	 * already dismissed; onFinish clears it again for the next download.
	 */
	boolean downloadCancelled;
	
	/**
	 * Errors are only printed. The caller gets null when the player could not be
	 * prepared.
	 */
	private MediaPlayer prepareMediaPlayer(Uri fileName) {
	    // Preparation is synchronous on the calling thread, here a click handler, so the tap waits
	    // until the source is ready. Only IOException and its subclass FileNotFoundException are
	    // caught, and the player is released on failure before null is returned.
	    MediaPlayer player = new MediaPlayer();
	    try {
	        player.setDataSource(SettingPrayerAdhan.this, fileName);
	        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	        player.prepare();
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	        player.release();
	        player = null;
	    } catch (IOException e) {
	        e.printStackTrace();
	        player.release();
	        player = null;
	    }
	    return player;
	}
	
	/**
	 * Applies the given View visibility constant to the icons of options 3, 4, 5 and 8; the option
	 * 6 icon is set INVISIBLE whatever value is passed.
	 */
	private void setCheckImagesVisibility(int visibility){
	    checkImage3.setVisibility(visibility);
	    checkImage4.setVisibility(visibility);
	    checkImage5.setVisibility(visibility);
	    checkImage6.setVisibility(View.INVISIBLE);
	    checkImage8.setVisibility(visibility);
	}
	
	/**
	 * Builds a new non-cancelable dialog on each call and rebinds the shared button fields to its
	 * views, so the handlers below always act on the latest dialog. index picks the audio source
	 * and is the value stored on Select; checkBox is the row tick to set.
	 */
	private void showPreviewDialog(final int index,String adhan,final CheckBox checkBox){
		final Dialog dialog = new Dialog(SettingPrayerAdhan.this);
		dialog.setContentView(R.layout.adhanalertview);
		dialog.setCancelable(false);
		dialog.setTitle(adhan.toString()+" "+getResources().getString(R.string.preview));
		playButton = (Button) dialog.findViewById(R.id.btnplay);
		selectButton = (Button) dialog.findViewById(R.id.btnselect);
		cancelButton = (Button) dialog.findViewById(R.id.btncancel);
		
		playButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The button label is the play state: Play_Listen means idle, stop_playing means a
				// sound is running, and the completion listener below sets it back when playback
				// ends.
				if(playButton.getText().toString().equals(getResources().getString(R.string.Play_Listen)))
				{
					// Indices 2, 6 and 8 play bundled raw resources. Indices 1, 3, 4, 5 and 7 read
					// files from the downloaded AdhanAudios folder. An index outside 1 to 8 plays
					// nothing.
					if(mediaPlayer != null)
					{
						// The earlier player is released first so repeated plays never hold two
						// prepared players.
						mediaPlayer.release();
						mediaPlayer = null;
					}
					
					if (index == 1) 
					{
						mediaPlayer = prepareMediaPlayer(Uri.parse(getFilesDir() + "/stored_media/AdhanAudios/standardalarm.mp3"));
					} 
					else if (index == 2) 
					{
						mediaPlayer = prepareMediaPlayer(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.adhanmecca));
					} 
					else if (index == 3) 
					{
						mediaPlayer = prepareMediaPlayer(Uri.parse(getFilesDir() + "/stored_media/AdhanAudios/adhanmadina.mp3"));
					} 
					else if (index == 4) 
					{
						mediaPlayer = prepareMediaPlayer(Uri.parse(getFilesDir() + "/stored_media/AdhanAudios/adhanalaqsa.mp3"));
					} 
					else if (index == 5) 
					{
						mediaPlayer = prepareMediaPlayer(Uri.parse(getFilesDir() + "/stored_media/AdhanAudios/adhanegypt.mp3"));
					}
					else if (index == 6) 
					{
						mediaPlayer = prepareMediaPlayer(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.adhan));
					}
					else if (index == 7) 
					{
						mediaPlayer = prepareMediaPlayer(Uri.parse(getFilesDir() + "/stored_media/AdhanAudios/Rezaeian.mp3"));
					}
					else if (index == 8) 
					{
						mediaPlayer = prepareMediaPlayer(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.bala));
					}
					
					// A missing or unreadable file makes prepareMediaPlayer return null, and an
					// index outside 1 to 8 leaves the field null as well, so the click ends here
					// with the label still Play_Listen.
					if(mediaPlayer == null)
					{
						return;
					}
					
					mediaPlayer.start();
					
					mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							
							playButton.setText(getResources().getString(R.string.Play_Listen));
						}
					});
					
					// The label changes only after start succeeded, so the stop branch can rely on
					// mediaPlayer being non-null.
					playButton.setText(getResources().getString(R.string.stop_playing));
				}
				else if(playButton.getText().toString().equals(getResources().getString(R.string.stop_playing)))
				{
					// The player is only stopped, not released; it stays in the field until the
					// next Play or onDestroy releases it.
					if(mediaPlayer.isPlaying())
					{
						mediaPlayer.stop();
					}

					playButton.setText(getResources().getString(R.string.Play_Listen));
				}
			}
		});
		
		selectButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Playback is stopped before saving so the preview does not keep sounding after
				// the dialog closes.
				if(mediaPlayer != null)
				{
					if(mediaPlayer.isPlaying())
					{
						mediaPlayer.stop();	
					}					
				}
				
				// Example: Select in the dialog opened from row 7 passes index 8, so "8" is
				// written under adhanName and under adhanName+"pos", and checkAdhanOption later
				// maps 8 back to adhanCheck7.
				selectAdhan(index+"", checkBox);
				
				
				AppSettings.setStringSetting(adhanName+"pos", index+"");
				dialog.dismiss();
			}
		});
		
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(mediaPlayer != null)
				{
					if(mediaPlayer.isPlaying())
					{
						mediaPlayer.stop();	
					}					
				}
				
				dialog.dismiss();
				
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Clears all nine boxes before checking the chosen one, so exactly one tick shows, then writes
	 * pos under the adhanName key.
	 */
	private void selectAdhan(String pos, CheckBox checkBox)
	{
		uncheckAll();
		checkBox.setChecked(true);
		AppSettings.setStringSetting(adhanName, pos);
	}
	
	/** true once the user has chosen an adhan for any prayer here (selectAdhan stores it) */
	public static boolean isAdhanCustomized()
	{
		// Checks the five per-prayer keys in order and stops at the first non-null value; null is
		// the default passed for a key that was never written.
		for (String key : new String[] { AppSettings.fajrAdhanKey, AppSettings.dhuhrAdhanKey, AppSettings.asrAdhanKey, AppSettings.maghribAdhanKey, AppSettings.ishaAdhanKey })
			if (AppSettings.getStringSetting(key, null) != null)
				return true;
		return false;
	}

	/**
	 * Treats the audio set as present when the AdhanAudios directory exists; the files inside are
	 * not checked, so a folder missing one mp3 still returns true.
	 */
	public static boolean isAdhanDownloaded(Context context)
	{
		File file = new File(context.getFilesDir() + "/stored_media/AdhanAudios/");
		return file.exists();
	}
	
	/**
	 * Confirmation dialog that starts the zip download into the stored_media folder under
	 * getFilesDir().
	 */
	private void showDownloadDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingPrayerAdhan.this);
		builder.setTitle(getResources().getString(R.string.strdownload));
		builder.setMessage(getString(R.string.want_to_download_msg));
		builder.setCancelable(false);
		
		builder.setPositiveButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Action for 'Yes' Button
						
						if (AppUtils.isNetworkAvailable(SettingPrayerAdhan.this) == false) 
						{
							// Without a network connection only an alert is shown and no download
							// starts.
							AppUtils
									.showAlert(
											SettingPrayerAdhan.this,
											getString(R.string.txt_noInternet_connection),
											getString(R.string.nointernet));
						}
						else 
						{
								// A new progress dialog is made per download and kept in the field
								// so the listener callbacks below can update and close it.
								progressDialog = new ProgressDialog(
										SettingPrayerAdhan.this);
								progressDialog
										.setMessage(getResources().getString(R.string.downloding_file));
								progressDialog
										.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								progressDialog.setCancelable(false);
								
								progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, 
										getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() 
								{
									@Override
									public void onClick(DialogInterface dialog, int which) 
									{
										// The flag is set before the "stop" broadcast and the
										// dismiss so that a later onFinish knows the dialog is
										// already gone.
										downloadCancelled = true;
										Intent intent = new Intent();
										intent.setAction("stop");
										sendBroadcast(intent);
										progressDialog.dismiss();
									}
								});
								
								try
								{
									// The icons are refreshed from isAdhanDownloaded after finish,
									// error or completion, so they follow whatever folder exists
									// at that moment.
									FileDownloadService.DownloadRequest request = new FileDownloadService.DownloadRequest(adhanZipUrl,getFilesDir() + "/stored_media/", true);
									// Any exception thrown while creating or starting the download
									// is swallowed by the outer catch, leaving no progress dialog
									// and no message.
									FileDownloadService.DownloadManager.create(request,new FileDownloadService.DownloadListener() {
	
										@Override
										public void onStart() {
											
											try{
												
												progressDialog.show();
												
											}catch (Exception e) {}
											
										}
	
										@Override
										public void onProgress(int progress) {
											
											// The value goes straight to the horizontal
											// ProgressDialog, whose default maximum is 100.
											progressDialog.setProgress(progress);
											
										}
	
										@Override
										public void onFinish() {
											
											// After a user cancel the dialog was already
											// dismissed, so only the flag is reset.
											if(downloadCancelled == false)
											{
												try{
													
													progressDialog.cancel();
													
												}catch (Exception e) {
													e.printStackTrace();
												}
												
											}
											else
											{
												downloadCancelled = false;
											}
											
											updateCheckImages();
									
										}
	
										@Override
										public void onError() {
											
											try{
												
												progressDialog.cancel();
												
											}catch (Exception e) {}
											
											updateCheckImages();
											
										}
	
										@Override
										public void onComplete(){
											
											updateCheckImages();
											
										}
									}).start(SettingPrayerAdhan.this);
								}catch (Exception e) {}

						}
						
						// The confirmation dialog closes in both branches, after the alert is
						// shown or the download is started.
						dialog.cancel();
					}
				});
		
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * pos is the stored index; 7 ticks adhanCheck8 and 8 ticks adhanCheck7, matching the swapped
	 * row-to-index mapping in onClick. A value outside 0 to 8 leaves every box unchecked.
	 */
	private void checkAdhanOption(int pos){
		uncheckAll();
		
		if (pos == 0) 
		{
			adhanCheck0.setChecked(true);
		}
		else if (pos == 1) 
		{
			adhanCheck1.setChecked(true);
		}
		else if (pos == 2) 
		{
			adhanCheck2.setChecked(true);
		}
		else if (pos == 3) 
		{
			adhanCheck3.setChecked(true);
		}
		else if (pos == 4) 
		{
			adhanCheck4.setChecked(true);
		}
		else if (pos == 5) 
		{
			adhanCheck5.setChecked(true);
		}
		else if (pos == 6) 
		{
			adhanCheck6.setChecked(true);
		}
		else if (pos == 7) 
		{
			adhanCheck8.setChecked(true);
		}
		else if (pos == 8) 
		{
			adhanCheck7.setChecked(true);
		}

	}
	
	/**
	 * Example: with the AdhanAudios folder present, icons 3, 4, 5 and 8 become INVISIBLE; without
	 * it they become VISIBLE; icon 6 stays invisible either way.
	 */
	final void updateCheckImages() 
	{
		boolean isAdhanDownloaded = isAdhanDownloaded(this);
        
        setCheckImagesVisibility(isAdhanDownloaded ? View.INVISIBLE : View.VISIBLE);
        
	}
	
	private void uncheckAll(){
		adhanCheck0.setChecked(false);
		adhanCheck1.setChecked(false);
		adhanCheck2.setChecked(false);
		adhanCheck3.setChecked(false);
		adhanCheck4.setChecked(false);
		adhanCheck5.setChecked(false);
		adhanCheck6.setChecked(false);
		adhanCheck7.setChecked(false);
		adhanCheck8.setChecked(false);
	}
	
	@Override
	public void onBackPressed() 
	{
		// AppSettings is reloaded before finishing, the same steps the back row takes in onClick.
		AppSettings.loadSettings();
		finish();
	}

	@Override
	public void onClick(View v) {
		
		// Download icons are handled first and return early, so a tap on one never reaches the row
		// checks.
		switch (v.getId()) 
		{
			case R.id.img_checkadhan3:
			case R.id.img_checkadhan4:
			case R.id.img_checkadhan5:
			case R.id.img_checkadhan6:
			case R.id.img_checkadhan8:
				showDownloadDialog();
				return;
			default:
			break;
		}
		
		// Rows are matched by comparing the tapped view's id with the id of each stored row view.
		if (v.getId() == backView.getId())// Back View
		{
			AppSettings.loadSettings();
			finish();
		} 
		else if (v.getId() == adhanRow0.getId()) {
			// Option 0 has no preview; it is stored at once under both keys.
			selectAdhan("0", adhanCheck0);
			AppSettings.setStringSetting(adhanName+"pos", "0");
		} 
		else if (v.getId() == adhanRow1.getId()) {
			
			if(isAdhanDownloaded(this))
			{
				showPreviewDialog(1, adhanType, adhanCheck1);
			}
			else
				showDownloadDialog();
			
		} 
		else if (v.getId() == adhanRow2.getId()) {
			
			// Options 2 and 6 play bundled raw resources, so their rows open the preview without
			// checking for the download.
			showPreviewDialog(2, adhanType, adhanCheck2);
			
		} 
		else if (v.getId() == adhanRow3.getId()) {
			
			if(isAdhanDownloaded(this))
			{
				showPreviewDialog(3, adhanType, adhanCheck3);
			}
			else
				showDownloadDialog();
			
		} 
		else if (v.getId() == adhanRow4.getId()) {
			
			if(isAdhanDownloaded(this))
			{
				showPreviewDialog(4, adhanType, adhanCheck4);
			}
			else
				showDownloadDialog();
			
		} 
		else if (v.getId() == adhanRow5.getId()) {
			
			if(isAdhanDownloaded(this))
			{
				showPreviewDialog(5, adhanType, adhanCheck5);
				
			}
			else
				showDownloadDialog();
			
		} 
		else if (v.getId() == adhanRow6.getId()) {
			
			showPreviewDialog(6, adhanType, adhanCheck6);
			
		} 
		else if (v.getId() == adhanRow7.getId()) {
			
			// Row 7 previews index 8 and row 8 previews index 7; the stored value is the index,
			// not the row number.
			showPreviewDialog(8, adhanType, adhanCheck7);
			
		} 
		else if (v.getId() == adhanRow8.getId()) {
			
			if(isAdhanDownloaded(this))
			{
				showPreviewDialog(7, adhanType, adhanCheck8);
			}
			else
				showDownloadDialog();						
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingprayeradhan);
		
		// The status bar color is set only on API 21 and above, where Window.setStatusBarColor
		// exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			
			Window window = getWindow();
			
			// draw the status bar background and clear the translucent status flag
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			
		      // finally change the color
		     window.setStatusBarColor(Color.parseColor("#00bcb6"));
		}
		
		prefs = AppSettings.getInstance(this);
		AppSettings.loadSettings();
		
		backView = (RelativeLayout) findViewById(R.id.rlbackview);
		titleView = (TextView) findViewById(R.id.lblTitle);
		
		Intent intent = getIntent();
		// getExtras() and these strings are used without null checks; a missing
		// "adhannotification" extra throws a NullPointerException at the equals call below.
		adhanNotification = intent.getExtras().getString("adhannotification");
		adhanName = intent.getExtras().getString("adhanname");
		adhanType = intent.getExtras().getString("adhan");
		
		adhanCheck0 = (CheckBox) findViewById(R.id.checkadhan0);
		adhanCheck1 = (CheckBox) findViewById(R.id.checkadhan1);
		adhanCheck2 = (CheckBox) findViewById(R.id.checkadhan2);
		adhanCheck3 = (CheckBox) findViewById(R.id.checkadhan3);
		adhanCheck4 = (CheckBox) findViewById(R.id.checkadhan4);
		adhanCheck5 = (CheckBox) findViewById(R.id.checkadhan5);
		adhanCheck6 = (CheckBox) findViewById(R.id.checkadhan6);
		adhanCheck7 = (CheckBox) findViewById(R.id.checkadhan7);
		adhanCheck8 = (CheckBox) findViewById(R.id.checkAdhan8);
		
		checkImage3 = (ImageView) findViewById(R.id.img_checkadhan3);
		checkImage4 = (ImageView) findViewById(R.id.img_checkadhan4);
		checkImage5 = (ImageView) findViewById(R.id.img_checkadhan5);
		checkImage6 = (ImageView) findViewById(R.id.img_checkadhan6);
		checkImage8 = (ImageView) findViewById(R.id.img_checkadhan8);
		
		checkImage3.setOnClickListener(this);
		checkImage4.setOnClickListener(this);
		checkImage5.setOnClickListener(this);
		checkImage6.setOnClickListener(this);
		checkImage8.setOnClickListener(this);
		
		adhanCheck0.setClickable(false);
		adhanCheck1.setClickable(false);
		adhanCheck2.setClickable(false);
		adhanCheck3.setClickable(false);
		adhanCheck4.setClickable(false);
		adhanCheck5.setClickable(false);
		adhanCheck6.setClickable(false);
		adhanCheck7.setClickable(false);
		adhanCheck8.setClickable(false);
		
		adhanRow0 = (RelativeLayout) findViewById(R.id.adhan0);
		adhanRow1 = (RelativeLayout) findViewById(R.id.adhan1);
		adhanRow2 = (RelativeLayout) findViewById(R.id.adhan2);
		adhanRow3 = (RelativeLayout) findViewById(R.id.adhan3);
		adhanRow4 = (RelativeLayout) findViewById(R.id.adhan4);
		adhanRow5 = (RelativeLayout) findViewById(R.id.adhan5);
		adhanRow6 = (RelativeLayout) findViewById(R.id.adhan6);
		adhanRow7 = (RelativeLayout) findViewById(R.id.adhan7);
		adhanRow8 = (RelativeLayout) findViewById(R.id.adhan8);
		
		adhanRow0.setOnClickListener(this);
		adhanRow1.setOnClickListener(this);
		adhanRow2.setOnClickListener(this);
		adhanRow3.setOnClickListener(this);
		adhanRow4.setOnClickListener(this);
		adhanRow5.setOnClickListener(this);
		adhanRow6.setOnClickListener(this);
		adhanRow7.setOnClickListener(this);
		adhanRow8.setOnClickListener(this);
		
		nativeAdLayout = (LinearLayout) findViewById(R.id.llForNative);
		
		// Unpurchased users see the ad container and a banner request is sent; otherwise the
		// container is removed from layout.
		if(AppSettings.isPurchased == false)
		{
			AdView ad = (AdView) findViewById(R.id.adView);
			nativeAdLayout.setVisibility(View.VISIBLE);
			
			AdRequest adRequest = new AdRequest.Builder().build();
			ad.loadAd(adRequest);
		}
		else
		{
			nativeAdLayout.setVisibility(View.GONE);
		}
		
		// A value other than "1" to "5" leaves the title as laid out and no option ticked.
		if(adhanNotification.equals("1"))
		{
			titleView.setText(getResources().getString(R.string.strfajradhan));
			int pos = AppSettings.fajrAdhanId;
			checkAdhanOption(pos);
		}
		else if(adhanNotification.equals("2"))
		{
			titleView.setText(getResources().getString(R.string.strdhuhradhan));
			int pos = AppSettings.dhuhrAdhanId;;
			checkAdhanOption(pos);
		}
		else if(adhanNotification.equals("3"))
		{
			titleView.setText(getResources().getString(R.string.strasradhan));
			int pos = AppSettings.asrAdhanId;;
			checkAdhanOption(pos);
		}
		else if(adhanNotification.equals("4"))
		{
			titleView.setText(getResources().getString(R.string.strmaghribadhan));
			int pos = AppSettings.maghribAdhanId;;
			checkAdhanOption(pos);
		}
		else if(adhanNotification.equals("5"))
		{
			titleView.setText(getResources().getString(R.string.strishaadhan));
			int pos = AppSettings.ishaAdhanId;;
			checkAdhanOption(pos);
		}		
		
		backView.setOnClickListener(this);
		
		// Runs last so the download icons match the folder state when the screen opens.
		updateCheckImages();
		
	}
	
	@Override
	protected void onDestroy() {
		
		// The preview player is released so its native resources do not outlive the activity.
		if(mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		System.gc();
		super.onDestroy();
	}
}
