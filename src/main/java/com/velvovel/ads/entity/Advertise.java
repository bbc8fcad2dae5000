/*
 * Holds one advertisement from a getListAdv reply, filled by JsonMapper and read by
 * AdvertiseAdapter to filter and display rows. Identity rests on Id alone: two instances with the
 * same Id are equal and hash alike, so collections treat them as one ad whatever their other
 * fields.
 */
package com.velvovel.ads.entity;

import com.lordeza.entity.BaseEntity;

public class Advertise  extends BaseEntity{
	private int Id;
	private String Title;
	private String Description;
	private String Link;
	private String ICon;
	private String PackageName;
	/**
	 * Prices are kept as strings and only shown with a currency suffix; nothing computes with
	 * them.
	 */
	private String PriceUser;
	private String PriceClick;
	/**
	 * Compared with AdConstants.installedValue to decide whether an ad for an installed package
	 * stays in the list.
	 */
	private int IsInstall;
	private String Question;
	private int QuestionId;
	/**
	 * Compared with AdConstants.typeConfirm to choose between the confirm layout and the click
	 * layout of a row.
	 */
	private int Type;
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		this.Id = id;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		this.Description = description;
	}
	public String getICon() {
		return ICon;
	}
	public void setICon(String iCon) {
		this.ICon = iCon;
	}
	public String getPriceUser() {
		return PriceUser;
	}
	public void setPriceUser(String priceUser) {
		this.PriceUser = priceUser;
	}
	public String getLink() {
		return Link;
	}
	public void setLink(String link) {
		this.Link = link;
	}
	public String getPackageName() {
		return PackageName;
	}
	public void setPackageName(String packageName) {
		this.PackageName = packageName;
	}
	public int getIsInstall() {
		return IsInstall;
	}
	public void setIsInstall(int isInstall) {
		this.IsInstall = isInstall;
	}
	public String getQuestion() {
		return Question;
	}
	public void setQuestion(String question) {
		this.Question = question;
	}
	public int getQuestionId() {
		return QuestionId;
	}
	public void setQuestionId(int questionId) {
		QuestionId = questionId;
	}
	public String getPriceClick() {
		return PriceClick;
	}
	public void setPriceClick(String priceClick) {
		PriceClick = priceClick;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		this.Type = type;
	}

	/**
	 * Hashes the Id, as equals compares it.
	 */
	@Override
	public int hashCode() {
		return getId();
	}

	/**
	 * Matches on Id only; for example, two ads with Id 7 but different titles are equal.
	 */
	@Override
	public boolean equals(Object o) {
		Advertise obj = (Advertise) o;
		return obj.getId() == getId();
	}
	
	
}
