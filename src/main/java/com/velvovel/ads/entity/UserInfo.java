/*
 * Holds a user's id, balance, creation date and status values, with getMoneyString formatting the
 * balance for display. The message, installed count and setup flag start out as "", 0 and true
 * until they are set.
 */
package com.velvovel.ads.entity;

import com.lordeza.entity.BaseEntity;

import java.text.DecimalFormat;

public class UserInfo extends BaseEntity{
	
	private int Id;
	
	private int Money;
	
	private String Createdate;
	
	private String message = "";
	
	private int installed = 0;
	
	private Boolean allowSetup = true;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public int getMoney() {
		return Money;
	}
	
	/**
	 * Groups digits in thousands with no decimals, so 1234567 becomes "1,234,567". The separator
	 * follows the default locale, so it can be a dot elsewhere.
	 */
	public String getMoneyString() {
		DecimalFormat formatter = new DecimalFormat("#,###");
		
		return formatter.format(Money);
	}
	
	public void setMoney(int money) {
		this.Money = money;
	}

	public String getCreatedate() {
		return Createdate;
	}

	public void setCreatedate(String createdate) {
		this.Createdate = createdate;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getInstalled() {
		return installed;
	}

	public void setInstalled(int installed) {
		this.installed = installed;
	}

	public Boolean getAllowSetup() {
		return allowSetup;
	}

	/**
	 * The value is a boxed Boolean, so null can be stored, and unboxing null throws.
	 */
	public void setAllowSetup(Boolean allowSetup) {
		this.allowSetup = allowSetup;
	}
}
