/*
 * Subclasses Glide's RequestBuilder without adding behaviour. The constructor passes Glide, the
 * request manager, the result class and the context straight to the parent.
 */
package app.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The builder type ImageRequestManager hands out for every load.
 */
public class ImageRequestBuilder<T> extends RequestBuilder<T> {

    public ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<T> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

}
