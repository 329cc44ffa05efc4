/*
 * Bitmap helpers kept in a lazily created, synchronized singleton. One method checks heap room.
 * The decoders read only the image bounds first, pick a subsampling factor, decode the smaller
 * bitmap, then scale it to the exact size. Name-based overloads turn a drawable name into a
 * resource id and call the id-based ones. Height-only versions derive the width from the source
 * aspect ratio.
 */
package com.SyviLia;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Debug;

public class CoreMethods {

    private static CoreMethods instance = null;

    public static synchronized CoreMethods getInstance(){
        if (instance == null) {
            instance = new CoreMethods();
        }
        return instance;
    }

    /**
     * Bytes needed are width times height times bmpdensity. The pad is the larger of 4 MiB and 10%
     * of the max heap and is counted on both sides. With a 256 MiB heap the pad is 25.6 MiB, so
     * this returns false once the request plus native allocation reaches 204.8 MiB.
     */
    public boolean checkBitmapFitsInMemory(long bmpwidth, long bmpheight, int bmpdensity) {
        long reqsize = bmpwidth*bmpheight*bmpdensity;
        long allocNativeHeap = Debug.getNativeHeapAllocatedSize();
        long heapPad=(long) Math.max(4*1048576,Runtime.getRuntime().maxMemory()*0.1);
        if ((reqsize + allocNativeHeap + heapPad) >= Runtime.getRuntime().maxMemory() - heapPad) {
            return false;
        }
        return true;
    }

    /**
     * Divides the shorter source side by its requested side and truncates, e.g. 4000x3000 to
     * 800x600 gives 3000/600 = 5. BitmapFactory decodes values of 1 or less at full size.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = (int) ((float) height / (float) reqHeight);
            } else {
                inSampleSize = (int) ((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    public Bitmap decodeBitmapFromResource(Resources res, int resId, boolean isTransparent,final int reqWidth, final int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        if(isTransparent) {
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        else {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }

        // A bounds-only pass fills outWidth and outHeight without allocating pixels;
        // calculateInSampleSize needs these values.
        options.inJustDecodeBounds = true;
        // With inScaled off, no density scaling is applied, so the bounds are the raw pixel size.
        options.inScaled = false;
        options.inDither = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;

        Bitmap orginalBitmap = BitmapFactory.decodeResource(res, resId, options);
        if (orginalBitmap == null) {
            return null;
        }
        // createScaledBitmap can return the same object when the size already matches. Recycling
        // it then would hand back a recycled bitmap, hence the identity check.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(orginalBitmap, reqWidth, reqHeight, true);
        if(resizedBitmap != orginalBitmap){
            orginalBitmap.recycle();
        }
        return resizedBitmap;
    }
    public Bitmap decodeBitmapFromResource(Resources res, int resId, boolean isTransparent, final int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        if (isTransparent) {
            // Transparent images use ARGB_4444 here, not the ARGB_8888 used by the
            // width-and-height overload.
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        } else {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }

        options.inJustDecodeBounds = true;
        options.inScaled = false;
        options.inDither = true;
        BitmapFactory.decodeResource(res, resId, options);

        // keep the aspect ratio of the source image
        int reqWidth = (int)( ((float)reqHeight/(float)options.outHeight) * (float)options.outWidth);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;

        Bitmap orginalBitmap = BitmapFactory.decodeResource(res, resId, options);
        // The method also returns null when the derived width truncates to 0 or less, as with a
        // very tall, narrow source.
        if (orginalBitmap == null || reqWidth <= 0) {
            return null;
        }
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(orginalBitmap, reqWidth, reqHeight, true);
        if (resizedBitmap != orginalBitmap) {
            orginalBitmap.recycle();
        }

        return resizedBitmap;
    }


    private int createResID(Context context, String value){
        // getIdentifier returns 0 when no drawable has that name in the app's package.
        int resID = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
        return resID;
    }
    public Bitmap decodeBitmapFromResource(Context context, String imageName, boolean isTransparent, final int reqWidth, final int reqHeight) {
        int picID;
        Bitmap image;
        picID = createResID(context, imageName);
        image = CoreMethods.getInstance().decodeBitmapFromResource(context.getResources(), picID, isTransparent, reqWidth, reqHeight);
        return image;
    }
    public Bitmap decodeBitmapFromResource(Context context, String imageName, boolean isTransparent, final int reqHeight) {
        int picID;
        Bitmap image;
        picID = createResID(context, imageName);
        image = CoreMethods.getInstance().decodeBitmapFromResource(context.getResources(), picID, isTransparent, reqHeight);
        return image;
    }
}
