package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A loading indicator: a ring whose border runs through the given colors and turns while the view
 * is shown.
 */
public class GradientBorderView extends View {
    /** Degrees the ring turns per frame. */
    private static final float STEP = 6f;

    public final List<Integer> colors = new ArrayList<>();
    public int radius;
    public int strokeWidth = 4;
    public float angle;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public GradientBorderView(Context context) {
        this(context, null);
    }

    public GradientBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
        invalidate();
    }

    /** The ring's outer radius in px, at most half the view's smaller side; 0 fits the view. */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors.isEmpty()) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(getWidth(), getHeight()) / 2f;
        if (radius > 0) {
            outer = Math.min(outer, radius);
        }
        float r = outer - strokeWidth / 2f;
        if (r <= 0) {
            return;
        }
        int[] sweep = new int[colors.size() + 1];
        for (int i = 0; i < colors.size(); i++) {
            sweep[i] = colors.get(i);
        }
        // The first color closes the ring, so a single color gives a plain ring.
        sweep[colors.size()] = colors.get(0);
        paint.setShader(new SweepGradient(cx, cy, sweep, null));
        paint.setStrokeWidth(strokeWidth);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        canvas.drawArc(oval, 0, 300, false, paint);
        canvas.restore();
        if (getVisibility() == VISIBLE) {
            angle = (angle + STEP) % 360f;
            postInvalidateOnAnimation();
        }
    }
}
