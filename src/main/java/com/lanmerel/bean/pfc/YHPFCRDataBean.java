/*
 * One row of figures for a store on a date: a store id and a date string, then a YHPFCRSalesBean
 * for each measure, such as sales, conditions, trade and goods counts, staff, rent and the
 * background hot-area sensor. Each measure is its own field with a getter and setter, and any
 * measure not set stays null.
 */
package com.lanmerel.bean.pfc;

public class YHPFCRDataBean {

	private String store_id;

	/**
	 * conditions uses the same YHPFCRSalesBean type as the sales figures, so it is read the same
	 * way.
	 */
	private YHPFCRSalesBean conditions;
	/**
	 * date is kept as an unparsed string; no format is checked here.
	 */
	private String date;

	private YHPFCRSalesBean sales;

	private YHPFCRSalesBean pin;
	private YHPFCRSalesBean turn_in;
	private YHPFCRSalesBean trade_num;
	private YHPFCRSalesBean goods_num;
	private YHPFCRSalesBean old_uniq;
	private YHPFCRSalesBean staff_num;

	/**
	 * enter_uniq and old_uniq are separate measures; this class does not combine them.
	 */
	private YHPFCRSalesBean enter_uniq;

	private YHPFCRSalesBean rent;

	/**
	 * A hot-area sensor's figures: one value per area, the areas named by the answer's label.
	 */
	private YHPFCRSalesBean background;

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public YHPFCRSalesBean getConditions() {
		return conditions;
	}

	public void setConditions(YHPFCRSalesBean conditions) {
		this.conditions = conditions;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public YHPFCRSalesBean getSales() {
		return sales;
	}

	public void setSales(YHPFCRSalesBean sales) {
		this.sales = sales;
	}

	public YHPFCRSalesBean getPin() {
		return pin;
	}

	public void setPin(YHPFCRSalesBean pin) {
		this.pin = pin;
	}

	public YHPFCRSalesBean getTurn_in() {
		return turn_in;
	}

	public void setTurn_in(YHPFCRSalesBean turn_in) {
		this.turn_in = turn_in;
	}

	public YHPFCRSalesBean getTrade_num() {
		return trade_num;
	}

	public void setTrade_num(YHPFCRSalesBean trade_num) {
		this.trade_num = trade_num;
	}

	public YHPFCRSalesBean getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(YHPFCRSalesBean goods_num) {
		this.goods_num = goods_num;
	}

	public YHPFCRSalesBean getOld_uniq() {
		return old_uniq;
	}

	public void setOld_uniq(YHPFCRSalesBean old_uniq) {
		this.old_uniq = old_uniq;
	}

	public YHPFCRSalesBean getStaff_num() {
		return staff_num;
	}

	public void setStaff_num(YHPFCRSalesBean staff_num) {
		this.staff_num = staff_num;
	}

	public YHPFCRSalesBean getEnter_uniq() {
		return enter_uniq;
	}

	public void setEnter_uniq(YHPFCRSalesBean enter_uniq) {
		this.enter_uniq = enter_uniq;
	}

	public YHPFCRSalesBean getRent() {
		return rent;
	}

	public void setRent(YHPFCRSalesBean rent) {
		this.rent = rent;
	}

	/**
	 * Returns null when the row carried no background figures.
	 */
	public YHPFCRSalesBean getBackground() {
		return background;
	}

	public void setBackground(YHPFCRSalesBean background) {
		this.background = background;
	}
}
