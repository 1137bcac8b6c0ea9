package com.belvovio.kegongchang.customview.CalendarView.entity;

/**
 * One courseware planned for a day: its ids, name, state text, completion time, browse score (%)
 * and whether it may be downloaded ("true"/"false").
 */
public class StudyPlan {

    private long id;
    private long skillPointId;
    private String name;
    private String statusCN;
    private String completedTime;
    private int webBrowseScore;
    private String isSupportDownLoad;

    public long getId() {
        return id;
    }

    public long getSkillPointId() {
        return skillPointId;
    }

    public String getName() {
        return name;
    }

    public String getStatusCN() {
        return statusCN;
    }

    public String getCompletedTime() {
        return completedTime;
    }

    public int getWebBrowseScore() {
        return webBrowseScore;
    }

    public String getIsSupportDownLoad() {
        return isSupportDownLoad;
    }
}
