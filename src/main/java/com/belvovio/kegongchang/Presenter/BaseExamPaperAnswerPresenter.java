/*
 * Drives an exam-answering screen. loadExamPaper fetches a paper through a loader supplied by the
 * subclass, parses its questions, sets up the view and the per-question tracking maps, and then
 * starts the timer. As the user works, setQuestionUserAnswer records each answer.
 * switchAndSubmitQuestion uploads the previous question's answer on a page change and drops it
 * from the pending map once the server accepts it. submitExamPaper sends whatever is still
 * pending, then submits the paper and opens the answer report. A load must succeed before the
 * other public methods run, because they read questionList and the paperId stored in the view's
 * IntentData.
 */
package com.belvovio.kegongchang.Presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.belvovio.kegongchang.business.IAssemblyExamPaperBiz;
import com.belvovio.kegongchang.business.ISubmitExamPaperBiz;
import com.belvovio.kegongchang.business.ISubmitExamQuestionsBiz;
import com.belvovio.kegongchang.business.OnHttpResultAdapter;
import com.belvovio.kegongchang.business.SubmitExamPagerBiz;
import com.belvovio.kegongchang.business.SubmitExamQuestionsBiz;
import com.belvovio.kegongchang.customview.DialogView;
import com.belvovio.kegongchang.entity.exam.BaseEntity;
import com.belvovio.kegongchang.entity.exam.ExamPaperResult;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.entity.exam.Paper;
import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityAnswerReport;
import com.belvovio.kegongchang.ui.support.ExamAnswerEntity;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.GsonHelper;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.view.IExamPaperAnswerView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <b>功能</b>：BaseExamPaperAnswerPresenter<br>
 */
public abstract class BaseExamPaperAnswerPresenter extends BasePresenter {

    private IExamPaperAnswerView examPaperAnswerView;
    /**
     * Null until a load succeeds; its indexes match the pager positions passed to the public
     * methods.
     */
    private List<Question> questionList;
    private IAssemblyExamPaperBiz assemblyExamPaperBiz;//组装试卷的实现类，由子类提供
    private ISubmitExamQuestionsBiz submitExamQuestionsBiz;
    private ISubmitExamPaperBiz submitExamPaperBiz;
    /**
     * Keyed by question id, so two questions with the same id share one entry; insertion order
     * sets the order in which submitExamPaper batches the answers.
     */
    private Map<Long, ExamAnswerEntity> unSubmitAnswerMap = new LinkedHashMap<>();//以题目Id映射已做且未提交的题目
    /**
     * Holds one non-null flag for each position 0..n-1, which getUnAnswerQuestionCount relies on
     * when it unboxes the values.
     */
    private Map<Integer, Boolean> answerPositionStatusMap = new LinkedHashMap<>();//映射练习卡相应Position与是否作答

    public BaseExamPaperAnswerPresenter(IExamPaperAnswerView examPaperAnswerView) {
        this.examPaperAnswerView = examPaperAnswerView;
        // The abstract method runs while the subclass is still being constructed, so
        // implementations must not depend on their own instance fields.
        this.assemblyExamPaperBiz = getAssemblyExamPaperBiz();
        this.submitExamQuestionsBiz = new SubmitExamQuestionsBiz();
        this.submitExamPaperBiz = new SubmitExamPagerBiz();
    }

