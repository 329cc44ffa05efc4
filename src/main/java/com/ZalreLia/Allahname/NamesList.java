/*
 * Shows a scrollable list of named entries, each with an image, a meaning and a playable audio
 * clip stored as an asset, and drives playback through AudioService from row taps, a play/pause
 * control, previous/next controls and a play-all toggle. Views and playback flags are kept in
 * static fields so that static helpers such as highlightRow, resetPlaybackUi and stopAllPlayback
 * can repaint the controls. String tags on playPauseLayout and playAllImage record whether the
 * screen thinks audio is playing. Users who have not purchased get a limited number of counted
 * plays, tracked through AppSettings2, and must then sit through a 20-second countdown before
 * playback starts. The back path may show an interstitial ad before the activity finishes, and a
 * launch carrying push extras reports them to a stats endpoint.
 */
package com.ZalreLia.Allahname;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EllaVik.StartUpProActivity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.azazqureshi.rennovo.R;
import com.google.android.gms.ads.AdRequest;
import com.utils.AdManager;
import com.utils.AppRequestQueue;
import com.utils.AppSettings;
import com.utils.AppSettings2;
import com.utils.GiftPrefs;
import com.utils.InfoPageLauncher;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NamesList extends ListActivity implements View.OnClickListener {
   /**
    * Replaced by every onCreate, which assigns it twice: once with the application context and
    * once with the activity.
    */
   public static PurchaseDbHelper database;
   
   /**
    * Created in onCreate. Row taps and togglePlayAll call instance methods on it, while
    * playPrevious, playNext and togglePlayPause call static AudioService methods directly, so both
    * forms reach the same service state.
    */
   public static AudioService audioPlayer;
   /**
    * The views and flags held in static fields are overwritten by each onCreate, so the static
    * helpers always paint the most recently created screen.
    */
   public static ListView listView;
   public static ImageView playAllImage;
   public static ImageView playButton;
   public static ImageView pauseButton;
   public static ImageView nextButton;
   /**
    * Play icon of the row currently shown as playing. Every start resets the previous icon to
    * play1 before this field is pointed at the new one, so only one row shows the playing image.
    * It stays null until the first row is created.
    */
   static ImageView currentPlayIcon;
   public static ImageView previousButton;
   public static ImageView infoButton;
   public static Activity activityInstance;
   /**
    * Its tag holds "1" while stopped or paused, meaning the next tap starts audio, and "2" while
    * playing, meaning the next tap pauses. togglePlayPause and the free-user branch in onClick
    * read it, and every start or stop path rewrites it.
    */
   static RelativeLayout playPauseLayout;
   RelativeLayout infoLayout;
   RelativeLayout backLayout;
   RelativeLayout lockLayout;
   RelativeLayout autoScrollLayout;
   RelativeLayout previousLayout;
   RelativeLayout nextLayout;
   /**
    * Made visible for the 20-second waits. Its clicks go to onClick, where its case does nothing,
    * so taps on the overlay have no effect.
    */
   RelativeLayout countdownLayout;
   
   LinearLayout soundLayout; 
   ImageView autoScrollImage;
   static public SharedPreferences prefs;
   public static SharedPreferences.Editor prefsEditor;
   /**
    * Default for the "isScroll" preference in onClick and onCreate; highlightRow passes a literal
    * true instead.
    */
   boolean defaultScroll=true; 
   boolean pending = false;
   
    
   Intent intent;
   /**
    * Holds only the last countdown started. Each new wait overwrites this reference, and
    * cancelCountdown cancels whichever timer it holds at that moment.
    */
   CountDownTimer countDownTimer;
   Button unlockButton;
   static ImageView playPauseImage;
   TextView countdownText;
   
   /**
    * True while playback was started from a row tap and at each onCreate. It is set false by
    * play-all, play/pause, autoscroll, lock, info and back. It chooses the branch in playPrevious
    * and playNext, decides whether resetPlaybackUi rewrites the tags, and decides whether
    * highlightRow shows the stop image.
    */
   static Boolean autoPlay = true;
   
   
   /**
    * Number of the item last started from a row's play icon. A later tap on a row with the same
    * number while audio plays pauses it; a tap on any other row switches to that row.
    */
   int lastNumber;
   /**
    * Scratch references overwritten by createHolder, bindHolder and every click handler, so they
    * name the most recently touched row, not a stable selection.
    */
   NameViewHolder currentHolder;
   NameItem currentItem;
   // descriptor opened when the unlock countdown of a row finishes
   AssetFileDescriptor pendingDescriptor;
   /**
    * Replaced on every onResume; playPrevious and playNext call notifyDataSetChanged on whichever
    * adapter it holds at the time.
    */
   NamesList.NameAdapter listAdapter;
   
   /**
    * Read from the launching intent's extras in onCreate and sent as request parameters.
    */
   private String pushId, pushType;

   
   /**
    * Loaded once in onCreate from a bundled font asset and applied to every title in bindHolder.
    */
   Typeface typeface;
   
   AppSettings2 settings;
   
	/**
	 * Carries the four row views found in createHolder. The inherited value field carries the
	 * NameItem that the click handlers and bindHolder cast and read.
	 */
	static final class NameViewHolder extends NamesListAdapter.ViewHolder {
        TextView titleView;
        TextView meaningView;
        ImageView playIcon;
        ImageView imageView;
        
        public NameViewHolder(TextView titleView, TextView meaningView, ImageView playIcon, ImageView imageView) {
            this.titleView = titleView;
            this.meaningView = meaningView;
            this.playIcon = playIcon;
            this.imageView = imageView;
        }
    }

	
	   /**
	    * One list entry. Its number is sent to Description, passed to playFile and stored in
	    * lastNumber. The asset opened for it is audioName with ".aac" appended.
	    */
	   static final class NameItem {
	      String title;
	      String transliteration; 
	      String meaning;
	      Bitmap image;
	      String audioName;
	      int number;
	      
	      public NameItem(String title, String meaning, Bitmap image, String audioName, String transliteration, int number) {
	         this.title = title;
	         this.meaning = meaning;
	         this.transliteration = transliteration;
	         this.image = image;
	         this.audioName = audioName;
	         this.number = number;
	      }
	   }
	   
	   
	   /**
	    * Declared as an inner class rather than a static one, so its listeners can reach the
	    * activity's fields, timers and assets.
	    */
	   final class NameAdapter extends NamesListAdapter {
	       public NameAdapter(Context context, List<NameItem> items) {
	           super(context, items);
	       }

	       /**
	        * Looks up the four row views, wraps them in a new holder and attaches four click
	        * listeners. Each listener receives a holder when it fires and reads the item from
	        * holder.value at that point, not from a copy taken when the row was built. The
	        * returned holder is also left in currentHolder.
	        */
	       protected final NamesListAdapter.ViewHolder createHolder(View rowView) {
	           TextView titleView = ((TextView)rowView.findViewById(R.id.listitem_text));
	           TextView meaningView = ((TextView)rowView.findViewById(R.id.definition));
	           final ImageView playIcon = ((ImageView)rowView.findViewById(R.id.play));
	           ImageView imageView = ((ImageView)rowView.findViewById(R.id.imageText));
	           currentHolder = new NameViewHolder(titleView, meaningView, playIcon, imageView);

	           // The first row created supplies the initial icon, so the later resets to play1
	           // have a view to act on before anything has played.
	           if (currentPlayIcon == null) {
	              currentPlayIcon = playIcon;
	           }

	           rowView.setOnClickListener(new NamesListAdapter.HolderClickListener(currentHolder) {
	              
	               // Tapping the row body pauses any playing audio and marks the controls idle,
	               // then opens Description with the item's number as the "number" extra. Unlike
	               // the title and meaning handlers, this one resets the play/pause and play-all
	               // tags and images even when nothing was playing.
	               public void onItemClick(final NamesListAdapter.ViewHolder holder) {
	                  if (AudioService.player.isPlaying()) {
	                    audioPlayer.pause();
	                     if (currentPlayIcon != null) {
	                        currentPlayIcon.setImageResource(R.drawable.play1);
	                     }
	                    
	                     pauseButton.setImageResource(R.drawable.audio_pause_disable);
	                     pauseButton.setEnabled(false);
	                     playButton.setImageResource(R.drawable.audio_play);
	                     playButton.setEnabled(true);
	                     playAllImage.setTag("normal");
	                  }
	                  playAllImage.setTag("normal");
	                    playPauseLayout.setTag("1");
	                    playPauseImage.setBackgroundResource(R.drawable.audio_play);
	                    playAllImage.setBackgroundResource(R.drawable.play_all);
	                   currentHolder = (NamesList.NameViewHolder)holder;
	                   currentItem = (NamesList.NameItem)currentHolder.value;
	                  Intent descriptionIntent = new Intent(NamesList.this.getApplicationContext(), Description.class);
	                  descriptionIntent.putExtra("number", NamesList.this.currentItem.number);
	                  NamesList.this.startActivity(descriptionIntent);
	               }
	            });
	            
	            titleView.setOnClickListener(new NamesListAdapter.HolderClickListener(currentHolder) {
                   
                   // Tapping the title also opens Description for this row's number. The control
                   // images and tags are reset only when audio was playing at the time of the tap.
                   public void onItemClick(final NamesListAdapter.ViewHolder holder) {
                      if (AudioService.player.isPlaying()) {
                        audioPlayer.pause();
                         if (currentPlayIcon != null) {
                            currentPlayIcon.setImageResource(R.drawable.play1);
                         }
                        
                         pauseButton.setImageResource(R.drawable.audio_pause_disable);
                         pauseButton.setEnabled(false);
                         playButton.setImageResource(R.drawable.audio_play);
                         playButton.setEnabled(true);
                         playAllImage.setTag("normal");
                      }
                      
                       currentHolder = (NamesList.NameViewHolder)holder;
                       currentItem = (NamesList.NameItem)currentHolder.value;
                      Intent descriptionIntent = new Intent(NamesList.this.getApplicationContext(), Description.class);
                      descriptionIntent.putExtra("number", NamesList.this.currentItem.number);
                      NamesList.this.startActivity(descriptionIntent);
                   }
                });
	            
	            // Tapping the meaning text behaves like tapping the title: it pauses only if audio
	            // is playing, then opens Description with the row's number.
	            meaningView.setOnClickListener(new NamesListAdapter.HolderClickListener(currentHolder) {
                   
                   public void onItemClick(final NamesListAdapter.ViewHolder holder) {
                      if (AudioService.player.isPlaying()) {
                        audioPlayer.pause();
                         if (currentPlayIcon != null) {
                            currentPlayIcon.setImageResource(R.drawable.play1);
                         }
                        
                         pauseButton.setImageResource(R.drawable.audio_pause_disable);
                         pauseButton.setEnabled(false);
                         playButton.setImageResource(R.drawable.audio_play);
                         playButton.setEnabled(true);
                         playAllImage.setTag("normal");
                      }
                       currentHolder = (NamesList.NameViewHolder)holder;
                       currentItem = (NamesList.NameItem)currentHolder.value;
                      Intent descriptionIntent = new Intent(NamesList.this.getApplicationContext(), Description.class);
                      descriptionIntent.putExtra("number", NamesList.this.currentItem.number);
                      NamesList.this.startActivity(descriptionIntent);
                   }
                });

	            // The play icon takes one of three routes. Purchased users play with no limit.
	            // Free users below giftPack11Count get a counted play. Everyone else must wait
	            // through a 20-second countdown, after which the play counter is saved as "0".
	            playIcon.setOnClickListener(new NamesListAdapter.HolderClickListener(currentHolder) {
	               
	                public void onItemClick(final NamesListAdapter.ViewHolder holder) {
	                    if (!AppSettings.isPurchased) {
	                        // The free-play counter is compared before any change. Example: with
	                        // babyNameCount 2 and a limit of 3, this tap is allowed and saves "3";
	                        // the next tap compares 3 < 3, which is false, and goes to the
	                        // countdown.
	                        if(AppSettings2.babyNameCount < GiftPrefs.giftPack11Count) {
	                            autoPlay=true;
	                            // Nothing is playing, so one play is counted, this row becomes
	                            // current and its asset starts. Each save of the counter is
	                            // followed by refreshDailyCounters before babyNameCount is
	                            // compared again.
	                            if(!AudioService.player.isPlaying())
	                            {
	                                AppSettings2.saveString(
									AppSettings2.babyNameCountKey, (AppSettings2.babyNameCount + 1) + "");
	                                AppSettings2.refreshDailyCounters();
	                                pauseButton.setImageResource(R.drawable.audio_pause_disable);
	                                pauseButton.setEnabled(false);
	                                playButton.setImageResource(R.drawable.audio_play);
	                                playButton.setEnabled(true);
	                                currentHolder = (NamesList.NameViewHolder)holder;
	                                currentItem = (NamesList.NameItem)currentHolder.value;
	                                AssetFileDescriptor descriptor = null;
	                                System.out.println("MEDIAPATH::" + currentItem.audioName);
	                                try {
	                                    descriptor = getApplicationContext().getAssets().openFd(currentItem.audioName + ".aac");
	                                } catch (IOException e) {
	                                    e.printStackTrace();
	                                }
	                                // The old row's icon has to be reset before currentPlayIcon is
	                                // retargeted; otherwise two rows would keep showing the
	                                // playing image.
	                                if (currentPlayIcon != null)
	                                    currentPlayIcon.setImageResource(R.drawable.play1);
	                                playIcon.setImageResource(R.drawable.playing_icon);
                                  currentPlayIcon = playIcon;
	                                audioPlayer.playFile(descriptor, true, currentItem.number);
	                                playAllImage.setBackgroundResource(R.drawable.play_all);
	                                playAllImage.setTag("playing");
	                                playPauseLayout.setTag("2");
	                                playPauseImage.setBackgroundResource(R.drawable.audio_pause);
	                                // Recorded after the start, so the next tap while playing can
	                                // tell whether the user pressed the same row (pause) or a
	                                // different one (switch).
	                                lastNumber = currentItem.number;
	                            }
	                            else {
	                                if (AudioService.player.isPlaying()) {
	                                
	                                    // Compares against the tapped row's item to decide
	                                    // between pause and switch.
	                                    if(lastNumber == ((NamesList.NameItem)holder.value).number)
	                                    {
	                                        // Same row while playing: the audio is paused and the
	                                        // controls are set to idle. No play is counted and
	                                        // nothing is restarted.
	                                        audioPlayer.pauseIfPlaying();
	                                        playPauseImage.setBackgroundResource(R.drawable.audio_play);
	                                        playAllImage.setBackgroundResource(R.drawable.play_all);
	                                        playAllImage.setTag("normal");
	                                        pauseButton.setImageResource(R.drawable.audio_pause_disable);
	                                        pauseButton.setEnabled(false);
	                                        playButton.setImageResource(R.drawable.audio_play);
	                                        playButton.setEnabled(true);
	                                        if (currentPlayIcon != null)
	                                            currentPlayIcon.setImageResource(R.drawable.play1);

	                                        playPauseImage.setBackgroundResource(R.drawable.audio_play);
	                                        playPauseLayout.setTag("1");
	                                    }
	                                    else
	                                    {
	                                        // Different row while playing: the current audio is
	                                        // stopped, one play is counted and the tapped row
	                                        // starts. Example: lastNumber 4, tap on row 7 pauses
	                                        // item 4, saves count+1, plays item 7 and stores
	                                        // lastNumber 7.
	                                        if(AudioService.player.isPlaying()) {
	                                            audioPlayer.pauseIfPlaying();
	                                            playPauseImage.setBackgroundResource(R.drawable.audio_play);
	                                            playAllImage.setBackgroundResource(R.drawable.play_all);
	                                            playAllImage.setTag("normal");
	                                            pauseButton.setImageResource(R.drawable.audio_pause_disable);
	                                            pauseButton.setEnabled(false);
	                                            playButton.setImageResource(R.drawable.audio_play);
	                                            playButton.setEnabled(true);
	                                            if (currentPlayIcon != null)
	                                                currentPlayIcon.setImageResource(R.drawable.play1);

	                                            playPauseImage.setBackgroundResource(R.drawable.audio_play);
	                                            playPauseLayout.setTag("1");
	                                        }
	                                        AppSettings2.saveString(AppSettings2.babyNameCountKey, (AppSettings2.babyNameCount + 1) + "");
											AppSettings2.refreshDailyCounters();
	                                        pauseButton.setImageResource(R.drawable.audio_pause_disable);
	                                        pauseButton.setEnabled(false);
	                                        playButton.setImageResource(R.drawable.audio_play);
	                                        playButton.setEnabled(true);
	                                        currentHolder = (NamesList.NameViewHolder)holder;
	                                        currentItem = (NamesList.NameItem)currentHolder.value;
	                                        AssetFileDescriptor descriptor = null;
	                                        System.out.println("MEDIAPATH::" + currentItem.audioName);
	                                        try {
	                                            descriptor = getApplicationContext().getAssets().openFd(currentItem.audioName + ".aac");
	                                        } catch (IOException e) {
	                                            e.printStackTrace();
	                                        }
	                                        if (currentPlayIcon != null)
	                                            currentPlayIcon.setImageResource(R.drawable.play1);
	                                        playIcon.setImageResource(R.drawable.playing_icon);
                                          currentPlayIcon = playIcon;
	                                        audioPlayer.playFile(descriptor, true, currentItem.number);
	                                        playAllImage.setBackgroundResource(R.drawable.play_all);
	                                        playAllImage.setTag("playing");
	                                        playPauseLayout.setTag("2");
	                                        playPauseImage.setBackgroundResource(R.drawable.audio_pause);
	                                        lastNumber = currentItem.number;
	                                    }
	                                }
	                                else {
	                                    currentHolder = (NamesList.NameViewHolder)holder;
	                                    currentItem = (NamesList.NameItem)currentHolder.value;
	                                    AssetFileDescriptor descriptor = null;
	                                    System.out.println("MEDIAPATH::" + currentItem.audioName);
	                                    try {
	                                        descriptor = getApplicationContext().getAssets().openFd(currentItem.audioName + ".aac");
	                                    } catch (IOException e) {
	                                        e.printStackTrace();
	                                    }
	                                    if (currentPlayIcon != null)
	                                        currentPlayIcon.setImageResource(R.drawable.play1);
	                                    playIcon.setImageResource(R.drawable.playing_icon);
                                      currentPlayIcon = playIcon;
	                                    audioPlayer.playFile(descriptor, true, currentItem.number);
	                                    playAllImage.setBackgroundResource(R.drawable.play_all);
	                                    playAllImage.setTag("playing");
	                                    playPauseLayout.setTag("2");
	                                    playPauseImage.setBackgroundResource(R.drawable.audio_pause);
	                                    lastNumber = currentItem.number;
	                                }
	                            }
	                        }
	                        else {
	                            // The free limit has been reached, so any current audio is stopped
	                            // and the controls are reset before the wait starts.
	                            stopAllPlayback();

	                            countdownLayout.setVisibility(View.VISIBLE);
	                            // The timer runs 20000 ms and ticks every 1000 ms. Each tick shows
	                            // whole seconds left using integer division, so 14600 ms left
	                            // shows "14".
	                            countDownTimer = new CountDownTimer(20000, 1000) {
	                                @Override
	                                public void onTick(long millisUntilFinished) {
	                                    countdownText.setText(""+millisUntilFinished/1000);
	                                }

	                                @Override
	                                public void onFinish() {
	                                    // When the wait ends, the overlay is hidden. If nothing is
	                                    // playing the tapped row starts; if audio is playing it is
	                                    // paused instead. In both cases the counter is then saved
	                                    // as "0", so the next free plays are counted from zero
	                                    // again.
	                                    countdownText.setText("0");
	                                    countdownLayout.setVisibility(View.GONE);

	                                    autoPlay = true;
	                                    if(!AudioService.player.isPlaying())
	                                    {
	                                        pauseButton.setImageResource(R.drawable.audio_pause_disable);
	                                        pauseButton.setEnabled(false);
	                                        playButton.setImageResource(R.drawable.audio_play);
	                                        playButton.setEnabled(true);
	                                        currentHolder = (NamesList.NameViewHolder)holder;
	                                        currentItem = (NamesList.NameItem)currentHolder.value;
	                                        // Cleared before the open attempt so that the value
	                                        // handed to playFile belongs to this finish and not to
	                                        // an earlier one.
	                                        pendingDescriptor = null;
	                                        System.out.println("MEDIAPATH::" + currentItem.audioName);
	                                        try {
	                                            pendingDescriptor = getApplicationContext().getAssets().openFd(currentItem.audioName + ".aac");
	                                        } catch (IOException e) {
	                                            e.printStackTrace();
	                                        }
	                                        if (currentPlayIcon != null)
	                                            currentPlayIcon.setImageResource(R.drawable.play1);
	                                        playIcon.setImageResource(R.drawable.playing_icon);
                                          currentPlayIcon = playIcon;
	                                        audioPlayer.playFile(pendingDescriptor, true, currentItem.number);
	                                        playAllImage.setBackgroundResource(R.drawable.play_all);
	                                        playAllImage.setTag("playing");
	                                        playPauseLayout.setTag("2");
	                                        playPauseImage.setBackgroundResource(R.drawable.audio_pause);
	                                        lastNumber = currentItem.number;
	                                    }
	                                    else {
	                                        audioPlayer.pauseIfPlaying();
	                                        playPauseImage.setBackgroundResource(R.drawable.audio_play);
	                                        playAllImage.setBackgroundResource(R.drawable.play_all);
	                                        playAllImage.setTag("normal");
	                                        pauseButton.setImageResource(R.drawable.audio_pause_disable);
	                                        pauseButton.setEnabled(false);
	                                        playButton.setImageResource(R.drawable.audio_play);
	                                        playButton.setEnabled(true);
	                                        if (currentPlayIcon != null)
	                                            currentPlayIcon.setImageResource(R.drawable.play1);

	                                        playPauseImage.setBackgroundResource(R.drawable.audio_play);
	                                        playPauseLayout.setTag("1");
	                                    }
	                                    AppSettings2.saveString(AppSettings2.babyNameCountKey, "0");
	                                    AppSettings2.refreshDailyCounters();
	                                    countDownTimer.cancel();
	                                }
	                            }.start();
	                        }
	                    }
	                    else {
	                        // Purchased path: the same start, pause and switch rules as the
	                        // counted path, with no counter updates. It never sets the play-all
	                        // tag to "playing".
	                        autoPlay=true;
	                        if(!AudioService.player.isPlaying())
	                        {
	                            pauseButton.setImageResource(R.drawable.audio_pause_disable);
	                            pauseButton.setEnabled(false);
	                            playButton.setImageResource(R.drawable.audio_play);
	                            playButton.setEnabled(true);
	                            currentHolder = (NamesList.NameViewHolder)holder;
	                            currentItem = (NamesList.NameItem)currentHolder.value;
	                            AssetFileDescriptor descriptor = null;
	                            System.out.println("MEDIAPATH::" + currentItem.audioName);
	                            try {
	                                descriptor = getApplicationContext().getAssets().openFd(currentItem.audioName + ".aac");
	                            } catch (IOException e) {
	                                e.printStackTrace();
	                            }
	                          if (currentPlayIcon != null)
	                            currentPlayIcon.setImageResource(R.drawable.play1);
	                          playIcon.setImageResource(R.drawable.playing_icon);
                            currentPlayIcon = playIcon;
	                            audioPlayer.playFile(descriptor, true, currentItem.number);
	                            playAllImage.setBackgroundResource(R.drawable.play_all);
	                            playPauseLayout.setTag("2");
	                            playPauseImage.setBackgroundResource(R.drawable.audio_pause);
	                            lastNumber = currentItem.number;
	                        }
	                        else {
	                           if (AudioService.player.isPlaying()) {
	                              // Same row as the last started one: pause and mark every control
	                              // idle.
	                              if(lastNumber == ((NamesList.NameItem)holder.value).number)
	                              {
	                                 audioPlayer.pauseIfPlaying();
	                                 playPauseImage.setBackgroundResource(R.drawable.audio_play);
	                                 playAllImage.setBackgroundResource(R.drawable.play_all);
	                                 playAllImage.setTag("normal");
	                                 playPauseLayout.setTag("1");
	                                 pauseButton.setImageResource(R.drawable.audio_pause_disable);
	                                 pauseButton.setEnabled(false);
	                                 playButton.setImageResource(R.drawable.audio_play);
	                                 playButton.setEnabled(true);
	                                 if (currentPlayIcon != null)
	                                    currentPlayIcon.setImageResource(R.drawable.play1);

	                                 playPauseImage.setBackgroundResource(R.drawable.audio_play);
	                                 playPauseLayout.setTag("1");
	                              }
	                              else
	                              {
	                                 // Another row: pause the current audio, reset the controls,
	                                 // then open and start the tapped row's asset and remember its
	                                 // number.
	                                 audioPlayer.pauseIfPlaying();
	                                 playPauseImage.setBackgroundResource(R.drawable.audio_play);
	                                 playAllImage.setBackgroundResource(R.drawable.play_all);
	                                 playAllImage.setTag("normal");
	                                 playPauseLayout.setTag("1");
	                                 pauseButton.setImageResource(R.drawable.audio_pause_disable);
	                                 pauseButton.setEnabled(false);
	                                 playButton.setImageResource(R.drawable.audio_play);
	                                 playButton.setEnabled(true);
	                                 if (currentPlayIcon != null)
	                                    currentPlayIcon.setImageResource(R.drawable.play1);

	                                 playPauseImage.setBackgroundResource(R.drawable.audio_play);
	                                 playPauseLayout.setTag("1");
	                                 pauseButton.setImageResource(R.drawable.audio_pause_disable);
	                                 pauseButton.setEnabled(false);
	                                 playButton.setImageResource(R.drawable.audio_play);
	                                 playButton.setEnabled(true);
	                                 
	                                 currentHolder = (NamesList.NameViewHolder)holder;
	                                 currentItem = (NamesList.NameItem)currentHolder.value;
	                                 AssetFileDescriptor descriptor = null;
	                                 System.out.println("MEDIAPATH::" + currentItem.audioName);
	                                 try {
	                                     descriptor = getApplicationContext().getAssets().openFd(currentItem.audioName + ".aac");
	                                 } catch (IOException e) {
	                                     e.printStackTrace();
	                                 }
	                               if (currentPlayIcon != null)
	                                 currentPlayIcon.setImageResource(R.drawable.play1);
	                               playIcon.setImageResource(R.drawable.playing_icon);
                                 currentPlayIcon = playIcon;
	                                 audioPlayer.playFile(descriptor, true, currentItem.number);
	                                 playAllImage.setBackgroundResource(R.drawable.play_all);
	                                 playPauseLayout.setTag("2");
	                                 playPauseImage.setBackgroundResource(R.drawable.audio_pause);
	                                 lastNumber = currentItem.number;
	                              }
	                           }
	                           else {
	                              currentHolder = (NamesList.NameViewHolder)holder;
	                              currentItem = (NamesList.NameItem)currentHolder.value;
	                              AssetFileDescriptor descriptor = null;
	                              System.out.println("MEDIAPATH::" + currentItem.audioName);
	                              try {
	                                  descriptor = getApplicationContext().getAssets().openFd(currentItem.audioName + ".aac");
	                              } catch (IOException e) {
	                                  e.printStackTrace();
	                              }
	                            if (currentPlayIcon != null)
	                              currentPlayIcon.setImageResource(R.drawable.play1);
	                            playIcon.setImageResource(R.drawable.playing_icon);
                              currentPlayIcon = playIcon;
	                              audioPlayer.playFile(descriptor, true, currentItem.number);
	                              playAllImage.setBackgroundResource(R.drawable.play_all);
	                              playPauseLayout.setTag("2");
	                              playPauseImage.setBackgroundResource(R.drawable.audio_pause);
	                              lastNumber = currentItem.number;
	                           }
	                        }
	                    }

	                }
	            });


	           return currentHolder;
	       }

	       /**
	        * Fills a holder from its item: the title in the loaded typeface, the meaning text and
	        * the image bitmap. It overwrites currentHolder and currentItem as a side effect.
	        */
	       protected final void bindHolder(NamesListAdapter.ViewHolder holder) {
	           currentHolder = (NamesList.NameViewHolder)holder;
	           currentItem = (NamesList.NameItem)currentHolder.value;
	          currentHolder.titleView.setTypeface(typeface);
	          currentHolder.titleView.setText(currentItem.title);
	           currentHolder.meaningView.setText(currentItem.meaning);
	           currentHolder.imageView.setImageBitmap(currentItem.image);
	       }
	   }

	   
   /**
    * Returns the view for a list position. Example: with first visible position 10 and 8 children,
    * positions 10 to 17 are on screen, so position 12 returns child 2. Position 20 is outside that
    * range, so the adapter builds a new view that is not attached to the list.
    */
   public static View getRowView(int pos, ListView listView) {
      View v;
      final int firstListItemPosition = listView.getFirstVisiblePosition();
      final int lastListItemPosition = firstListItemPosition +
      listView.getChildCount() - 1;

      if (pos < firstListItemPosition || pos > lastListItemPosition ) {
         v =  listView.getAdapter().getView(pos, null, listView);
      } else {
         final int childIndex = pos - firstListItemPosition;
         v = listView.getChildAt(childIndex);
      }
      return v;
   }

   /**
    * Puts the current row icon back to play1. Only when the last playback came from a row tap
    * (autoPlay true) does it also mark play/pause as stopped and play-all as "normal".
    */
   public static void resetPlaybackUi() {
     if (currentPlayIcon != null)
       currentPlayIcon.setImageResource(R.drawable.play1);
       if(autoPlay)
       {
           playPauseLayout.setTag("1");
           playAllImage.setTag("normal");
           playPauseImage.setBackgroundResource(R.drawable.audio_play);
       }
   }

   /**
    * Marks a position as playing. The work is posted to the list so it runs on the list's thread
    * after pending layout.
    */
   public static void highlightRow(int position) {
      final int pos=position;
         listView.post(new Runnable() {
            public void run() {
               if(prefs.getBoolean("isScroll", true))
               {
                      // Scrolling happens only while the "isScroll" preference is on. Positions 99
                      // and 0 are scrolled to directly; any other position scrolls one further, so
                      // position 5 scrolls to 6.
                      if (position == 99 || position == 0)
                          listView.smoothScrollToPosition(pos);
                      else
                          listView.smoothScrollToPosition(pos+1);
               }
               // For a position that is not on screen, getRowView returns a freshly built view, so
               // the playing image is set on that view rather than on a visible row.
               ImageView ivPlayIcon = (ImageView) getRowView(pos, listView).findViewById(R.id.play);
               ivPlayIcon.setTag(position);
               ivPlayIcon.setImageResource(R.drawable.rowplaying);
            currentPlayIcon = ivPlayIcon;
               // Playback started by play-all or play/pause shows the stop image on play-all and
               // marks both tags as playing; playback started from a row leaves the play-all image
               // alone.
               if (!autoPlay) {
                    //for play all button
                    playAllImage.setBackgroundResource(R.drawable.stop);
                    playAllImage.setTag("playing");
                    playPauseLayout.setTag("2");
               }
               playPauseImage.setBackgroundResource(R.drawable.audio_pause);
            }  
         });
   }

   /**
    * The countdown is cancelled before finishing so that its onFinish cannot start playback once
    * the activity is gone.
    */
   final void closeActivity() {
      cancelCountdown();
      NamesList.this.finish();
   }
    /**
     * Counts calls and shows the interstitial only from the sixth call. Example: a stored count of
     * 0 to 4 is increased by one and the method returns. At 5, if the ad is loaded it is shown, a
     * new one is requested and the count goes back to 0. If the ad is not loaded, the count stays
     * at 5 and the next call tries again.
     */
    private static void showAdIfDue() {
        int clicks = AppSettings.getClickNumber();

        if (clicks < 5) {
            AppSettings.setClickNumber(clicks + 1);
            return;
        }

        if (AdManager.interstitialAd.isLoaded()) {
            AdManager.interstitialAd.show();
            AdRequest adRequest = new AdRequest.Builder().build();
            AdManager.interstitialAd.loadAd(adRequest);
            AppSettings.setClickNumber(0);
        }
    }
   
   private void cancelCountdown() {
      if (countDownTimer != null) {
         countDownTimer.cancel();
      }
   }
   
   /**
    * Steps back one entry and plays it. In the row-tap mode an index of 0 becomes 99 and is then
    * decremented to 98, and index 5 becomes 4. The other mode applies the same wrap, also giving
    * 98 from 0, and passes false instead of true to playFile.
    */
   private void playPrevious() {
      currentPlayIcon.setImageResource(R.drawable.play1);
      if(autoPlay) {
        Log.e("PlayIndex", "PlayIndex ==> " + AudioService.index + " isrowplay " + autoPlay);
        if (AudioService.index == 0)
            AudioService.index = 99;
        
        AudioService.index = (AudioService.index > 0) ? AudioService.index - 1 : 0;
        Log.e("PlayIndex", "PlayIndex ==> " + AudioService.index + " isrowplay " + autoPlay);
        AssetFileDescriptor afd = null;
        // The entry is read from the shared NamesLoader list by the updated index, and
        // highlightRow runs before playFile so the row is marked as the new clip starts.
        NameItem item = NamesLoader.items.get(AudioService.index);
        try {
              afd = getAssets().openFd(item.audioName + ".aac");
           } catch (IOException e) {
            e.printStackTrace();
        }
        highlightRow(AudioService.index);
        AudioService.playFile(afd, true, AudioService.index);
      }
      else
      {
          Log.e("PlayIndex", "PlayIndex Else  ==> " + AudioService.index + " isrowplay " + autoPlay);
    	  try {
    		  	if (AudioService.index == 0)
    	            AudioService.index = 99;
    	        
    	        if (AudioService.index > 0) {
    	           if (currentPlayIcon != null)
    	           currentPlayIcon.setImageResource(R.drawable.play1);

    	           AudioService.index--;
    	        }
    	        else {
    	           if (currentPlayIcon != null)
    	           currentPlayIcon.setImageResource(R.drawable.play1);
    	           AudioService.index = 99;
    	        }
          		
          		   AssetFileDescriptor afd = null;
                 NameItem item = NamesLoader.items.get(AudioService.index);
                 afd = getAssets().openFd(item.audioName + ".aac");
                 highlightRow(AudioService.index);
                 AudioService.playFile(afd, false, AudioService.index);
      		  }   catch (Exception e){
      			  	e.printStackTrace();
      		  }
          }
      // The adapter is refreshed after the step, so visible rows are rebound through bindHolder.
      listAdapter.notifyDataSetChanged();
   }
   
   /**
    * Steps forward one entry and plays it. In the row-tap mode indexes below 98 are incremented
    * and 98 or above wraps to 0: 97 becomes 98, and 98 becomes 0. Any exception is printed and
    * playback does not change.
    */
   private void playNext() {
      listAdapter.notifyDataSetChanged();
      currentPlayIcon.setImageResource(R.drawable.play1);
      try {
         if(autoPlay) {
              if (AudioService.index < 98)
                  AudioService.index++;
              else
                  AudioService.index = 0;
              AssetFileDescriptor afd = null;
              NameItem item = NamesLoader.items.get(AudioService.index);
              afd = getAssets().openFd(item.audioName + ".aac");
              highlightRow(AudioService.index);
              AudioService.playFile(afd, true, AudioService.index);
          }
         else
         {
        	 // Playback started from play-all or play/pause hands the step to the service's own
        	 // playNext instead of choosing the index here.
        	 if (currentPlayIcon != null)
                 currentPlayIcon.setImageResource(R.drawable.play1);
        	 audioPlayer.playNext();
          }
         
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Clears autoPlay first, so highlightRow treats this as control-driven playback. Tag "1" starts
    * the entry at AudioService.index, highlights it and sets the controls to playing. Tag "2"
    * pauses and sets them back to idle. Any other tag does nothing.
    */
   final void togglePlayPause() {
      autoPlay = false;
      
      if (playPauseLayout.getTag().equals("1")) {
         AssetFileDescriptor afd;
         try {
            // Index 0 takes a separate route that also plays item 0 but does not set the play-all
            // tag to "playing"; the other route does set it.
            if(AudioService.index == 0) {
               NameItem item = NamesLoader.items.get(0);
               afd = getAssets().openFd(item.audioName + ".aac");
               highlightRow(0);
               AudioService.playFile(afd, false, 0);
            } 
            else {
               NameItem item = NamesLoader.items.get(AudioService.index);
               afd = getAssets().openFd(item.audioName + ".aac");
               highlightRow(AudioService.index);
                playAllImage.setTag("playing");
               AudioService.playFile(afd, false, AudioService.index);
            }
            playPauseImage.setBackgroundResource(R.drawable.audio_pause);
            playAllImage.setBackgroundResource(R.drawable.stop);
            pauseButton.setImageResource(R.drawable.audio_pause);
            pauseButton.setEnabled(true);
            playButton.setImageResource(R.drawable.audio_playdisable);
            playButton.setEnabled(false);
            playPauseLayout.setTag("2");
         }
         catch (Exception e){
        	 e.printStackTrace();
         }
      }
      else if (playPauseLayout.getTag().equals("2")) {
         AudioService.pause();
          if (currentPlayIcon != null)
          currentPlayIcon.setImageResource(R.drawable.play1);
         pauseButton.setImageResource(R.drawable.audio_pause_disable);
         pauseButton.setEnabled(false);
         playButton.setImageResource(R.drawable.audio_play);
         playButton.setEnabled(true);
         playAllImage.setTag("normal");
         playPauseImage.setBackgroundResource(R.drawable.audio_play);
         playAllImage.setBackgroundResource(R.drawable.play_all);
         playPauseLayout.setTag("1");
      }
   }
   
   /**
    * Clears autoPlay, then acts on the play-all tag. "normal" with nothing playing starts the
    * whole list from index 0 through playIndex. "playing" with audio playing pauses. The other two
    * combinations change nothing.
    */
   final void togglePlayAll() {
      autoPlay = false;
      
      if(playAllImage.getTag().equals("normal")) {
         Log.e("imgPlayAll","imgPlayAll ===> normal");
         if(!AudioService.player.isPlaying()) {
            AudioService.index = 0;
            playAllImage.setBackgroundResource(R.drawable.stop);
            audioPlayer.playIndex(getApplicationContext());
            playAllImage.setTag("playing");
            pauseButton.setImageResource(R.drawable.audio_pause);
            pauseButton.setEnabled(true);
            playButton.setImageResource(R.drawable.audio_playdisable);
            playButton.setEnabled(false);
            playPauseImage.setBackgroundResource(R.drawable.audio_pause);
            playPauseLayout.setTag("2");
         }
      }
      else {
         Log.e("imgPlayAll","imgPlayAll ===> playing");
         if(AudioService.player.isPlaying()) {
            AudioService.pauseIfPlaying();
                    playPauseImage.setBackgroundResource(R.drawable.audio_play);
            playAllImage.setBackgroundResource(R.drawable.play_all);
                    playAllImage.setTag("normal");
            pauseButton.setImageResource(R.drawable.audio_pause_disable);
            pauseButton.setEnabled(false);
            playButton.setImageResource(R.drawable.audio_play);
            playButton.setEnabled(true);
            if (currentPlayIcon != null)
              currentPlayIcon.setImageResource(R.drawable.play1);

            playPauseImage.setBackgroundResource(R.drawable.audio_play);
            playPauseLayout.setTag("1");
         }
      }
   }

   /**
    * Static reset to the fully stopped state: pauses the service and restores the play/pause,
    * play-all, pause and play controls and the row icon to their idle images and tags.
    */
   private static void stopAllPlayback() {
      AudioService.pauseIfPlaying();
      playPauseImage.setBackgroundResource(R.drawable.audio_play);
      playAllImage.setBackgroundResource(R.drawable.play_all);
      playAllImage.setTag("normal");
      pauseButton.setImageResource(R.drawable.audio_pause_disable);
      pauseButton.setEnabled(false);
      playButton.setImageResource(R.drawable.audio_play);
      playButton.setEnabled(true);
      if (currentPlayIcon != null)
          currentPlayIcon.setImageResource(R.drawable.play1);

      playPauseImage.setBackgroundResource(R.drawable.audio_play);
      playPauseLayout.setTag("1");
   }
   
    /**
     * Stops any playback, then decides whether to show an interstitial from the no-ads, first-run
     * and first-display flags and the last launch date.
     */
    public void onBackPressed() {
        autoPlay = false;

        if (AudioService.player.isPlaying()) 
            AudioService.pauseIfPlaying();
        
        AppSettings.getInstance(this);
        boolean isNoAds = AppSettings.isNoAds();
        boolean isFirst = AppSettings.isFirst();
        boolean fd = AppSettings.isFirstDisplay();

        // An ad is considered only when ads are on and both first-run and first-display read
        // false.
        if (!isNoAds && !isFirst && !fd) {

            // Date
            String sLastLaunchDate = AppSettings.getLastLaunchDate();
            Date d = new Date();
            // The date is compared as a "yyyyMMdd" string, so a launch one minute after midnight
            // counts as a new day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String s = sdf.format(d);

            // On the same day as the last launch, only the click counter in showAdIfDue applies.
            // On a new day the ad is shown right away if loaded; otherwise a load is requested,
            // show is called and a close listener is registered. The new date is stored either
            // way.
            if (sLastLaunchDate.equals(s)) {
                showAdIfDue();
            } else {
                if (AdManager.interstitialAd.isLoaded()) {
                    AdManager.interstitialAd.show();
                    AppSettings.setLastLaunchDate(s);
                } else {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    AdManager.interstitialAd.loadAd(adRequest);
                    AdManager.interstitialAd.show();
                    AppSettings.setLastLaunchDate(s);
                    AdManager.AdClosedListener listener = new AdManager.AdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            closeActivity();
                        }
                    };
                    AdManager.adClosedListener = listener;
                }
            }
            // Both flags are written after every pass through this branch, whichever ad route was
            // taken.
            AppSettings.setFirstRun(true);
            fd = true;
            AppSettings.setFirstDisplay(fd);
            // On a new day showAdIfDue is called as well, so the click counter also advances on
            // that pass.
            if (!sLastLaunchDate.equals(s)) {
                showAdIfDue();
            }
        } else if (isFirst && !isNoAds) {
            // On the first run with ads enabled, first-display is stored as false and only the
            // click counter runs.
            fd = false;
            AppSettings.setFirstDisplay(fd);
            showAdIfDue();
        }
        // Every route ends here. When a close listener was registered, closeActivity also runs
        // again once that ad is closed.
        closeActivity();
    }
   /**
    * Routes clicks from every control registered in onCreate. Free-user paths for previous, next,
    * play/pause and play-all either run at once or after a 20-second countdown.
    */
   public void onClick(View v) {
    switch (v.getId()) {
       case R.id.rlbackview:
          onBackPressed();
          break;
       // Play-all: purchased users toggle it directly. Free users stop playback if audio is
       // playing; otherwise they wait 20 seconds and then togglePlayAll runs. This path never
       // reads or writes the play counter.
       case R.id.imgplayall:
          autoPlay = false;
          if(AppSettings.isPurchased) {
             togglePlayAll();
          } else { 
             if(AudioService.player.isPlaying()) {
                AudioService.pauseIfPlaying();
                playPauseImage.setBackgroundResource(R.drawable.audio_play);
                playAllImage.setBackgroundResource(R.drawable.play_all);
                playAllImage.setTag("normal");
                pauseButton.setImageResource(R.drawable.audio_pause_disable);
                pauseButton.setEnabled(false);
                playButton.setImageResource(R.drawable.audio_play);
                playButton.setEnabled(true);
                if (currentPlayIcon != null)
                    currentPlayIcon.setImageResource(R.drawable.play1);

                playPauseImage.setBackgroundResource(R.drawable.audio_play);
                playPauseLayout.setTag("1");
             }
             else {
                countdownLayout.setVisibility(View.VISIBLE);
                countDownTimer = new CountDownTimer(20000, 1000) {
                   
                   public void onTick(long millisUntilFinished) {
                      countdownText.setText("" + millisUntilFinished / 1000);
                   }

                   
                   public void onFinish() {
                      countdownText.setText("0");
                      countdownLayout.setVisibility(View.GONE);
                      togglePlayAll();
                      countDownTimer.cancel();
                   }
                }.start();
             }
          }
          break;
       case R.id.rlautoscroll:
          autoPlay = false;
          // Flips the stored "isScroll" preference and its switch image, committing the change at
          // once so the next highlightRow sees it.
          if(prefs.getBoolean("isScroll", defaultScroll))
          {
              autoScrollImage.setBackgroundResource(R.drawable.switchoff);
              prefsEditor = prefs.edit();
              prefsEditor.putBoolean("isScroll", false);
              prefsEditor.commit();
          }
          else
          {
              autoScrollImage.setBackgroundResource(R.drawable.switchon);
              prefsEditor = prefs.edit();
              prefsEditor.putBoolean("isScroll", true);
              prefsEditor.commit();         
          }
          break;
       case R.id.rllock:
          // Before opening the purchase screen, audio is paused and the tags are reset, so
          // returning shows the controls as stopped.
          autoPlay = false;
          if(AudioService.player.isPlaying()) {
             AudioService.pauseIfPlaying();
          }
          playPauseImage.setBackgroundResource(R.drawable.audio_play);
          playAllImage.setBackgroundResource(R.drawable.play_all);
          playAllImage.setTag("normal");
            playPauseLayout.setTag("1");
          intent =new  Intent(getApplicationContext(), StartUpProActivity.class);
          startActivity(intent);
          break;
       case R.id.rlinfo:
          // Info: stops playback, resets the tags and opens the info page with a text loaded from
          // string resources.
          autoPlay = false;
          if(AudioService.player.isPlaying()) {
             AudioService.pauseIfPlaying();
          }
          playPauseImage.setBackgroundResource(R.drawable.audio_play);
          playAllImage.setBackgroundResource(R.drawable.play_all);
          playAllImage.setTag("normal");
            playPauseLayout.setTag("1");
          InfoPageLauncher.openInfoPage(this, this.getResources().getString(R.string.allahnamesinfo));
          break;
       // Clicks on the countdown overlay are consumed here with no action.
       case R.id.rlcounetr:
          break;
       case R.id.rlprevious:
       // Previous: purchased users step at once. Free users below the limit have one play counted
       // before stepping. At the limit, playback stops, a 20-second wait runs, and on finish the
       // counter is saved as "0" and then the step happens.
       if(AppSettings.isPurchased) {
          playPrevious();
      } else {
           if(AppSettings2.babyNameCount < GiftPrefs.giftPack11Count) {
               AppSettings2.saveString(AppSettings2.babyNameCountKey, (AppSettings2.babyNameCount + 1) + "");
           	   AppSettings2.refreshDailyCounters();
               playPrevious();
           }
           else {
               stopAllPlayback();
               countdownLayout.setVisibility(View.VISIBLE);
               countDownTimer = new CountDownTimer(20000, 1000) {
                   
                   public void onTick(long millisUntilFinished) {
                      countdownText.setText(""+millisUntilFinished/1000);
                   }

                   
                   public void onFinish() {
                       countdownLayout.setVisibility(View.GONE);
                       AppSettings2.saveString(AppSettings2.babyNameCountKey, "0");
                       AppSettings2.refreshDailyCounters();
                       countDownTimer.cancel();
                       playPrevious();
                   }
                }.start();
           }       
      }
          break;
       case R.id.rlnext:
          // Next follows the same three routes as previous, calling playNext in place of
          // playPrevious.
          if(AppSettings.isPurchased) {
             playNext();
         } else { 
              if(AppSettings2.babyNameCount < GiftPrefs.giftPack11Count) {
                  AppSettings2.saveString(AppSettings2.babyNameCountKey, (AppSettings2.babyNameCount + 1) + "");
                  AppSettings2.refreshDailyCounters();
                  playNext();
              }
              else {
                  stopAllPlayback();
                  countdownLayout.setVisibility(View.VISIBLE);
                  countDownTimer = new CountDownTimer(20000, 1000) {
                      
                      public void onTick(long millisUntilFinished) {
                          countdownText.setText(""+millisUntilFinished/1000);
                      }

                      
                      public void onFinish() {
                          countdownLayout.setVisibility(View.GONE);
                          AppSettings2.saveString(AppSettings2.babyNameCountKey, "0");
                          AppSettings2.refreshDailyCounters();
                          countDownTimer.cancel();
                          playNext();
                      }
                   }.start();
              }       
         }
          break;
       case R.id.rlplaypause:
          // Play/pause for free users: pausing is always immediate, but starting needs the
          // 20-second wait before togglePlayPause runs. Neither direction touches the play
          // counter.
          if(AppSettings.isPurchased) {
             togglePlayPause();
         } else { 
            if (playPauseLayout.getTag().equals("2")) {
                AudioService.pause();
                if (currentPlayIcon != null)
                currentPlayIcon.setImageResource(R.drawable.play1);

                pauseButton.setImageResource(R.drawable.audio_pause_disable);
                pauseButton.setEnabled(false);
                playButton.setImageResource(R.drawable.audio_play);
                playButton.setEnabled(true);
                playAllImage.setTag("normal");
                playPauseImage.setBackgroundResource(R.drawable.audio_play);
                playAllImage.setBackgroundResource(R.drawable.play_all);
                playPauseLayout.setTag("1");
             }
             else {
                countdownLayout.setVisibility(View.VISIBLE);
                countDownTimer = new CountDownTimer(20000, 1000) {
                   public void onTick(long millisUntilFinished) {
                      countdownText.setText("" + millisUntilFinished / 1000);
                   }
                   public void onFinish() {
                      countdownText.setText("0");
                      countdownLayout.setVisibility(View.GONE);
                      togglePlayPause();
                      countDownTimer.cancel();
                   }
                }.start();
             }
         }
          break;
       // The separate play and pause buttons are registered as listeners but have no action here.
       case R.id.pauseBtn:
          break;
       case R.id.playBtn:
          break;
       // The unlock button inside the countdown overlay opens the purchase screen without stopping
       // the running timer.
       case R.id.btnUnlock:
          intent =new  Intent(getApplicationContext(), StartUpProActivity.class);
          startActivity(intent);
          break;
       
       default:
          break;
       }
    }
   
   /**
    * Builds the screen in order. Settings and the data loader are set up before the adapter reads
    * NamesLoader.items, and the views are looked up before the static helpers can use them. After
    * that the listeners are wired, the audio service is created and any push extras are reported.
    */
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.namelist);
      
    // On Android 5.0 and later the status bar draws its own background and is tinted with a fixed
    // color.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.parseColor("#00bcb6"));
    }
      
      settings = AppSettings2.getInstance(this);
	  // Run before any play-icon tap compares babyNameCount with the gift limit.
	  AppSettings2.refreshDailyCounters();
      database = new PurchaseDbHelper(getApplicationContext());
      // Constructed before NamesLoader.items is read by the adapter below.
      new NamesLoader(getApplicationContext());
      prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
      backLayout = (RelativeLayout) findViewById(R.id.rlbackview);
      playAllImage = (ImageView) findViewById(R.id.imgplayall);
      playAllImage.setTag("normal");
      countdownText = (TextView) findViewById(R.id.lblcount);
      countdownLayout = (RelativeLayout) findViewById(R.id.rlcounetr);
      unlockButton = (Button) findViewById(R.id.btnUnlock);
      lockLayout = (RelativeLayout) findViewById(R.id.rllock);
      infoLayout = (RelativeLayout) findViewById(R.id.rlinfo);
      autoScrollLayout = (RelativeLayout) findViewById(R.id.rlautoscroll);
      // Set to "1" here, but the click handler decides from the "isScroll" preference and never
      // reads this tag.
      autoScrollLayout.setTag("1");
      previousLayout = (RelativeLayout) findViewById(R.id.rlprevious);
      nextLayout = (RelativeLayout) findViewById(R.id.rlnext);
      playPauseLayout = (RelativeLayout) findViewById(R.id.rlplaypause);
      // Starts in the stopped state, so the first play/pause tap goes down the start route.
      playPauseLayout.setTag("1");
      
      playPauseImage = (ImageView) findViewById(R.id.imgplaypause);
      autoScrollImage = (ImageView) findViewById(R.id.imgautoscroll);
      final ImageView imglock = (ImageView) findViewById(R.id.imglock);
      final ImageView imginfo = (ImageView) findViewById(R.id.imginfo);
      imglock.setVisibility(View.VISIBLE);
      imginfo.setVisibility(View.VISIBLE);
      infoButton = (ImageView) findViewById(R.id.infoButton);
      infoButton.setOnClickListener(this);
      playButton = (ImageView) findViewById(R.id.playBtn);
      playButton.setOnClickListener(this);
      pauseButton = (ImageView) findViewById(R.id.pauseBtn);
      pauseButton.setOnClickListener(this);
      nextButton = (ImageView) findViewById(R.id.nextBtn);
      nextButton.setOnClickListener(this);
      previousButton = (ImageView) findViewById(R.id.previousBtn);
      previousButton.setOnClickListener(this);
      soundLayout = (LinearLayout) findViewById(R.id.soundLayout);
      
      listAdapter = new NameAdapter(this, NamesLoader.items);
      setListAdapter(listAdapter);
      
      database = new PurchaseDbHelper(this);
      
      // The autoscroll switch image is restored from the stored preference, defaulting to on.
      if(prefs.getBoolean("isScroll", defaultScroll))
      {
          autoScrollImage.setBackgroundResource(R.drawable.switchon);
      }
      else
      {
          autoScrollImage.setBackgroundResource(R.drawable.switchoff);
      }
      
      soundLayout.setVisibility( View.GONE);
      
      backLayout.setOnClickListener(this);
      playAllImage.setOnClickListener(this);
      lockLayout.setOnClickListener(this);
      infoLayout.setOnClickListener(this);
      autoScrollLayout.setOnClickListener(this);
      previousLayout.setOnClickListener(this);
      nextLayout.setOnClickListener(this);
      playPauseLayout.setOnClickListener(this);
      countdownLayout.setOnClickListener(this);
      unlockButton.setOnClickListener(this);
      
      typeface = Typeface.createFromAsset(getAssets(), "new_athena_unicode.ttf");
      
      activityInstance = this;
      listView = getListView();
      // Every creation makes a new service object, resets the playing index to 0 and returns to
      // row-tap mode.
      audioPlayer = new AudioService(getApplicationContext());
      AudioService.index = 0;
      autoPlay = true;
      listView.setSmoothScrollbarEnabled(true);
      
      // The pause control starts disabled and play enabled, matching the "1" tag set above.
      pauseButton.setImageResource(R.drawable.audio_pause_disable);
      pauseButton.setEnabled(false);
      playButton.setImageResource(R.drawable.audio_play);
      playButton.setEnabled(true);
      
        Intent intent = getIntent();
        try {
            // getStringExtra returns null when an extra is missing. The length check below then
            // throws a NullPointerException, which the outer catch prints, so launches without
            // push extras skip the report.
            pushId = intent.getStringExtra("pushId");
            pushType = intent.getStringExtra("pushType");
            if (pushId.length() > 0 && pushType.length() > 0) {
                final String pushid = pushId;
                final String pushtype = pushType;
                
                // Volley treats this method as POST when getParams returns a map, so the two
                // values are sent as form fields.
                StringRequest request = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST, "http://www.push-stats.example/api/pushcount.php", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// A "success" field equal to "true", ignoring case, is logged as a true
						// response and anything else as false. A body that is not JSON, or has no
						// "success" key, raises JSONException, which is only printed.
						try {
	                        JSONObject responseJson = new JSONObject(response);
	                        String success = responseJson.getString("success");
	                        if (success.equalsIgnoreCase("true")) {
	                            Log.d("TRUE RESPONSE", response);
	                        } else {
	                            Log.d("FALSE RESPONSE", response);
	                        }
	                    } catch (JSONException e) {
	                        e.printStackTrace();
	                    }
					}
                    	
                    	}, new Response.ErrorListener() {

    						@Override
    						public void onErrorResponse(VolleyError error) {
    							Log.d("RESPONSE", "That didn't work!");
    						}})
                {
                   @Override
                   public Map<String, String> getParams() {
                      Map<String, String> params = new HashMap<String, String>();
                      params.put("pushid", pushid);
                      params.put("pushtype", pushtype);
                      return params;
                   }
                };

                // The request goes onto the shared queue and its callbacks arrive later on the
                // main thread, after onCreate has returned.
                AppRequestQueue.get(this).add(request);
                }
          

            
        } catch (Exception e) {
         e.printStackTrace();
      }
     
      

   }
   
   /**
    * Cancels the wait so that an onFinish cannot start playback or touch views after the activity
    * is destroyed.
    */
   protected void onDestroy() {
      cancelCountdown();
      System.gc();
      super.onDestroy();
   }
   
   /**
    * Builds a new adapter over the shared list on every resume and invalidates the views, so rows
    * are rebound and listAdapter refers to the adapter now attached to the list.
    */
   protected void onResume() {
       super.onResume();
       listAdapter = new NameAdapter(this, NamesLoader.items);
       setListAdapter(listAdapter);
       getListView().invalidateViews();
    }

}
