/*
 * A WebView that reports its vertical scroll offset to one optional listener each time its content
 * scrolls.
 */
package com.telrinor.app.charge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {

    public ScrollListener scrollListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call keeps WebView's own scroll handling; only the new top offset t is
        // forwarded, and the horizontal and previous positions are dropped.
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null){
            scrollListener.onScroll(t);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnScrollListener(ScrollListener l){
        this.scrollListener = l;
    }

    public interface ScrollListener{
        void onScroll(int top);
    }
}
