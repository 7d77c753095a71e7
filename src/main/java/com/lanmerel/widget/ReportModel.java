/*
 * Holds one report row as eight independent text cells, item0 to item7, each read and written
 * through its own getter and setter. Nothing here limits how many cells are filled, and a cell
 * that was never set stays null, so a row with fewer columns simply leaves the higher cells empty.
 */
package com.lanmerel.widget;

/**
 * One row of a report table, up to eight cells.
 */
public class ReportModel {

    /**
     * Cells are numbered from zero, and nothing in this class ties a cell to a column heading;
     * that order is up to the code that fills and reads the row.
     */
    private String item0;
    private String item1;
    private String item2;
    private String item3;
    private String item4;
    private String item5;
    private String item6;
    private String item7;

    public String getItem0() {
        return item0;
    }

    public void setItem0(String item0) {
        this.item0 = item0;
    }

    public String getItem1() {
        return item1;
    }

    public void setItem1(String item1) {
        this.item1 = item1;
    }

    public String getItem2() {
        return item2;
    }

    public void setItem2(String item2) {
        this.item2 = item2;
    }

    public String getItem3() {
        return item3;
    }

    public void setItem3(String item3) {
        this.item3 = item3;
    }

    public String getItem4() {
        return item4;
    }

    public void setItem4(String item4) {
        this.item4 = item4;
    }

    public String getItem5() {
        return item5;
    }

    public void setItem5(String item5) {
        this.item5 = item5;
    }

    public String getItem6() {
        return item6;
    }

    public void setItem6(String item6) {
        this.item6 = item6;
    }

    public String getItem7() {
        return item7;
    }

    public void setItem7(String item7) {
        this.item7 = item7;
    }
}
