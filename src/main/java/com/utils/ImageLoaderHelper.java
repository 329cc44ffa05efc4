package com.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.h.a.b.c_2;
import com.h.a.b.d_2;
import com.h.a.b.e_2;

public final class ImageLoaderHelper {
	public static d_2 imageLoader;
	
	/**
	 * Determine the best size of image to fit in memory, need for large images
	 * @param options Object consisting of bitmap factory
	 * @return returns the sample size
	 */
	 public static int calculateInSampleSize(BitmapFactory.Options options) {
	        // Raw height and width of image
	        final int height = options.outHeight;
	        final int width = options.outWidth;
	        int inSampleSize = 1;

	       // Image height greater than 1024 or width greater than 1024
	        if (height > 1024 || width > 1024) {

	            final int halfHeight = height / 2;
	            final int halfWidth = width / 2;

	            // Double the sample size while both halved dimensions
	            // stay equal to or greater than 1024
	            while ((halfHeight / inSampleSize) >= 1024 && (halfWidth / inSampleSize) >= 1024) {
	                inSampleSize *= 2;
	            }
	        }

	        return inSampleSize;
	    }

	/**
	 * Builds the configuration only while imageLoader is null, so repeated calls reuse the first
	 * setup.
	 */
	public static void init(Context context) {
		if(imageLoader == null) {
			c_2.a_2 optionsBuilder = new c_2.a_2();
			optionsBuilder.i = true;
			optionsBuilder.h = true;
			optionsBuilder.j = com.h.a.b.a.d.e;
			c_2 defaultOptions = optionsBuilder.a();
			
	    	e_2.a_2 configBuilder = new e_2.a_2(context);
	    	configBuilder.q = defaultOptions;
	    	// 104857600 bytes is 100 × 1024 × 1024.
	    	e_2 config = configBuilder.a(new com.h.a.a.b.a.c())
	        .a(104857600) // 100 Mb
	        .a();	    	

	        // Initialize the image loader with the configuration
	    	d_2.a().a(config);	    
	        imageLoader =  d_2.a();
    	
		}
	}
}
