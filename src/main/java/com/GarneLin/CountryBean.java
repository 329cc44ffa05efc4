/*
 * Holds a single Brand string behind a plain getter and setter.
 */
package com.GarneLin;

public class CountryBean 
{
	private String Brand;

	public String getBrand() 
	{
		return Brand;
	}

	public void setBrand(String brand)
	{
		Brand = brand;
	}
}
