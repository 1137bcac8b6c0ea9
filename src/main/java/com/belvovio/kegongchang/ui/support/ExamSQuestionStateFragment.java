/*
 * Presents one subjective exam question with an editable answer box and keeps the typed text in
 * sync with an answers array and the hosting answer activity. newInstance packs the question, the
 * answers array and this page's index, and onCreate unpacks them. onCreateView builds the view and
 * attaches a TextWatcher that enforces a 1000-character limit, rejects a character failing the
 * emoji check, and passes accepted text to answerInterface; initUserAnswerUI then loads the stored
 * answer. On the unified test screen it also hooks a layout listener onto the activity's bottom
 * buttons, which onDestroyView removes.
 */
package com.belvovio.kegongchang.ui.support;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityExamPaperAnswer;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityUnifyTestAnswer;
import com.belvovio.kegongchang.utils.QuestionUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.common.StringUtils;

public class ExamSQuestionStateFragment extends BaseQuestionStateFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            question = (Question) bundle.getSerializable("question");
            // Stored with putStringArray and read through getSerializable; a String[] is
            // Serializable, so the cast holds. Every accepted edit writes into this array at index
            // position.
            uAnswers = (String[]) bundle.getSerializable("uAnswers");
            // The value stored by putInt comes back boxed as an Integer, so the cast and unboxing
            // work.
            position = (Integer) bundle.getSerializable("position");
        }
        if (savedInstanceState != null) {
            questionHead = savedInstanceState.getString("questionHead", questionHead);
        }
    }

    public static ExamSQuestionStateFragment newInstance(Question question,String[] uAnswers, int postion) {
        ExamSQuestionStateFragment fragment = new ExamSQuestionStateFragment();
        Bundle args = new Bundle();
        args.putSerializable("question",question);
        args.putStringArray("uAnswers", uAnswers);
        args.putInt("position", postion);
        fragment.setArguments(args);
        return fragment;
    }
    private Question question;

    private String[] uAnswers;
    private int position;
    private String questionHead;
    /**
     * Kept so onDestroyView can remove this exact instance from the activity's view.
     */
    private View.OnLayoutChangeListener bottomButtonsLayoutListener;

    public void setQuestionHead(String questionHead) {
        this.questionHead = questionHead;
    }

    public class ViewHolder {
        ImageView question_pic;
        TextView question;
        TextView tv_question_type_desc;
        EditText et_input_box_subjectivity;
        TextView tv_input_count_subjectivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewHolder holder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.vote_submit_viewpager_item_s,null);
        holder.question = (TextView) convertView.findViewById(R.id.activity_prepare_test_question);
        holder.et_input_box_subjectivity = (EditText) convertView.findViewById(R.id.et_input_box_subjectivity);
        holder.tv_input_count_subjectivity = (TextView) convertView.findViewById(R.id.tv_input_count_subjectivity);

        holder.question.setText(QuestionUtils.decryptQuestionTitle(question.getTitle())  + "("
                + StringUtils.double2IntFormat(question.getQuestionScore()) + "分)");
        holder.tv_question_type_desc = (TextView) convertView.findViewById(R.id.tv_question_type_desc);
        if(!org.apache.commons.lang3.StringUtils.isEmpty(questionHead)){
            holder.tv_question_type_desc.setVisibility(View.VISIBLE);
            holder.tv_question_type_desc.setText(questionHead);
        }else{
            holder.tv_question_type_desc.setVisibility(View.GONE);
        }
        settleQuestionPicLayout(convertView, question);

        //当输入的内容发生变化的时候更新保存的主观题的值
        holder.et_input_box_subjectivity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is computed before any trimming below: typing a 1001st character
                // briefly shows "还可以输入-1", then the delete re-enters this method with 1000
                // characters and it shows 0.
                holder.tv_input_count_subjectivity.setText("已输入" + s.length() + "字, 还可以输入"
                        + (1000 - s.length()) + "个字符");
                // Editing s inside afterTextChanged calls this method again with the trimmed text,
                // and that second pass is the one that stores the answer.
                if (s.length() > 1000) {
                    ToastUtils.showToast("不能输入更多字符了");
                    // Removes the character at index 1000; a paste that overshoots by several
                    // characters loses one per re-entry until the length is back to 1000.
                    s.delete(1000, 1001);
                } else if(s.length() > 0 && !StringUtils.isNotEmojiCharacter(s.charAt(s.length() - 1))){
                    ToastUtils.showToast("不能输入特殊字符");
                    // Drops the last two chars, the size of a UTF-16 surrogate pair; the
                    // re-entered call then stores what remains.
                    s.delete(s.length() - 2, s.length());
                } else if (s.length() >= 0) {
                    answerInterface(position, s.toString());
                }
            }
        });


        holder.et_input_box_subjectivity.clearFocus();

        // Only ActivityUnifyTestAnswer exposes the bottom buttons view, so other hosts get no
        // listener. A new listener is added each time the view is created, and the field holds
        // only the latest one.
        if (getActivity() instanceof ActivityUnifyTestAnswer)
        ((ActivityUnifyTestAnswer) getActivity()).getBottomButtonsRootView()
                .addOnLayoutChangeListener(bottomButtonsLayoutListener = new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (v != null) {
                            // The listened view turns visible when its bottom edge moves down in a
                            // layout pass, and invisible when it moves up or stays put.
                            if (bottom > oldBottom) {
                                v.setVisibility(View.VISIBLE);
                            } else {
                                v.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });

        // Runs after the watcher is attached, so setText fires afterTextChanged and writes the
        // stored answer back through answerInterface while the view is being created.
        initUserAnswerUI(holder);
        return convertView;
    }
    /**
     * Updates the local array before notifying the host. The unified test activity is matched by
     * exact class name and receives every answer together with its index; postionInt must lie
     * within the bounds of uAnswers.
     */
    private void answerInterface(int postionInt,String answer){
        uAnswers[postionInt] = answer;
        // The answer screens of the other papers take only the answer of the page shown.
        if ("com.belvovio.kegongchang.ui.questionbankactivity.ActivityUnifyTestAnswer".equals(getActivity().getClass().getName())) {
            ((ActivityUnifyTestAnswer) getActivity()).setUserAnswer(answer, postionInt);
        } else if (getActivity() instanceof ActivityExamPaperAnswer && ((ActivityExamPaperAnswer) getActivity()).getCurrentPosition() == postionInt) {
            ((ActivityExamPaperAnswer) getActivity()).setUserAnswer(answer);
        }
    }

    private void initUserAnswerUI(ViewHolder holder){
        // A null entry leaves the box empty.
        String uAnswer = uAnswers[position];
        holder.et_input_box_subjectivity.setText(uAnswer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed only while the host is still the unified test activity; the
        // field is cleared either way.
        if (bottomButtonsLayoutListener != null && getActivity() instanceof ActivityUnifyTestAnswer) {
            ((ActivityUnifyTestAnswer) getActivity()).getBottomButtonsRootView()
                    .removeOnLayoutChangeListener(bottomButtonsLayoutListener);
        }
        bottomButtonsLayoutListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (questionHead != null) {
            outState.putString("questionHead", questionHead);
        }
    }
}
