package fendefen.movie.videomakerhindi.Hindisticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over a page. The view fills its parent and draws its drawable at a centre point, scale
 * and angle. One finger on the sticker drags it; the round handle on its lower right corner (the
 * push view) scales and rotates it about its centre. hidePushView() hides the handle and the border,
 * so a picture saved from the page holds the sticker alone.
 */
public class HindiStickerTouchSingleFingerView extends View {

    private static final int NONE = 0, DRAG = 1, PUSH = 2;
    private static final float MIN_SCALE = 0.2f;

    private Drawable drawable;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;

    private float centerX = -1, centerY, scale = 1f, angle;
    private boolean pushVisible = true;
    private int mode = NONE;
    private float lastX, lastY, startDist, startScale, startAngle, startTouchAngle;

    public HindiStickerTouchSingleFingerView(Context context) {
        this(context, null);
    }

    public HindiStickerTouchSingleFingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.rgb(255, 64, 129));
    }

    public void setDrawable(Drawable d) {
        drawable = d;
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        d.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        invalidate();
    }

    public void showPushView() {
        pushVisible = true;
        invalidate();
    }

    public void hidePushView() {
        pushVisible = false;
        invalidate();
    }

    // Under AT_MOST it asks for nothing, so a page sized by its picture is not stretched by it.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    // First placed at the centre of the page, a third of its width across.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (centerX < 0 && w > 0) {
            centerX = w / 2f;
            centerY = h / 2f;
            if (drawable != null && drawable.getIntrinsicWidth() > 0) {
                scale = w / 3f / drawable.getIntrinsicWidth();
            }
        }
    }

    private void updateMatrix() {
        matrix.setScale(scale, scale);
        matrix.postRotate(angle);
        matrix.postTranslate(centerX, centerY);
    }

    // Corners of the sticker on the view: top left, top right, bottom right, bottom left.
    private float[] corners() {
        float l = drawable.getBounds().left, t = drawable.getBounds().top;
        float r = drawable.getBounds().right, b = drawable.getBounds().bottom;
        float[] pts = {l, t, r, t, r, b, l, b};
        updateMatrix();
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) return;
        updateMatrix();
        canvas.save();
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
        if (pushVisible) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, borderPaint);
        }
    }

    private float angleTo(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawable == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                if (pushVisible && Math.hypot(x - c[4], y - c[5]) <= handleRadius * 1.5f) {
                    mode = PUSH;
                    startDist = (float) Math.hypot(x - centerX, y - centerY);
                    startScale = scale;
                    startAngle = angle;
                    startTouchAngle = angleTo(x, y);
                } else {
                    // Touches outside the sticker go on to the views below it.
                    float[] p = {x, y};
                    matrix.invert(inverse);
                    inverse.mapPoints(p);
                    if (!drawable.getBounds().contains((int) p[0], (int) p[1])) return false;
                    mode = DRAG;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                } else if (mode == PUSH && startDist > 0) {
                    scale = Math.max(MIN_SCALE, startScale * (float) Math.hypot(x - centerX, y - centerY) / startDist);
                    angle = startAngle + angleTo(x, y) - startTouchAngle;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
