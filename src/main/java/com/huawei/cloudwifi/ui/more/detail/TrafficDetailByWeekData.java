/*
 * Carries one dated traffic sample with an integer type and value. Samples order by date through
 * compareTo, so sorted lists run oldest first. Equality and hashing stay identity-based.
 */
package com.huawei.cloudwifi.ui.more.detail;

import java.util.Date;

public class TrafficDetailByWeekData implements Comparable<Object> {
	private Date date;
	private int type;
	private int value;

	public TrafficDetailByWeekData(Date date, int type, int value) {
		super();
		this.date = date;
		this.type = type;
		this.value = value;
	}

	/**
	 * Delegates to Date.compareTo, so two samples on the same instant compare as 0 whatever their
	 * type or value.
	 */
	public int compareTo(TrafficDetailByWeekData trafficDetailData) {
		return this.getDate().compareTo(trafficDetailData.getDate());
	}

	/**
	 * Bridges the raw Comparable<Object> contract; any argument that is not a
	 * TrafficDetailByWeekData throws ClassCastException at the cast.
	 */
	public int compareTo(Object o) {
		return compareTo((TrafficDetailByWeekData) o);
	}

	/**
	 * Uses Object identity, so two samples with equal fields are still unequal; hashCode below
	 * matches this.
	 */
	public boolean equals(Object object) {
		return super.equals(object);
	}

	public Date getDate() {
		return date;
	}

	public int getType() {
		return type;
	}

	public int getValue() {
		return value;
	}

	public int hashCode() {
		return super.hashCode();
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * Renders as "[date: …][type: t][value: v]", using Date's default toString for the first part.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[date: " + date.toString() + "]").append("[type: " + type + "]").append("[value: " + value + "]");
		return sb.toString();
	}

}
