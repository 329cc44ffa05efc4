/*
 * Sets the contract for image loaders. A subclass says through canHandleRequest whether it takes a
 * Request, and load turns it into a Result that holds either a decoded bitmap or a raw stream,
 * plus where it came from. The package-private hooks default to no retries, no network support and
 * no reload. The static helpers prepare BitmapFactory.Options: createBitmapOptions asks for a
 * bounds-only decode when the request has a size. Once that decode fills outWidth and outHeight,
 * calculateSampleSizeForOptions sets inSampleSize and switches bounds-only mode off, so the next
 * decode returns pixels.
 */
package com.lantemex.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

public abstract class RequestHandler {

    /**
     * The public constructors null-check their argument and leave exifRotation at 0; only the
     * package-private constructor can set a rotation.
     */
    public static final class Result {
        final Bitmap bitmap;
        final ImageLoader.LoadedFrom loadedFrom;
        final int exifRotation;
        final InputStream stream;

        public Result(Bitmap bitmap, ImageLoader.LoadedFrom loadedFrom) {
            this(Utils.checkNotNull(bitmap, "bitmap == null"), null, loadedFrom, 0);
        }

        Result(Bitmap bitmap, InputStream stream, ImageLoader.LoadedFrom loadedFrom, int exifRotation) {
            // Exactly one of bitmap and stream must be set.
            if ((bitmap != null) == (stream != null)) {
                throw new AssertionError();
            }
            this.bitmap = bitmap;
            this.stream = stream;
            this.loadedFrom = Utils.checkNotNull(loadedFrom, "loadedFrom == null");
            this.exifRotation = exifRotation;
        }

        public Result(InputStream stream, ImageLoader.LoadedFrom loadedFrom) {
            this(null, Utils.checkNotNull(stream, "stream == null"), loadedFrom, 0);
        }
    }

    public abstract boolean canHandleRequest(Request data);

    public abstract Result load(Request data) throws IOException;

    /**
     * These package-private defaults can be overridden only by subclasses in this package.
     */
    int getRetryCount() {
        return 0;
    }

    boolean supportsNetwork(NetworkInfo networkInfo) {
        return false;
    }

    boolean supportsReload() {
        return false;
    }

    static void calculateSampleSize(int reqWidth, int reqHeight, int width, int height, BitmapFactory.Options options,
                                    Request request) {
        int sampleSize = 1;
        // The sample size stays 1 unless the source is larger than the target in some dimension; a
        // zero target dimension means only the other one counts.
        if (height > reqHeight || width > reqWidth) {
            if (reqHeight == 0) {
                sampleSize = (int) Math.floor((float) width / (float) reqWidth);
            } else if (reqWidth == 0) {
                sampleSize = (int) Math.floor((float) height / (float) reqHeight);
            } else {
                final int heightRatio = (int) Math.floor((float) height / (float) reqHeight);
                final int widthRatio = (int) Math.floor((float) width / (float) reqWidth);

                // For a 4000x3000 source and a 1000x1000 target, the ratios are 3 and 4. With
                // centerInside the larger value, 4, makes the result fit inside the target;
                // otherwise 3 keeps the result covering the target.
                if (request.centerInside) {
                    sampleSize = Math.max(heightRatio, widthRatio);
                } else {
                    sampleSize = Math.min(heightRatio, widthRatio);
                }
            }
        }
        options.inSampleSize = sampleSize;
        // Turning this off makes the next decode with these options return a bitmap instead of
        // bounds only.
        options.inJustDecodeBounds = false;
    }

    static void calculateSampleSizeForOptions(int reqWidth, int reqHeight, BitmapFactory.Options options, Request data) {
        calculateSampleSize(reqWidth, reqHeight, options.outWidth, options.outHeight, options, data);
    }

    static boolean isJustDecodingBounds(BitmapFactory.Options options) {
        // The options may be null because createBitmapOptions returns null when the request has
        // neither a size nor a config.
        return options != null && options.inJustDecodeBounds;
    }

    static BitmapFactory.Options createBitmapOptions(Request data) {
        final boolean justBounds = data.hasSize();
        final boolean hasConfig = data.config != null;
        BitmapFactory.Options options = null;
        if (justBounds || hasConfig) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = justBounds;
            if (hasConfig) {
                options.inPreferredConfig = data.config;
            }
        }
        return options;
    }

}
