/*
 * Course record whose fields are mostly strings, including counts and prices such as stuNums,
 * beans and discount. It holds a nested list of DBModel entries, and getThumbPic is its only
 * derived value. The "abstract" JSON key needs @SerializedName because abstract is a Java keyword
 * and cannot be a field name. Everything else is a plain getter and setter.
 */
package com.belvovio.kegongchang.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DBCourse {
	private String id;
	private String title;
	@SerializedName("abstract")
	private String courseAbstract;
	private String stuNums;
	private String beans;
	private String renewalprice;
	private String series;
	private String pic;
	private String catalogId;
	private String fitPeople;
	private String value;
	private String discount;
	/**
	 * Both download flags start at 2 instead of Java's default 0. When Gson builds the object
	 * through the no-argument constructor and the JSON lacks these keys, 2 remains.
	 */
	private int userDownload=2;
	private int isCanDownload=2;
	private String level;
	
	private List<DBModel> models;
	
	public List<DBModel> getModels() {
		return models;
	}
	public void setModels(List<DBModel> models) {
		this.models = models;
	}
	public String getFitPeople() {
		return fitPeople;
	}
	public void setFitPeople(String fitPeople) {
		this.fitPeople = fitPeople;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCourseAbstract() {
		return courseAbstract;
	}
	public void setCourseAbstract(String courseAbstract) {
		this.courseAbstract = courseAbstract;
	}
	public String getStuNums() {
		return stuNums;
	}
	public void setStuNums(String stuNums) {
		this.stuNums = stuNums;
	}
	public String getBeans() {
		return beans;
	}
	public void setBeans(String beans) {
		this.beans = beans;
	}
	public String getRenewalprice() {
		return renewalprice;
	}
	public void setRenewalprice(String renewalprice) {
		this.renewalprice = renewalprice;
	}
	public String getSeries() {
		return series;
	}
	public void setSeries(String series) {
		this.series = series;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	/**
	 * Inserts "_thumb" before the last dot of pic; for example "img/c1.jpg" becomes
	 * "img/c1_thumb.jpg", and "a.b.png" becomes "a.b_thumb.png". pic must be non-null and contain
	 * a dot. Otherwise lastIndexOf returns -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public String getThumbPic() {
		String pic = getPic();
		int index = pic.lastIndexOf(".");
		String front = pic.substring(0, index);
		String behind = pic.substring(index);
		return front+"_thumb"+behind;
	}
	public String getCatalogId() {
		return catalogId;
	}
	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}
	public int getIsCanDownload() {
		return isCanDownload;
	}
	public void setIsCanDownload(int isCanDownload) {
		this.isCanDownload = isCanDownload;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public int getUserDownload() {
		return userDownload;
	}
	public void setUserDownload(int userDownload) {
		this.userDownload = userDownload;
	}

	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	
	
}
