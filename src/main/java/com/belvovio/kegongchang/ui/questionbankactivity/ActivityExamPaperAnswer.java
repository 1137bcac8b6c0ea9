/*
 * Runs a timed exam screen that shows one question per page in a ViewPager. A presenter supplied
 * by the subclass loads the paper, records answers and submits, and it drives this activity
 * through the view interface's setters (question count, arrow icons, adapter, total time, timer
 * start). The remaining time is kept in miss, counted down once per chronometer tick and written
 * over the chronometer's text. Pausing stops the chronometer, and time spent in the answer-sheet
 * screen is subtracted when it returns. When time runs out or the submit button is pressed, the
 * paper is submitted, or a confirmation dialog appears first if questions are still unanswered.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.Presenter.BaseExamPaperAnswerPresenter;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseFragmentActivity2;
import com.belvovio.kegongchang.customview.VoteSubmitViewPager;
import com.belvovio.kegongchang.customview.widget.AlertIosDialog;
import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.ui.adapter.ExamQuestionFragmentStateAdapter;
import com.belvovio.kegongchang.ui.support.ScreenListener;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.mouseevent.DoubleClickFilter;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.ViewPagerScroller;
import com.belvovio.kegongchang.view.IExamPaperAnswerView;

import java.lang.reflect.Field;
import java.util.List;

public abstract class ActivityExamPaperAnswer extends BaseFragmentActivity2 implements IExamPaperAnswerView {

    private View btn_back;
    private TextView tv_pause_timer;
    private Button upPager;
    private Button next_pager;
    private TextView answer_pager_head;
    private TextView course_all_code;
    private TextView choice_content;
    private LinearLayout ll_content;
    private LinearLayout ln_btn_exams;
    private LinearLayout ln_btn_answer_sheet;
    private VoteSubmitViewPager viewPager;
    /**
     * Started and stopped by the presenter, the pause controls and the dialogs; its displayed text
     * always comes from miss, not from its own base.
     */
    protected Chronometer timer;

    /**
     * Remaining exam time in seconds. It is set by setTotalTime, lowered by one per tick and
     * lowered by the time spent away in accumulateMissTime.
     */
    protected long miss = 0;
    /**
     * Seconds counted on the current page while the timer is running; reset to zero on every page
     * change.
     */
    protected int questionTimeSpend;


    /**
     * True while the countdown is running and not paused; only then do ticks add to
     * questionTimeSpend and can the timer be paused.
     */
    boolean pauseTimer = false;

    /**
     * Index of the page shown before the latest page change; updated only after the presenter has
     * handled the switch.
     */
    private int prePosition;

    private ScreenListener screenListener;

    /**
     * Elapsed-realtime timestamp taken when the answer sheet opens, used later to charge the time
     * spent away.
     */
    protected long lastTime;

    /**
     * Obtained from the subclass when the activity object is constructed, so it is already set
     * when onCreate runs.
     */
    protected BaseExamPaperAnswerPresenter baseExamPaperAnswerPresenter = getExamPaperAnswerPresenter();

    abstract protected BaseExamPaperAnswerPresenter getExamPaperAnswerPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_answer);

        // Order matters: views must exist before the presenter loads data into them and before
        // listeners are attached.
        initView();
        initData();
        initEvent();
    }


    protected void initView() {
        super.initView();
        btn_back = findViewById(R.id.btn_back);
        choice_content = (TextView) findViewById(R.id.choice_content);
        course_all_code = (TextView) findViewById(R.id.course_all_code);
        answer_pager_head = (TextView) findViewById(R.id.answer_pager_head);
        tv_pause_timer = (TextView) findViewById(R.id.tv_pause_timer);
        ln_btn_exams = (LinearLayout) findViewById(R.id.ln_btn_exams);
        ln_btn_answer_sheet = (LinearLayout) findViewById(R.id.ln_btn_answer_sheet);
        next_pager = (Button) findViewById(R.id.next_pager);
        upPager = (Button) findViewById(R.id.upPager);
        viewPager = (VoteSubmitViewPager) findViewById(R.id.vote_submit_viewpager);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        initViewPagerScroll();
        // Keeps up to four question fragments alive on each side of the current page, so nearby
        // pages are not rebuilt on swipe.
        viewPager.setOffscreenPageLimit(4);
        timer = (Chronometer) this.findViewById(R.id.chronometer);
        timer.setBase(SystemClock.elapsedRealtime());//设置秒表的基准时间
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }

    protected void initData() {
        super.initData();
        // The presenter fills the screen asynchronously through the IExamPaperAnswerView
        // callbacks; the refresh button calls this method again to reload after a network failure.
        baseExamPaperAnswerPresenter.loadExamPaper(this);
    }

    protected void initEvent() {
        super.initEvent();
        btn_back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showExitConfirmDialog(ActivityExamPaperAnswer.this, "本次测试未完成，是否退出？");
            }
        });

        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            public void onChronometerTick(Chronometer ch) {
                //因为每次调用CHronometerTick时，chronometer上的时间文本就会自动变成它目前正在显示的时间，
                //所以，我们可以在onChronometerTick中自定义更新miss变量
                changeTime(ch);
            }
        });

        next_pager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextViewPaper();
            }
        });

        upPager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                upViewPaper();
            }
        });

        ln_btn_exams.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int unAnswerCount = baseExamPaperAnswerPresenter.getUnAnswerQuestionCount();
                if (unAnswerCount > 0) {
                    String msg = "您还有" + unAnswerCount + "道题未答，是否提交?";
                    dialogNoFinishPaper(ActivityExamPaperAnswer.this, msg);
                } else {
                    if (DoubleClickFilter.isDoubleClick()) {
                        return;
                    }
                    // Reached only when every question is answered; a quick second tap returns
                    // before this, so it skips both the submit and the timer stop below.
                    baseExamPaperAnswerPresenter.submitExamPaper();
                }
                // Stops the countdown in both branches, so the clock is halted while the
                // unanswered-questions dialog is open.
                timer.stop();
            }
        });

        ln_btn_answer_sheet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnswerSheetActivity();
            }
        });

        timer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                timerTextClickEvent();
            }
        });

        tv_pause_timer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseTimerTextClickEvent();
            }
        });

        initScreenCatchEvent();

        // iv_network_refresh comes from the base activity; tapping it repeats the load with
        // initData.
        iv_network_refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    /**
     * 秒表监听
     *
     * @param ch
     */
    protected void changeTime(Chronometer ch) {

        // Called once per chronometer tick (about one second). Example: miss 601 becomes 600 and
        // stays default-coloured; on the next tick 599 is below 600 and the text turns red for the
        // rest of the exam.
        miss--;
        //剩余时间少于600秒时，设置文本颜色为红色
        if (miss < 600) {
            ch.setTextColor(Color.RED);
        }
        ch.setText(BusinessUtils.formatMiss(miss));

        //pauseTimer为true（正在计时）时，累加当前题目的答题耗时
        if (pauseTimer) {
            questionTimeSpend++;
        }

        // Uses <= 0 because miss keeps falling if the chronometer runs on, or drops below zero
        // after accumulateMissTime.
        if (miss <= 0) {
            tv_pause_timer.setVisibility(View.VISIBLE);
            tv_pause_timer.setClickable(false);
            timer.setVisibility(View.GONE);
            tv_pause_timer.setText("已超时");
        }

        // The second check handles timeout: it asks for confirmation if questions remain,
        // otherwise submits at once. Either way it stops the chronometer so the check does not
        // repeat on later ticks.
        if (miss <= 0) {
            int unAnswerNum = baseExamPaperAnswerPresenter.getUnAnswerQuestionCount();
            if (unAnswerNum > 0) {
                String msg = "您还有" + unAnswerNum + "道题未答，是否提交?";
                dialogNoFinishPaper(this, msg);
            } else {
                baseExamPaperAnswerPresenter.submitExamPaper();
            }
            timer.stop();
        }
    }

    private void initScreenCatchEvent() {
        screenListener = new ScreenListener(this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onUserPresent() {

                Log.e("onUserPresent","onUserPresent");
            }

            @Override
            public void onScreenOn() {
                Log.e("onScreenOn","onScreenOn");
            }

            @Override
            public void onScreenOff() {
               // Turning the screen off pauses the exam as if the timer text had been tapped;
               // screen-on and unlock only log and do not resume.
               timerTextClickEvent();
            }
        });
    }

    protected void openAnswerSheetActivity() {
        // Recorded before leaving so accumulateMissTime can charge the time spent on the answer
        // sheet to the countdown.
        lastTime = SystemClock.elapsedRealtime();
        baseExamPaperAnswerPresenter.setChoiceQuestionAnswersIntentData(intentData);
        startActivityForResult(ActivityAnswerSheet.class, 0);
    }


    /**
     * Replaces ViewPager's private mScroller by reflection with a ViewPagerScroller to change
     * page-scroll behaviour; if the field cannot be reached, the pager keeps its default scroller.
     */
    private void initViewPagerScroll() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Updates the 1-based page number and greys out the previous/next arrows at the first and
         * last page, for example page index 0 of 10 shows "1" with the previous arrow disabled.
         */
        @Override
        public void onPageSelected(int position) {
            //选题变化着实时改变选题头的文字
            answer_pager_head.setText("" + (viewPager.getCurrentItem() + 1));
            if (viewPager.getCurrentItem() == 0) {
                upPager.setBackgroundResource(R.drawable.icon_no_up_paper);
            } else {
                upPager.setBackgroundResource(R.drawable.icon_up_paper);
            }
            if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                next_pager.setBackgroundResource(R.drawable.icon_no_down_paper);
            } else {
                next_pager.setBackgroundResource(R.drawable.icon_down_paper);
            }

            // The presenter is called while questionTimeSpend and prePosition still hold values
            // for the page being left; resetting them first would lose that page's time and index.
            baseExamPaperAnswerPresenter.switchAndSubmitQuestion(position);

            questionTimeSpend = 0;
            prePosition = position;
        }
    }

    @Override
    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void setQuestionType(String type) {
        choice_content.setText(type);
    }

    @Override
    public int getPrePosition() {
        return prePosition;
    }

    @Override
    public void setAllQuestionCount(int size) {
        // Shown next to the page number, for example "/20", so the header reads like "3/20".
        course_all_code.setText("/" + size);
    }

    @Override
    public void setUpPaperIconState(boolean state) {
        if (state) {
            upPager.setBackgroundResource(R.drawable.icon_up_paper);
        } else {
            upPager.setBackgroundResource(R.drawable.icon_no_up_paper);
        }
    }

    @Override
    public void setDownPaperIconState(boolean state) {
        if (state) {
            next_pager.setBackgroundResource(R.drawable.icon_down_paper);
        } else {
            next_pager.setBackgroundResource(R.drawable.icon_no_down_paper);
        }
    }

    @Override
    public void setTotalTime(int totalTime) {
        miss = totalTime;
    }

    @Override
    public void setPaperPosition(int position) {
        answer_pager_head.setText("" + position);
    }

    @Override
    public void setViewPagerAdapter(List<Question> questions) {
        ExamQuestionFragmentStateAdapter examQuestionStateAdapter =
                new ExamQuestionFragmentStateAdapter(getSupportFragmentManager(), ActivityExamPaperAnswer.this, questions);
        viewPager.setAdapter(examQuestionStateAdapter);
        // Lets parent views intercept touch events again, so the pager does not keep exclusive
        // touch handling.
        viewPager.getParent().requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void startTime() {
        timer.start();
    }


    @Override
    public void setCanPauseTimer(boolean canPauseTimer) {
        pauseTimer = canPauseTimer;
    }

    @Override
    public int getQuestionTimeSpend() {
        return questionTimeSpend;
    }

    //----------------------question switch-----------------------
    public void nextViewPaper() {
        int position = viewPager.getCurrentItem();
        viewPager.setCurrentItem(position + 1);
    }

    public void upViewPaper() {
        int position = viewPager.getCurrentItem();
        viewPager.setCurrentItem(position - 1);
    }

    /**
     * Stores the answer against the currently shown page index; question fragments are expected to
     * call this with the selected answer.
     */
    public void setUserAnswer(String answer) {
        baseExamPaperAnswerPresenter.setQuestionUserAnswer(viewPager.getCurrentItem(), answer);
    }


    public void dialogNoFinishPaper(Context context, String Msg) {
        new AlertIosDialog(context).builder().setTitle("提示").setCancelable(false).setMsg(Msg)
                .setPositiveButton("提交试卷", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Debounces the submit button so repeated taps within the filter window do
                        // not submit the paper twice.
                        if (!DoubleClickFilter.isDoubleClick()) {
                            baseExamPaperAnswerPresenter.submitExamPaper();
                        }
                    }
                }).setNegativeButton("继续答题", new OnClickListener() {
            public void onClick(View v) {
                onClickContinueAnswerQuestion();
            }
        }).show();
    }

    /**
     * Resumes the countdown and goes to the answer sheet so the user can find unanswered
     * questions; this also records lastTime for the deduction on return.
     */
    protected void onClickContinueAnswerQuestion() {
        timer.start();
        openAnswerSheetActivity();
    }

    private void showExitConfirmDialog(Context context, String Msg) {
        // The clock is stopped while the exit dialog is open and restarted only if the user
        // chooses to continue.
        timer.stop();
        new AlertIosDialog(context).builder().setTitle("提示").setCancelable(false).setMsg(Msg)
                .setPositiveButton("直接退出", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setNegativeButton("继续答题", new OnClickListener() {
            public void onClick(View v) {
                timer.start();
            }
        }).show();
    }

    /**
     * 显示回到答题界面dialog
     */
    private void showSuspendDialog() {
        // Not cancelable, so the only way back to the exam is the continue button, which restarts
        // the timer.
        new AlertIosDialog(this).builder().setCancelable(false).setMsg("休息中")
                .setNegativeButton("继续答题", new OnClickListener() {
                    public void onClick(View v) {
                        pauseTimerTextClickEvent();
                    }
                }).show();
    }

    /**
     * Does nothing unless the countdown is running, so a second screen-off or tap while already
     * paused does not open another rest dialog.
     */
    private void timerTextClickEvent() {
        if (pauseTimer) {
            tv_pause_timer.setVisibility(View.VISIBLE);
            timer.setVisibility(View.GONE);
            pauseTimer = false;
            timer.stop();
            showSuspendDialog();
        }
    }

    /**
     * Resumes without checking state and sets pauseTimer true, which again lets ticks count toward
     * questionTimeSpend.
     */
    private void pauseTimerTextClickEvent() {
        tv_pause_timer.setVisibility(View.GONE);
        timer.setVisibility(View.VISIBLE);
        pauseTimer = true;
        timer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 means the paper was submitted from the answer sheet, so this screen
        // closes.
        switch (resultCode) {
            case 1:
                //交卷
                finish();
                break;
            default:
                break;
        }

        // Runs for every returned result, including after submission, so the countdown is lowered
        // by the time spent away.
        accumulateMissTime();

        if (data != null) {
            // The answer sheet returns the chosen question index in the "position" extra; the
            // pager jumps there, which triggers onPageSelected and the presenter switch.
            int position = data.getExtras().getInt("position");
            viewPager.setCurrentItem(position);
        }

    }

    /**
     * 从剩余时间中扣除离开答题界面期间的耗时
     */
    protected void accumulateMissTime() {
        // The cast applies to the millisecond difference before the integer division, so partial
        // seconds are dropped: 65,400 ms away subtracts 65 seconds. miss can drop to zero or below
        // here, which the next tick treats as a timeout.
        miss -= (int) (SystemClock.elapsedRealtime() - lastTime) / 1000;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle = false;
        // Back is consumed here and never reaches the default handler, so leaving always goes
        // through the confirmation dialog.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            isHandle = true;
            showExitConfirmDialog(ActivityExamPaperAnswer.this, "本次测试未完成，是否退出？");
        }
        return isHandle ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onHttpRequestBizFailedShow(int code, String msg) {
        // A business error from a request ends the exam: the spinner closes, the server message is
        // shown and the activity finishes.
        closeProgressDialog();
        ToastUtils.showToast(msg);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the screen-state receiver before the activity is destroyed so screen-off
        // events stop reaching this activity.
        screenListener.unregisterListener();
        super.onDestroy();
    }
}