    public void loadExamPaper(final Activity activity) {
        //无论收藏题有内容还是无内容都必须注册
        BusinessUtils.registerLivingRate();
        examPaperAnswerView.showProgressDialog();
        assemblyExamPaperBiz.loadExamPaper(new OnHttpResultAdapter<ExamPaperResult>(examPaperAnswerView) {
            @Override
            public void onHttpRequestBizSuccess(ExamPaperResult examPaperResult) {
                // qcList arrives as a JSON string and is parsed into the question list; a null or
                // empty result takes the empty branch below.
                questionList = GsonHelper.getInstance().jsonToList(examPaperResult.getQcList(),
                        new TypeToken<List<Question>>() {
                        });
                if (questionList == null || questionList.size() == 0) {
                    examPaperAnswerView.closeProgressDialog();
                    if (activity != null)   //加载的试题内容为空
                        DialogView.showSimpleDialog(activity, "您还没有收藏试题，请先收藏试题！");
                } else {
                    // This branch only runs with at least one question, which initFirstQuestion
                    // needs for questionList.get(0).
                    initCommonPart(examPaperResult);
                    initFirstQuestion();
                    initUnSubmitAnswerMapAndAnswerPositionStatusMap();
                    examPaperAnswerView.setViewPagerAdapter(questionList);
                    examPaperAnswerView.closeProgressDialog();
                    //开始计时并设置是否允许暂停计时，试题加载完毕才能开始计时
                    examPaperAnswerView.startTime();
                    examPaperAnswerView.setCanPauseTimer(true);
                }
            }
        }, examPaperAnswerView.getLoadExamPagerParams());
    }

    /**
     * Gives every question a pending entry and marks every position unanswered; for 3 questions
     * the status map becomes {0=false, 1=false, 2=false}.
     */
    private void initUnSubmitAnswerMapAndAnswerPositionStatusMap() {
        Question paperQuestion;
        ExamAnswerEntity examAnswerEntity;
        for (int i = 0; i < questionList.size(); i++) {
            paperQuestion = questionList.get(i);
            examAnswerEntity = new ExamAnswerEntity(paperQuestion.getId(), paperQuestion.getPsqId(), i);
            unSubmitAnswerMap.put(examAnswerEntity.getQuestionId(), examAnswerEntity);
            answerPositionStatusMap.put(i, false);
        }
    }

    private void initFirstQuestion() {
        // The position shown to the user counts from 1, while the first question's list index is
        // 0.
        examPaperAnswerView.setPaperPosition(1);
        setChoiceContentByQuestion(questionList.get(0));
    }

    private void initCommonPart(ExamPaperResult examPaperResult) {
        examPaperAnswerView.setAllQuestionCount(questionList.size());
        initUpAndDownPageIcon(questionList.size());
        setIntentData(examPaperResult);
        examPaperAnswerView.setTotalTime(examPaperResult.getPaper().getTotalTime());
    }

    /**
     * Stores the paper id, title and exam result id in the view's shared IntentData; later uploads
     * read paperId from it.
     */
    private void setIntentData(ExamPaperResult examPaperResult) {
        Paper paper = examPaperResult.getPaper();
        IntentData intentData = examPaperAnswerView.getIntentData();
        intentData.paperId = paper.getId();
        intentData.paperTitle = paper.getTitle();
        intentData.examResultId = examPaperResult.getExamResultId();
    }

    /**
     * The up arrow is always disabled on the first page. The down arrow is disabled only when
     * there are at most one question; otherwise it keeps whatever state the view already has.
     */
    private void initUpAndDownPageIcon(int questionCount) {
        examPaperAnswerView.setUpPaperIconState(false);
        if (questionCount <= 1) {
            examPaperAnswerView.setDownPaperIconState(false);
        }
    }

    /**
     * Uploads one answer. On success it removes the pending entry only if that entry still holds
     * the same answer string. If the user changed "A" to "AB" while the request was in flight, the
     * entry stays pending and is resent at hand-in.
     */
    private void submitSingleQuestion(Long paperId, final Long questionId, Long psqId
            , final String answerStr, int timeSpend) {
        Map<String, String> params = new HashMap<>();
        params.put("paperId", String.valueOf(paperId));
        params.put("questionId", String.valueOf(questionId));
        params.put("psqId", String.valueOf(psqId));
        params.put("uAnswers", answerStr);
        params.put("time", String.valueOf(timeSpend));
        RequestParams requestParams = UrlUtils.getRequestParamsByInputParams(params);
        submitExamQuestionsBiz.submitExamQuestions(requestParams, new OnHttpResultAdapter<BaseEntity>(examPaperAnswerView) {
            @Override
            public void onHttpRequestBizSuccess(BaseEntity baseEntity) {
                //只执行删除unSubmitAnswerMap操作，在提交试卷的地方判断此题是否存在，存在则代表未上传。
                ExamAnswerEntity current = unSubmitAnswerMap.get(questionId);
                if (current != null && TextUtils.equals(answerStr, current.getuAnswer()))
                    unSubmitAnswerMap.remove(questionId);
            }
        });
    }

