package app.image;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import c.c.a.u.j;
import c.c.a.u.o.v0;
import c.d.a.b2;
import c.d.a.c0;
import c.d.a.e2;
import c.d.a.f1;
import c.d.a.p0;

public class SvgDrawableTranscoder implements c.c.a.u.q.h.e_2<e2, PictureDrawable> {

    @Override
    public v0<PictureDrawable> a(v0<e2> toTranscode, j options) {
        e2 svg = toTranscode.f();
        Picture picture;
        f1 root = svg.a;
        c0 viewBox = root.o;
        p0 svgWidth = root.r;
        p0 svgHeight = root.s;
        // Sizes in percent do not count as fixed sizes for the first branch.
        boolean hasWidth = svgWidth != null && svgWidth.c_3 != b2.percent;
        boolean hasHeight = svgHeight != null && svgHeight.c_3 != b2.percent;
        // Both sizes given, else one size scaled by the viewBox ratio, else 512x512
        if (hasWidth && hasHeight) {
            // Math.ceil rounds up, so 24.3 becomes 25.
            float w = svgWidth.a(96), h = svg.a.s.a(96);
            picture = svg.d((int)Math.ceil(w), (int)Math.ceil(h), null);
        } else if (svgWidth != null && viewBox != null) {
            float w = svgWidth.a(96);
            float h = w * viewBox.d / viewBox.c_3;
            picture = svg.d((int)Math.ceil(w), (int)Math.ceil(h), null);
        } else if (svgHeight != null && viewBox != null) {
            float h = svgHeight.a(96);
            float w = h * viewBox.c_3 / viewBox.d;
            picture = svg.d((int)Math.ceil(w), (int)Math.ceil(h), null);
        } else {
            // With no usable size or viewBox, the picture is drawn at 512x512.
            picture = svg.d(512, 512, null);
        }
        return new c.c.a.u.q.a_2<>(new PictureDrawable(picture));
    }
    
}
