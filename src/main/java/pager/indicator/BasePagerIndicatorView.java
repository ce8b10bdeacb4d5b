/*
 * Draws a row of page indicators for a ViewPager2 and keeps their size and selection in step with
 * the pager. setStyle turns an IndicatorStyle into a drawer chosen by shader type and an animator
 * chosen by animation kind, then wraps both in a PagerIndicatorController. It syncs that
 * controller with the pager's item count and current page and requests layout. onMeasure sizes the
 * view from the style's item size, the placement and the adapter's item count, then hands the
 * unpadded content area to the controller. onDraw draws every item with animator colours and
 * strokes, then the active indicator over the first selected item; until setStyle runs, nothing is
 * drawn and the item size counts as zero.
 */
package pager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.factory.PagerHolder;

import com.yandex.div.internal.widget.indicator.IndicatorPageChangeCallback;

import analytics.ItemHolder;

import animation.DefaultIndicatorAnimator;
import animation.IndicatorAnimator;
import animation.IndicatorAnimatorImpl;

import app.indicator.draw.IndicatorDrawer;
import app.indicator.draw.RoundedIndicatorDrawer;
import app.indicator.draw.ShapeIndicatorDrawer;

import common.ViewUtils;

import enums.Mapper;

import holder.ViewPagerHolder;

import shape.ItemSize;

import shader.ShaderSource;

import base.InvalidArgument;

import java.util.Iterator;
import java.util.List;

import util.Checks;

public abstract class BasePagerIndicatorView extends View {

    public static final int baseOffset = 0;

    /**
     * Null until setStyle, so onDraw and onMeasure skip controller work while it is unset.
     */
    public PagerIndicatorController controller;
    /**
     * Source of the item count and current page; a null holder, pager or adapter is tolerated
     * everywhere it is read.
     */
    public PagerHolder viewPagerHolder;
    public IndicatorStyle style;

    public final IndicatorPageChangeCallback pageChangeListener = new IndicatorPageChangeCallback(this);

