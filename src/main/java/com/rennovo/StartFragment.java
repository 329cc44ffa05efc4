/*
 * Shows the first page of the welcome pager; tapping its start label moves welcomescreen.pager to
 * page 1, which WelcomePagerAdapter maps to LocationPermissionFragment.
 */
package com.rennovo;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

public final class StartFragment extends Fragment implements View.OnClickListener, Callback
{
	View rootView;
	TextView startLabel;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.wscreen1, container, false);
		startLabel = (TextView) rootView.findViewById(R.id.lblstart);
		startLabel.setOnClickListener(this);
		return rootView;
	}
	
	@Override
	public final void onClick(View v) 
	{
		switch (v.getId()) 
		{
		  case R.id.lblstart:
			  // Other ids are ignored; only the start label has this listener.
			  welcomescreen.pager.setCurrentItem(1);		 
			  break;
		}
	}

	@Override
	public final void onPageShown()
	{
		
	}
	
}
