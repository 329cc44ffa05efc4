/*
 * Reads the names, meanings and descriptions for the selected language from an XML resource into
 * three static parallel lists. It then builds the static items list, pairing each name with its
 * 1-based number and an image decoded from asset "<n>.gif". The constructor runs loadXml before
 * buildItems, which needs the filled lists. AppSettings.loadSettings runs only afterwards, so both
 * steps use the languageType already set, and each construction clears and refills all four lists.
 */
package com.ZalreLia.Allahname;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class NamesLoader {

	/**
	 * Parallel lists: entry i of each belongs to the same name. buildItems requires meanings and
	 * descriptions to be at least as long as names.
	 */
	public static List<String> names   = new ArrayList<>();
	public static List<String> meanings = new ArrayList<>();
	public static List<String> descriptions = new ArrayList<>();


	/**
	 * Section flags set by the Names, Description and Meaning tags; they decide where each later
	 * string entry goes.
	 */
	private static boolean inNames = false;
	private static boolean inDescription = false;
	private static boolean inMeaning = false;

	public static List<NamesList.NameItem> items = new ArrayList<>();
	XmlResourceParser xmlParser;
	AppSettings utils;


	public NamesLoader(Context context) {
		this.loadXml(context);
		this.buildItems(context);
		this.utils=AppSettings.getInstance(context);
		AppSettings.loadSettings();
	}

	/**
	 * The label format follows languageType: 0, 2 and 3 give "1. name", 1 gives "name .1", and any
	 * other value leaves items empty. For i = 0 the number is 1, the image is 1.gif and the stored
	 * position is 0. Only numbers below 100 get an image; a missing asset leaves it null, but the
	 * item is still added.
	 */
	private static void buildItems(final Context context) {

		items.clear();
		System.out.println("SIZE::"+names.size());


		if (AppSettings.languageType == 0 || AppSettings.languageType == 3) {

			int index=1;
			for(int i =0 ;i<names.size();i++) { 

				Bitmap bMap = null;
				
				try {
					if (index < 100) {
						bMap = decodeAsset(context, index);
					}
					else
					{
						bMap=null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} 


				items.add(new NamesList.NameItem(index + ". " + names.get(i), meanings.get(i), bMap,(String.valueOf(index)), descriptions.get(i),(i)));
				index++;
			}
		}
		else if(AppSettings.languageType == 1)
		{
			int index=1;
			for(int i =0 ;i<names.size();i++) {
				Bitmap bMap = null;
				try {
					if (index < 100) {
						bMap = decodeAsset(context, index);
					}
					else
					{
						bMap=null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

					items.add(new NamesList.NameItem(names.get(i) + " ." + index, meanings.get(i), bMap, (String.valueOf(index)), descriptions.get(i), (i)));
				index++;
			}
		}
		if( AppSettings.languageType == 2)
		{
			int index=1;
			for(int i =0 ;i<names.size();i++) {

				Bitmap bMap = null;
				try {
					if (index < 100) {
						bMap = decodeAsset(context, index);
					}
					else
					{
						bMap=null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				items.add(new NamesList.NameItem(index + ". " + names.get(i), meanings.get(i), bMap,(String.valueOf(index)), descriptions.get(i),(i)));
				index++;
			}
		}

	}

	/**
	 * The stream is closed in finally even when decoding throws; decodeStream returns null for
	 * data it can't decode.
	 */
	private static Bitmap decodeAsset(Context context, int index) throws IOException {
		InputStream in = context.getAssets().open((index) + ".gif");
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Clearing first keeps repeated loads from appending duplicates. On a new instance, a
	 * languageType outside 0 to 3 leaves the parser null, so the exception is swallowed and the
	 * lists stay empty.
	 */
	private void loadXml(Context context) {

		// read XML files

		names.clear();
		meanings.clear();
		descriptions.clear();

		Log.i("lodata", "true==>" + AppSettings.languageType);
		if (AppSettings.languageType == 0 || AppSettings.languageType == 3) {

			xmlParser = context.getResources().getXml(R.xml.data);

		} else if (AppSettings.languageType == 1) {

			xmlParser = context.getResources().getXml(R.xml.arabicdata);


		}

		if(AppSettings.languageType == 2)
		{
			xmlParser = context.getResources().getXml(R.xml.malaydata);
		}





		int eventType;
		try {
			eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					System.out.println("HHHHHHHHHHH");
				} else if (eventType == XmlPullParser.END_DOCUMENT) {

				} else if (eventType == XmlPullParser.START_TAG) {

					// section tags decide which list the following <string> entries go to
					if (xmlParser.getName().equals("Names")) {
						inNames = true;
						inMeaning = false;
						inDescription = false;
					} else if (xmlParser.getName().equals("Description")) {
						inNames = false;
						inMeaning = false;
						inDescription = true;
					} else if (xmlParser.getName().equals("Meaning")) {
						inNames = false;
						inDescription = false;
						inMeaning = true;
					} else if (xmlParser.getName().equals("string")) {

						if (inNames) {
							String name = xmlParser.nextText();
							names.add(name);
							System.out.println("NAME::"+name);

						} else {

							if (inMeaning) {
								meanings.add(xmlParser.nextText());
							} else {
								descriptions.add(xmlParser.nextText());
							}
						}


					}
				}
				eventType = xmlParser.next();

			}


		} catch (Exception e) {

		} finally {
			// Any parse error ends the loop early and keeps the entries read so far; the parser is
			// closed either way.
			if (xmlParser != null) {
				xmlParser.close();
			}
		}

	}

}
