/*
 * A Glide bitmap transformation that redraws a decoded image into a bitmap of the same size with
 * rounded corners. The radius is given in dp and converted to pixels once, when the object is
 * built.
 */
package app.banner.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 定义圆角 Transformation
 * Define rounded corner, Transformation
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * The radius in px of this instance.
     */
    public float cornerRadius;

    public RoundedCornersTransformation(int radius) {
        // convert dp to px
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display metrics. For example, radius 8 at density 2.0 gives a corner
        // radius of 16 px.
        cornerRadius = density * radius;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // Reuses a pooled ARGB_8888 bitmap of the input's size if one is available, and otherwise
        // allocates a new one. outWidth and outHeight are not read, so the output keeps the
        // input's dimensions.
        Bitmap source = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (source == null) {
            source = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(source);
        Paint paint = new Paint();
        // The CLAMP shader paints the source pixels through the rounded-rectangle shape, so only
        // the area inside the corners is drawn. Anti-aliasing smooths the curved edges.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0.0f, 0.0f, toTransform.getWidth(), toTransform.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return source;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
