/*
 * Draws one divider for each RecyclerView child that is currently attached. A subclass decides
 * where each divider sits (computeBounds) and how much room it reserves (applyOffsets). The
 * builder gathers per-position providers for a paint, a drawable and a size. The constructor
 * chooses paint mode whenever a paint was given and drawable mode otherwise. onDraw maps each
 * child to its adapter position, asks the subclass for bounds, then either stretches the drawable
 * over those bounds or draws a line from their top-left corner to their bottom-right corner.
 */
package org.calvanix.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider for each item of a RecyclerView, as a drawable or as a line with a paint.
 */
public abstract class BaseDecoration extends RecyclerView.ItemDecoration {
    /**
     * Despite its name, this enum picks the drawing mode, not an axis.
     */
    public enum Orientation {
        DRAWABLE, PAINT
    }

    public interface PaintProvider {
        Paint getPaint(int position, RecyclerView recyclerView);
    }

    public interface SizeDelegate {
        int dividerSize(int position, RecyclerView recyclerView);
    }

    public interface DrawableProvider {
        Drawable getDrawable(int position, RecyclerView recyclerView);
    }

    /**
     * PAINT when the builder held a stroke provider, even if it also held a drawable. Otherwise
     * DRAWABLE, where onDraw reads drawableProvider for every child.
     */
    protected Orientation orientation;
    protected boolean positionInsideItem;
    protected PaintProvider strokeProvider;
    protected SizeDelegate sizeDelegate;
    protected DrawableProvider drawableProvider;

    protected BaseDecoration(BaseBuilder builder) {
        this.orientation = builder.strokeProvider != null ? Orientation.PAINT : Orientation.DRAWABLE;
        this.positionInsideItem = builder.positionInsideItem;
        this.strokeProvider = builder.strokeProvider;
        this.sizeDelegate = builder.sizeDelegate;
        this.drawableProvider = builder.drawableProvider;
    }

    /**
     * Only a LinearLayoutManager or one of its subclasses can report reverse layout. Any other
     * manager, or no manager at all, counts as not reversed.
     */
    protected boolean isReverseLayout(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).getReverseLayout();
    }

    protected abstract Rect computeBounds(int position, RecyclerView recyclerView, View view);

    protected abstract void applyOffsets(Rect rect, int position, RecyclerView recyclerView);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The adapter position can be RecyclerView.NO_POSITION (-1) for a view that is being
        // removed, and subclasses receive it unchanged.
        applyOffsets(outRect, parent.getChildAdapterPosition(view), parent);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            Rect bounds = computeBounds(position, parent, child);
            if (orientation == Orientation.DRAWABLE) {
                Drawable drawable = drawableProvider.getDrawable(position, parent);
                drawable.setBounds(bounds);
                drawable.draw(canvas);
            } else {
                // The line runs corner to corner across the bounds. A subclass that returns bounds
                // with equal top and bottom therefore gets a horizontal line.
                canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, strokeProvider.getPaint(position, parent));
            }
        }
    }

    /**
     * Self-typed builder, so chained calls on a subclass builder keep returning that subclass. The
     * casts to T are unchecked.
     */
    public abstract static class BaseBuilder<T extends BaseBuilder> {
        private final Context context;
        private PaintProvider strokeProvider;
        private SizeDelegate sizeDelegate;
        private DrawableProvider drawableProvider;
        private boolean positionInsideItem;

        public BaseBuilder(Context context) {
            this.context = context;
        }

        /**
         * Each setter wraps its constant in a provider that ignores the position, so every item
         * gets the same value. Calling a setter again replaces the earlier provider.
         */
        public T paint(final Paint paint) {
            strokeProvider = new PaintProvider() {
                @Override
                public Paint getPaint(int position, RecyclerView recyclerView) {
                    return paint;
                }
            };
            return (T) this;
        }

        public T drawable(final Drawable drawable) {
            drawableProvider = new DrawableProvider() {
                @Override
                public Drawable getDrawable(int position, RecyclerView recyclerView) {
                    return drawable;
                }
            };
            return (T) this;
        }

        public T size(final int size) {
            sizeDelegate = new SizeDelegate() {
                @Override
                public int dividerSize(int position, RecyclerView recyclerView) {
                    return size;
                }
            };
            return (T) this;
        }

        public T positionInsideItem(boolean positionInsideItem) {
            this.positionInsideItem = positionInsideItem;
            return (T) this;
        }

        /**
         * If neither a paint nor a drawable was set, this falls back to the theme's listDivider
         * drawable so that drawable mode has something to draw. It has to run before the
         * decoration is constructed for the default to apply.
         */
        protected void ensureDefaults() {
            if (strokeProvider == null && drawableProvider == null) {
                TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
                drawable(attributes.getDrawable(0));
                attributes.recycle();
            }
        }
    }
}
