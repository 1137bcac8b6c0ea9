/*
 * Builds the analysis data for a whole paper in one pass: every question paired with its QaObject,
 * plus the subset answered wrongly. setQuestionList must come first and places choice questions
 * ahead of subjective ones. setAnalysisList then merges the analyses by question id, fills both
 * lists and notifies the listener. The answer-status lists are stored as given and filtered on
 * request, and getQuestion and getWrongQuestion read the merged lists by position.
 */
package com.belvovio.kegongchang.ui.questionbankactivity.modelhelper;

import com.belvovio.kegongchang.entity.exam.QaObject;
import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.ui.adapter.AnalysisQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AnalysisQuestionParseHelper {
    private List<Question> allQuestions;
    private int questionTotalCount;
    private String choiceQuestionHead;
    private String subjectiveQuestionHead;
    private String paperTitle;
    private List<AnalysisQuestion> allAnalysisQuestions;
    private List<AnalysisQuestion> wrongAnalysisQuestions;
    private ModelHelperListener modelHelperListener;
    // 在整个paper中，选择题的答题情况
    private List<Integer> choiceQuestionAnswers;
    // 在整个paper中，主观题的答题情况
    private List<Integer> subjectiveQuestionAnswers;

    public String getSubjectiveQuestionHead() {
        return subjectiveQuestionHead;
    }

    public void setSubjectiveQuestionHead(String subjectiveQuestionHead) {
        this.subjectiveQuestionHead = subjectiveQuestionHead;
    }

    public String getChoiceQuestionHead() {
        return choiceQuestionHead;
    }

    public void setChoiceQuestionHead(String choiceQuestionHead) {
        this.choiceQuestionHead = choiceQuestionHead;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }

    public void setQuestionTotalCount(int questionTotalCount) {
        this.questionTotalCount = questionTotalCount;
    }

    public void setModelHelperListener(ModelHelperListener modelHelperListener) {
        this.modelHelperListener = modelHelperListener;
    }

    public void setChoiceQuestionAnswers(List<Integer> choiceQuestionAnswers) {
        this.choiceQuestionAnswers = choiceQuestionAnswers;
    }

    public void setSubjectiveQuestionAnswers(List<Integer> subjectiveQuestionAnswers) {
        this.subjectiveQuestionAnswers = subjectiveQuestionAnswers;
    }

    public int getQuestionTotalCount() {
        return questionTotalCount;
    }

    public void setQuestionList(List<Question> choiceQuestions, List<Question> subjectiveQuestions) {
        //设置整卷所有的题目内容
        this.allQuestions = new ArrayList<>();
        // Either list may be null or empty. The choice-then-subjective order decides the positions
        // that getQuestion uses.
        if (choiceQuestions != null && !choiceQuestions.isEmpty()) {
            this.allQuestions.addAll(choiceQuestions);
        }
        if (subjectiveQuestions != null && !subjectiveQuestions.isEmpty()) {
            this.allQuestions.addAll(subjectiveQuestions);
        }
    }

    /**
     * Both result lists are rebuilt on every call, so a second call replaces the earlier results
     * rather than adding to them.
     */
    public void setAnalysisList(List<QaObject> qaObjectList) {
        //设置题目的解析结果
        Map<Long, QaObject> questionAnalysisMAP = new HashMap<>();
        allAnalysisQuestions = new ArrayList<>();
        wrongAnalysisQuestions = new ArrayList<>();
        for (QaObject qaObject : qaObjectList) {
            questionAnalysisMAP.put(qaObject.getQuestionId(), qaObject);
        }

        //合并questions和analysisResult
        for (Question question : allQuestions) {
            // A question with no analysis entry is kept with a null QaObject.
            QaObject qaObject = questionAnalysisMAP.get(question.getId());
            if (question.getType() == 1 || question.getType() == 2) {//选择和是非题
                // The comparison ignores case and treats two nulls as equal. So an answer "ab"
                // against a user answer "AB" counts as right, and a missing user answer against a
                // set answer counts as wrong.
                if (!StringUtils.equalsIgnoreCase(question.getAnswers(), question.getUserAnswers())) {
                    //如果题目答案和回答不一致
                    wrongAnalysisQuestions.add(new AnalysisQuestion(question, qaObject));
                }
            } else if (question.getType() == 3) {//主观题
                // userScore may be null for an unanswered item. Otherwise a userScore of 4 against
                // a questionScore of 5 counts as wrong, while 5 of 5 does not.
                if (question.getUserScore() == null || question.getUserScore() < question.getQuestionScore()) {
                    //没有作答或者得分不是满分
                    wrongAnalysisQuestions.add(new AnalysisQuestion(question, qaObject));
                }
            }
            // Every question of any type goes into the full list, and types other than 1, 2 and 3
            // are never counted wrong. The wrong-list entries are separate AnalysisQuestion
            // objects from these.
            allAnalysisQuestions.add(new AnalysisQuestion(question, qaObject));
        }
        if (modelHelperListener != null) {
            modelHelperListener.onModulePrepared();
        }
    }

    public List<AnalysisQuestion> getAllAnalysisQuestions() {
        return allAnalysisQuestions;
    }

    public List<AnalysisQuestion> getWrongAnalysisQuestions() {
        return wrongAnalysisQuestions;
    }

    public List<Integer> getAllChoiceQuestionAnswers() {
        return choiceQuestionAnswers;
    }

    public List<Integer> getAllSubjectiveQuestionAnswers() {
        return subjectiveQuestionAnswers;
    }

    public List<Integer> getWrongChoiceQuestionAnswers() {
        List<Integer> wrongChoiceQuestionAnswers = new ArrayList<>();
        if (choiceQuestionAnswers != null) {
            for (int i = 0; i < choiceQuestionAnswers.size(); i++) {
                int answer = choiceQuestionAnswers.get(i);
                // Keeps every status except 1 and preserves order, so [1, 2, 1, 0] gives [2, 0]. A
                // null stored list gives an empty result.
                if (answer != 1) {
                    wrongChoiceQuestionAnswers.add(answer);
                }
            }
        }
        return wrongChoiceQuestionAnswers;
    }

    public List<Integer> getWrongSubjectiveQuestionAnswers() {
        List<Integer> wrongSubjectiveQuestionAnswers = new ArrayList<>();
        if (subjectiveQuestionAnswers != null) {
            for (int i = 0; i < subjectiveQuestionAnswers.size(); i++) {
                int answer = subjectiveQuestionAnswers.get(i);
                // The same filter, with 3 as the value dropped.
                if (answer != 3) {
                    wrongSubjectiveQuestionAnswers.add(answer);
                }
            }
        }
        return wrongSubjectiveQuestionAnswers;
    }

    public boolean hasErrorQuestions() {
        return wrongAnalysisQuestions != null && wrongAnalysisQuestions.size() > 0;
    }

    public int getErrorQuestionCount() {
        // Assumes setAnalysisList has already run; hasErrorQuestions is the form that tolerates
        // null.
        return wrongAnalysisQuestions.size();
    }

    public Question getQuestion(int position) {
        if (allAnalysisQuestions == null) {
            return null;
        } else if (allAnalysisQuestions.size() > position) {
            return allAnalysisQuestions.get(position).getQuestion();
        } else {
            return allAnalysisQuestions.get(allAnalysisQuestions.size() - 1).getQuestion();
        }
    }

    public Question getWrongQuestion(int position) {
        if (wrongAnalysisQuestions == null) {
            // The same clamping, applied to the wrong-question list.
            return null;
        } else if (wrongAnalysisQuestions.size() > position) {
            return wrongAnalysisQuestions.get(position).getQuestion();
        } else {
            return wrongAnalysisQuestions.get(wrongAnalysisQuestions.size() - 1).getQuestion();
        }
    }

}
