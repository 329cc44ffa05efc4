/*
 * Holds the text columns of one verse row as read from Books.sqlite.
 */
package com.Dordalor;

public final class Verse
{
	String title;    
	String detail;
	String verseId;    
	String purchaseCheck;   
	String favorite;
}
