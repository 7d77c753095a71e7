package com.syrevel.widget.date;

/**
 * The Interface WheelAdapter.
 * 适配器
 */
@Deprecated
public interface WheelAdapter
{

    /**
     *
     * 返回项目数目
     *
     * @return the int
     */
    int getItemsCount();

    /**
     *
     * 返回项目文本
     *
     * @param iIndex the index
     * @return the string
     */
    String getItem(int iIndex);

    /**
     *
     * 最大长度
     *
     * @return the int
     */
    int getMaximumLength();
}
