package animation;

import android.graphics.RectF;

import shape.ItemSize;

/**
 * Computes the drawn rectangle and shape of the active indicator item while pages scroll. Every
 * query receives the current position, even where an implementation ignores it.
 */
public interface IndicatorAnimator {

    /**
     * 计算绘制框（指示器）
     *
     * @param coordinate  横向坐标
     * @param position    纵向中心坐标
     * @param totalLength indicator的总长度
     * @param isRtl       是否为 rtl
     * @return 绘制区域
     */
    RectF calculateRect(float coordinate, float position, float totalLength, boolean isRtl);

    /**
     * 边框颜色
     *
     * @param position 当前位置
     */
    int getStrokeColor(int position);

    /**
     * 颜色
     *
     * @param position 当前位置
     */
    int getColor(int position);

    /**
     * 边框宽度
     *
     * @param position 当前位置
     */
    float getStrokeWidth(int position);

    /**
     * 滚动
     *
     * @param positionOffset 偏移量
     * @param currentPosition 当前位置
     *
     */
    void setScrollProgress(float positionOffset, int currentPosition);

    /**
     * 定义形状
     *
     * @param position 当前位置
     * @return 形状
     */
    ItemSize getIndicatorShape(int position);

    void onPageScrollStateChanged(int state);


    /**
     * Optional hooks. An implementation that does not use item width or offset may leave these
     * empty.
     */
    default void setItemWidth(float width) {

    }


    default void setOffset(float offset) {

    }

    default void setItemCount(int count) {

    }
    void onPageSelected(int position);
}
