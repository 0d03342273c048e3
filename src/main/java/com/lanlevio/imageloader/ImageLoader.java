package com.lanlevio.imageloader;

import android.content.Context;

/**
 * The screens only construct it; images are shown by the views themselves.
 */
public class ImageLoader {

    public ImageLoader(Context context) {
    }
}
