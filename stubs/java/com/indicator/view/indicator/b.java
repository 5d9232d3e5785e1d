// Stand-in for an obfuscated tab indicator library (can't be had here), under the names its callers
// use: the row of tabs, with the selected tab's text colours and sizes and a bar under it.
package com.indicator.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class b extends LinearLayout {
    private com.indicator.view.indicator.slidebar.a scrollBar;
    private com.indicator.view.indicator.a.a transition;
    private final Paint paint = new Paint();
    private int selected;

    public b(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setScrollBar(com.indicator.view.indicator.slidebar.a scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(com.indicator.view.indicator.a.a transition) {
        this.transition = transition;
        select(selected);
    }

    void select(int position) {
        selected = position;
        for (int i = 0; transition != null && i < getChildCount(); i++) {
            TextView text = findText(getChildAt(i));
            if (text != null) {
                text.setTextColor(i == position ? transition.selectColor : transition.normalColor);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? transition.selectSize : transition.normalSize);
            }
        }
        invalidate();
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView text = findText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(selected);
        if (scrollBar != null && tab != null) {
            paint.setColor(scrollBar.color);
            canvas.drawRect(tab.getLeft(), getHeight() - scrollBar.height, tab.getRight(), getHeight(), paint);
        }
    }
}
