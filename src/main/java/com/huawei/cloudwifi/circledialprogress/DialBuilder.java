package com.huawei.cloudwifi.circledialprogress;

/**
 * Dial建造者类
 */
public final class DialBuilder {
    /**
     * 刻度序号
     */
    int num;
    /**
     * 刻度宽度
     */
    float width;
    /**
     * 刻度颜色
     */
    int color;
    /**
     * 标志点颜色
     */
    int indicateColor = Integer.MIN_VALUE;

    /**
     * 是否带有指示点
     */
    boolean hasIndicator;

    /**
     * 构造dial数据
     * 
     * @return dial类
     */
    public final DialData build() {
        // Unset fields keep their defaults: num 0, width 0, color 0, and indicateColor
        // Integer.MIN_VALUE, which means no dot.
        return new DialData(this);
    }

    /**
     * 设置dial宽度
     * 
     * @param dialWidth 宽度
     * @return DialBuilder
     */
    public final DialBuilder setWidth(float dialWidth) {
        this.width = dialWidth;
        return this;
    }

    /**
     * 设置dial颜色
     * 
     * @param dialColor 颜色
     * @return DialBuilder
     */
    public final DialBuilder setColor(int dialColor) {
        this.color = dialColor;
        return this;
    }
    
    /**
     * Pass Integer.MIN_VALUE or 0 for no indicator dot.
     */
    public final DialBuilder setIndicateColor(int dialColor) {
        this.indicateColor = dialColor;
        return this;
    }

    /**
     * 设置dial序号
     * 
     * @param number dial序号
     * @return DialBuilder
     */
    public final DialBuilder setNum(int number) {
        // Must equal the tick's index in the bar's list, since putDialData places data by this
        // number.
        this.num = number;
        return this;
    }
}
