// Stand-in for the LoopViewPagerLayout library (com.github.why168): no registry serves it.
package com.github.why168.loader;

import android.widget.ImageView;

/** Puts a banner's picture into the page's ImageView; url is the BannerInfo's url object. */
public abstract class OnDefaultImageViewLoader {
    public abstract void onLoadImageView(ImageView view, Object url);
}