    /**
     * When answers are pending, the paper is submitted only after the batch upload succeeds;
     * otherwise it is submitted right away.
     */
    private void submitExamPaper(Long paperId, List<String> questionIds, List<String> psqIds
            , List<String> answerStrs, List<String> timeSpends) {
        if (questionIds.size() > 0)//如果questionId的数量为0，代表没有待提交的答案，直接交卷
            submitMultiQuestion(paperId, questionIds, psqIds, answerStrs, timeSpends);
        else
            submitExamPaperBiz();
    }

    /**
     * Sends all pending answers in one request as parallel arrays: index i of questionId, psqId,
     * uAnswers and time all describe the same question, and paperId is a one-element array.
     */
    private void submitMultiQuestion(Long paperId, List<String> questionIds, List<String> psqIds
            , List<String> answerStrs, List<String> timeSpends) {
        Map<String, String[]> params = new HashMap<>();
        params.put("paperId", new String[]{String.valueOf(paperId)});
        params.put("questionId", questionIds.toArray(new String[questionIds.size()]));
        params.put("psqId", psqIds.toArray(new String[psqIds.size()]));
        params.put("uAnswers", answerStrs.toArray(new String[answerStrs.size()]));
        params.put("time", timeSpends.toArray(new String[timeSpends.size()]));

        RequestParams requestParams = UrlUtils.getRequestParamsByInputParamsArray(params);
        submitExamQuestionsBiz.submitExamQuestions(requestParams, new OnHttpResultAdapter<BaseEntity>(examPaperAnswerView) {
            @Override
            public void onHttpRequestBizSuccess(BaseEntity baseEntity) {
                submitExamPaperBiz();
            }
        });
    }

    /**
     * Final step of hand-in. On success it closes the dialog opened by submitExamPaper, adds the
     * activity flag and outlineCode to IntentData, and opens the answer report with request code
     * 0.
     */
    private void submitExamPaperBiz() {
        submitExamPaperBiz.submitExamPager("" + examPaperAnswerView.getIntentData().paperId,
                new OnHttpResultAdapter<BaseEntity>(examPaperAnswerView) {
                    @Override
                    public void onHttpRequestBizSuccess(BaseEntity baseEntity) {
                        examPaperAnswerView.closeProgressDialog();
                        IntentData intentData = examPaperAnswerView.getIntentData();
                        intentData.from = examPaperAnswerView.getActivityFlag();
                        // Assumes the load parameters array has at least two elements; outlineCode
                        // is taken from the second.
                        intentData.outlineCode = examPaperAnswerView.getLoadExamPagerParams()[1];
                        examPaperAnswerView.startActivityForResult(ActivityAnswerReport.class, 0);
                    }
                });
    }

    /**
     * Type 1 is labelled single choice, type 2 multiple choice, and any other value subjective.
     */
    private void setChoiceContentByQuestion(Question question) {
        int questionType = question.getType();
        switch (questionType) {
            case 1:
                examPaperAnswerView.setQuestionType("单选题");
                break;
            case 2:
                examPaperAnswerView.setQuestionType("多选题");
                break;
            default:
                examPaperAnswerView.setQuestionType("主观题");
                break;
        }
    }

