/*
 * Builds the shared list of names from the R.xml.data resource. The constructor calls parse, which
 * walks the XML and appends the text of each string element to one of three static lists, chosen
 * by whether the last section tag was Names, Meaning or another one. fillObjectList then joins the
 * lists by index into the static objectList of NamesList.MyData, adding a numbered label and a GIF
 * from assets. Each new Parser refills objectList, which Player reads for playback order.
 */
package com.ZalreLia.Allahname;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rennovo.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Parser
{
	public static  List<String> nameList = new ArrayList<String>();
	public static  List<String> nameShortDescriptionList = new ArrayList<String>();
	public static  List<String> nameFullDescriptionList = new ArrayList<String>();
	private static  boolean inName = false;
	private static  boolean inDescription = false;
	private static  boolean inMeaning = false;
	
	
	public static List<NamesList.MyData> objectList = new ArrayList<NamesList.MyData>();
	Parser(Context context)
	{
		parse(context);
		fillObjectList(context);
	}
	private void fillObjectList(Context context)
	{
		objectList.clear();
		// n counts from 1 while i counts from 0, so item i gets the label "n. name", the asset
		// n.gif and n as a string; for i = 0 that is "1. " plus the name and 1.gif.
		int n = 1;
		Bitmap b;
		System.out.println("SIZE::"+nameList.size());
		for(int i = 0; i <nameList.size(); i++)
		{
			b = null;
			// Images load only for n below 100; from the 100th entry on, and whenever the asset
			// fails to open, b stays null and the entry is still added.
			if(n< 100)
			{
				try (InputStream in = context.getAssets().open(n+".gif"))
				{
					b = BitmapFactory.decodeStream(in);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			// The two description lists are read at the same index i, so each needs at least as
			// many entries as nameList, or get throws IndexOutOfBoundsException.
			objectList.add(new NamesList.MyData(n+ ". "+nameList.get(i) , nameShortDescriptionList.get(i), b,n+"", nameFullDescriptionList.get(i), i));
			
			
			
			n = n +1;
		}
	}
	private void parse(Context context)
	{
		 nameList.clear(); 
		 XmlResourceParser xpp = context.getResources().getXml(R.xml.data);
		try
		{
			
			int eventType = xpp.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
			 if(eventType == XmlPullParser.START_DOCUMENT)
			 {
				 System.out.println("HHHHHHHHHHH");
			 }
			 else if(eventType == XmlPullParser.END_DOCUMENT)
			 {
				 
			 } 
			 else if(eventType == XmlPullParser.START_TAG)
			 {
				 // Exactly one section flag is set per section tag, so the string branch below
				 // files text under whichever section tag was opened last.
				 if(xpp.getName().equals("Names"))
				 {
					inName = true;
					inDescription = false;
					inMeaning = false;
				}
				else if(xpp.getName().equals("Description"))
				{
					inName = false;
					inDescription = true;
					inMeaning = false;
				}
				else if(xpp.getName().equals("Meaning"))
				{
					inName = false;
					inDescription = false;
					inMeaning = true;
				}
				else if(xpp.getName().equals("string"))
				{
					if(inName)
					{
						// nextText returns the element's text and leaves the parser on its end
						// tag, which the next() at the bottom of the loop then moves past.
						String Name = xpp.nextText();
						nameList.add(Name);
						System.out.println("NAME::"+Name);
					}
					else if(inMeaning)
					{
						nameShortDescriptionList.add(xpp.nextText());
					}
					else
					{
						// Any string element outside a Names or Meaning section, including one
						// before the first section tag, goes to the full description list.
						nameFullDescriptionList.add(xpp.nextText());
					}
					
				}
			 }
			 
			 eventType = xpp.next();
			}
			
		}
		catch (Exception e) 
		{
		}	
		finally
		{
			// The parser is closed whether or not parsing failed; an exception ends the loop
			// silently, and the lists keep what was read before it.
			xpp.close();
		}
	}
}
