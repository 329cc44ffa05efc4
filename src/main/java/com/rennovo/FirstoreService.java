/*
 * A service that only shows a toast when it is created, started and destroyed, and that refuses
 * binding.
 */
package com.rennovo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

public class FirstoreService extends Service
{

	@Override
	public void onCreate()
	{
		Toast.makeText(this, "Service Created", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDestroy()
	{
		Toast.makeText(this, "Service Stopped", Toast.LENGTH_LONG).show();
	}

	/**
	 * Uses the deprecated onStart callback, which the default onStartCommand still calls.
	 */
	@Override
	public void onStart(Intent intent, int startid)
	{
		Toast.makeText(this, "Service Started", Toast.LENGTH_LONG).show();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means clients cannot bind to this service.
		return null;
	}

}
