/*
 * Shows one choice question with options A to E and records the user's selection into a shared
 * answer array at this page's index. The question, that array and the index arrive as fragment
 * arguments, while the header text is set through setQuestionHead and kept across recreation in
 * the saved state. onCreateView binds the texts and picture, wires each option row to single- or
 * multi-select handling by question type, and then restores highlights from the stored answer.
 * Answers are stored as option digits "0" to "4", sorted and comma-joined for multi-select, and
 * each change is also passed to the hosting ActivityExamPaperAnswer.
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
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityExamPaperAnswer;
import com.belvovio.kegongchang.utils.QuestionUtils;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * 状态的内容Fragment
 */
public class ExamChoiceQuestionStateFragment extends BaseQuestionStateFragment {
    /**
     * Question shown on this page, read from the arguments. Every option handler checks its type
     * through QuestionUtils.isQuestionMultiType.
     */
    private Question question;
    /**
     * Index into uAnswers that this page reads and writes.
     */
    private int position;
    /**
     * Header text shown above the question; the header is hidden when this is empty.
     */
    private String questionHead;

    // 用户选择
    private String[] uAnswers;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString with a default keeps the current field value when the saved state has no
        // header.
        if (savedInstanceState != null) {
            questionHead = savedInstanceState.getString("questionHead", questionHead);
        }
        // 获取数据
        Bundle bundle=getArguments();
        // question, uAnswers and position are read only from the arguments, so this fragment is
        // meant to be built through newInstance.
        if (bundle != null) {
            question = (Question) bundle.getSerializable("question");
            uAnswers = (String[]) bundle.getSerializable("uAnswers");
            // Keys match those written by newInstance(Question, String[], int).
            position = (Integer) bundle.getSerializable("position");
        }

    }

    /**
     * Packs the question, the answer array and this page's index into arguments. The array is
     * expected to hold a string at position, such as "" for unanswered or "0,2" for A and C
     * chosen.
     */
    public static ExamChoiceQuestionStateFragment newInstance(Question question, String[] uAnswers, int position) {
        ExamChoiceQuestionStateFragment fragment = new ExamChoiceQuestionStateFragment();
        Bundle args = new Bundle();
        args.putSerializable("question", question);
        args.putStringArray("uAnswers", uAnswers);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes a ready-made Bundle, which needs the same keys "question", "uAnswers" and "position".
     */
    public static ExamChoiceQuestionStateFragment newInstance(Bundle args) {
        ExamChoiceQuestionStateFragment fragment = new ExamChoiceQuestionStateFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Call this before the view is created. The value is read in onCreateView and kept across
     * recreation by onSaveInstanceState.
     */
    public void setQuestionHead(String questionHead) {
        this.questionHead = questionHead;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The holder belongs to this inflated view. Every listener captures it, so option styling
        // always targets the views created here.
        final ViewHolder holder = new ViewHolder();
        String str_A;
        String str_B;
        String str_C;
        String str_D;
        String str_E;
        //把创建的View赋给convertView，并赋给holder中的View对象
        View convertView = inflater.inflate(R.layout.vote_submit_viewpager_item, null);
        holder.question = (TextView) convertView.findViewById(R.id.activity_prepare_test_question);
        holder.tv_question_type_desc = (TextView) convertView.findViewById(R.id.tv_question_type_desc);
        if (!StringUtils.isEmpty(questionHead)) {
            holder.tv_question_type_desc.setVisibility(View.VISIBLE);
            holder.tv_question_type_desc.setText(questionHead);
        }
        else{
            holder.tv_question_type_desc.setVisibility(View.GONE);
        }
        // The base class shows or hides the picture row from the question's picture URL.
        settleQuestionPicLayout(convertView,question);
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

        // The option E row appears only when the question has a non-empty fifth choice. Rows A to
        // D keep the layout's own visibility.
        if (question.getChoiceE() != null && !"".equals(question.getChoiceE())) {
            holder.layoutE.setVisibility(View.VISIBLE);
        } else {
            holder.layoutE.setVisibility(View.GONE);
        }

        // Multi-select questions start every marker with the unchecked-box background.
        // Single-select markers keep the layout default until one is selected.
        if (QuestionUtils.isQuestionMultiType(question)) {
            holder.ivA.setBackgroundResource(R.drawable.answer_select_n);
            holder.ivB.setBackgroundResource(R.drawable.answer_select_n);
            holder.ivC.setBackgroundResource(R.drawable.answer_select_n);
            holder.ivD.setBackgroundResource(R.drawable.answer_select_n);
            holder.ivE.setBackgroundResource(R.drawable.answer_select_n);
        }
        /***
         * 点击选项A
         */
        holder.layoutA.setOnClickListener(new View.OnClickListener() {
            final ViewHolder viewHolder = holder;

            @Override
            public void onClick(View arg0) {
                // Multi-select handlers receive the option digit directly. Single-select handlers
                // receive the letter, which choiceSingleSelection maps to the same digit. The
                // question type is checked again on each tap.
                if (QuestionUtils.isQuestionMultiType(question)) {
                    multipleChoice(viewHolder, "0", position);
                } else {
                    choiceSingleSelection(viewHolder, "A", position);
                }
            }
        });

        /**
         * 点击选项B
         */
        holder.layoutB.setOnClickListener(new View.OnClickListener() {
            final ViewHolder viewHolder = holder;

            @Override
            public void onClick(View arg0) {
                if (QuestionUtils.isQuestionMultiType(question)) {
                    multipleChoice(viewHolder, "1", position);
                } else {
                    choiceSingleSelection(viewHolder, "B", position);
                }
            }
        });

        /**
         * 点击选项C
         */
        holder.layoutC.setOnClickListener(new View.OnClickListener() {
            final ViewHolder viewHolder = holder;

            @Override
            public void onClick(View arg0) {
                if (QuestionUtils.isQuestionMultiType(question)) {
                    multipleChoice(viewHolder, "2", position);
                } else {
                    choiceSingleSelection(viewHolder, "C", position);
                }
            }
        });

        /**
         * 点击选项D
         */
        holder.layoutD.setOnClickListener(new View.OnClickListener() {
            final ViewHolder viewHolder = holder;

            @Override
            public void onClick(View arg0) {
                if (QuestionUtils.isQuestionMultiType(question)) {
                    multipleChoice(viewHolder, "3", position);
                } else {
                    choiceSingleSelection(viewHolder, "D", position);
                }
            }
        });

        /**
         * 点击选项E
         */
        holder.layoutE.setOnClickListener(new View.OnClickListener() {
            final ViewHolder viewHolder = holder;

            @Override
            public void onClick(View arg0) {
                if (QuestionUtils.isQuestionMultiType(question)) {
                    multipleChoice(viewHolder, "4", position);
                } else {
                    choiceSingleSelection(viewHolder, "E", position);
                }
            }
        });

        //给问题赋值
        holder.question.setText(QuestionUtils.decryptQuestionTitle(question.getTitle()));
        // The title passes through QuestionUtils.decryptQuestionTitle before display, while the
        // choice texts are shown as stored.
        str_A = question.getChoiceA();
        str_B = question.getChoiceB();
        str_C = question.getChoiceC();
        str_D = question.getChoiceD();
        str_E = question.getChoiceE();

        // 更换输出内容中的\r为\n
        if (!StringUtils.isEmpty(str_A)) {
            // "\r\n" is replaced before a lone "\r" so that one Windows line break becomes one
            // newline. For example, "x\r\ny" gives "x\ny" rather than "x\n\ny". An empty or null
            // choice leaves the inflated text unchanged.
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
        // Runs after all views are bound, so the stored answer's highlights are applied to the
        // finished layout.
        initOptionsUI(holder);
        return convertView;
    }

    /**
     * 更新页面上的选项---选中的选项样式
     *
     * @param holder
     */
    private void initOptionsUI(ViewHolder holder) {
        // Stored answers are digits joined by commas; for example, "0,2" highlights A and C. An
        // empty string splits into no tokens, so nothing is highlighted.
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
                // Tokens other than 0 to 4 are ignored.
                default:
                    break;

            }
        }
    }


    /***
     * 单选
     *
     * @param choiceName 选中的选项
     */
    private void choiceSingleSelection(ViewHolder holder, String choiceName, int positionIdex) {
        //点击的不是已选中的选项时，处理点击的选项
        String choiceBefore = uAnswers[positionIdex];
        // Tapping the option already chosen does nothing, so a single-select answer can be changed
        // here but not cleared. Otherwise the tapped option is styled as selected, the other four
        // as unselected, and the answer is replaced by that one digit. For example, choosing C
        // after A turns "0" into "2".
        if (choiceName.equals("A")) {
            if (!StringUtils.contains(choiceBefore, "0")) {
                selectOptionA(holder);
                unSelectOptionB(holder);
                unSelectOptionC(holder);
                unSelectOptionD(holder);
                unSelectOptionE(holder);
                setUserAnswer(positionIdex, "0");
            }
        } else if (choiceName.equals("B")) {
            if (!StringUtils.contains(choiceBefore, "1")) {
                unSelectOptionA(holder);
                selectOptionB(holder);
                unSelectOptionC(holder);
                unSelectOptionD(holder);
                unSelectOptionE(holder);
                setUserAnswer(positionIdex, "1");
            }
        } else if (choiceName.equals("C")) {
            if (!StringUtils.contains(choiceBefore, "2")) {
                unSelectOptionA(holder);
                unSelectOptionB(holder);
                selectOptionC(holder);
                unSelectOptionD(holder);
                unSelectOptionE(holder);
                setUserAnswer(positionIdex, "2");
            }
        } else if (choiceName.equals("D")) {
            if (!StringUtils.contains(choiceBefore, "3")) {
                unSelectOptionA(holder);
                unSelectOptionB(holder);
                unSelectOptionC(holder);
                selectOptionD(holder);
                unSelectOptionE(holder);
                setUserAnswer(positionIdex, "3");
            }
        } else if (choiceName.equals("E")) {
            if (!StringUtils.contains(choiceBefore, "4")) {
                unSelectOptionA(holder);
                unSelectOptionB(holder);
                unSelectOptionC(holder);
                unSelectOptionD(holder);
                selectOptionE(holder);
                setUserAnswer(positionIdex, "4");
            }
        }
    }

    /**
     * 设置用户答案
     * @param position
     * @param answer
     */
    private void setUserAnswer(int position,String answer){
        // Keeps the local array and the host activity in step. The cast requires the hosting
        // activity to be ActivityExamPaperAnswer, which receives only the answer string and not
        // the index.
        uAnswers[position]=answer;
        ((ActivityExamPaperAnswer)getActivity()).setUserAnswer(answer);
    }
    /***
     * 多选题--处理多选题选项
     *
     * @param choiceStr 选中的选项
     */
    private void multipleChoice(ViewHolder holder, String choiceStr, int positionIndex) {
        // Toggles one option. A missing digit is added and a present digit is removed, then the
        // result is written back and sent to the host. For example, "0,3" becomes "0,1,3" when "1"
        // is tapped and "0" when "3" is tapped.
        String choiceBefore = uAnswers[positionIndex];
        //处理点击的选项
        if (!StringUtils.contains(choiceBefore, choiceStr)) {
            // contains is a substring test, which is exact here because every token is a single
            // digit.
            choiceBefore = selectMultiOption(choiceBefore, choiceStr);
            selectMultiOptionUI(holder, choiceStr);
        } else {
            // 点击已经选中的选项，取消选项
            choiceBefore = unSelectMultiOption(choiceBefore, choiceStr);
            unSelectMultiOptionUI(holder, choiceStr);
        }
        // The array is written before setUserAnswer, which stores the same value again and
        // notifies the host.
        uAnswers[positionIndex] = choiceBefore;
        setUserAnswer(positionIndex,choiceBefore);
    }

    /**
     * 处理多选选项，返回新答案
     *
     * @param allChoice 以前的答案
     * @param choiceStr 点击的选项
     * @return 新答案
     */
    private String selectMultiOption(String allChoice, String choiceStr) {
        String[] options;
        // The comma is added only after a previous answer, so an empty answer plus "2" gives "2"
        // rather than ",2".
        if (StringUtils.isNotEmpty(allChoice)) {
            allChoice = allChoice + ",";
        }
        allChoice = allChoice + choiceStr;
        // Splitting again yields the tokens to sort; StringUtils.split drops empty tokens.
        options = StringUtils.split(allChoice, ",");

        // Sorting by string order matches option order because every token is one digit; for
        // example, "0,3" plus "1" joins to "0,1,3".
        Arrays.sort(options);
        return StringUtils.join(options, ",");
    }

    /**
     * 处理取消多选选项
     *
     * @param allChoice 以前的答案
     * @param choiceStr 点击的选项
     * @return 新答案
     */
    private String unSelectMultiOption(String allChoice, String choiceStr) {
        // Rebuilds the answer without the removed token and puts no comma before the first token
        // kept. For example, "0,1,3" minus "1" gives "0,3", and removing the only option gives an
        // empty string.
        String[] options = StringUtils.split(allChoice, ",");
        String retStr = "";
        for (String option : options) {
            // Comparison ignores case, which makes no difference for digit tokens.
            if (!StringUtils.equalsIgnoreCase(option, choiceStr)) {
                if (StringUtils.isNotEmpty(retStr)) {
                    retStr += ",";
                }
                retStr += option;
            }
        }
        // The re-split and sort keep answers in order even when the stored answer was unsorted;
        // for example, "3,0" minus "1" becomes "0,3".
        options = StringUtils.split(retStr, ",");
        Arrays.sort(options);
        retStr = StringUtils.join(options, ",");
        return retStr;
    }

    /***
     * 取消某多选题中已选的选项
     *
     * @param choiceStr 选中的选项
     */
    private void unSelectMultiOptionUI(ViewHolder holder, String choiceStr) {
        //根据取消的选项更新对应的样式
        switch (choiceStr) {
            // Digits 0 to 4 map to options A to E; any other value changes no styling.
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

    /***
     * 选择某多选题中的选项
     *
     * @param choiceStr 选中的选项
     */
    private void selectMultiOptionUI(ViewHolder holder, String choiceStr) {
        //根据选中的选项更新对应的样式
        switch (choiceStr) {
            // Uses the same digit-to-option mapping as the unselect switch.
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
     * 更换选项A的背景色
     *
     * @param holder
     */
    private void selectOptionA(ViewHolder holder) {
        // In the selected style, multi-select uses the checked-box background and single-select
        // the blue one. Both highlight the whole row and change the marker's text colour. The B to
        // E methods below do the same for their own views.
        if (QuestionUtils.isQuestionMultiType(question)) {//多选
            holder.ivA.setBackgroundResource(R.drawable.answer_select_p);
        } else {//单选
            holder.ivA.setBackgroundResource(R.drawable.dialog_blue);
        }
        holder.layoutA.setBackgroundResource(R.color.back_paper);
        holder.ivA.setTextColor(getResources().getColor(R.color.color_c1));
    }

    /**
     * Reverses selectOptionA: unchecked box or transparent marker, transparent row and the
     * unselected text colour.
     */
    private void unSelectOptionA(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {//多选
            holder.ivA.setBackgroundResource(R.drawable.answer_select_n);
        } else {//单选
            holder.ivA.setBackgroundResource(R.drawable.dialog_transparent);
        }
        holder.layoutA.setBackgroundResource(R.color.transparent);
        holder.ivA.setTextColor(getResources().getColor(R.color.text_blue));
    }

    private void selectOptionB(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {//多选
            holder.ivB.setBackgroundResource(R.drawable.answer_select_p);
        } else {//单选
            holder.ivB.setBackgroundResource(R.drawable.dialog_blue);
        }
        holder.layoutB.setBackgroundResource(R.color.back_paper);
        holder.ivB.setTextColor(getResources().getColor(R.color.color_c1));
    }

    private void unSelectOptionB(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {//多选
            holder.ivB.setBackgroundResource(R.drawable.answer_select_n);
        } else {//单选
            holder.ivB.setBackgroundResource(R.drawable.dialog_transparent);
        }
        holder.layoutB.setBackgroundResource(R.color.transparent);
        holder.ivB.setTextColor(getResources().getColor(R.color.text_blue));
    }

    private void selectOptionC(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {//多选
            holder.ivC.setBackgroundResource(R.drawable.answer_select_p);
        } else {//单选
            holder.ivC.setBackgroundResource(R.drawable.dialog_blue);
        }
        holder.layoutC.setBackgroundResource(R.color.back_paper);
        holder.ivC.setTextColor(getResources().getColor(R.color.color_c1));
    }

    private void unSelectOptionC(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {//多选
            holder.ivC.setBackgroundResource(R.drawable.answer_select_n);
        } else {//单选
            holder.ivC.setBackgroundResource(R.drawable.dialog_transparent);
        }
        holder.layoutC.setBackgroundResource(R.color.transparent);
        holder.ivC.setTextColor(getResources().getColor(R.color.text_blue));
    }

    private void selectOptionD(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {//多选
            holder.ivD.setBackgroundResource(R.drawable.answer_select_p);
        } else {//单选
            holder.ivD.setBackgroundResource(R.drawable.dialog_blue);
        }
        holder.layoutD.setBackgroundResource(R.color.back_paper);
        holder.ivD.setTextColor(getResources().getColor(R.color.color_c1));
    }

    private void unSelectOptionD(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {//多选
            holder.ivD.setBackgroundResource(R.drawable.answer_select_n);
        } else {//单选
            holder.ivD.setBackgroundResource(R.drawable.dialog_transparent);
        }
        holder.layoutD.setBackgroundResource(R.color.transparent);
        holder.ivD.setTextColor(getResources().getColor(R.color.text_blue));
    }

    private void selectOptionE(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {//多选
            holder.ivE.setBackgroundResource(R.drawable.answer_select_p);
        } else {//单选
            holder.ivE.setBackgroundResource(R.drawable.dialog_blue);
        }
        holder.layoutE.setBackgroundResource(R.color.back_paper);
        holder.ivE.setTextColor(getResources().getColor(R.color.color_c1));
    }

    private void unSelectOptionE(ViewHolder holder) {
        if (QuestionUtils.isQuestionMultiType(question)) {//多选
            holder.ivE.setBackgroundResource(R.drawable.answer_select_n);
        } else {//单选
            holder.ivE.setBackgroundResource(R.drawable.dialog_transparent);
        }
        holder.layoutE.setBackgroundResource(R.color.transparent);
        holder.ivE.setTextColor(getResources().getColor(R.color.text_blue));
    }


    /**
     * References to one page's inflated views. They are filled once in onCreateView and shared
     * with every option listener.
     */
    public class ViewHolder {
        TextView question;
        TextView tv_question_type_desc;
        ImageView question_pic;
        TextView tvA;
        TextView tvB;
        TextView tvC;
        TextView tvD;
        TextView tvE;
        /**
         * Option markers are TextViews; their background and text colour show whether the option
         * is selected.
         */
        TextView ivA;
        TextView ivB;
        TextView ivC;
        TextView ivD;
        TextView ivE;
        LinearLayout layoutA;
        LinearLayout layoutB;
        LinearLayout layoutC;
        LinearLayout layoutD;
        LinearLayout layoutE;
    }

    /**
     * 保存Fragment的状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the header is saved. Question, answers and position are read again from the
        // arguments when the fragment is recreated.
        super.onSaveInstanceState(outState);
        if (questionHead!=null){
            outState.putString("questionHead",questionHead);
        }

    }
}
