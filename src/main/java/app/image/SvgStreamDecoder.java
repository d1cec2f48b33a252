package app.image;

import c.c.a.u.j;
import c.c.a.u.k;
import c.c.a.u.o.v0;
import c.d.a.e2;
import c.d.a.f1;
import c.d.a.p0;
import c.d.a.r2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Accepts every stream, because b always returns true. Parse failures surface from a as
 * IOException.
 */
public class SvgStreamDecoder implements k<InputStream, e2> {

    @Override
    public boolean b(InputStream source, j options) {
        return true;
    }

    @Override
    public v0<e2> a(InputStream source, int width, int height, j options) throws IOException {
        try {
            e2 svg = e2.c(source);
            // Integer.MIN_VALUE means no size was requested for that side, so the parsed value is
            // kept.
            if (width != Integer.MIN_VALUE) {
                f1 root = svg.a;
                if (root == null) {
                    // A document with no root element cannot take a size, so it fails here.
                    throw new IllegalArgumentException("SVG document is empty");
                }
                // A requested width overwrites root.r with the given number.
                root.r = new p0((float) width);
            }
            if (height != Integer.MIN_VALUE) {
                f1 root = svg.a;
                if (root == null) {
                    throw new IllegalArgumentException("SVG document is empty");
                }
                root.s = new p0((float) height);
            }
            return new c.c.a.u.q.a_2<>(svg);
        } catch (r2 ex) {
            // Wrapped so callers only need to handle IOException.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }
    
}
