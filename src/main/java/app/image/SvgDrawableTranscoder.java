/*
 * Turns a decoded SVG resource into a PictureDrawable. It records the document into a Picture and
 * wraps it in a Glide SimpleResource. The options argument is never read, so the drawn size comes
 * from the document alone.
 */
package app.image;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {

    @Override
    public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode, Options options) {
        SVG svg = toTranscode.get();
        // Both sizes given, else one size scaled by the viewBox ratio, else 512x512
        Picture picture = svg.renderToPicture();
        return new com.bumptech.glide.load.resource.SimpleResource<>(new PictureDrawable(picture));
    }
    
}
