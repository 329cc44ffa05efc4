package com.GarneLin;

/**
 * Orders entries by section letter, with "@" first and "#" last. All other letters compare as
 * plain strings.
 */
public final class NameComparator implements java.util.Comparator
{
    @Override
	public final int compare(Object o1,Object o2)
	{
		NameEntry country1=(NameEntry) o1;
		NameEntry country2=(NameEntry) o2;
        
        if(country1.sectionLetter.equals(country2.sectionLetter)) {
            return 0;
        } else if(country1.sectionLetter.equals("@") || country2.sectionLetter.equals("#")) {
            return -1;
        } else if(country1.sectionLetter.equals("#") || country2.sectionLetter.equals("@")) {
            return 1;
        } else 
        	return country1.sectionLetter.compareTo(country2.sectionLetter);
	}

}
