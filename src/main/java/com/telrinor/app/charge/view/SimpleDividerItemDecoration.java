/*
 * Draws a divider drawable below each visible list row, spanning the list's width inside its
 * padding and drawn over the row content; by default the last visible child gets none.
 */
package com.telrinor.app.charge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrinor.app.wifiradar.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;
    public boolean showLastDivider = false;

    public SimpleDividerItemDecoration(Context context) {
        // The drawable's intrinsic height sets the thickness of each divider drawn.
        divider = context.getResources().getDrawable(R.drawable.default_shape_recyclerview_divider);
    }
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //===这种分割线是在每个 child view 的底部 添加一条分割线的。 ===
        //不画最后一条分割线时，少画一个 child.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // With showLastDivider false, 5 visible children get 4 dividers; with no children the
        // count is -1 and the loop does not run.
        int childCount = parent.getChildCount() - (showLastDivider ? 0 : 1);
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //分割线顶端的位置 = child view底端的y坐标 + 外边距
            int top = child.getBottom() + params.bottomMargin;
            //分割线底端的位置 = 顶端 + 分割线的高度
            int bottom = top + divider.getIntrinsicHeight();
            // No item offsets are reserved, so the divider overlaps whatever lies just below the
            // row's bottom margin, and only rows currently laid out get one.
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
