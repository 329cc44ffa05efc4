/*
 * Stores four strings through set methods. Ramadanadapter.getView calls toString on each of them,
 * so a row whose fields are not all set throws a NullPointerException when it is drawn.
 */
package com.Obritra;

public class RamadanItem {
	
	
	String strhijri;
	String strdate;
	String strsuhoor;
	String striftaar;
	
	public void sethijri(String str){
		strhijri=str;
		
	}
	public void setdate(String str){
		strdate=str;
		
	}
	public void setsuhoor(String str){
		strsuhoor=str;
		
	}
	public void setiftaar(String str){
		striftaar=str;
		
	}
	public String gethijri(){
		return strhijri;
		
	}
	public String getdate(){
		return strdate;
		
	}
	public String getsuhoor(){
		return strsuhoor;
		
	}
	public String getiftaar(){
		return striftaar;
		
	}

}
