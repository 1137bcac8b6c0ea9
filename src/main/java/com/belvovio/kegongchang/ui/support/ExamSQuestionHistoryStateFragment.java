/*
 * Renders one subjective question from a past exam in read-only form: the title with its full
 * score, the user's typed answer, the awarded score or a not-graded note, and up to three
 * name/time/content entries taken from a QaObject. newInstance packs the question and QaObject
 * into the arguments, onCreate unpacks them and restores the section header, and onCreateView
 * reads those fields once to fill a freshly inflated layout. The header arrives through
 * setQuestionHead rather than the arguments, so onSaveInstanceState writes it out to survive
 * recreation. The picture area is prepared by the base class's settleQuestionPicLayout.
 */
package com.belvovio.kegongchang.ui.support;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.QaObject;
import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.utils.QuestionUtils;
import com.belvovio.kegongchang.utils.TimeUtiles;

import org.apache.commons.lang3.StringUtils;

public class ExamSQuestionHistoryStateFragment extends BaseQuestionStateFragment {
    /**
     * Read back from the arguments in onCreate; onCreateView dereferences it without a check, so
     * the fragment must be built through newInstance with a non-null question.
     */
    private Question question;
    /**
     * Optional section header; only views created after setQuestionHead is called show it, since
     * onCreateView reads it once.
     */
    private String questionHead;
    /**
     * May be null, in which case all three entry rows are hidden and the fallback layout is shown.
     */
    private QaObject qaObject;

    public ExamSQuestionHistoryStateFragment() {
        // Required empty public constructor
    }

