/*
 * Holds the values for one item of the chart views: a label and six float series values, set and
 * read through plain getters and setters with no checks. CustomChartView reads traffic, conversion
 * and the three cross items. CustomMultiChartView reads traffic, conversion and rightItem. Each
 * list entry becomes one four-slot-wide band on the chart.
 */
package com.lanmerel.widget;

public class ColumnChartModel {
    /**
     * The chart views draw this centered under the item's band through String.valueOf, so a null
     * label prints as the text null.
     */
    private String dateOrNum; // 坐标X
    private String longDateOrNum; // 坐标X
    // 流量
    private float traffic;
    // 销售额
    private float conversion;
    // 右边圆点
    private float rightItem;
    // 交叉折线1
    private float crossItem1;
    // 交叉折线2
    private float crossItem2;
    // 交叉折线3
    private float crossItem3;

    public String getDateOrNum() {
        return dateOrNum;
    }

    public void setDateOrNum(String dateOrNum) {
        this.dateOrNum = dateOrNum;
    }

    public String getLongDateOrNum() {
        return longDateOrNum;
    }

    public void setLongDateOrNum(String longDateOrNum) {
        this.longDateOrNum = longDateOrNum;
    }

    public float getTraffic() {
        return traffic;
    }

    public void setTraffic(float traffic) {
        this.traffic = traffic;
    }

    public float getConversion() {
        return conversion;
    }

    public void setConversion(float conversion) {
        this.conversion = conversion;
    }

    public float getRightItem() {
        return rightItem;
    }

    public void setRightItem(float rightItem) {
        this.rightItem = rightItem;
    }

    public float getCrossItem1() {
        return crossItem1;
    }

    public void setCrossItem1(float crossItem1) {
        this.crossItem1 = crossItem1;
    }

    public float getCrossItem2() {
        return crossItem2;
    }

    public void setCrossItem2(float crossItem2) {
        this.crossItem2 = crossItem2;
    }

    public float getCrossItem3() {
        return crossItem3;
    }

    public void setCrossItem3(float crossItem3) {
        this.crossItem3 = crossItem3;
    }
}
