/*
 * Extends link tapping in a TextView. When the finger lifts, it looks for spans of a chosen class
 * under the touch point. On a hit, it sends the span to a handler and consumes the event; all
 * other touches get LinkMovementMethod's usual link handling.
 */
package com.galsalio;

import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 点中指定类型的 span（如图片）时，向 handler 发 what=2、obj=该 span；其余照常处理链接
 */
public class LinkMovementMethodExt extends LinkMovementMethod {
    public static final int MSG_SPAN_CLICK = 2;

    private final Handler handler;
    private final Class<?> spanClass;

    private LinkMovementMethodExt(Handler handler, Class<?> spanClass) {
        this.handler = handler;
        this.spanClass = spanClass;
    }

    public static MovementMethod getInstance(Handler handler, Class<?> spanClass) {
        // Unlike LinkMovementMethod.getInstance, each call returns a new object bound to its own
        // handler and span class.
        return new LinkMovementMethodExt(handler, spanClass);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Moves the touch point into layout coordinates by removing padding and adding scroll,
            // so taps after scrolling still match the right text.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                // Taps beside the line's text, such as in the empty space after a short line,
                // match no span.
                if (x >= layout.getLineLeft(line) && x <= layout.getLineRight(line)) {
                    int off = layout.getOffsetForHorizontal(line, x);
                    // getSpans with a single offset also returns spans that only touch it, so
                    // isHit checks image bounds before accepting.
                    for (Object span : buffer.getSpans(off, off, spanClass)) {
                        if (isHit(layout, buffer, span, line, x)) {
                            // handler must be non-null once a span of the class is hit.
                            handler.sendMessage(Message.obtain(handler, MSG_SPAN_CLICK, span));
                            return true;
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * An image counts as tapped only within its own drawn width on its own line.
     */
    private boolean isHit(Layout layout, Spannable buffer, Object span, int line, int x) {
        if (!(span instanceof ImageSpan)) {
            return true;
        }
        int start = buffer.getSpanStart(span);
        if (layout.getLineForOffset(start) != line) {
            return false;
        }
        float left = layout.getPrimaryHorizontal(start);
        // Example: an image starting at x 0 with bounds width 1080 accepts taps from 0 to 1080.
        return x >= left && x <= left + ((ImageSpan) span).getDrawable().getBounds().width();
    }
}