    /**
     * Both objects travel as Serializable arguments, which the framework hands back when the
     * fragment is recreated, so only questionHead needs its own saved state.
     */
    public static ExamSQuestionHistoryStateFragment newInstance(Question question,QaObject qaObject) {
        ExamSQuestionHistoryStateFragment fragment = new ExamSQuestionHistoryStateFragment();
        Bundle args = new Bundle();
        args.putSerializable("question",question);
        args.putSerializable("qaObject", qaObject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // questionHead has to be back before onCreateView reads it.
        if (savedInstanceState != null) {
            // The default argument keeps any value already set through setQuestionHead when the
            // saved bundle has no key, which is the case whenever questionHead was null at save
            // time.
            questionHead = savedInstanceState.getString("questionHead", questionHead);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            question = (Question) bundle.getSerializable("question");
            qaObject = (QaObject) bundle.getSerializable("qaObject");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The holder is local and never attached to the view, so it only groups the view lookups
        // for this one call.
        ExamSQuestionHistoryStateFragment.ViewHolder holder = new ExamSQuestionHistoryStateFragment.ViewHolder();

        View convertView = inflater.inflate(R.layout.vote_erro_viewpager_item_s,container,false);
        holder.question = (TextView) convertView.findViewById(R.id.activity_prepare_test_question);
        settleQuestionPicLayout(convertView, question);
        holder.tv_question_type_desc_s = (TextView) convertView.findViewById(R.id.tv_question_type_desc_s);
        // commons-lang isEmpty treats null and "" alike, so either one hides the header row.
        if(!StringUtils.isEmpty(questionHead)){
            holder.tv_question_type_desc_s.setVisibility(View.VISIBLE);
            holder.tv_question_type_desc_s.setText(questionHead);
        }else{
            holder.tv_question_type_desc_s.setVisibility(View.GONE);
        }
        holder.ll_root_userscore = (LinearLayout) convertView.findViewById(R.id.ll_root_userscore);
        holder.ll_line = (LinearLayout) convertView.findViewById(R.id.ll_line);
        // Decrypted once and reused: the favourites branch below sets it again without the score
        // suffix.
        String questionTitle = QuestionUtils.decryptQuestionTitle(question.getTitle());
        // The parenthesised number is the question's full score as formatted by double2IntFormat,
        // followed by the 分 unit; the awarded score goes to tv_question_userscore instead.
        holder.question.setText(questionTitle  + "(" + com.belvovio.kegongchang.utils.common.StringUtils.double2IntFormat(
                question.getQuestionScore()) + "分)");
        holder.tv_content_useranswer = (TextView) convertView.findViewById(R.id.tv_content_useranswer);
        holder.tv_question_userscore = (TextView) convertView.findViewById(R.id.tv_question_userscore);

        holder.ll_FromWrongLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_FromWrongLayout1);
        holder.ll_FromWrongLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_FromWrongLayout2);
        holder.ll_FromWrongLayout3 = (LinearLayout) convertView.findViewById(R.id.ll_FromWrongLayout3);
        holder.ll_FromWrongLayout = (LinearLayout) convertView.findViewById(R.id.ll_FromWrongLayout);
        holder.tv_chineseName1 = (TextView) convertView.findViewById(R.id.tv_chineseName1);
        holder.tv_chineseName2 = (TextView) convertView.findViewById(R.id.tv_chineseName2);
        holder.tv_chineseName3 = (TextView) convertView.findViewById(R.id.tv_chineseName3);
        holder.tv_time1 = (TextView) convertView.findViewById(R.id.tv_time1);
        holder.tv_time2 = (TextView) convertView.findViewById(R.id.tv_time2);
        holder.tv_time3 = (TextView) convertView.findViewById(R.id.tv_time3);
        holder.tv_content1 = (TextView) convertView.findViewById(R.id.tv_content1);
        holder.tv_content2 = (TextView) convertView.findViewById(R.id.tv_content2);
        holder.tv_content3 = (TextView) convertView.findViewById(R.id.tv_content3);

        holder.tv_content_useranswer.setText(question.getUserAnswers());
        // A null userScore means no grade exists, and the host screen decides how that is shown.
        if(question.getUserScore() == null){
            // Matched by exact class name, so a subclass of the favourites activity falls through
            // to the not-graded branch; on the favourites screen the score row and divider are
            // hidden and the title loses its score suffix.
            if("com.belvovio.kegongchang.ui.questionbankactivity.ActivityQuestionFavorite".equals(getActivity().getClass().getName())) {
                holder.ll_root_userscore.setVisibility(View.GONE);
                holder.ll_line.setVisibility(View.GONE);
                holder.question.setText(questionTitle );
                
            }else {
                holder.ll_line.setVisibility(View.VISIBLE);
                holder.ll_root_userscore.setVisibility(View.VISIBLE);
                holder.tv_question_userscore.setText("未判分");
                holder.tv_question_userscore.setTextColor(Color.BLACK);
            } 
        }else{
            // Only the score row is forced visible here; ll_line keeps whatever visibility the
            // layout file gives it.
            holder.ll_root_userscore.setVisibility(View.VISIBLE);
            holder.tv_question_userscore.setText(com.belvovio.kegongchang.utils.common.StringUtils.double2IntFormat(question.getUserScore().doubleValue()));
            // Opaque ARGB blue sets a real score apart from the black "未判分" text used when no
            // grade exists.
            holder.tv_question_userscore.setTextColor(0xff2ea2ff);
        }

        if(qaObject != null) {
            String chineseName1 = qaObject.getChineseName1();
            String time1 = qaObject.getTime1();
            String content1 = qaObject.getContent1();
            // An entry row is shown only when name, time and content are all non-empty; any one
            // missing hides the whole row, and slots 2 and 3 follow the same rule.
            if (!com.belvovio.kegongchang.utils.StringUtils.isEmpty(chineseName1) && !com.belvovio.kegongchang.utils.StringUtils.isEmpty(time1) && !com.belvovio.kegongchang.utils.StringUtils.isEmpty(content1)) {
                holder.ll_FromWrongLayout1.setVisibility(View.VISIBLE);
                holder.tv_chineseName1.setText(chineseName1);
                // The time string is reformatted by TimeUtiles.strToTime, and the content goes
                // through settleStringEnterChar so every line break shows as a single newline.
                holder.tv_time1.setText(TimeUtiles.strToTime(time1));
                holder.tv_content1.setText(settleStringEnterChar(content1));
            } else {
                holder.ll_FromWrongLayout1.setVisibility(View.GONE);
            }

            String chineseName2 = qaObject.getChineseName2();
            String time2 = qaObject.getTime2();
            String content2 = qaObject.getContent2();
            if (!com.belvovio.kegongchang.utils.StringUtils.isEmpty(chineseName2) && !com.belvovio.kegongchang.utils.StringUtils.isEmpty(time2) && !com.belvovio.kegongchang.utils.StringUtils.isEmpty(content2)) {
                holder.ll_FromWrongLayout2.setVisibility(View.VISIBLE);
                holder.tv_chineseName2.setText(chineseName2);
                holder.tv_time2.setText(TimeUtiles.strToTime(time2));
                holder.tv_content2.setText(settleStringEnterChar(content2));
            } else {
                holder.ll_FromWrongLayout2.setVisibility(View.GONE);
            }

            String chineseName3 = qaObject.getChineseName3();
            String time3 = qaObject.getTime3();
            String content3 = qaObject.getContent3();
            if (!com.belvovio.kegongchang.utils.StringUtils.isEmpty(chineseName3) && !com.belvovio.kegongchang.utils.StringUtils.isEmpty(time3) && !com.belvovio.kegongchang.utils.StringUtils.isEmpty(content3)) {
                holder.ll_FromWrongLayout3.setVisibility(View.VISIBLE);
                holder.tv_chineseName3.setText(chineseName3);
                holder.tv_time3.setText(TimeUtiles.strToTime(time3));
                holder.tv_content3.setText(settleStringEnterChar(content3));
            } else {
                holder.ll_FromWrongLayout3.setVisibility(View.GONE);
            }
        }else{
            holder.ll_FromWrongLayout1.setVisibility(View.GONE);
            holder.ll_FromWrongLayout2.setVisibility(View.GONE);
            holder.ll_FromWrongLayout3.setVisibility(View.GONE);
        }

        // ll_FromWrongLayout is the fallback for having no entries, so this check must run after
        // all three rows are set: a QaObject with only slot 2 complete leaves rows 1 and 3 gone
        // and row 2 visible, hiding the fallback, while a null QaObject hides all three rows and
        // shows it.
        if(holder.ll_FromWrongLayout1.getVisibility() == View.GONE && holder.ll_FromWrongLayout2.getVisibility() == View.GONE && holder.ll_FromWrongLayout3.getVisibility() == View.GONE){
            holder.ll_FromWrongLayout.setVisibility(View.VISIBLE);
        }else{
            holder.ll_FromWrongLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setQuestionHead(String questionHead) {
        this.questionHead = questionHead;
    }
    
    /**
     * Turns "a\r\nb\rc" into "a\nb\nc". The \r\n pass must run first; replacing lone \r first
     * would turn each \r\n into \n\n and add blank lines. commons-lang replace returns null for
     * null input, though the callers only pass non-empty strings.
     */
    private String settleStringEnterChar(String str){
        String result = org.apache.commons.lang3.StringUtils.replace(str, "\r\n", "\n");
        result = org.apache.commons.lang3.StringUtils.replace(result, "\r", "\n");
        return result;
    }

    private class ViewHolder {
        TextView question;
        TextView tv_question_type_desc_s;
        LinearLayout ll_line;
        LinearLayout ll_root_userscore;
        TextView tv_content_useranswer;
        TextView tv_question_userscore;

        LinearLayout ll_FromWrongLayout1;
        LinearLayout ll_FromWrongLayout2;
        LinearLayout ll_FromWrongLayout3;
        LinearLayout ll_FromWrongLayout;
        TextView tv_chineseName1;
        TextView tv_chineseName2;
        TextView tv_chineseName3;
        TextView tv_time1;
        TextView tv_time2;
        TextView tv_time3;
        TextView tv_content1;
        TextView tv_content2;
        TextView tv_content3;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A null header leaves the key absent, which the getString default in onCreate handles.
        if (questionHead != null) {
            outState.putString("questionHead", questionHead);
        }
    }
}
