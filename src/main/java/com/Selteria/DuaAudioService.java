/*
 * Plays dua audio through one shared MediaPlayer and replays each track a set number of times. A
 * caller starts a track with playUri. When the track ends, onCompletion either calls playUri again
 * with the current dua's URI, chosen by DuaSettings.isFavourite, or resets the play/pause views of
 * the active screen. The replaying and newTrack flags pass between these two methods so a repeat
 * can be told apart from a fresh start.
 */
package com.Selteria;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import com.azazqureshi.rennovo.R;

public final class DuaAudioService extends Service implements MediaPlayer.OnCompletionListener {

    /**
     * Counts the repeats already played of the current track, from 0 up to DuaSettings.repeatNo.
     */
    int trackIndex;
    public static MediaPlayer mediaPlayer;
    public static Boolean loop = false;
    public static Context context;
    Uri currentUri = null;
    public static boolean stopped = false;
    private static boolean replaying = false;
    private static boolean newTrack = false;

    /**
     * Replaces the static player with a new one, so this must run before any static method is
     * called; the newest instance becomes the completion listener that owns trackIndex.
     */
    DuaAudioService(Context context){
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        DuaAudioService.context = context;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void pausePlayback() {
        if(mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            System.out.println("STOPPING PLAY BACK");
        }
    }

    public static void playUri(Uri uri, Boolean loop, int position) {
        // A call from outside sees replaying as false and marks a new track, so the next
        // completion counts from 0. A repeat from onCompletion sets replaying first, which keeps
        // the count.
        newTrack = !replaying;
        replaying = false;
        try {
            DuaSettings.rabbnaDuaPosition = position;
            DuaAudioService.loop = loop;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The player keeps this service (set by the constructor) as its completion listener, so
            // onCompletion below handles the repeats.
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (newTrack) {
            trackIndex = 0;
            newTrack = false;
        }
        // With repeatNo 2, a fresh track plays three times. The first two completions see
        // trackIndex 0 and 1 and replay; at the third, trackIndex 2 fails this test.
        if(trackIndex < DuaSettings.repeatNo){
            replaying = true;
            // At 6, trackIndex is not advanced, so the track keeps replaying while repeatNo stays
            // 6.
            if(DuaSettings.repeatNo == 6){
                if (DuaSettings.isFavourite) {
                    playUri(favaouriteDuasDetails.audioUri, false, DuaSettings.rabbnaDuaPosition);
                }else{
                    playUri(rabbnaDuasChapterDetails.currentAudioUri, false, DuaSettings.rabbnaDuaPosition);
                }
            }else{
                trackIndex++;
                if (DuaSettings.isFavourite) {
                    playUri(favaouriteDuasDetails.audioUri, false, DuaSettings.rabbnaDuaPosition);
                }else{
                    playUri(rabbnaDuasChapterDetails.currentAudioUri, false, DuaSettings.rabbnaDuaPosition);
                }
            }
        }else{
            // When the repeats are used up, shows the play icon and tags the active screen's views
            // with 1, then clears the count.
            if (DuaSettings.isFavourite) {
                favaouriteDuasDetails.playPauseIcon.setBackgroundResource(R.drawable.audio_play);
                favaouriteDuasDetails.playPauseLayout.setTag(1);
                favaouriteDuasDetails.playerLayout.setTag(1);
            }else{
                rabbnaDuasChapterDetails.playPauseIcon.setBackgroundResource(R.drawable.audio_play);
                rabbnaDuasChapterDetails.playPauseLayout.setTag(1);
                rabbnaDuasChapterDetails.playerAllLayout.setTag(1);
            }
            trackIndex = 0;
        }
    }
}
