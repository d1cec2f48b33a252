/*
 * Static string helpers that build text by concatenation, append to a caller's StringBuilder, or
 * put ints into a map; none of them keeps state.
 */
package app.util.text;

import android.support.v4.app.Fragment;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public abstract class StringUtils {

    /**
     * Appends one line describing the view, its adapter, layout manager and context through their
     * toString, then returns everything in the builder, not only the new part.
     */
    public static String appendViewText(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return builder.toString();
    }

    public static String concatInt(String text, int value) {
        // A null text becomes "null" in the result, as Java string concatenation does.
        return text + value;
    }

    public static String concatUri(String text, Uri uri) {
        return text + uri;
    }

    public static String concatWithObject(String prefix, Fragment value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String appendIntAndString(StringBuilder builder, int value, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String text) {
        builder.append(parser.getPositionDescription());
        builder.append(text);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String initialContent) {
        return new StringBuilder().append(initialContent);
    }

    /**
     * Values are boxed to Integer and put in key order, so a repeated key keeps the later value;
     * for example, key0 equal to key1 leaves value1.
     */
    public static void putIntValues(int value0, HashMap map, String key0, int value1, String key1,
                                    int value2, String key2, int value3, String key3) {
        map.put(key0, value0);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
    }
}
