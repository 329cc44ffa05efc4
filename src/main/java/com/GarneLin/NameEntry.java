/*
 * Holds one TblTest row plus the section letter used for sorting and headers.
 */
package com.GarneLin;

public final class NameEntry
{
	String name;
	String meanings;
	String favFlag;
	int indexId;
	String sectionLetter;
}
