/*
 * Shows the location step of the welcome pager: a header text chosen by AppSettings.languageType
 * and a label that, when tapped, leads the user through location access. A tap first checks the
 * network. On API 23 and up, it then asks for fine-location permission once, or offers the GPS
 * dialog of the hosting welcomescreen. Every path that does not raise a permission request moves
 * welcomescreen.pager to page 2, the PrayerSettingsFragment in WelcomePagerAdapter.
 */
package com.rennovo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.azazqureshi.rennovo.R;

public final class LocationPermissionFragment extends Fragment implements View.OnClickListener, Callback
{
	com.utils.AppSettings settings;
	View rootView;
	TextView headerLabel, locationLabel;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.wscreen2, container, false);
		settings = com.utils.AppSettings.getInstance(getActivity());
	    // Settings are reloaded before languageType is read below.
	    com.utils.AppSettings.loadSettings();
	    headerLabel = (TextView) rootView.findViewById(R.id.lblheader);
	    locationLabel = (TextView) rootView.findViewById(R.id.lblallowlocation);
	    
	   String text = "";
	    // Value 0 builds HTML from string resources with two bold pieces. Values 1, 2 and 3 use
	    // fixed text with no markup. Any other value leaves text empty, so the header shows
	    // nothing.
	    if(com.utils.AppSettings.languageType == 0)
	    {
	    	text = "<font color=#FFFFFF>" + getResources().getString(R.string.strinorder) + " </font>"
		    		+ "<font color=#FFFFFF><b>" + getResources().getString(R.string.strcalprayer) + "</b></font> "
	    		    + "<font color=#FFFFFF>" + getResources().getString(R.string.strlocationreq) + "</font>"
		    		+ "<font color=#FFFFFF><b> " + getResources().getString(R.string.straccept) + "</b></font>"
		    		+ "<font color=#FFFFFF> " + getResources().getString(R.string.strrequest) +"</font>";
	    }
	    else if(com.utils.AppSettings.languageType == 1)
		{
	    	text = "لكي تستطيع التعرف على مواقيت الصلاة في موقعك الحالي ، يرجى قبول طلب استخدام خاصية تحديد الموقع";
		}
		else if(com.utils.AppSettings.languageType == 2 || com.utils.AppSettings.languageType == 3)
		{
			text = "Untuk mengira waktu solat di lokasi anda, sila terima permintaan lokasi";
		}	
        headerLabel.setText(Html.fromHtml(text));
	    
	    // Only this label reacts to taps, and onClick handles only its id.
	    locationLabel.setOnClickListener(this);
		return rootView;
	}

	
	@Override
	public final void onClick(View v) 
	{
		switch (v.getId()) 
		{
		  case R.id.lblallowlocation:
			
			  if(welcomescreen.isNetworkAvailable(getActivity()))
			  {
				  if (Build.VERSION.SDK_INT >= 23) 
				  {
					  // The flag is stored as 1 right after the request, whatever the user
					  // answers. Later taps then take the else branch and go straight to page 2
					  // without asking again.
					  if(com.utils.AppSettings.locationPermission == 0) 
					  {
						  welcomescreen welcomeScreen = (welcomescreen)getActivity();  
				          if(!(android.support.v4.content.ContextCompat.checkSelfPermission(welcomeScreen.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) 
				          {
				        	  // This branch does not move the pager. The request is made through
				        	  // the activity, which receives the result.
				        	  android.support.v4.app.ActivityCompat.requestPermissions(((Activity) welcomeScreen.context),new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 111);
				              com.utils.AppSettings.setIntSetting(com.utils.AppSettings.locationPermissionKey, 1);
				              com.utils.AppSettings.locationPermission = 1;
				          }
					      else 
					      {
					    	  // When permission is already granted, the GPS dialog is offered if
					    	  // GPS is off; otherwise the pager advances to page 2.
					    	  welcomescreen welcomeScreen2 = (welcomescreen)getActivity(); 
					    	  welcomeScreen2.locationManager = (LocationManager) welcomeScreen2.context.getSystemService(Context.LOCATION_SERVICE);
					    	  // The manager is stored on the activity before showGpsDialog is
					    	  // called.
					    	  if(!welcomeScreen2.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) 
					          {
					        	  welcomeScreen2.showGpsDialog();
					          }
					    	  else
					    	  {
					    		  welcomescreen.pager.setCurrentItem(2);
					    	  }
					      }
					  }
					  else
					  {
						  welcomescreen.pager.setCurrentItem(2);
					  }
				  }
				  else
				  {
					  // Below API 23 there is no runtime request. The pager moves first, and the
					  // GPS dialog may then appear over page 2 when the GPS provider is off.
					  welcomescreen.pager.setCurrentItem(2); 
					  welcomescreen welcome = (welcomescreen)getActivity();
					  welcome.locationManager = (LocationManager) welcome.context.getSystemService(Context.LOCATION_SERVICE);
					  if(!welcome.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
					  {
						  welcome.showGpsDialog();
					  }
				  }
			  }
			  else
			  {
				  // With no network, the permission step is skipped entirely and
				  // locationPermission stays unchanged.
				  Toast.makeText(getActivity(), "" + getResources().getString(R.string.nointernet), Toast.LENGTH_SHORT).show();
				  welcomescreen.pager.setCurrentItem(2);
			  }
			break;
		}
	}
	
	@Override
	public final void onPageShown() { }
}
