package com.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class ImageLoaderHelper {
	public static ImageLoader imageLoader;
	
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
			DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
			optionsBuilder.cacheOnDisk(true);
			optionsBuilder.cacheInMemory(true);
			optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
			DisplayImageOptions defaultOptions = optionsBuilder.build();
			
	    	ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
	    	configBuilder.defaultDisplayImageOptions(defaultOptions);
	    	// 104857600 bytes is 100 × 1024 × 1024.
	    	ImageLoaderConfiguration config = configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator())
	        .diskCacheSize(104857600) // 100 Mb
	        .build();	    	

	        // Initialize the image loader with the configuration
	    	ImageLoader.getInstance().init(config);	    
	        imageLoader =  ImageLoader.getInstance();
    	
		}
	}
}
