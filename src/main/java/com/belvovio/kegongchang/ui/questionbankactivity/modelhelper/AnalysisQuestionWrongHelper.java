/*
 * Keeps the paged list of wrongly answered questions with their analyses, and lets entries be
 * deleted while paging continues. Each page is added with addQuestionList and then completed by
 * addAnalysisList, which advances currentPageNO and calls onModulePrepared. Deleting an entry
 * lowers wrongQuestionCount, counts the removal in deleteQuestionCount and reports the position
 * through onDeleteAnalysisQuestion.
 */
package com.belvovio.kegongchang.ui.questionbankactivity.modelhelper;

import com.belvovio.kegongchang.entity.exam.QaObject;
import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.ui.adapter.AnalysisQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalysisQuestionWrongHelper {

    private AnalysisQuestionWrongHelperListener questionParsingHelperListener;
    private int wrongQuestionCount;
    private List<AnalysisQuestion> analysisQuestions;
    private int pageSize = 60;
    private int currentPageNO;
    private String questionIds = "";
    private int currentPageCount;
    //已经删除的问题数量
    private int deleteQuestionCount;

    public int getPageSize() {
        return pageSize;
    }

    public int getWrongQuestionCount() {
        return wrongQuestionCount;
    }

    public void setWrongQuestionCount(int wrongQuestionCount) {
        this.wrongQuestionCount = wrongQuestionCount;
    }

    public int getCurrentPageNO() {
        return currentPageNO;
    }

    public void setQuestionParsingHelperListener(AnalysisQuestionWrongHelperListener questionParsingHelperListener) {
        this.questionParsingHelperListener = questionParsingHelperListener;
    }


    public void addQuestionList(List<Question> questionsList) {
        if (this.analysisQuestions == null) {
            this.analysisQuestions = new ArrayList<>();
        }
        // Only the newest page's ids are kept, comma-joined with the trailing comma removed.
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


    public void addAnalysisList(List<QaObject> qaObjects) {
        //遍历当前页的question对象分析结果
        Map<Long, QaObject> qaObjectMAP = new HashMap<>();
        for (QaObject qaObject : qaObjects) {
            qaObjectMAP.put(qaObject.getQuestionId(), qaObject);
        }
        //遍历当前页的question数组，与分析结果合并
        for (int i = analysisQuestions.size() - currentPageCount; i < analysisQuestions.size(); i++) {
            // Only the last currentPageCount entries receive analyses, and a question without a
            // matching QaObject gets null.
            AnalysisQuestion analysisQuestion = analysisQuestions.get(i);
            QaObject qaObject = qaObjectMAP.get(analysisQuestion.getQuestion().getId());
            analysisQuestion.setQaObject(qaObject);
        }
        //页码增一
        currentPageNO++;
        if (questionParsingHelperListener != null) {
            questionParsingHelperListener.onModulePrepared();
        }

    }

    public List<AnalysisQuestion> getAnalysisQuestions() {
        return analysisQuestions;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public boolean needRequestNextPage(int position) {
        //当剩余合理数目的item给viewpager渲染的时候应该去拉取数据了。
        int triggerPageNo = this.currentPageNO * pageSize - deleteQuestionCount;
        return (position >= triggerPageNo && position < wrongQuestionCount);
    }

    public void deleteAnalysisQuestionByPosition(int position) {
        if (!analysisQuestions.isEmpty()) {
            // position must be a valid index into analysisQuestions. The counters change and the
            // listener fires even when the list was already empty.
            analysisQuestions.remove(position);
        }
        wrongQuestionCount--;
        deleteQuestionCount++;
        if (questionParsingHelperListener != null) {
            questionParsingHelperListener.onDeleteAnalysisQuestion(position);
        }
    }

    /**
     * onModulePrepared fires after each page's analyses are merged, and onDeleteAnalysisQuestion
     * fires after a removal with the removed position.
     */
    public interface AnalysisQuestionWrongHelperListener {
        public void onModulePrepared();

        public void onDeleteAnalysisQuestion(int position);
    }
}
