/*
 * Shows the chosen book as two tabs, topics and favourites, paged by a ViewPager through
 * TopicsPagerAdapter, with a SlidingTabLayout drawing the tab strip. The title comes from the
 * static BookManager.selectedBook set on the books menu. Back finishes the screen, about opens the
 * info page named by BookManager.bookPath, and home starts HomeScreen without finishing this
 * screen.
 */
package com.Dordalor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.sydatro.hadith.SlidingTabLayout;
import com.rennovo.HomeScreen;
import com.utils.BookManager;
import com.utils.InfoPageLauncher;

public class BookListView extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
	
	
	ViewPager pager;
	TopicsPagerAdapter adapter;
	SlidingTabLayout tabs;
	/**
	 * Tab labels, handed to the adapter in this order: topics first, favourites second.
	 */
	CharSequence Titles[];
	/**
	 * Page count given to the adapter; it matches the two labels in Titles.
	 */
	int Numboftabs = 2;
	RelativeLayout likeButton;
	RelativeLayout lockButton;
	RelativeLayout aboutButton;
	RelativeLayout backButton;
	TextView titleView;
	ImageButton homeButton;

	@Override
	public void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		setContentView(R.layout.hadithview);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#00bcb6"));
		}

		Titles = new CharSequence[2];
		Titles[0] = getResources().getString(R.string.strtopics);
		Titles[1] = getResources().getString(R.string.strfavourites);
		likeButton = (RelativeLayout) findViewById(R.id.rllike);
		lockButton = (RelativeLayout) findViewById(R.id.rllock);
		aboutButton = (RelativeLayout) findViewById(R.id.rlaboutus);
		backButton = (RelativeLayout) findViewById(R.id.rlbackview);
		titleView = (TextView) findViewById(R.id.lblTitle);
		titleView.setText(BookManager.selectedBook);
		final ImageView lockImage = (ImageView) findViewById(R.id.imglock);
		// The lock icon is hidden while its container stays visible, and the like container is
		// invisible but keeps its space; neither container gets a click listener here.
		lockImage.setVisibility(View.GONE);

		homeButton = (ImageButton)findViewById(R.id.btnhome);
		likeButton.setVisibility(View.INVISIBLE);
		lockButton.setVisibility(View.VISIBLE);


		// The pager gets its adapter and first page before the tab strip is bound to it.
		adapter = new TopicsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
		pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);

		tabs = (SlidingTabLayout)findViewById(R.id.tabs);
		tabs.setDistributeEvenly(true);
		tabs.setSelectedIndicatorColors(Color.parseColor("#166a4b"));
		tabs.setViewPager(pager);

		backButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {
			finish();
		} else if (v.getId() == aboutButton.getId()) {
			InfoPageLauncher.openInfoPage(this, BookManager.bookPath);
		} else if (v.getId() == homeButton.getId()) {
			// Unlike BookDetail's home button, this leaves the activity in the back stack.
			startActivity(new Intent(getApplicationContext(),
					HomeScreen.class));
		}
	}
	
	@Override
	public void onDestroy(){
		System.gc();
		super.onDestroy();
	}



}
