/*
 * Renders an AndroidSVG document into an offscreen ARGB_8888 bitmap sized to the bounds, then
 * draws that bitmap through the state's Paint, which carries alpha, color filter and tint. The
 * constructors give the document a pixel size and set the bounds. setBounds resizes the document
 * and drops the bitmap when the size changes, and draw re-renders lazily on the next call. Tints
 * become a LightingColorFilter on the same Paint, so a tint and setColorFilter replace each other.
 * SvgState holds the SVG, the Paint and the intrinsic size, and it is handed out as the constant
 * state.
 */
package ripple;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public class SvgDrawable extends Drawable {

    public SvgState state;

    public ColorStateList tint = ColorStateList.valueOf(0xffffff);
    public Bitmap cachedBitmap;

    public SvgDrawable(Resources res, int resId) {
        SVG svg;
        // A resource id of 0 skips parsing, and a parse failure is swallowed below. In both cases
        // state stays null and no bounds are set.
        if (resId == 0) return;
        try {
            svg = SVG.getFromResource(res, resId);

            float density = res.getDisplayMetrics().density;

            float width = svg.getDocumentWidth();
            // A non-positive document width means the root element gave none, so the viewBox width
            // is used instead.
            if (width <= 0) width = svg.getDocumentViewBox().width();

            float height = svg.getDocumentHeight();
            if (height <= 0) height = svg.getDocumentViewBox().height();

            // Document units are converted to pixels by density and truncated. For example, 24
            // units at density 2.0 give 48 px.
            state = new SvgState(svg, (int) (width * density), (int) (height * density));
            // state must be assigned before this call, because the overridden setBounds reads
            // state.svg.
            setBounds(0, 0, state.width, state.height);
        } catch (SVGParseException e) {
        }
    }

    public SvgDrawable(SVG svg, int width, int height) {
        // The size is taken as given in pixels, with no density scaling. state is set first
        // because setBounds reads it.
        state = new SvgState(svg, width, height);
        setBounds(0, 0, state.width, state.height);
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getBounds().width();
        int height = getBounds().height();
        // Empty bounds draw nothing, which also avoids creating a bitmap with a zero dimension.
        if (width <= 0 || height <= 0) return;

        // The SVG is rendered only once per size. setBounds nulls the bitmap on a resize, so the
        // next draw renders again at the new document size.
        if (cachedBitmap == null) {
            cachedBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
            SVG svg = state.svg;
            svg.renderToCanvas(new Canvas(cachedBitmap));
        }
        // The bitmap is placed at the bounds' top-left corner unscaled, so its size must equal the
        // bounds, which setBounds ensures.
        canvas.drawBitmap(cachedBitmap, getBounds().left, getBounds().top, state.paint);
    }

    @Override
    public void setAlpha(int alpha) {
        state.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        state.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setTint(int color) {
        tint = ColorStateList.valueOf(color);
        // A LightingColorFilter with multiply 0 replaces each pixel's RGB with the tint color and
        // keeps the pixel's alpha. The color is picked for the current state, or the default color
        // if none matches.
        state.paint.setColorFilter(new LightingColorFilter(0, tint.getColorForState(getState(),
            tint.getDefaultColor())));
    }

    @Override
    public void setTintList(ColorStateList tint) {
        this.tint = tint;
        // A null list clears the paint's filter, including one set through setColorFilter.
        state.paint.setColorFilter(tint == null ? null : new LightingColorFilter(0,
            tint.getColorForState(getState(), tint.getDefaultColor())));
    }

    @Override
    public boolean setState(int[] stateSet) {
        boolean result = super.setState(stateSet);
        // The tint filter is rebuilt only when the state set actually changed and a tint list
        // exists. It then replaces any filter set earlier.
        if (result && tint != null) {
            state.paint.setColorFilter(new LightingColorFilter(0, tint.getColorForState(getState(),
                tint.getDefaultColor())));
        }
        return result;
    }

    @Override
    public Drawable.ConstantState getConstantState() {
        return state;
    }

    /**
     * A non-static inner class, so each instance also references the drawable that created it.
     */
    public class SvgState extends Drawable.ConstantState {

        public Paint paint;
        public int width;
        public int height;
        public SVG svg;

        public SvgState(SVG svg, int intrinsicWidth, int intrinsicHeight) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
            this.svg = svg;
            width = intrinsicWidth;
            height = intrinsicHeight;
        }

        @Override
        public Drawable newDrawable() {
            // The copy shares the same SVG object but gets its own Paint and a fresh state.
            // Resizing either drawable therefore resizes the document for both.
            return new SvgDrawable(svg, width, height);
        }

        @Override
        public int getChangingConfigurations() {
            // Returning 0 reports that no configuration change affects this state.
            return 0;
        }
    }


    @Override
    public Drawable mutate() {
        // Paint and cached bitmap already belong to this drawable alone, so it is returned as is.
        return this;
    }

    @Override
    public int getIntrinsicWidth() {
        return state.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return state.height;
    }


    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // Zero-width or zero-height bounds are ignored entirely, and super.setBounds is not
        // called, so getBounds keeps the previous rectangle.
        if (state.svg==null || width == 0 || height == 0) return;
        // The document is resized and the bitmap dropped only when no bitmap is cached or its size
        // differs from the new size.
        if (cachedBitmap==null || cachedBitmap.getWidth() != width || cachedBitmap.getHeight
            () != height) {
            // The document is set to the pixel size so that renderToCanvas fills the whole bitmap.
            // For example, setBounds(0,0,96,96) with a 48x48 cached bitmap sets the document to
            // 96x96 and drops the bitmap.
            state.svg.setDocumentWidth(width);
            state.svg.setDocumentHeight(height);
            cachedBitmap = null;
        }
        super.setBounds(left, top, right, bottom);

    }
}
