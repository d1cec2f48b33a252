package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Hands out ImageRequestBuilder instances, so every load goes through the app's builder type.
 */
public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // Plain options are wrapped so the app's own options type is always applied
        if (!(requestOptions instanceof ImageRequestOptions)) {
            requestOptions = new ImageRequestOptions().applyOptions(requestOptions);
        }
        super.setRequestOptions(requestOptions);
    }

    @Override
    public RequestBuilder<Bitmap> asBitmap() {
        // Bitmap loads apply the bitmap decode options on top of the plain builder from as.
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public RequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) as(Drawable.class);
    }

    @Override
    public <T> RequestBuilder<T> as(Class<T> resourceClass) {
        // Every builder is created here, which is why asBitmap, asDrawable and load can cast to ImageRequestBuilder.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public RequestBuilder<Drawable> load(String string) {
        // load starts from the Drawable builder of asDrawable.
        return (ImageRequestBuilder<Drawable>) asDrawable().load(string);
    }
    
}
