/*
 * Universal Image Loader displayer that puts each loaded bitmap on its target and fades it in only
 * when the bitmap came from the network.
 */
package com.renvidor.gamebox.utils.display;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 显示图片：把 Bitmap 设到 ImageAware 上，网络加载的图片淡入显示
 */
public class ImageDisplayer implements BitmapDisplayer {

    private static final int FADE_DURATION = 300;

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The bitmap is set first in every case, so memory and disk cache hits appear at once with
        // no animation.
        imageAware.setImageBitmap(bitmap);
        View view = imageAware.getWrappedView();
        // With a null wrapped view only the bitmap is set and nothing is animated.
        if (view != null && loadedFrom == LoadedFrom.NETWORK) {
            AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
            fadeImage.setDuration(FADE_DURATION);
            fadeImage.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(fadeImage);
        }
    }
}
