/*
 * Starts info-page screens, passing the page text as the "infopage" intent extra. openInfoPage
 * opens hadithintroduction. openInfoPageWithTitle opens MirefenInfoView and also passes the title
 * under "pageTitle".
 */
package com.utils;

import android.content.Context;
import android.content.Intent;

import com.Mirefen.MirefenInfoView;
import com.sydatro.hadith.hadithintroduction;
import com.quaretra.adapter.HadithItem;

import java.util.List;

public final class InfoPageLauncher {
	public static Boolean isShown = false;
	public static String proVersionMessage = "In Islam, it's a sin to make purchases via Credit Card. You can easily avoid paying via CC, if you select the option to pay via International Debit Card, Direct Bank Transfer, Paypal or iTunes Cards. These options varies with each Country. So make use of them if they are available to you and avoid the Sin!\n\nWe really hope you\u2019re enjoying using our app. If you would like to support our work, then do purchase our PRO version. In Shaa Allah, you will be able to create un-limited bookmarks, tags, notes, access the locked greeting cards, remove the ads & waiting counters and have no daily download limits for recitations.";
	
	public static List<HadithItem> infoItems;
	
	/**
	 * startActivity is called on the given Context. The extra key names must match what the opened
	 * screen reads.
	 */
	public static void openInfoPage(Context activity, String infoPageTxt) {
			Intent infoIntent = new Intent(activity, hadithintroduction.class);
			infoIntent.putExtra("infopage", infoPageTxt);
			activity.startActivity(infoIntent);	
	}


	/**
	 * Same as openInfoPage but with a different screen and an extra title value.
	 */
	public static void openInfoPageWithTitle(Context activity, String infoPageTxt, String pageTitle) {
			Intent infoIntent = new Intent(activity, MirefenInfoView.class);
			infoIntent.putExtra("infopage", infoPageTxt);
			infoIntent.putExtra("pageTitle", pageTitle);
			activity.startActivity(infoIntent);	
	}
}
