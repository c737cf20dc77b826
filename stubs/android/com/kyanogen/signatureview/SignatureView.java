package com.kyanogen.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the signature pad library's SignatureView, which no registry serves (written for
 * this project, with only the members SignActivity calls). It records the strokes drawn on it with
 * a finger, each in the pen colour current when it began, draws them, and gives them back as a
 * bitmap on a white ground.
 */
public class SignatureView extends View {

    private static final float PEN_WIDTH = 6f;

    private final List<Path> strokes = new ArrayList<>();
    private final List<Integer> strokeColors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int penColor = Color.BLACK;
    private Path current;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(PEN_WIDTH);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public int getPenColor() {
        return penColor;
    }

    /** The colour of the strokes drawn from now on. */
    public void setPenColor(int color) {
        penColor = color;
    }

    /** True while nothing has been drawn since the view was made or cleared. */
    public boolean isBitmapEmpty() {
        return strokes.isEmpty();
    }

    /** Forgets every stroke. */
    public void clearCanvas() {
        strokes.clear();
        strokeColors.clear();
        current = null;
        invalidate();
    }

    /** The strokes drawn so far, on white, at the view's size. */
    public Bitmap getSignatureBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawStrokes(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStrokes(canvas);
    }

    private void drawStrokes(Canvas canvas) {
        for (int i = 0; i < strokes.size(); i++) {
            paint.setColor(strokeColors.get(i));
            canvas.drawPath(strokes.get(i), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                current = new Path();
                current.moveTo(x, y);
                strokes.add(current);
                strokeColors.add(penColor);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current == null) return false;
                current.lineTo(x, y);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) current = null;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
