/*
 * Shows one exam choice question on a pager page and records the user's selection for it. The
 * factory methods pack the question, the answer array and this page's index into the fragment
 * arguments, and onCreate unpacks them. onCreateView builds the option rows, restores highlights
 * from uAnswers[position] and wires the click listeners. A single-choice tap replaces the stored
 * answer with one index string, while a multi-choice tap toggles an index in a sorted
 * comma-separated list. Either way the new value is written into uAnswers and passed to the
 * hosting activity through answerInterface, and the question-type caption from setQuestionHead
 * survives recreation through the saved state.
 */
package com.belvovio.kegongchang.ui.support;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityClassAnswer;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityClassSkillTestAnswer;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivitySimulationTestAnswer;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityUnifyTestAnswer;
import com.belvovio.kegongchang.utils.QuestionUtils;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds its page on top of BaseQuestionStateFragment, which supplies settleQuestionPicLayout for
 * the question picture.
 */
public class ExamQuestionStateFragment extends BaseQuestionStateFragment {

    private Question question;
    /**
     * Answers for all questions, one entry per page, indexed by position. Each entry is empty or a
     * comma-separated list of option indices "0" to "4" standing for A to E, e.g. "1" for a
     * single-choice answer or "0,2,4" for a multi-choice one. The click handlers write into this
     * array directly.
     */
    private String[] uAnswers;

    /**
     * Index of this page's entry in uAnswers; it is also passed to ActivityUnifyTestAnswer when an
     * answer changes.
     */
    private int position;
    private String questionHead; // 试题类型描述 如：单选题,填空题

    // ui
    public class ViewHolder {
        TextView question;
        TextView ivA, ivB, ivC, ivD, ivE, tvA, tvB, tvC, tvD, tvE; // 答案
        ImageView question_pic; // 试题图片
        LinearLayout layoutA, layoutB, layoutC, layoutD, layoutE;
        TextView tv_question_type_desc;
    }

    /**
     * Only takes effect if it is called before onCreateView. A value restored in onCreate replaces
     * it when the saved state carries the key.
     */
    public void setQuestionHead(String questionHead){
        this.questionHead = questionHead;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString returns the current field when the key is absent, which happens whenever
        // onSaveInstanceState skipped a null caption.
        if (savedInstanceState != null) {
            questionHead = savedInstanceState.getString("questionHead", questionHead);
        }
        Bundle bundle = getArguments();
        if(bundle != null) {
            question = (Question) bundle.getSerializable("question");
            uAnswers = (String[]) bundle.getSerializable("uAnswers");
            // position was stored with putInt; getSerializable returns it boxed and the cast
            // unboxes it, so the key must be present in the arguments.
            position = (int) bundle.getSerializable("position");
        }
    }

