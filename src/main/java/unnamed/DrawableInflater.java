/*
 * Static pass-throughs to Android framework calls: building a new Drawable from an XML parser
 * positioned on an element, inflating an existing Drawable from such a parser, and reading a
 * TypedArray's configuration-change mask; nothing is stored between calls.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DrawableInflater {
    public static Drawable createDrawableFromXml(Resources res,
        XmlPullParser parser,
        AttributeSet attrs,
        Resources.Theme theme) throws IOException, XmlPullParserException {
        // Parse and I/O failures from the parser reach the caller unchanged, since nothing here
        // catches them.
        return Drawable.createFromXmlInner(res, parser, attrs, theme);
    }
    public static void inflateDrawable(Drawable drawable, Resources res,
        XmlPullParser parser,
        AttributeSet attrs,
        Resources.Theme theme) throws IOException, XmlPullParserException {
        drawable.inflate(res, parser, attrs, theme);
    }
    public static int getChangingConfigs(TypedArray a) {
        return a.getChangingConfigurations();
    }
}
