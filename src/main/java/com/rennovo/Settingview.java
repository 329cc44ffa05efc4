package com.rennovo;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.azazqureshi.rennovo.R;

/**
 * Settings host: two tabs through TabPagerAdapter, SettingsFragment (0) and ThemeSelectionFragment (1).
 * Activity and permission results are passed on to the fragments.
 */
public class Settingview extends AppCompatActivity {

	ViewPager pager;
	TabPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingview);
		CharSequence[] titles = { getString(R.string.settings), getString(R.string.settingview_themes) };
		adapter = new TabPagerAdapter(getSupportFragmentManager(), titles, 2);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
		findViewById(R.id.rlbackview).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests the fragment started itself come back to it through super; others are passed on.
		if ((requestCode & 0xffff0000) != 0) return;
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof SettingsFragment) fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if ((requestCode & 0xffff0000) != 0) return;
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof SettingsFragment) fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
