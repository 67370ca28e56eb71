package com.common.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.common.net.NetworkResponse2;
import com.common.net.ParseError;
import com.common.net.Request2;
import com.common.net.NetResult;
import com.common.net.netlog.HeaderParser;
import com.common.net.netlog.Trace;

/**
 * A canned request for getting an image at a given URL and calling
 * back with a decoded Bitmap.
 */
public class ImageDecodeRequest extends Request2<Bitmap> {

    /**
     * Guards reads of listener, which is not final.
     */
    private final Object lock = new Object();

    private NetResult.Listener<Bitmap> listener;
    private final Bitmap.Config decodeConfig;

    private final int reqWidth;
    private final int reqHeight;

    private final ImageView.ScaleType scaleType;

    public ImageDecodeRequest(String url, NetResult.Listener<Bitmap> listener, int maxWidth,
                              int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig,
                              NetResult.ErrorListener errorListener) {
        super(0, url, errorListener);

        this.listener = listener;
        this.decodeConfig = decodeConfig;
        this.reqWidth = maxWidth;
        this.reqHeight = maxHeight;
        this.scaleType = scaleType;
    }

    /**
     * Returns the largest power of two that is no greater than the smaller of the two shrink
     * ratios, and at least 1. Using the smaller ratio keeps both decoded sides at or above the
     * target. Example: 1000x800 to 200x300 gives ratios 5 and 2.67, so 2.
     */
    static int computeSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        double wr = srcWidth / (double) dstWidth;
        double hr = srcHeight / (double) dstHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }

        return (int) n;
    }


    private NetResult<Bitmap> decodeBitmap(NetworkResponse2 response) {
        Bitmap bitmap;

        byte[] data = response.data;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // With no requested size, the image is decoded at full size using decodeConfig.
        if (reqWidth == 0 && reqHeight == 0) {
            decodeOptions.inPreferredConfig = decodeConfig;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } else {
            // If we have to resize this image, first get the natural bounds.
            decodeOptions.inJustDecodeBounds = true;
            // This bounds-only pass returns no pixels; it only fills outWidth and outHeight.
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;

            // Then compute the dimensions we would ideally like to decode to.
            int desiredWidth = resolveTargetSize(reqWidth, reqHeight,
                    actualWidth, actualHeight, scaleType);
            // Width and height arguments are swapped so the same helper resolves the other axis.
            int desiredHeight = resolveTargetSize(reqHeight, reqWidth,
                    actualHeight, actualWidth, scaleType);

            // Decode to the nearest power of two scaling factor.
            decodeOptions.inJustDecodeBounds = false;
            // Subsampling by a power of two gets close to the target cheaply; createScaledBitmap
            // below trims any excess.
            decodeOptions.inSampleSize =
                    computeSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap =
                    BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

            // If necessary, scale down to the maximal acceptable size.
            if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth ||
                    tempBitmap.getHeight() > desiredHeight)) {
                bitmap = Bitmap.createScaledBitmap(tempBitmap,
                        desiredWidth, desiredHeight, true);
                // The size check guarantees the scaled bitmap is a new object, so recycling the
                // source cannot free the result.
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }
        }

        // Data the platform cannot decode yields a null bitmap, which is reported as a ParseError.
        if (bitmap == null) {
            return NetResult.failure(new ParseError(response));
        } else {
            return NetResult.success(bitmap, HeaderParser.cacheEntry(response));
        }
    }

    /**
     * Computes the size to decode one dimension to, given the requested and source sizes.
     */
    private static int resolveTargetSize(int targetReqSize, int otherReqSize
            , int srcSize, int otherSrcSize, ImageView.ScaleType scaleType) {
        // Example: source 400x200, request 100x100. CENTER_CROP resolves to 200x100, which covers
        // the box. Other scale types resolve to 100x50, which fits inside it.
        if (targetReqSize == 0 && otherReqSize == 0) {
            // If no dimensions were specified, return the source size.
            return srcSize;
        }

        if (scaleType == ImageView.ScaleType.FIT_XY) {
            // If fitting to a fixed size space, return the requested dimension. If no dimension was
            // specified explicitly, use the source dimension.
            return targetReqSize == 0 ? srcSize : targetReqSize;
        }

        // Keeps the aspect ratio. Example: source 300 by 600 with the other side requested at 200
        // gives 300 * 200 / 600 = 100.
        if (targetReqSize == 0) {
            // If no dimension was specified explicitly, scale to the other dimension.
            return (int) (srcSize * ((double) otherReqSize / otherSrcSize));
        }

        if (otherReqSize == 0) {
            // If no dimension was specified explicitly, return the specified dimension.
            return targetReqSize;
        }

        double ratio = (double) otherSrcSize / srcSize;
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // Fill the target size, cropping what does not fit.
            if (targetReqSize * ratio < otherReqSize) {
                return (int) (otherReqSize / ratio);
            }
            return targetReqSize;
        }
        // Fit the entire image into the target size.
        if (targetReqSize * ratio > otherReqSize) {
            return (int) (otherReqSize / ratio);
        }
        return targetReqSize;
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        NetResult.Listener<Bitmap> currentListener;
        // The listener is read under the lock but called outside it, so the callback never runs
        // while the lock is held.
        synchronized (lock) {
            currentListener = listener;
        }
        if (null != currentListener) {
            currentListener.onResponse(response);
        }
    }

    @Override
    protected NetResult<Bitmap> parseNetworkResponse(NetworkResponse2 response) {
        try {
            return decodeBitmap(response);
        } catch (OutOfMemoryError e) {
            Trace.e("ImageRequest", String.format("Caught OOM for %d byte image, url=%s"
                    , response.data.length, getUrl()));
            return NetResult.failure(new ParseError(e));
        }
    }

}
