/*
 * An ImageView that shows a placeholder drawable while the shared ImageLoader fetches a bitmap,
 * then swaps the bitmap in. Each load stamps the url into the view's tag so that a late callback
 * for an earlier url is dropped. A failed load asks FallbackUrls for another url and retries with
 * it, ending on the placeholder when none is returned. Scale type and background switch between a
 * placeholder setting and a loaded setting, both read from XML attributes.
 */
package com.calculator.calculator.tools.utils.image.imageloader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calculator.calculator.tools.R;
import com.calculator.calculator.tools.config.AppConfig;
import com.calculator.calculator.tools.utils.image.FallbackUrls;
import com.calculator.calculator.tools.utils.image.ImageLoader;

public class LoaderImage extends ImageView {

    /**
     * Indexed by the integer value of the defaultScaleType and loadedScaleType attributes, so
     * those values must lie in 0 to 7; an absent attribute reads 0 and maps to MATRIX.
     */
    private static final ScaleType[] scaleTypes = new ScaleType[]{
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
    };

    /**
     * -1 marks that no background color was given; the scale type getters paint the background
     * only when this differs from -1.
     */
    int defaultBgColor = -1;
    ScaleType defaultScaleType;

    ScaleType loadedScaleType;
    Drawable loadingImage;

    private boolean clearWhenDetach = true;

    public LoaderImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoaderImage, defStyleAttr, 0);
        if (typedArray != null) {
            defaultBgColor = typedArray.getColor(R.styleable.LoaderImage_defaultBgColor, -1);
            loadingImage = typedArray.getDrawable(R.styleable.LoaderImage_loadingImage);

            int index = typedArray.getInt(R.styleable.LoaderImage_defaultScaleType, 0);
            defaultScaleType = scaleTypes[index];
            index = typedArray.getInt(R.styleable.LoaderImage_loadedScaleType, 0);
            loadedScaleType = scaleTypes[index];
            // The placeholder is shown as soon as the view is built, before any load is requested.
            setImageDrawable(loadingImage);
            typedArray.recycle();
        }
    }

    public LoaderImage(Context context) {
        this(context, null);
    }

    public LoaderImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setDefaultBgColor(int defaultBgColor) {
        this.defaultBgColor = defaultBgColor;
    }

    public void setDefaultScaleType(ScaleType defaultScaleType) {
        this.defaultScaleType = defaultScaleType;
    }

    /**
     * Besides returning the placeholder scale type, this sets the background: it is cleared for
     * CENTER_CROP, since the image covers the whole view, and otherwise filled with defaultBgColor
     * when one was set. A null type is replaced by the view's current scale type and kept.
     */
    public ScaleType getDefaultScaleType() {
        if (defaultScaleType == null)
            defaultScaleType = getScaleType();
        if (defaultScaleType == ScaleType.CENTER_CROP)
            setBackgroundDrawable(null);
        else if (defaultBgColor != -1)
            setBackgroundColor(defaultBgColor);
        return defaultScaleType;
    }


    public void setLoadedScaleType(ScaleType loadedScaleType) {
        this.loadedScaleType = loadedScaleType;
    }

    /**
     * Same background rule as getDefaultScaleType, applied to the scale type used once a bitmap is
     * shown.
     */
    public ScaleType getLoadedScaleType() {
        if (loadedScaleType == null)
            loadedScaleType = getScaleType();
        if (loadedScaleType == ScaleType.CENTER_CROP)
            setBackgroundDrawable(null);
        else if (defaultBgColor != -1)
            setBackgroundColor(defaultBgColor);
        return loadedScaleType;
    }

    public void setDefaultImageBitmap(int resId) {
        // Only replaces the stored placeholder; the view shows it on its next empty, missing or
        // failed load.
        loadingImage = getResources().getDrawable(resId);
    }


    public void load(final String imageUrl, boolean memoryCache) {
        loadWithOptions(imageUrl, memoryCache, null);
    }

    /**
     * An empty or null url shows the placeholder and never reaches the loader. Otherwise the disk
     * path is iconDir plus the url's hashCode, so two urls with equal hashes share one file.
     */
    public void loadWithOptions(final String imageUrl, boolean memoryCache, ImageLoader.LoadOptions options) {
        if (TextUtils.isEmpty(imageUrl)) {
            setScaleType(getDefaultScaleType());
            setImageDrawable(loadingImage);
        } else
            loadImage(imageUrl, AppConfig.PathConfig.iconDir + imageUrl.hashCode(), true, memoryCache, null, options);
    }


    public void loadImage(String imageUrl, String fullPathOnDisk, boolean replaceDisk, boolean memoryCache, final ImageLoader.ImageLoadCallback callback, ImageLoader.LoadOptions options) {
        // The tag holds the url now wanted; a fallback retry overwrites it, so results for the
        // earlier url are then ignored.
        setTag(R.string.app_name, imageUrl);
        final Bitmap bitmap = ImageLoader.getInstance().loadBitmap(getContext(), imageUrl, fullPathOnDisk, replaceDisk, memoryCache, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, String imageUrl) {
                // Ignore results for a url this view no longer shows
                if (imageUrl.equals(getTag(R.string.app_name))) {
                    if (bitmap != null) {
                        setScaleType(getLoadedScaleType());
                        setImageBitmap(bitmap);
                        if (callback != null)
                            callback.onImageLoaded(bitmap, imageUrl);
                    } else {
                        // A null bitmap triggers a retry with the fallback url, written to the
                        // same disk path; when no fallback is returned the placeholder is shown
                        // and the callback receives null.
                        String anotherIcon = FallbackUrls.getFallbackUrl(imageUrl);
                        if (!TextUtils.isEmpty(anotherIcon)) {
                            loadImage(anotherIcon, fullPathOnDisk, replaceDisk, memoryCache, callback, options);
                        } else {
                            setScaleType(getDefaultScaleType());
                            setImageDrawable(loadingImage);
                            if (callback != null)
                                callback.onImageLoaded(bitmap, imageUrl);
                        }
                    }
                }
            }
        }, options);

        // A bitmap returned right away is shown immediately; a null return leaves the placeholder
        // up until the callback delivers a result.
        if (bitmap == null) {
            setScaleType(getDefaultScaleType());
            setImageDrawable(loadingImage);
        } else {
            setScaleType(getLoadedScaleType());
            setImageBitmap(bitmap);
            if (callback != null)
                callback.onImageLoaded(bitmap, imageUrl);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Setting a null bitmap on detach drops the view's reference to it; with clearWhenDetach
        // false the image stays set across detach and reattach.
        if (clearWhenDetach)
            setImageBitmap(null);

    }

    public void setClearWhenDetach(boolean clearWhenDetach) {
        this.clearWhenDetach = clearWhenDetach;
    }

}
