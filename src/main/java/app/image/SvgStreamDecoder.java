package app.image;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Accepts every stream, because handles always returns true. Parse failures surface from decode as
 * IOException.
 */
public class SvgStreamDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public boolean handles(InputStream source, Options options) {
        return true;
    }

    @Override
    public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            // Integer.MIN_VALUE means no size was requested for that side, so the parsed value is
            // kept.
            if (width != Integer.MIN_VALUE) {
                // A document with no root element cannot take a size, so it fails here.
                // A requested width overwrites the document width with the given number.
                svg.setDocumentWidth((float) width);
            }
            if (height != Integer.MIN_VALUE) {
                svg.setDocumentHeight((float) height);
            }
            return new com.bumptech.glide.load.resource.SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            // Wrapped so callers only need to handle IOException.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }
    
}