    /**
     * <b>说明：</b>记录指定位置题目的用户答案、用时及是否作答
     */
    public void setQuestionUserAnswer(int position, String answer) {
        // If a successful single upload removed this question's entry, it is recreated here, so
        // re-answering a submitted question makes it pending again.
        Question currentQuestion = questionList.get(position);
        ExamAnswerEntity examAnswerEntity = unSubmitAnswerMap.get(currentQuestion.getId());
        if (examAnswerEntity == null) {
            examAnswerEntity = new ExamAnswerEntity(currentQuestion.getId(), currentQuestion.getPsqId(), position);
            unSubmitAnswerMap.put(currentQuestion.getId(), examAnswerEntity);
        }
        examAnswerEntity.setuAnswer(answer);
        // The time stored is the view's current time spend for the question. A null answer is
        // skipped at hand-in, while an empty string is still uploaded even though its position
        // counts as unanswered.
        examAnswerEntity.setTime(examPaperAnswerView.getQuestionTimeSpend());
        if (answer == null || answer.length() == 0) {
            answerPositionStatusMap.put(position, false);
        } else {
            answerPositionStatusMap.put(position, true);
        }
    }

    /**
     * Called on a page change. It labels the new question's type, then uploads the answer recorded
     * for the view's previous position, if any, together with the view's current time spend.
     */
    public void switchAndSubmitQuestion(int position) {
        Question currentQuestion = questionList.get(position);
        setChoiceContentByQuestion(currentQuestion);

        Question preAnswerQuestion = questionList.get(examPaperAnswerView.getPrePosition());
        ExamAnswerEntity examAnswerEntity = unSubmitAnswerMap.get(preAnswerQuestion.getId());
        if (examAnswerEntity != null && examAnswerEntity.getuAnswer() != null)
            submitSingleQuestion(examPaperAnswerView.getIntentData().paperId, preAnswerQuestion.getId(),
                    preAnswerQuestion.getPsqId(), examAnswerEntity.getuAnswer(), examPaperAnswerView.getQuestionTimeSpend());
    }

    /**
     * Counts the positions whose flag is false; with 5 questions of which 2 were answered, it
     * returns 3.
     */
    public int getUnAnswerQuestionCount() {
        int unAnswerCount = 0;
        Set<Integer> positionSet = answerPositionStatusMap.keySet();
        Boolean answerState;
        for (Integer position : positionSet) {
            answerState = answerPositionStatusMap.get(position);
            if (!answerState)
                ++unAnswerCount;
        }
        return unAnswerCount;
    }

    /**
     * <b>说明：</b>如果用户未做题直接交卷，则不会上传未提交的答案试题。
     */
    public void submitExamPaper() {
        examPaperAnswerView.showProgressDialog("正在交卷中...");
        // Iterates in insertion order, so answers are batched in question order, except that
        // entries recreated by setQuestionUserAnswer come last.
        Set<Long> positionSet = unSubmitAnswerMap.keySet();
        List<String> questionIds = new ArrayList<>(), psqIds = new ArrayList<>()
                , uAnswers = new ArrayList<>(), times = new ArrayList<>();
        ExamAnswerEntity eae;
        for (Long questionId : positionSet) {
            eae = unSubmitAnswerMap.get(questionId);
            // Unanswered entries are left out, so the batch holds only answers that no single
            // upload has yet confirmed.
            if (eae.getuAnswer() != null) {
                questionIds.add(String.valueOf(eae.getQuestionId()));
                psqIds.add(String.valueOf(eae.getPsqId()));
                uAnswers.add(eae.getuAnswer());
                times.add(String.valueOf(eae.getTime()));
            }
        }
        submitExamPaper(examPaperAnswerView.getIntentData().paperId, questionIds, psqIds, uAnswers, times);
    }

    public void setChoiceQuestionAnswersIntentData(IntentData intentData) {
        // Hands the per-position answered flags, in position order 0..n-1, to BusinessUtils to
        // fill choiceQuestionAnswers.
        intentData.choiceQuestionAnswers = BusinessUtils.choiceStateMapToList(answerPositionStatusMap);
    }

    /**
     * Supplies the loader used by loadExamPaper; it is called once, from the constructor.
     */
    protected abstract IAssemblyExamPaperBiz getAssemblyExamPaperBiz();
}
