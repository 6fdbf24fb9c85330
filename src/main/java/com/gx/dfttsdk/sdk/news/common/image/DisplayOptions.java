package com.gx.dfttsdk.sdk.news.common.image;

import com.bumptech.glide.request.RequestOptions;

/**
 * How a feed item's pictures load (Glide's request options).
 */
public class DisplayOptions extends RequestOptions {
}
