/*
 * Accumulates a paged list of collected questions and fills in each question's analysis once it
 * arrives. Each page takes two calls in order. addQuestionList appends the page's questions and
 * records their ids and count. addAnalysisList then attaches the matching QaObjects to just that
 * page, advances currentPageNO and notifies the listener. isNeedRequestNextPage compares a
 * position against the loaded pages and favoriteCount, while currentFavoriteCount is a separate
 * counter moved by one on each add or dec call.
 */
package com.belvovio.kegongchang.ui.questionbankactivity.modelhelper;

import com.belvovio.kegongchang.entity.exam.QaObject;
import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.ui.adapter.AnalysisQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalysisQuestionCollectHelper {
    private ModelHelperListener modelHelperListener;
    private int favoriteCount;
    private int currentFavoriteCount;
    private List<AnalysisQuestion> analysisQuestions;
    private int pageSize = 60;
    private int currentPageNO;
    private String questionIds = "";
    private int currentPageCount;

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentFavoriteCount() {
        return currentFavoriteCount;
    }

    public void setCurrentFavoriteCount(int currentFavoriteCount) {
        this.currentFavoriteCount = currentFavoriteCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getCurrentPageNO() {
        return currentPageNO;
    }

    public void setModelHelperListener(ModelHelperListener modelHelperListener) {
        this.modelHelperListener = modelHelperListener;
    }


    public void addQuestionList(List<Question> questionsList) {
        if (this.analysisQuestions == null) {
            this.analysisQuestions = new ArrayList<>();
        }
        // questionIds holds only the latest page, comma-joined: for ids 7 and 9 it becomes "7,9",
        // and an empty page leaves it empty.
        questionIds = "";
        //设置题目ids
        for (Question question : questionsList) {
            AnalysisQuestion analysisQuestion = new AnalysisQuestion();
            analysisQuestion.setQuestion(question);
            analysisQuestions.add(analysisQuestion);
            //拼写question id
            questionIds += question.getId() + ",";

        }
        //格式化
        if (questionIds.endsWith(",")) {
            questionIds = questionIds.substring(0, questionIds.length() - 1);
        }
        //设置当前页的题目数
        currentPageCount = questionsList.size();
    }


    /**
     * Requires addQuestionList to have run first, because analysisQuestions is created there. If
     * two QaObjects share a question id, the later one wins.
     */
    public void addAnalysisList(List<QaObject> qaObjects) {
        //遍历当前页的question对象分析结果
        Map<Long, QaObject> qaObjectMAP = new HashMap<>();
        for (QaObject qaObject : qaObjects) {
            qaObjectMAP.put(qaObject.getQuestionId(), qaObject);
        }
        //遍历当前页的question数组，与分析结果合并
        for (int i = analysisQuestions.size() - currentPageCount; i < analysisQuestions.size(); i++) {
            // The loop covers only the last currentPageCount entries, which is the page from the
            // latest addQuestionList. A question with no matching QaObject gets null.
            AnalysisQuestion analysisQuestion = analysisQuestions.get(i);
            QaObject qaObject = qaObjectMAP.get(analysisQuestion.getQuestion().getId());
            analysisQuestion.setQaObject(qaObject);
        }
        //页码增一
        currentPageNO++;
        if (modelHelperListener != null) {
            modelHelperListener.onModulePrepared();
        }

    }

    public List<AnalysisQuestion> getAnalysisQuestions() {
        return analysisQuestions;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public boolean isNeedRequestNextPage(int position) {
        //当剩余合理数目的item给viewpager渲染的时候应该去拉取数据了。
        int triggerPageNo = this.currentPageNO * pageSize;
        return (position >= triggerPageNo && position < favoriteCount);
    }

    public void addOneCurrentFavoriteCount() {
        currentFavoriteCount++;
    }

    public void decOneCurrentFavoriteCount() {
        currentFavoriteCount--;
    }
}
