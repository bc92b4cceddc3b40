/*
 * Static registry and dispatcher for inflating and theming drawables. The static initializer fixes
 * impl to ApiLevel21Impl, which forwards inflate, applyTheme and canApplyTheme straight to the
 * platform Drawable methods. BaseImpl gives no-op versions of the same calls. DRAWABLE_CLASSES
 * maps an XML tag name to the drawable class to create for it.
 */
package ripple.compat;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DrawableCompat {
    /**
     * Keyed by tag name; the static initializer registers a single entry.
     */
    public final static Map<String,Class<? extends Drawable>> DRAWABLE_CLASSES = new HashMap<>();

    /**
     * Assigned once, in the static initializer, and never reassigned.
     */
    public final static DrawableImpl impl;

    static {
        new androidx.collection.LongSparseArray<>();
        new androidx.collection.LongSparseArray<>();
        // impl is an ApiLevel21Impl in every case; no other choice is made here.
        impl = new ApiLevel21Impl();
        // The "ripple" tag maps to RippleCompatDrawable.
        DRAWABLE_CLASSES.put("ripple", RippleCompatDrawable.class);
    }

    /**
     * Strategy used by DrawableCompat so that callers do not call the Drawable theming methods
     * directly.
     */
    public interface DrawableImpl {
        void inflate(Drawable drawable,
            Resources resources,
            XmlPullParser parser,
            AttributeSet attrs,
            Resources.Theme t) throws IOException, XmlPullParserException;


        /**
         * Apply styling to this Drawable object.
         *
         * @param t Theme providing resource data for the drawable
         */
        void applyTheme(Drawable drawable, Resources.Theme t);


        /**
         * Returns a boolean value representing whether this Drawable can apply a
         * Theme.
         */
        boolean canApplyTheme(Drawable drawable);
    }

    /**
     * Implementation of {@link DrawableCompat} targeting modern platform
     * versions.
     */
    @TargetApi(21)
    public static class ApiLevel21Impl extends BaseImpl {
        @Override
        public void inflate(Drawable drawable, Resources r,
            XmlPullParser parser, AttributeSet attrs,
            Resources.Theme t) throws IOException, XmlPullParserException {
            // The theme is passed through, so attributes that refer to the theme resolve during
            // inflation.
            drawable.inflate(r, parser, attrs, t);
        }

        @Override
        public void applyTheme(Drawable drawable, Resources.Theme t) {
            drawable.applyTheme(t);
        }

        @Override
        public boolean canApplyTheme(Drawable drawable) {
            return drawable.canApplyTheme();
        }
    }

    /**
     * Inflation reads nothing from the parser, applying a theme does nothing, and no theme can be
     * applied.
     */
    public static class BaseImpl implements DrawableImpl {

        @Override
        public void inflate(Drawable drawable, Resources r,
            XmlPullParser parser, AttributeSet attrs,
            Resources.Theme t) throws IOException, XmlPullParserException {
        }

        @Override
        public void applyTheme(Drawable drawable, Resources.Theme t) {}

        @Override
        public boolean canApplyTheme(Drawable drawable) {
            return false;
        }
    }


    /**
     * Returns whether the given drawable can apply a theme.
     */
    public static boolean canApplyTheme(Drawable drawable) {
        // The answer depends entirely on impl, which here forwards to Drawable.canApplyTheme.
        return impl.canApplyTheme(drawable);
    }





}
