/*
 * Plays the name recordings from app assets through one static MediaPlayer. The static index and
 * singleMode fields hold the current clip's position in NamesLoader.items and whether playback
 * stops after it. playIndex and playNext open a clip and pass it to playFile. onCompletion either
 * stops and resets the UI, or advances and plays the next clip, so continuous playback keeps
 * chaining. The constructor must run first, because it creates the player and registers this
 * instance as the completion listener.
 */
package com.ZalreLia.Allahname;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.azazqureshi.rennovo.R;
import com.com.prefs.SharedState;

import java.io.IOException;

public final class AudioService extends Service implements MediaPlayer.OnCompletionListener{

	 /**
	  * Position of the current clip in NamesLoader.items; advancing goes past 97 to 98, then wraps
	  * from 98 back to 0.
	  */
	 static int index=0;
	 public static MediaPlayer player=null;
	 private static NamesList namesList=null;
	 public static Boolean singleMode = false;
	 private Context context;
	 
	
	/**
	 * Each construction replaces the static player. The context is kept for opening assets when
	 * playback advances.
	 */
	AudioService(Context c)
	{
		player=new MediaPlayer();
		player.setOnCompletionListener(this);
		namesList=new NamesList();
		context=c;
	}
	
	/**
	 * Needs the constructor to have run, since player starts out null.
	 */
	public static void pauseIfPlaying()
	{
		if(player.isPlaying())
		{
			player.pause();

			System.out.println("STOPPING PLAY BACK");
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	
	/**
	 * Index and mode are stored before the clip starts, so onCompletion sees this clip's values.
	 * reset returns the player to idle, the state in which setDataSource is accepted. Any
	 * exception is printed and not rethrown.
	 */
	public static void playFile(AssetFileDescriptor descriptor, Boolean isSingle,int idx )
	{
		
		try {
			
			index = idx;
			singleMode = isSingle;
			player.reset();
			player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),descriptor.getLength());
			player.prepare();
			player.start();
			// The player holds its own copy of the descriptor, so the asset's can be closed.
			descriptor.close();
			
		} 
		catch (Exception e){
			e.printStackTrace();
		}

	}
	
	public static void pause()
	{
		player.pause();
	}
	
	/**
	 * Opens "<audioName>.aac" for the item at the current index, resets the previous row's icon,
	 * highlights the row and plays in continuous mode. An asset that can't be opened plays
	 * nothing.
	 */
	public final void playIndex(Context context){
		this.context=context;
		System.out.println("AUDIO INDEX::"+index);
		try {
	    NamesList.NameItem item = NamesLoader.items.get(index);
		AssetFileDescriptor afd = context.getAssets().openFd(item.audioName+".aac");
		if(NamesList.currentPlayIcon!=null)
		{
		NamesList.currentPlayIcon.setImageResource(R.drawable.play1);
		}
		NamesList.highlightRow(index);
		playFile(afd, false,index);
		
		} catch (IOException e) {
	       e.printStackTrace();
		}
	}
	
	/**
	 * Example: index 97 becomes 98, and 98 becomes 0. A play-all tag of "playing" keeps continuous
	 * mode; any other tag plays this clip in single mode, so completion stops after it.
	 */
	public final void playNext()
	{
		
		int nextIndex = index;
		
		// advance to the next name, wrapping back to the first after the last
		if(nextIndex<=97)
		{	
			nextIndex=nextIndex+1;
			
		}
		else
		{
			nextIndex=0;
		}
		
		index =nextIndex;
		NamesList.highlightRow(index);
		try {
			
			System.out.println("LOOPING FILE");
			NamesList.NameItem item = NamesLoader.items.get(index);
	        AssetFileDescriptor afd = context.getAssets().openFd(item.audioName+".aac");
	        if(index<=99)
			{
	        	if(NamesList.playAllImage.getTag().equals("playing")){
		        playFile(afd, false,index);}
		        else{
		        playFile(afd, true,index);
		        }
			}	
		
		} catch (IOException e) {
	     e.printStackTrace();
       }
	}
	

	/**
	 * In single mode it clears the flag and resets both the list and description UI without
	 * playing more. Otherwise it advances with the same wrap as playNext, highlights the row and
	 * plays the next clip in continuous mode.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (singleMode)
		{
			singleMode = false;
			System.out.println("SINGLE FILE");
			NamesList.resetPlaybackUi();
			Description.resetPlayImage();
		}
		else {
			
			NamesList.resetPlaybackUi();
			
		
		System.out.println("INDEX::"+index);

		int nextIndex = index;
		
		if(nextIndex<=97)
		{	
			nextIndex=nextIndex+1;
			
		}
		else
		{
			nextIndex=0;
		}
		
		index =nextIndex;
		
		try {
			
			System.out.println("LOOPING FILE");
	        NamesList.NameItem item = NamesLoader.items.get(index);
	        AssetFileDescriptor afd = context.getAssets().openFd(item.audioName+".aac");
	        System.out.println("INDEX XXXXX: "+index);
	        
	       NamesList.highlightRow(index);
	        
	           if(index<=99)
				{
		        playFile(afd, false,index);
				}	
				
		} catch (IOException e) {
	     e.printStackTrace();}
		}
		
		// Runs after either branch; clearing the flag makes this button reset happen once per
		// unlock.
		if (SharedState.isUnlocked && Description.playImage != null) {

			Description.playImage.setTag("1");
			Description.playImage.setImageResource(R.drawable.play_all);

			SharedState.isUnlocked=false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
