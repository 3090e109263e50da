/*
 * Supplies BaseDecoration with where each item's divider goes and how much space RecyclerView
 * reserves for it. computeBounds places either a band as thick as the divider or a zero-height
 * line next to the item, inset horizontally by the SizeProvider and shifted by the view's
 * translation. applyOffsets reserves a matching gap on the same side. Both take the thickness from
 * getSize and follow isReverseLayout, so in a reversed list the divider sits above the item.
 */
package org.calvanix.app;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider drawn below each item, or above it in a reverse layout. Horizontal insets come from the
 * SizeProvider.
 */
public class DividerDecoration extends BaseDecoration {
    private SizeProvider sizeProvider;

    public interface SizeProvider {
        int getEndSize(int position, RecyclerView recyclerView);

        int getStartSize(int position, RecyclerView recyclerView);
    }

    protected DividerDecoration(DecorationBuilder decorationBuilder) {
        super(decorationBuilder);
        this.sizeProvider = decorationBuilder.sizeProvider;
    }

    @Override
    protected Rect computeBounds(int position, RecyclerView recyclerView, View view) {
        Rect rect = new Rect(0, 0, 0, 0);
        // Translations are truncated to whole pixels and added, so the divider follows a
        // translated item.
        int translationX = (int) ViewCompat.getTranslationX(view);
        int translationY = (int) ViewCompat.getTranslationY(view);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // With a width of 1080, no padding and insets of 16 and 32, the divider spans 16 to 1048.
        rect.left = recyclerView.getPaddingLeft() + this.sizeProvider.getStartSize(position, recyclerView) + translationX;
        rect.right = (recyclerView.getWidth() - recyclerView.getPaddingRight()) - this.sizeProvider.getEndSize(position, recyclerView) + translationX;
        int size = getSize(position, recyclerView);
        boolean isReverseLayout = isReverseLayout(recyclerView);
        if (this.orientation == BaseDecoration.Orientation.DRAWABLE) {
            if (isReverseLayout) {
                rect.bottom = (view.getTop() - layoutParams.topMargin) + translationY;
                rect.top = rect.bottom - size;
            } else {
                // Example: a bottom of 100, a bottom margin of 0, no translation and size 8 give a
                // band from 100 to 108.
                rect.top = view.getBottom() + layoutParams.bottomMargin + translationY;
                rect.bottom = rect.top + size;
            }
        } else {
            // Other orientations get a zero-height line in the middle of the gap, so the same
            // numbers put it at 104. Integer division drops the odd pixel, so size 5 places it 2
            // pixels out.
            int halfSize = size / 2;
            if (isReverseLayout) {
                rect.top = (view.getTop() - layoutParams.topMargin) - halfSize;
                rect.top += translationY;
            } else {
                rect.top = view.getBottom() + layoutParams.bottomMargin + halfSize;
                rect.top += translationY;
            }
            rect.bottom = rect.top;
        }
        // A divider inside the item moves in by its size: up normally, down in a reverse layout.
        if (!this.positionInsideItem) {
            return rect;
        }
        if (isReverseLayout) {
            rect.top += size;
            rect.bottom += size;
            return rect;
        }
        // In the example, the band from 100 to 108 becomes 92 to 100 and overlaps the item's own
        // bottom edge.
        rect.top -= size;
        rect.bottom -= size;
        return rect;
    }

    @Override
    protected void applyOffsets(Rect rect, int position, RecyclerView recyclerView) {
        // A divider inside the item reserves no space.
        if (this.positionInsideItem) {
            rect.set(0, 0, 0, 0);
        } else if (isReverseLayout(recyclerView)) {
            // The gap is on the side computeBounds draws into: top in a reverse layout, bottom
            // otherwise.
            rect.set(0, getSize(position, recyclerView), 0, 0);
        } else {
            rect.set(0, 0, 0, getSize(position, recyclerView));
        }
    }

    private int getSize(int position, RecyclerView recyclerView) {
        // Sources are tried in order: the paint's stroke width truncated to int, then
        // sizeDelegate, then the drawable's intrinsic height, which Drawable reports as -1 when it
        // has none.
        if (this.strokeProvider != null) {
            return (int) this.strokeProvider.getPaint(position, recyclerView).getStrokeWidth();
        } else if (this.sizeDelegate != null) {
            return this.sizeDelegate.dividerSize(position, recyclerView);
        } else {
            if (this.drawableProvider != null) {
                return this.drawableProvider.getDrawable(position, recyclerView).getIntrinsicHeight();
            }
            // With no size source configured, no thickness can be found and the call fails.
            throw new RuntimeException("failed to get size");
        }
    }

    public static class DecorationBuilder extends BaseDecoration.BaseBuilder<DecorationBuilder> {
        /**
         * Zero insets by default make the divider span the full padded width.
         */
        private SizeProvider sizeProvider = new SizeProvider() {
            @Override
            public int getStartSize(int position, RecyclerView recyclerView) {
                return 0;
            }

            @Override
            public int getEndSize(int position, RecyclerView recyclerView) {
                return 0;
            }
        };

        public DecorationBuilder(Context context) {
            super(context);
        }

        public DividerDecoration build() {
            // Defaults are filled in before the constructor copies the builder's settings.
            ensureDefaults();
            return new DividerDecoration(this);
        }
    }
}
