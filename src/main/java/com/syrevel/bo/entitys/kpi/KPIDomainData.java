/*
 * Holds one domain's row of KPI figures: an ID and a name, a flag for whether the domain has
 * children, and eight long counters for traffic, product quantities and sales. Each field has its
 * own getter and setter, and no value here is derived from another.
 */
package com.syrevel.bo.entitys.kpi;

import java.io.Serializable;

//区域多时间取值统计对象
public class KPIDomainData implements Serializable{
	/**
	 * Amount, ProQty, Traffic and TraQty are longs like the sum fields, so totals past the int
	 * range still fit.
	 */
	private  long Amount ;

	private  String  DomainID;//名称ID	
	
	private  String  DomainName;//名称
	
	/**
	 * A primitive, so it reads false until setHasChild is called.
	 */
	private  boolean HasChild ;//是否有下级

	private  long ProQty ;
	
	private  long ProductQuantitySum ;//进店率统计时，产品数量和
	
	private  long SalesVolumeSum ;//销售额统计和
	
	private  long Traffic ;
	
	private  long TraQty ;
	
	private  long TrafficTransQuantitySum ;//进店率统计时，客流量和

	public String getDomainID() {
		return DomainID;
	}

	public void setDomainID(String domainID) {
		DomainID = domainID;
	}

	public String getDomainName() {
		return DomainName;
	}

	public void setDomainName(String domainName) {
		DomainName = domainName;
	}

	

	public   long getTraffic() {
		return Traffic;
	}
	public  void setTraffic(long traffic) {
		Traffic = traffic;
	}
	public  long getTraQty() {
		return TraQty;
	}
	public  void setTraQty(long traQty) {
		TraQty = traQty;
	}
	public   long getProQty() {
		return ProQty;
	}
	public  void setProQty(long proQty) {
		ProQty = proQty;
	}
	public   long getAmount() {
		return Amount;
	}
	public  void setAmount(long amount) {
		Amount = amount;
	}
	public   long getTrafficTransQuantitySum() {
		return TrafficTransQuantitySum;
	}
	public  void setTrafficTransQuantitySum(long trafficTransQuantitySum) {
		TrafficTransQuantitySum = trafficTransQuantitySum;
	}
	public  long getProductQuantitySum() {
		return ProductQuantitySum;
	}
	public   void setProductQuantitySum(long productQuantitySum) {
		ProductQuantitySum = productQuantitySum;
	}
	public  long getSalesVolumeSum() {
		return SalesVolumeSum;
	}
	public  void setSalesVolumeSum(long salesVolumeSum) {
		SalesVolumeSum = salesVolumeSum;
	}
	/**
	 * Named isHasChild because JavaBeans boolean getters put the is prefix before the property
	 * name HasChild.
	 */
	public  boolean isHasChild() {
		return HasChild;
	}
	public  void setHasChild(boolean hasChild) {
		HasChild = hasChild;
	}
		
}
