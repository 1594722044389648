/*
 * Shows a list of short texts one at a time in a TextSwitcher, sliding the next one up every
 * INTERVAL milliseconds. The nextTip runnable, posted on the view's own queue, advances curIndex
 * cyclically and reposts itself. setTipList and onAttachedToWindow cancel and restart it, and
 * onDetachedFromWindow cancels it, so at most one chain is pending. A list of zero or one tip
 * never schedules it.
 */
package com.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cn.altetix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动公告：每隔几秒向上换到下一条
 */
public class LooperTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Milliseconds between changes; ANIM_DURATION is the milliseconds per slide.
     */
    private static final long INTERVAL = 3000;
    private static final long ANIM_DURATION = 500;

    /**
     * Always a private copy made by setTipList.
     */
    private List<String> tipList = new ArrayList<>();
    private int curIndex;

    private final Runnable nextTip = new Runnable() {
        @Override
        public void run() {
            // Checked on each run, so a single-tip list ends the chain.
            if (tipList.size() > 1) {
                // Cycles the index; with three tips it goes 0, 1, 2, 0.
                curIndex = (curIndex + 1) % tipList.size();
                setText(tipList.get(curIndex));
                postDelayed(this, INTERVAL);
            }
        }
    };

    public LooperTextView(Context context) {
        this(context, null);
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory makes the switcher's two TextViews through makeView, so the text style is
        // fixed here.
        setFactory(this);
        // Offsets are fractions of the view's own height: the new text rises from one height
        // below, and the old one leaves one height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // getDimension already returns pixels, so the size is applied in px units.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.looper_text));
        textView.setTextColor(getResources().getColor(R.color.txt_dark));
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * 换一组公告；与正在显示的一组相同时照常滚动
     */
    public void setTipList(List<String> tips) {
        List<String> newList = tips == null ? new ArrayList<String>() : new ArrayList<>(tips);
        // An equal list keeps the current index and timer, so refreshing with the same tips does
        // not restart from the first one.
        if (newList.equals(tipList)) {
            return;
        }
        tipList = newList;
        curIndex = 0;
        // Cancels the pending step so the old chain cannot advance the new list.
        removeCallbacks(nextTip);
        // setCurrentText switches without animation; an empty list shows an empty string.
        setCurrentText(tipList.isEmpty() ? "" : tipList.get(0));
        if (tipList.size() > 1) {
            postDelayed(nextTip, INTERVAL);
        }
    }

    /**
     * 正在显示的公告
     */
    public String getTextStr() {
        return tipList.isEmpty() ? "" : tipList.get(curIndex);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first avoids a second chain if one is still pending when the view is
        // re-attached.
        removeCallbacks(nextTip);
        if (tipList.size() > 1) {
            postDelayed(nextTip, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextTip);
        super.onDetachedFromWindow();
    }
}
