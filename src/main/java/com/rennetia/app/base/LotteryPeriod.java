/*
 * Serializable data holder for one period, made of plain get and set pairs with no checks. Fields
 * stay 0 or null until set. Being Serializable lets it travel in an Intent or Bundle.
 */
package com.rennetia.app.base;

import java.io.Serializable;

public class LotteryPeriod implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable after the class changes, as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int confine;
	private long createDate;
	private int id;
	private int multiple;
	private int number;
	private String periodsNumber;
	private int schedule;
	private int surplusNumber;

	public int getConfine() {
		return confine;
	}

	public long getCreateDate() {
		return createDate;
	}

	public int getId() {
		return id;
	}

	public int getMultiple() {
		return multiple;
	}

	public int getNumber() {
		return number;
	}

	public String getPeriodsNumber() {
		return periodsNumber;
	}

	public int getSchedule() {
		return schedule;
	}

	public int getSurplusNumber() {
		return surplusNumber;
	}

	public void setConfine(int confine) {
		this.confine = confine;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPeriodsNumber(String periodsNumber) {
		this.periodsNumber = periodsNumber;
	}

	public void setSchedule(int schedule) {
		this.schedule = schedule;
	}

	public void setSurplusNumber(int surplusNumber) {
		this.surplusNumber = surplusNumber;
	}
}
