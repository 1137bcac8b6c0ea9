/*
 * Guide screen shown before an exam answer screen. The image depends on whether the launcher's
 * IntentData marks the pause-free unified test. The first touch-down on the image or a back press
 * starts the matching answer activity, passes the same IntentData on, and closes the guide.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.IntentData;

public class ActivityExamNewGuide extends FragmentActivity {
    private ImageView ivExamNewGuide;
    private IntentData intentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_new_guide);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        ivExamNewGuide = (ImageView) findViewById(R.id.ivExamNewGuild);
    }

    /**
     * Works only after initView has run, because it uses the ImageView found there.
     */
    public void setIvExamNewGuide(int drawbleId) {
        ivExamNewGuide.setImageResource(drawbleId);
    }

    private void initData() {
        intentData = (IntentData) getIntent().getSerializableExtra(IntentData.INTENT_DATA_NAME);
        // Requires the Intent to carry IntentData, because its from field is read with no null
        // check. Only "ActivityUnifyTest" shows the image without pause.
        if ("ActivityUnifyTest".equals(intentData.from)){
            ivExamNewGuide.setImageResource(R.drawable.img_exam_guide_no_pause);
        }else {
            ivExamNewGuide.setImageResource(R.drawable.img_exam_guide_pause);
        }

        String from = getIntent().getStringExtra("from");
    }

    private void initEvent() {
        ivExamNewGuide.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press starts the answer screen. Returning false leaves the touch
                // unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    gotoAnswerActivity();
                }
                return false;
            }
        });
    }

    private void gotoAnswerActivity(){
        Intent intent;
        // Chooses the answer screen from intentData.from. For example, "ActivityClassSkillTest"
        // opens ActivityClassSkillTestAnswer, and any value not listed, including null, opens
        // ActivityUnifyTestAnswer.
        if ("ActivityClassMyTest".equals(intentData.from)){
            intent = new Intent(this, ActivityClassAnswer.class);
        }else if ("ActivityClassSkillTest".equals(intentData.from)){
            intent = new Intent(this,ActivityClassSkillTestAnswer.class);
        }else if("ActivitySimulationTestAnswer".equals(intentData.from)){
            intent = new Intent(this,ActivitySimulationTestAnswer.class);
        }else {
            intent = new Intent(this, ActivityUnifyTestAnswer.class);
        }
        intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
        // The skill list waits for the answer screen's result, not the guide's.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        // Finishing here keeps Back on the answer screen from returning to this guide.
        finish();
    }
    @Override
    public void onBackPressed() {
        // Back still opens the answer screen, so it skips the guide instead of abandoning the
        // exam. The answer screen starts before the guide finishes, so its result is forwarded.
        gotoAnswerActivity();
        super.onBackPressed();
    }
}