    /**
     * Does nothing without a holder and pager. Otherwise it copies the adapter's item count and
     * the current page into the given controller and its animator, then redraws.
     */
    public final void syncWithViewPager(PagerIndicatorController indicatorController) {
        ViewPagerHolder currentHolder = this.viewPagerHolder;
        if (currentHolder != null) {
            ViewPager2 viewPager = currentHolder.getViewPager();
            if (viewPager != null) {
                RecyclerView.Adapter adapter = viewPager.getAdapter();
                IndicatorAnimator animator = indicatorController.animator;
                if (adapter != null) {
                    // The count is stored on the controller and passed to the animator in one
                    // step, then layout is recomputed. centerY is half the controller height, so
                    // items sit vertically centred; for example, a height of 24 gives 12.
                    animator.setItemCount(indicatorController.itemCount = adapter.getItemCount());
                    indicatorController.updateLayout();
                    indicatorController.centerY = indicatorController.height / 2.0F;
                }

                // Runs even without an adapter. The selection jumps to the current page with zero
                // offset, so any in-progress scroll position is dropped.
                int position = viewPager.getCurrentItem();
                indicatorController.currentPosition = position;
                indicatorController.currentOffset = 0.0F;
                animator.onPageSelected(position);
                indicatorController.scrollTo(0.0F, position);
                this.invalidate();
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Checks.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Controller positions are relative to the content area given to setSize, so the origin is
        // shifted past the padding first.
        canvas.translate(this.getPaddingLeft(), this.getPaddingTop());
        PagerIndicatorController indicatorController = this.controller;
        if (indicatorController != null) {
            ItemHolder items = indicatorController.items;
            Iterator iterator = items.list.iterator();
            IndicatorAnimator animator;
            while (true) {
                boolean hasNext = iterator.hasNext();
                animator = indicatorController.animator;
                if (!hasNext) {
                    break;
                }
                PagerIndicatorItem it = (PagerIndicatorItem) iterator.next();
                int index = it.index;
                // Each item is drawn at its own position on the shared centre line, with colour
                // and stroke taken from the animator for its index.
                indicatorController.drawer.drawItem(canvas, it.position, indicatorController.centerY, it.size,
                        animator.getColor(index), animator.getStrokeWidth(index), animator.getStrokeColor(index));
            }

            // Find the first selected item to draw the active indicator over it
            Iterator selectedIterator = items.list.iterator();
            Object element;
            do {
                if (!selectedIterator.hasNext()) {
                    element = null;
                    break;
                }
                element = selectedIterator.next();
            } while (!((PagerIndicatorItem) element).selected);

            PagerIndicatorItem selectedItem = (PagerIndicatorItem) element;
            // If no item is selected, only the inactive items appear.
            if (selectedItem != null) {
                // Direction is passed so the animator can lay out the active rect for
                // right-to-left views; a null rect draws nothing.
                boolean rtl = ViewUtils.isRtl(indicatorController.view);
                RectF rect = animator.calculateRect(selectedItem.position, indicatorController.centerY, indicatorController.itemSize, rtl);
                if (rect != null) {
                    indicatorController.drawer.draw(canvas, rect);
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        IndicatorStyle currentStyle = this.style;
        float itemWidth = 0.0F;
        ShaderSource shader;
        ItemSize itemSize;
        float itemHeight;
        if (currentStyle != null && (shader = currentStyle.shader) != null && (itemSize = shader.getItemSize()) != null) {
            itemHeight = itemSize.getHeight();
        } else {
            itemHeight = 0.0F;
        }
        // Item height plus vertical padding, truncated to int; for example, 8.5 plus 4 and 4 gives
        // 16.
        int desiredHeight = (int) (itemHeight + this.getPaddingTop() + this.getPaddingBottom());
        switch (heightMode) {
            // AT_MOST caps the desired size, EXACTLY keeps the parent's size, and UNSPECIFIED
            // takes the desired size.
            case MeasureSpec.AT_MOST:
                heightSize = Math.min(desiredHeight, heightSize);
                break;
            case MeasureSpec.EXACTLY:
                break;
            default:
                heightSize = desiredHeight;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        IndicatorStyle widthStyle = this.style;
        if (widthStyle != null) {
            ShaderSource widthShader = widthStyle.shader;
            if (widthShader != null) {
                ItemSize widthItemSize = widthShader.getItemSize();
                if (widthItemSize != null) {
                    itemWidth = widthItemSize.getWidth();
                }
            }
        }

        IndicatorStyle placementStyle = this.style;
        ItemPlacement placement;
        if (placementStyle != null) {
            placement = placementStyle.itemPlacement;
        } else {
            placement = null;
        }

        int desiredWidth;
        if (placement instanceof FixedSpacingPlacement) {
            // Width is spacing times item count plus one item width plus horizontal padding. For
            // example, spacing 20, 5 items, item width 10 and padding 4 and 4 give 118.
            float spacing = ((FixedSpacingPlacement) placement).spacing;
            ViewPagerHolder holder = this.viewPagerHolder;
            ViewPager2 viewPager;
            RecyclerView.Adapter adapter;
            int itemCount;
            if (holder != null && (viewPager = holder.getViewPager()) != null && (adapter = viewPager.getAdapter()) != null) {
                itemCount = adapter.getItemCount();
            } else {
                itemCount = 0;
            }
            desiredWidth = (int) (spacing * itemCount + itemWidth) + this.getPaddingLeft() + this.getPaddingRight();
        } else if (placement instanceof StretchPlacement) {
            // Stretch wants the spec's own width, so AT_MOST and EXACTLY keep it, and UNSPECIFIED
            // also takes the spec size.
            desiredWidth = widthSize;
        } else {
            // Any other placement type throws, while a null placement, such as before a style is
            // set, sizes to one item width plus padding.
            if (placement != null) {
                throw new InvalidArgument(4);
            }
            desiredWidth = (int) itemWidth + this.getPaddingLeft() + this.getPaddingRight();
        }

        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                widthSize = Math.min(desiredWidth, widthSize);
                break;
            case MeasureSpec.EXACTLY:
                break;
            default:
                widthSize = desiredWidth;
        }

        this.setMeasuredDimension(widthSize, heightSize);
        PagerIndicatorController indicatorController = this.controller;
        if (indicatorController != null) {
            // The controller gets the size without padding, which matches the translation applied
            // in onDraw.
            indicatorController.setSize(widthSize - this.getPaddingLeft() - this.getPaddingRight(),
                    heightSize - this.getPaddingTop() - this.getPaddingBottom());
        }
    }

    /**
     * A ScaledShader gets a RoundedIndicatorDrawer and a SolidShader gets a ShapeIndicatorDrawer.
     * Any other shader, null included, throws before the style's animator or controller is built,
     * though the style field is already replaced.
     */
    public final void setStyle(IndicatorStyle style) {
        Checks.checkNotNullParameter(style, "style");
        this.style = style;
        ShaderSource shaderSource = style.shader;
        IndicatorDrawer drawer;
        if (shaderSource instanceof ScaledShader) {
            drawer = new RoundedIndicatorDrawer(style);
        } else {
            if (!(shaderSource instanceof SolidShader)) {
                throw new InvalidArgument(4);
            }
            drawer = new ShapeIndicatorDrawer(style);
        }

        IndicatorAnimator animator;
        // Animation ordinal 0 maps to DefaultIndicatorAnimator, and ordinals 1 and 2 map to
        // IndicatorAnimatorImpl with mode 1 and 0. Any other ordinal throws.
        switch (Mapper.ordinal(style.animation)) {
            case 0:
                animator = new DefaultIndicatorAnimator(style);
                break;
            case 1:
                animator = new IndicatorAnimatorImpl(style, 1);
                break;
            case 2:
                animator = new IndicatorAnimatorImpl(style, 0);
                break;
            default:
                throw new InvalidArgument(4);
        }

        PagerIndicatorController indicatorController = new PagerIndicatorController(style, drawer, animator, this);
        // Sized from the last measured dimensions, which are zero before the first layout; the
        // requestLayout below reruns onMeasure, which sizes it again with the new style.
        indicatorController.setSize(this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight(), this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom());
        // Synced before being stored, so the previous controller stays active until the new one
        // has its count and selection.
        this.syncWithViewPager(indicatorController);
        this.controller = indicatorController;
        this.requestLayout();
    }

    public BasePagerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Checks.checkNotNullParameter(context, "context");
    }
}
