/* Stand-in for xUtils' BitmapUtils (not served by any registry): shows network pictures by
 * handing on to universal-image-loader (ImageLoader.getInstance(), set up by the Application);
 * an ImageView gets the picture as its image, any other view as its background. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads pictures into views, with a picture shown while loading.
 */
public class BitmapUtils {

    private final Context mContext;
    private Drawable mLoadingDrawable;
    private int mLoadingRes;
    /** The last address asked for each background view. */
    private final Map<View, String> mPending = new WeakHashMap<View, String>();

    public BitmapUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The picture shown while loading; 0 for none.
     */
    public BitmapUtils configDefaultLoadingImage(int resId) {
        mLoadingRes = resId;
        mLoadingDrawable = null;
        return this;
    }

    /**
     * The picture shown while loading; null for none.
     */
    public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
        mLoadingDrawable = drawable;
        mLoadingRes = 0;
        return this;
    }

    /**
     * Shows the picture at uri in the view.
     */
    public void display(final View view, String uri) {
        if (view == null) {
            return;
        }
        DisplayImageOptions options = options();
        if (view instanceof ImageView) {
            ImageLoader.getInstance().displayImage(uri, (ImageView) view, options);
            return;
        }
        mPending.put(view, uri);
        ImageLoader.getInstance().loadImage(uri, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                // a later display on the same view wins
                if (loadedImage != null && imageUri != null && imageUri.equals(mPending.get(view))) {
                    view.setBackground(new BitmapDrawable(mContext.getResources(), loadedImage));
                }
            }
        });
    }

    private DisplayImageOptions options() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (mLoadingDrawable != null) {
            builder.showImageOnLoading(mLoadingDrawable);
        } else if (mLoadingRes != 0) {
            builder.showImageOnLoading(mLoadingRes);
        }
        return builder.build();
    }
}
