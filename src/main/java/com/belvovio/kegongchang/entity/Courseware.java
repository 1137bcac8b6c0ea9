/*
 * Data holder for one courseware entry, keyed by id and skillPointId. It groups identity and type
 * values, completion, pass and revert flags, reward values, several scores, and plan and reference
 * times. Every member is a field with a plain getter and setter, and nothing is checked or
 * computed. Range and null rules are therefore left to the code that fills and reads the object.
 */
package com.belvovio.kegongchang.entity;

public class Courseware {
	
	private int id;
	private int skillPointId;
	private String name;
	private int difficulty;
	private int type;
	private String description;
	private boolean isCompleted;//是否完成
	/**
	 * Kept exactly as given; no date format is imposed or parsed here, and the same holds for
	 * planDate.
	 */
	private String completedTime;
	/**
	 * The boolean setters are named setIsPass, setIsCompleted and setIsRevert, while the getters
	 * are isPass, isCompleted and isRevert. Callers use these exact names, so renaming either side
	 * changes the public API.
	 */
	private boolean isPass;
	private boolean isRevert;
	private int auType;
	private int rewardPeas;
	private int rewardSkills;
	private int browseScore;
	private int webBrowseScore;
	/**
	 * Unlike browseScore and webBrowseScore, which are int, score is a String, so any arithmetic
	 * on it needs parsing first.
	 */
	private String score;
	private String rewardAvatarTitle;
	private String rewardMaleItemName;
	private String rewardFemaleItemName;
	private String planDate;
	
	
	
	/**
	 * A double, so fractional values are kept.
	 */
	private double referTime;
	
	/**
	 * The isSupportDownLoad field is declared after its accessors; field order has no effect in
	 * Java, and the flag is false until set.
	 */
	public boolean isSupportDownLoad() {
		return isSupportDownLoad;
	}

	public void setSupportDownLoad(boolean isSupportDownLoad) {
		this.isSupportDownLoad = isSupportDownLoad;
	}

	private boolean isSupportDownLoad;
	
	public double getReferTime() {
		return referTime;
	}

	public void setReferTime(double referTime) {
		this.referTime = referTime;
	}

	public int getAuType() {
		return auType;
	}

	public void setAuType(int auType) {
		this.auType = auType;
	}

	public String getCompletedTime() {
		return completedTime;
	}

	public void setCompletedTime(String completedTime) {
		this.completedTime = completedTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isCompleted() {
		return isCompleted;
	}

	public void setIsCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

	public boolean isPass() {
		return isPass;
	}

	public void setIsPass(boolean isPass) {
		this.isPass = isPass;
	}

	public boolean isRevert() {
		return isRevert;
	}

	public void setIsRevert(boolean isRevert) {
		this.isRevert = isRevert;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlanDate() {
		return planDate;
	}

	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}

	public String getRewardAvatarTitle() {
		return rewardAvatarTitle;
	}

	public void setRewardAvatarTitle(String rewardAvatarTitle) {
		this.rewardAvatarTitle = rewardAvatarTitle;
	}

	public String getRewardFemaleItemName() {
		return rewardFemaleItemName;
	}

	public void setRewardFemaleItemName(String rewardFemaleItemName) {
		this.rewardFemaleItemName = rewardFemaleItemName;
	}

	public String getRewardMaleItemName() {
		return rewardMaleItemName;
	}

	public void setRewardMaleItemName(String rewardMaleItemName) {
		this.rewardMaleItemName = rewardMaleItemName;
	}

	public int getRewardPeas() {
		return rewardPeas;
	}

	public void setRewardPeas(int rewardPeas) {
		this.rewardPeas = rewardPeas;
	}

	public int getRewardSkills() {
		return rewardSkills;
	}

	public void setRewardSkills(int rewardSkills) {
		this.rewardSkills = rewardSkills;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getSkillPointId() {
		return skillPointId;
	}

	public void setSkillPointId(int skillPointId) {
		this.skillPointId = skillPointId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getWebBrowseScore() {
		return webBrowseScore;
	}

	public void setWebBrowseScore(int webBrowseScore) {
		this.webBrowseScore = webBrowseScore;
	}

	public int getBrowseScore() {
		return browseScore;
	}

	public void setBrowseScore(int browseScore) {
		this.browseScore = browseScore;
	}
	
	
}
