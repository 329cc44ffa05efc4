/*
 * Plays the .aac asset for each name through one static MediaPlayer and steps through
 * Parser.objectList, keeping the current position in the static audioIndex. The static play method
 * records the index and single-clip mode, then resets, loads and starts the player. onCompletion
 * either ends a single clip and notifies NamesList and Description, or moves to the next index
 * with wrap-around and plays it. next and previous move the index the same way and pick the mode
 * from the tag of NamesList's play-all image. The constructor must run before any play call, since
 * it creates mediaplayer.
 */
package com.ZalreLia.Allahname;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.com.sydatro.data.StaticData;
import com.rennovo.R;

import java.io.IOException;

public class Player extends Service implements MediaPlayer.OnCompletionListener
{
	static int audioIndex = 0;
	public static MediaPlayer mediaplayer;
	private Context context;
	public static Boolean singleFile = false;
	private static NamesList nList;
	/**
	 * Each construction replaces the static mediaplayer and nList, so static play calls always use
	 * the player built most recently, with this instance as its completion listener.
	 */
	Player(Context context)
	{
		mediaplayer = new MediaPlayer();
		mediaplayer.setOnCompletionListener(this);
		nList = new NamesList();
		this.context = context;
	}
	
	public static void play(AssetFileDescriptor afd, Boolean single, int objectNumber)
	{
		try
		{
			
			audioIndex = objectNumber;
			singleFile = single;
			// reset returns the reused player to its idle state so setDataSource can be called
			// again for a new clip.
			mediaplayer.reset();
			mediaplayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// setDataSource has already taken the descriptor's offset and length, so it is closed
			// before prepare, which blocks until the clip is ready; any failure is printed and the
			// clip does not start.
			afd.close();
			mediaplayer.prepare();
			mediaplayer.start();
		}
		catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	public void relese()
	{
		mediaplayer.release();
	}
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// Single-clip mode is turned off before notifying, so playback stops after this clip and
		// the next play call chooses the mode again.
		if(singleFile)
		{
			singleFile = false;
			System.out.println("SINGLE FILE");
			NamesList.playBackListner();
			Description.playBackListner();
		}
		else
		{
			NamesList.playBackListner();
			System.out.println("INDEX::"+audioIndex);
			// Wraps after the last index back to 0.
			if(audioIndex < Parser.objectList.size() - 1 )
			{
				// For example, with 99 entries index 97 becomes 98 here, while 98 takes the else
				// branch and becomes 0.
				audioIndex= audioIndex + 1;
			}
			else
			{
				audioIndex = 0;
			}
			try 
			{
				System.out.println("LOOPING FILE");
				NamesList.MyData item = Parser.objectList.get(audioIndex);
				AssetFileDescriptor afd = context.getAssets().openFd(item.mediaPath+".aac");
				System.out.println("INDEX XXXXX: "+audioIndex);
				
				nList.updateListViewIndex(audioIndex );
				
				// For an index of 100 or more the asset is opened but not played, so no further
				// completion fires and the chain of clips ends there.
				if(audioIndex <= 99)
				{
					play(afd, false, audioIndex);
				}
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		// After either branch, a pending description playback resets Description's play button to
		// tag "1" with the play_all image and clears the flag.
		if(StaticData.ispalyAllahDesc)
		{
			Description.imgplay.setTag("1");
			Description.imgplay.setImageResource(R.drawable.play_all);
			StaticData.ispalyAllahDesc = false;
		}
		
	}
	/**
	 * Starts continuous playback from the current audioIndex, highlighting that list row and
	 * resetting the random-play button image if one is set.
	 */
	public void playAll(Context context)
	{
		this.context = context;
		System.out.println("AUDIO INDEX::"+audioIndex);
		try 
		{
			NamesList.MyData item = Parser.objectList.get(audioIndex);
			AssetFileDescriptor afd = context.getAssets().openFd(item.mediaPath+".aac");
			
			if(nList.currntRandomPlayerImage != null)
			{
				nList.currntRandomPlayerImage.setImageResource(R.drawable.play1);
			}
			nList.updateListViewIndex(audioIndex);
			play(afd, false, audioIndex);
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * pause is used instead of stop so that play() can resume the same clip from where it stopped;
	 * nothing happens when the player is idle.
	 */
	public void stop()
	{
		if(mediaplayer.isPlaying())
		{
			mediaplayer.pause();
			System.out.println("STOPPING PLAY BACK");
		}
	}
	public void setContext(Context context)
	{
		this.context = context;
	}
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Resumes the clip that is already loaded without setting a new source.
	 */
	public void play()
	{
		mediaplayer.start();
	}
	
	public void pause()
	{
		mediaplayer.pause();
	}
	
	public void next()
	{
		if(audioIndex < Parser.objectList.size() - 1 )
		{
			audioIndex= audioIndex + 1;
		}
		else
		{
			audioIndex = 0;
		}
		// The list highlight moves before the asset is opened, so it changes even when openFd
		// fails.
		nList.updateListViewIndex(audioIndex);
		try 
		{
			System.out.println("LOOPING FILE");
			NamesList.MyData item = Parser.objectList.get(audioIndex);
			AssetFileDescriptor afd = context.getAssets().openFd(item.mediaPath+".aac");
			if(audioIndex <= 99)
			{
				// The tag "playing" on NamesList's play-all image selects continuous mode so that
				// completion keeps advancing; any other tag plays only this clip.
				if(nList.imgPlayAll.getTag().equals("playing"))
				{
					play(afd, false, audioIndex);
				}
				else
				{
					play(afd, true, audioIndex);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void previous()
	{
		// Stepping back from 0 jumps to the last index, e.g. 5 goes to 4.
		if(audioIndex > 0 )
		{
			if(audioIndex ==0)
			{
				audioIndex = Parser.objectList.size() - 1;
			}
			else
			{
				
				audioIndex = audioIndex - 1;	
			}
			
		}
		else
		{
			// With 99 entries, index 0 becomes 98 here.
			audioIndex = Parser.objectList.size() - 1;
		}
		
		nList.updateListViewIndex(audioIndex);
		try 
		{
			System.out.println("LOOPING FILE");
			NamesList.MyData item = Parser.objectList.get(audioIndex);
			AssetFileDescriptor afd = context.getAssets().openFd(item.mediaPath+".aac");
			
			if(audioIndex <= 99)
			{
				if(nList.imgPlayAll.getTag().equals("playing"))
				{
					play(afd, false, audioIndex);
				}
				else
				{
					play(afd, true, audioIndex);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
