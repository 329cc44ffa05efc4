/*
 * Orders NameEntry objects by sectionLetter alone: "@" sorts first, "#" last, and other letters
 * alphabetically, so "B" comes before "#" and equal letters compare as 0.
 */
package com.GarneLin;

public final class NameComparator implements java.util.Comparator
{
    @Override
	public final int compare(Object o1,Object o2)
	{
		NameEntry first=(NameEntry) o1;
		NameEntry second=(NameEntry) o2;
        
        if(first.sectionLetter.equals(second.sectionLetter)) {
            return 0;
        } else if(first.sectionLetter.equals("@") || second.sectionLetter.equals("#")) {
            return -1;
        } else if(first.sectionLetter.equals("#") || second.sectionLetter.equals("@")) {
            return 1;
        } else 
        	return first.sectionLetter.compareTo(second.sectionLetter);
	}

}
