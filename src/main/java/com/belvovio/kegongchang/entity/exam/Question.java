/*
 * Read-only data of one question, apart from the favourite flag, which is the only field with a
 * setter. The correct answer, the user's answer and the scores sit side by side, so one object
 * holds everything needed to show, check and mark a question.
 */
package com.belvovio.kegongchang.entity.exam;

import java.io.Serializable;

/**
 * One question of a paper. type 1 single choice, 2 multiple choice, 3 subjective. Answers are
 * option indexes joined by commas ("0,2" = A and C). title is encrypted (see QuestionUtils).
 * userScore is null while a subjective answer is not graded yet.
 */
public class Question implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long psqId;
    /**
     * Plain int, so a missing type reads as 0, which is none of the three known types.
     */
    private int type;
    private String title;
    /**
     * The five option texts follow the answer index order: index 0 is choiceA and index 4 is
     * choiceE.
     */
    private String choiceA;
    private String choiceB;
    private String choiceC;
    private String choiceD;
    private String choiceE;
    private String picurl;
    private String answers;
    private String userAnswers;
    private String lastAnswer;
    private int answerTotalCount;
    private int answerErrorCount;
    private double questionScore;
    /**
     * Boxed, unlike questionScore, so that null can mark an ungraded answer; unboxing it into a
     * double while it is null throws a NullPointerException.
     */
    private Double userScore;
    /**
     * The only field code can change after the object is filled, through setCollection, for
     * example after the question is added to or removed from favourites.
     */
    private boolean collection;

    public Long getId() {
        return id;
    }

    public Long getPsqId() {
        return psqId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getChoiceA() {
        return choiceA;
    }

    public String getChoiceB() {
        return choiceB;
    }

    public String getChoiceC() {
        return choiceC;
    }

    public String getChoiceD() {
        return choiceD;
    }

    public String getChoiceE() {
        return choiceE;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getAnswers() {
        return answers;
    }

    public String getUserAnswers() {
        return userAnswers;
    }

    public String getLastAnswer() {
        return lastAnswer;
    }

    public int getAnswerTotalCount() {
        return answerTotalCount;
    }

    public int getAnswerErrorCount() {
        return answerErrorCount;
    }

    public double getQuestionScore() {
        return questionScore;
    }

    public Double getUserScore() {
        return userScore;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }
}
