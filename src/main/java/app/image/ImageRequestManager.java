package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.c.a.o;
import c.c.a.q;
import c.c.a.v.i;
import c.c.a.v.p;

/**
 * Hands out ImageRequestBuilder instances, so every load goes through the app's builder type.
 */
public class ImageRequestManager extends q {

    public ImageRequestManager(c.c.a.c_2 glide, i lifecycle, p treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void k(c.c.a.y.d_2 requestOptions) {
        // Plain options are wrapped so the app's own options type is always applied
        if (!(requestOptions instanceof ImageRequestOptions)) {
            requestOptions = new ImageRequestOptions().applyOptions(requestOptions);
        }
        super.k(requestOptions);
    }

    @Override
    public o e() {
        // Bitmap loads apply q.a_4 on top of the plain builder from d.
        return (ImageRequestBuilder) d(Bitmap.class).a(q.a_4);
    }

    @Override
    public o f() {
        return (ImageRequestBuilder) d(Drawable.class);
    }

    @Override
    public o d(Class resourceClass) {
        // Every builder is created here, which is why e, f and h can cast to ImageRequestBuilder.
        return new ImageRequestBuilder<>(b, this, resourceClass, c_3);
    }

    @Override
    public o h(String string) {
        // h starts from the Drawable builder of f.
        o builder = f();
        builder.I(string);
        return (ImageRequestBuilder) builder;
    }
    
}
