package com.belvovio.kegongchang.entity.exam;

/**
 * Paper of a unified exam already taken; pageType 2 means it has subjective questions.
 */
public class UnifiedPaper {

    private String title;
    private double totalScore;
    private int pageType;

    public String getTitle() {
        return title;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public int getPageType() {
        return pageType;
    }
}
