/*
 * A Glide listener for PictureDrawable loads. On failure and on success alike, it switches the
 * target's view to a software layer, then leaves the outcome to Glide.
 */
package app.image;

import android.graphics.drawable.PictureDrawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Puts the target ImageView on a software layer, since a PictureDrawable does not draw on a
 * hardware layer.
 */
public class SvgSoftwareLayerSetter implements RequestListener<PictureDrawable> {

    /**
     * Both callbacks cast the target to ImageViewTarget to reach its view, so the listener fits
     * only requests made into an ImageView.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        ((ImageViewTarget<?>) target).getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Returning false means the failure is not consumed, so Glide still goes on to handle it
        // for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        ((ImageViewTarget<?>) target).getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // False lets Glide hand the drawable to the target as usual. The layer change has already
        // happened by then.
        return false;
    }
}
