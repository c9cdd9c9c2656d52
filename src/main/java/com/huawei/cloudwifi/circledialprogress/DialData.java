/*
 * Holds the drawing data for one tick, namely its index, stroke width, colour and dot colour, all
 * copied from a DialBuilder when built. Only the dot colour can change afterwards, through
 * clearIndicateColor, which lets updateDials remove a dot in place.
 */
package com.huawei.cloudwifi.circledialprogress;

/**
 * Dial数据结构类
 */
final class DialData {
    /**
     * 刻度索引
     */
    private int num;
    /**
     * 刻度宽度
     */
    private float width;
    /**
     * 刻度颜色
     */
    private int color;
    /**
     * 标志点颜色
     */
    private int indicateColor;

    /**
     * 是否带有指示点
     */
    private boolean hasIndicator;

    /**
     * The builder's values are primitives copied here, so later changes to the builder do not
     * affect this object.
     */
    public DialData(DialBuilder builder) {
        this.num = builder.num;
        this.width = builder.width;
        this.color = builder.color;
        this.indicateColor = builder.indicateColor;
        this.hasIndicator = builder.hasIndicator;
    }

    /**
     * 获取刻度绘制宽度
     * 
     * @return 刻度绘制宽度
     */
    public final float getWidth() {
        return width;
    }

    /**
     * 获取刻度绘制颜色
     * 
     * @return 刻度绘制颜色
     */
    public final int getColor() {
        return color;
    }
    
    /**
     * 获取指示点绘制颜色
     * 
     * @return 指示点绘制颜色
     */
    public final int getIndicateColor() {
        return indicateColor;
    }
    
    /**
     * Sets the same no-dot marker that DialBuilder starts with.
     */
    public final void clearIndicateColor() {
        indicateColor = Integer.MIN_VALUE;
    }

    /**
     * 是否包含指示点
     * 
     * @return 是否包含指示点
     */
    public final boolean hasIndicate() {
        // Both Integer.MIN_VALUE and 0, which is fully transparent, count as no dot; a builder
        // left at its default dot colour yields false.
        if (!(indicateColor == Integer.MIN_VALUE || indicateColor == 0)) {
            return true;
        }
        return false;
    }

    /**
     * 获取刻度序号
     * 
     * @return 刻度序号
     */
    public final int getNum() {
        // putDialData uses this as the list index.
        return num;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("mNum=").append(num)
                .append(", mDialWidth=").append(width)
                .append(", mDialColor=").append(color)
                .append(", mIndicateDotColor=").append(indicateColor);
        return sb.toString();
    }
}
