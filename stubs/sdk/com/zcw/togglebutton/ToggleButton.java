// Stand-in for the ToggleButton library (com.zcw.togglebutton): no registry serves it.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/** An on/off switch: a tap flips it; drawn as a rounded bar, green when on and grey when off. */
public class ToggleButton extends View {

    private boolean mToggleOn;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    /**
     * Flips the state without telling any change listener, where the library notifies one set
     * through setOnToggleChanged.
     */
    @Override
    public boolean performClick() {
        mToggleOn = !mToggleOn;
        invalidate();
        return super.performClick();
    }

    public boolean isToggleOn() {
        return mToggleOn;
    }

    public void setToggleOn() {
        mToggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        mToggleOn = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(dp(50), widthMeasureSpec), resolveSize(dp(30), heightMeasureSpec));
    }

    /**
     * Paints only the bar; the library also draws a knob and animates it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mToggleOn ? Color.parseColor("#4CD964") : Color.parseColor("#BDBDBD"));
        mRect.set(0, 0, getWidth(), getHeight());
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
