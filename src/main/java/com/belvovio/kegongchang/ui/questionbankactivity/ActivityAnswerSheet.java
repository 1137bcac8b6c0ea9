/*
 * Displays an answer sheet for the paper in the IntentData extra. One grid is built from
 * choiceQuestionAnswers. For page type 2, or when the paper has subjective questions, a second
 * grid is built from subjectiveQuestionAnswers. Tapping a cell finishes with RESULT_OK and a
 * "position" extra, while the close icon finishes without setting a result, so the caller gets the
 * default RESULT_CANCELED. Both grids share one continuous index, with subjective cells offset by
 * the number of choice entries.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.ui.adapter.ChoiceQuestionStateAdapter;
import com.belvovio.kegongchang.ui.adapter.SubjectiveQuestionStateAdapter;

import java.util.List;

/**
 * 考试统一显示答题卡Activity
 */
public class ActivityAnswerSheet extends Activity {
	private static final String TAG = "ActivityAnswerSheet";
	private GridView dialogGridView;
	private ImageView chose_btn_grid_dialog;
	private GridView gridview_dialog_s;
	private TextView ka_title, tv_hint_subject, tv_hint_choice;
	private IntentData intentData;
	/**
	 * Stays 0 when no choice list arrives. The subjective grid is set up only when a choice list
	 * exists, so the offset is always set before it is used.
	 */
	private int choiceAnswersSize;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_grid_view);
		
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		dialogGridView = (GridView) findViewById(R.id.gridview_dialog);
		chose_btn_grid_dialog = (ImageView) findViewById(R.id.chose_btn_grid_dialog);
		ka_title = (TextView) findViewById(R.id.ka_title);
		tv_hint_subject = (TextView) findViewById(R.id.tv_hint_subject);
		gridview_dialog_s = (GridView) findViewById(R.id.gridview_dialog_s);
		tv_hint_choice = (TextView) findViewById(R.id.tv_hint_choice);
	}

	private void initData() {
		Intent intent = getIntent();
		intentData = (IntentData) intent.getSerializableExtra(IntentData.INTENT_DATA_NAME);
		ka_title.setText(intentData.paperTitle);
		List<Integer> choiceQuestionAnswers = intentData.choiceQuestionAnswers;
		// The whole sheet, including the subjective part and its hint texts, is built only when a
		// choice list is present.
		if (choiceQuestionAnswers != null) {
			choiceAnswersSize = choiceQuestionAnswers.size();
			ChoiceQuestionStateAdapter cAdapter = new ChoiceQuestionStateAdapter(
		              ActivityAnswerSheet.this, choiceQuestionAnswers);
			dialogGridView.setAdapter(cAdapter);
			
			// 主观题试卷或含主观题时显示主观题答题卡
			if (intentData.pageType == 2 || intentData.hasSubjectiveQuestion) {
				tv_hint_subject.setVisibility(View.VISIBLE);
				tv_hint_choice.setVisibility(View.VISIBLE);
				gridview_dialog_s.setVisibility(View.VISIBLE);
				List<Integer> subjectiveQuestionAnswers = intentData.subjectiveQuestionAnswers;
				// The subjective hints and grid are made visible even when this list is null; the
				// grid then simply has no adapter.
				if (subjectiveQuestionAnswers != null) {
					SubjectiveQuestionStateAdapter sAdapter = new SubjectiveQuestionStateAdapter(
			              ActivityAnswerSheet.this, subjectiveQuestionAnswers);
					gridview_dialog_s.setAdapter(sAdapter);
				}
			}
		}
	}

	private void initEvent() {
		chose_btn_grid_dialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActivityAnswerSheet.this.finish();
			}
		});
		
		dialogGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Intent intent = new Intent();
  				intent.putExtra("position", position);
  				setResult(Activity.RESULT_OK, intent);
  				ActivityAnswerSheet.this.finish();
      }
		});
		
		gridview_dialog_s.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
    				// Subjective cells continue after the choice cells. For example, with 10
    				// choice entries, the third subjective cell (position 2) returns position 12.
    				intent.putExtra("position", choiceAnswersSize + position);
    				setResult(Activity.RESULT_OK, intent);
    				ActivityAnswerSheet.this.finish();
        }
		});
	}
}
