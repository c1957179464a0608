/*
 * Draws section headers for a vertical list of invite entries grouped by type. getItemOffsets
 * reserves a gap of headerHeight above the first item and above any item whose non-null type
 * differs from the one before it; onDraw paints a background and a centred label into each gap,
 * and onDrawOver paints a pinned header at the top for the first visible item's group. All three
 * read the invites list by position, so it must match the adapter's data. Type 1 and type 0 get
 * their own labels, any other type an empty one.
 */
package com.jalvevel.yiting.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.jalvevel.yiting.live.data.bean.InviteListResDto;

import java.util.List;

public class InviteSectionDecoration extends RecyclerView.ItemDecoration {

    private static int sectionBackgroundColor = Color.parseColor("#f5f5f5");
    private static int sectionTextColor = Color.parseColor("#888888");
    private List<InviteListResDto> invites;
    private Paint paint;
    /**
     * 30dp in pixels; the height of every gap and of the pinned header.
     */
    private int headerHeight;
    private static int sectionTextSize;
    private Rect textBounds;


    public InviteSectionDecoration(Context context, List<InviteListResDto> invites) {
        this.invites = invites;
        paint = new Paint();
        textBounds = new Rect();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        // 13sp in pixels, so the label follows the user's font scale.
        sectionTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics());
        paint.setTextSize(sectionTextSize);
        paint.setAntiAlias(true);

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int itemPosition = params.getViewLayoutPosition();
            // Views without a valid layout position report -1 and get no header.
            if (itemPosition > -1) {
                if (itemPosition == 0) {
                    drawSectionHeader(c, left, right, child, params, itemPosition);
                } else {
                    // This test mirrors getItemOffsets, so a header is drawn only where a gap was
                    // reserved; a null type draws nothing.
                    if (invites.get(itemPosition).getType() != null) {
                        if (!invites.get(itemPosition).getType().equals(invites.get(itemPosition - 1).getType())) {
                            drawSectionHeader(c, left, right, child, params, itemPosition);
                        }
                    }
                }
            }
        }
    }

    private void drawSectionHeader(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int itemPosition) {
        //绘制背景色
        paint.setColor(sectionBackgroundColor);
        // The rectangle fills the reserved gap, which ends at the child's top minus its top margin
        // and starts headerHeight above that.
        c.drawRect(left, child.getTop() - params.topMargin - headerHeight,
                right, child.getTop() - params.topMargin, paint);
        //绘制字符
        paint.setColor(sectionTextColor);
        String groupName;
        if (Integer.valueOf(1).equals(invites.get(itemPosition).getType())) {
            groupName = "历史邀请嘉宾";
        } else if (Integer.valueOf(0).equals(invites.get(itemPosition).getType())) {
            groupName = "参与人";
        } else {
            groupName = "";
        }

        int center = (int) (paint.measureText(groupName) / 2);
        paint.getTextBounds(groupName, 0, groupName.length(), textBounds);
        // The baseline sits half the text height below the gap's middle, centring the text: with
        // headerHeight 90 and text bounds 30 high it lands 90/2 - 30/2 = 30 px above the gap's
        // bottom. Horizontally the label is centred on half the child's width.
        c.drawText(groupName, child.getWidth() / 2 - center, child.getTop() -
                params.topMargin - (headerHeight / 2 - textBounds.height() / 2), paint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a LinearLayoutManager on the list.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (invites != null && invites.size() > 0) {
            String groupName;
            if (Integer.valueOf(1).equals(invites.get(firstVisibleItem).getType())) {
                groupName = "历史邀请嘉宾";
            } else if (Integer.valueOf(0).equals(invites.get(firstVisibleItem).getType())) {
                groupName = "参与人";
            } else {
                groupName = "";
            }
            // The first visible item's view only supplies the width used for centring.
            View view = parent.findViewHolderForLayoutPosition(firstVisibleItem).itemView;
            //绘制背景色
            paint.setColor(sectionBackgroundColor);
            // Drawn after the items, so this band covers whatever has scrolled under the top
            // padding.
            c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, paint);

            paint.setColor(sectionTextColor);
            paint.getTextBounds(groupName, 0, groupName.length(), textBounds);

            int center = (int) (paint.measureText(groupName) / 2);
            // The baseline works out to paddingTop + headerHeight/2 + textHeight/2, centring the
            // text in the band.
            c.drawText(groupName, view.getWidth() / 2 - center, parent.getPaddingTop() +
                    headerHeight - (headerHeight / 2 - textBounds.height() / 2), paint);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int itemPosition = params.getViewLayoutPosition();
        if (itemPosition > -1) {
            if (itemPosition == 0) {
                // The first item always gets a gap, even when its type is null.
                outRect.set(0, headerHeight, 0, 0);
            } else {
                // Null types and repeats of the previous type get no gap.
                if (invites.get(itemPosition).getType() == null || invites.get(itemPosition).getType().equals(invites.get(itemPosition - 1).getType())) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, headerHeight, 0, 0);
                }
            }
        }
    }

}