    /**
     * The only place where the three argument keys read by onCreate are written together.
     */
    public static ExamQuestionStateFragment newInstance(Question question, String[] uAnswers, int position) {
        ExamQuestionStateFragment fragment = new ExamQuestionStateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        bundle.putStringArray("uAnswers", uAnswers);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For callers that already hold a bundle; it must carry the same "question", "uAnswers" and
     * "position" keys as the other factory, or onCreate cannot read them.
     */
    public static ExamQuestionStateFragment newInstance(Bundle args) {
        ExamQuestionStateFragment fragment = new ExamQuestionStateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewHolder holder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.vote_submit_viewpager_item, null);
        holder.question = (TextView) convertView.findViewById(R.id.activity_prepare_test_question);
        holder.tv_question_type_desc = (TextView) convertView.findViewById(R.id.tv_question_type_desc);
        // 设置element 试题类型描述
        if (!StringUtils.isEmpty(questionHead)) {
            holder.tv_question_type_desc.setVisibility(View.VISIBLE);
            holder.tv_question_type_desc.setText(questionHead);
        } else {
            holder.tv_question_type_desc.setVisibility(View.GONE);
        }
        // 设置 试题图片
        settleQuestionPicLayout(convertView, question);

        holder.tvA = (TextView) convertView.findViewById(R.id.vote_submit_select_text_a);
        holder.tvB = (TextView) convertView.findViewById(R.id.vote_submit_select_text_b);
        holder.tvC = (TextView) convertView.findViewById(R.id.vote_submit_select_text_c);
        holder.tvD = (TextView) convertView.findViewById(R.id.vote_submit_select_text_d);
        holder.tvE = (TextView) convertView.findViewById(R.id.vote_submit_select_text_e);

        holder.ivA = (TextView) convertView.findViewById(R.id.vote_submit_select_image_a);
        holder.ivB = (TextView) convertView.findViewById(R.id.vote_submit_select_image_b);
        holder.ivC = (TextView) convertView.findViewById(R.id.vote_submit_select_image_c);
        holder.ivD = (TextView) convertView.findViewById(R.id.vote_submit_select_image_d);
        holder.ivE = (TextView) convertView.findViewById(R.id.vote_submit_select_image_e);

        holder.layoutA = (LinearLayout) convertView.findViewById(R.id.activity_prepare_test_layout_a);
        holder.layoutB = (LinearLayout) convertView.findViewById(R.id.activity_prepare_test_layout_b);
        holder.layoutC = (LinearLayout) convertView.findViewById(R.id.activity_prepare_test_layout_c);
        holder.layoutD = (LinearLayout) convertView.findViewById(R.id.activity_prepare_test_layout_d);
        holder.layoutE = (LinearLayout) convertView.findViewById(R.id.activity_prepare_test_layout_e);
        // Option E is hidden when the question has no fifth choice, while rows A to D always stay
        // visible.
        if (question.getChoiceE() == null || "".equals(question.getChoiceE())) {
            holder.layoutE.setVisibility(View.GONE);
        } else {
            holder.layoutE.setVisibility(View.VISIBLE);
        }
        // For multi-choice questions every indicator starts with the unchecked box drawable.
        // Single-choice indicators keep the layout's default until initOptionsUI or a tap restyles
        // them.
        if (QuestionUtils.isQuestionMultiType(question)) {
            holder.ivA.setBackgroundResource(R.drawable.answer_select_n);
            holder.ivB.setBackgroundResource(R.drawable.answer_select_n);
            holder.ivC.setBackgroundResource(R.drawable.answer_select_n);
            holder.ivD.setBackgroundResource(R.drawable.answer_select_n);
            holder.ivE.setBackgroundResource(R.drawable.answer_select_n);
        }
        // Multi-choice taps pass the index string and single-choice taps pass the letter, which
        // choiceSingleSelection maps back to the same index, so both paths store "0" to "4". The
        // question type is checked again on every tap.
        holder.layoutA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuestionUtils.isQuestionMultiType(question)) {
                    multipleChoice(holder, "0", position);
                } else {
                    choiceSingleSelection(holder, "A", position);
                }

            }
        });
        holder.layoutB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuestionUtils.isQuestionMultiType(question)) {
                    multipleChoice(holder, "1", position);
                } else {
                    choiceSingleSelection(holder, "B", position);
                }
            }
        });
        holder.layoutC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuestionUtils.isQuestionMultiType(question)) {
                    multipleChoice(holder, "2", position);
                } else {
                    choiceSingleSelection(holder, "C", position);
                }
            }
        });
        holder.layoutD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuestionUtils.isQuestionMultiType(question)) {
                    multipleChoice(holder, "3", position);
                } else {
                    choiceSingleSelection(holder, "D", position);
                }
            }
        });
        holder.layoutE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuestionUtils.isQuestionMultiType(question)) {
                    multipleChoice(holder, "4", position);
                } else {
                    choiceSingleSelection(holder, "E", position);
                }
            }
        });

        // The title is passed through QuestionUtils.decryptQuestionTitle before display; the
        // choice texts below are shown as stored.
        holder.question.setText(QuestionUtils.decryptQuestionTitle(question.getTitle()));

        String str_A = question.getChoiceA();
        String str_B = question.getChoiceB();
        String str_C = question.getChoiceC();
        String str_D = question.getChoiceD();
        String str_E = question.getChoiceE();

        // "\r\n" is replaced before a lone "\r", so "a\r\nb" becomes "a\nb" and not "a\n\nb". An
        // empty choice leaves the layout's default text in place.
        if (!StringUtils.isEmpty(str_A)) {
            holder.tvA.setText(str_A.replace("\r\n", "\n").replace("\r", "\n"));
        }
        if (!StringUtils.isEmpty(str_B)) {
            holder.tvB.setText(str_B.replace("\r\n", "\n").replace("\r", "\n"));
        }
        if (!StringUtils.isEmpty(str_C)) {
            holder.tvC.setText(str_C.replace("\r\n", "\n").replace("\r", "\n"));
        }
        if (!StringUtils.isEmpty(str_D)) {
            holder.tvD.setText(str_D.replace("\r\n", "\n").replace("\r", "\n"));
        }
        if (!StringUtils.isEmpty(str_E)) {
            holder.tvE.setText(str_E.replace("\r\n", "\n").replace("\r", "\n"));
        }

        // Runs after the views are filled so the page shows the answer already stored for it, e.g.
        // when the user pages back to an answered question.
        initOptionsUI(holder);


        return convertView;
    }

    /**
     * 初始化Options Ui
     *
     * @param holder
     */
    private void initOptionsUI(ViewHolder holder) {
        // Splits the stored entry into indices and highlights each one, e.g. "2,4" gives
        // ["2","4"], which highlights C and E. Values outside "0" to "4" match no case and are
        // ignored, and an empty entry highlights nothing.
        String[] options = StringUtils.split(uAnswers[position], ",");
        for (String option : options) {
            switch (option) {
                case "0":
                    selectOptionA(holder);
                    break;
                case "1":
                    selectOptionB(holder);
                    break;
                case "2":
                    selectOptionC(holder);
                    break;
                case "3":
                    selectOptionD(holder);
                    break;
                case "4":
                    selectOptionE(holder);
                    break;
            }
        }
    }

    /**
     * Tapping the option that is already chosen does nothing: with "2" stored, a tap on C finds
     * "2" and skips. Otherwise the tapped option is highlighted, the other four are cleared, and
     * its index replaces the stored answer through answerInterface.
     */
    private void choiceSingleSelection(ViewHolder holder, String choiceName, int positionIdex) {
        String choiceBefore = uAnswers[positionIdex];
        if (choiceName.equals("A")) {
            if (!StringUtils.contains(choiceBefore, "0")) {
                selectOptionA(holder);
                unSelectOptionB(holder);
                unSelectOptionC(holder);
                unSelectOptionD(holder);
                unSelectOptionE(holder);
                answerInterface(positionIdex, "0");
            }
        } else if (choiceName.equals("B")) {
            if (!StringUtils.contains(choiceBefore, "1")) {
                unSelectOptionA(holder);
                selectOptionB(holder);
                unSelectOptionC(holder);
                unSelectOptionD(holder);
                unSelectOptionE(holder);
                answerInterface(positionIdex, "1");
            }
        } else if (choiceName.equals("C")) {
            if (!StringUtils.contains(choiceBefore, "2")) {
                unSelectOptionA(holder);
                unSelectOptionB(holder);
                selectOptionC(holder);
                unSelectOptionD(holder);
                unSelectOptionE(holder);
                answerInterface(positionIdex, "2");
            }
        } else if (choiceName.equals("D")) {
            if (!StringUtils.contains(choiceBefore, "3")) {
                unSelectOptionA(holder);
                unSelectOptionB(holder);
                unSelectOptionC(holder);
                selectOptionD(holder);
                unSelectOptionE(holder);
                answerInterface(positionIdex, "3");
            }
        } else if (choiceName.equals("E")) {
            if (!StringUtils.contains(choiceBefore, "4")) {
                unSelectOptionA(holder);
                unSelectOptionB(holder);
                unSelectOptionC(holder);
                unSelectOptionD(holder);
                selectOptionE(holder);
                answerInterface(positionIdex, "4");
            }
        }
    }

    /**
     * Stores the answer and then notifies the host. The host is matched by its exact runtime class
     * name, so only these four classes receive the answer and a subclass of them would not. Only
     * ActivityUnifyTestAnswer also receives the index. getActivity() is dereferenced, so the
     * fragment must be attached when a tap arrives.
     */
    private void answerInterface(int postionInt, String answer) {
        uAnswers[postionInt] = answer;
        if ("com.belvovio.kegongchang.ui.questionbankactivity.ActivityClassSkillTestAnswer".equals(getActivity().getClass().getName())) {
            ((ActivityClassSkillTestAnswer) getActivity()).setUserAnswer(answer);

        } else if ("com.belvovio.kegongchang.ui.questionbankactivity.ActivityClassAnswer".equals(getActivity().getClass().getName())) {
            ((ActivityClassAnswer) getActivity()).setUserAnswer(answer);


        } else if ("com.belvovio.kegongchang.ui.questionbankactivity.ActivitySimulationTestAnswer".equals(getActivity().getClass().getName())) {
            ((ActivitySimulationTestAnswer) getActivity()).setUserAnswer(answer);


        } else if ("com.belvovio.kegongchang.ui.questionbankactivity.ActivityUnifyTestAnswer".equals(getActivity().getClass().getName())) {
            ((ActivityUnifyTestAnswer) getActivity()).setUserAnswer(answer, postionInt);
        }
    }

    /**
     * 多选入口
     *
     * @param holder
     * @param choiceStr
     */
    private void multipleChoice(ViewHolder holder, String choiceStr, int positionIndex) {
        // Toggles one index in the stored list. The contains check is a substring test, which is
        // exact here because every index is a single digit. For example, with "0,3" stored, a tap
        // on B ("1") gives "0,1,3", and a second tap on D then gives "0,1".
        String choiceBefore = uAnswers[positionIndex];
        // 未选择该 选项
        if (!StringUtils.contains(choiceBefore, choiceStr)) {
            // 选择某项
            choiceBefore = selectMultiOption(choiceBefore, choiceStr);
            // 更新选项ui
            selectMultiOptionUI(holder, choiceStr);
        } else {
            // 反选某项
            choiceBefore = unSelectMultiOption(choiceBefore, choiceStr);
            // 更新选项ui
            unSelectMultiOptionUI(holder, choiceStr);
        }
        // answerInterface assigns the same value to uAnswers again before it notifies the host
        // activity.
        uAnswers[positionIndex] = choiceBefore;
        answerInterface(positionIndex, choiceBefore);
    }

    /**
     * 选中具体选项业务逻辑
     *
     * @param allChoice
     * @param choiceStr
     * @return
     */
    private String selectMultiOption(String allChoice, String choiceStr) {
        // 已选选项超过1项 补上该 "," 普通一次选中 无需该  ","
        if (StringUtils.isNotEmpty(allChoice)) {
            // The comma is added only when an option is already chosen, so the first selection
            // stores just the index, e.g. "" plus "2" gives "2".
            allChoice = allChoice + ",";
        }
        // 追加该选项
        allChoice += choiceStr;
        // 结果排序并赋值
        String[] options = StringUtils.split(allChoice, ",");
        // Sorting keeps the list in index order, and string order matches numeric order for single
        // digits. For example, "0,3" plus "1" is built as "0,3,1" and then stored as "0,1,3".
        Arrays.sort(options);
        allChoice = StringUtils.join(options, ",");
        return allChoice;
    }

    /**
     * 不选该具体选项业务逻辑
     *
     * @param allChoice
     * @param choiceStr
     * @return
     */
    private String unSelectMultiOption(String allChoice, String choiceStr) {
        // Rebuilds the list without choiceStr, e.g. "0,1,3" minus "1" gives "0,3". Removing the
        // only chosen option yields "", and splitting and joining "" gives "" again.
        String[] options = StringUtils.split(allChoice, ",");
        String retStr = "";
        for (String option : options) {
            if (!StringUtils.equalsIgnoreCase(option, choiceStr)) {
                if (StringUtils.isNotEmpty(retStr)) {
                    retStr += ",";
                }
                retStr += option;
            }
        }
        // Sorts once more so the result uses the same ordered form that selectMultiOption
        // produces.
        String[] options1 = StringUtils.split(retStr, ",");
        Arrays.sort(options1);
        retStr = StringUtils.join(options1, ",");
        return retStr;
    }

    /**
     * Maps an index string back to its option row; the single-choice path never calls this and
     * clears rows directly.
     */
    private void unSelectMultiOptionUI(ViewHolder holder, String choiceStr) {
        switch (choiceStr) {
            case "0":
                unSelectOptionA(holder);
                break;
            case "1":
                unSelectOptionB(holder);
                break;
            case "2":
                unSelectOptionC(holder);
                break;
            case "3":
                unSelectOptionD(holder);
                break;
            case "4":
                unSelectOptionE(holder);
                break;
        }
    }

    /**
     * Counterpart of unSelectMultiOptionUI for a newly added index; unknown values change nothing.
     */
    private void selectMultiOptionUI(ViewHolder holder, String choiceStr) {
        switch (choiceStr) {
            case "0":
                selectOptionA(holder);
                break;
            case "1":
                selectOptionB(holder);
                break;
            case "2":
                selectOptionC(holder);
                break;
            case "3":
                selectOptionD(holder);
                break;
            case "4":
                selectOptionE(holder);
                break;
        }
    }

    /**
     * The selected style depends on the question type: the checked box for multi choice and a blue
     * marker for single choice. Both also tint the row and change the indicator's text color. The
     * four other select helpers repeat this for their own option.
     */
    private void selectOptionA(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {
            holder.ivA.setBackgroundResource(R.drawable.answer_select_p);
        } else {
            holder.ivA.setBackgroundResource(R.drawable.dialog_blue);
        }
        holder.layoutA.setBackgroundResource(R.color.back_paper);
        holder.ivA.setTextColor(getResources().getColor(R.color.color_c1));
    }

    /**
     * Restores the unselected look: the unchecked box or a transparent marker, a transparent row,
     * and text_blue for the indicator. It mirrors selectOptionA, so the two must stay in step when
     * styles change.
     */
    private void unSelectOptionA(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {
            holder.ivA.setBackgroundResource(R.drawable.answer_select_n);
        } else {
            holder.ivA.setBackgroundResource(R.drawable.dialog_transparent);
        }
        holder.layoutA.setBackgroundResource(R.color.transparent);
        holder.ivA.setTextColor(getResources().getColor(R.color.text_blue));
    }

    private void selectOptionB(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {
            holder.ivB.setBackgroundResource(R.drawable.answer_select_p);
        } else {
            holder.ivB.setBackgroundResource(R.drawable.dialog_blue);
        }
        holder.layoutB.setBackgroundResource(R.color.back_paper);
        holder.ivB.setTextColor(getResources().getColor(R.color.color_c1));
    }

    private void unSelectOptionB(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {
            holder.ivB.setBackgroundResource(R.drawable.answer_select_n);
        } else {
            holder.ivB.setBackgroundResource(R.drawable.dialog_transparent);
        }
        holder.layoutB.setBackgroundResource(R.color.transparent);
        holder.ivB.setTextColor(getResources().getColor(R.color.text_blue));
    }

    private void selectOptionC(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {
            holder.ivC.setBackgroundResource(R.drawable.answer_select_p);
        } else {
            holder.ivC.setBackgroundResource(R.drawable.dialog_blue);
        }
        holder.layoutC.setBackgroundResource(R.color.back_paper);
        holder.ivC.setTextColor(getResources().getColor(R.color.color_c1));
    }

    private void unSelectOptionC(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {
            holder.ivC.setBackgroundResource(R.drawable.answer_select_n);
        } else {
            holder.ivC.setBackgroundResource(R.drawable.dialog_transparent);
        }
        holder.layoutC.setBackgroundResource(R.color.transparent);
        holder.ivC.setTextColor(getResources().getColor(R.color.text_blue));
    }

    private void selectOptionD(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {
            holder.ivD.setBackgroundResource(R.drawable.answer_select_p);
        } else {
            holder.ivD.setBackgroundResource(R.drawable.dialog_blue);
        }
        holder.layoutD.setBackgroundResource(R.color.back_paper);
        holder.ivD.setTextColor(getResources().getColor(R.color.color_c1));
    }

    private void unSelectOptionD(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {
            holder.ivD.setBackgroundResource(R.drawable.answer_select_n);
        } else {
            holder.ivD.setBackgroundResource(R.drawable.dialog_transparent);
        }
        holder.layoutD.setBackgroundResource(R.color.transparent);
        holder.ivD.setTextColor(getResources().getColor(R.color.text_blue));
    }

    /**
     * Row E is hidden when the question has no fifth choice, but initOptionsUI still styles it if
     * "4" is stored.
     */
    private void selectOptionE(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {
            holder.ivE.setBackgroundResource(R.drawable.answer_select_p);
        } else {
            holder.ivE.setBackgroundResource(R.drawable.dialog_blue);
        }
        holder.layoutE.setBackgroundResource(R.color.back_paper);
        holder.ivE.setTextColor(getResources().getColor(R.color.color_c1));
    }

    private void unSelectOptionE(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {
            holder.ivE.setBackgroundResource(R.drawable.answer_select_n);
        } else {
            holder.ivE.setBackgroundResource(R.drawable.dialog_transparent);
        }
        holder.layoutE.setBackgroundResource(R.color.transparent);
        holder.ivE.setTextColor(getResources().getColor(R.color.text_blue));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the caption is saved here, because the question, the answers and the position
        // return through the fragment arguments, which the framework restores with the fragment.
        super.onSaveInstanceState(outState);
        if (questionHead != null) {
            outState.putString("questionHead", questionHead);
        }
    }
}
