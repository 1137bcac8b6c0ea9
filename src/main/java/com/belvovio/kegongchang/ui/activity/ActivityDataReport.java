/*
 * Shows the user's recent question-answering activity as a line chart plus three summary figures.
 * onCreate binds the views, wires the top bar and posts one request for the current product. On
 * success the JSON is parsed with Gson, and convertLineChartViewModel turns the records into chart
 * points, per-point minutes and a total count. It fills the count and userQuestionTimeList fields,
 * which parseUserQuestionStatistics reads afterwards, so the conversion must run before the chart
 * is updated.
 */
package com.belvovio.kegongchang.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belvovio.kegongchang.CloudClassRoom;
import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.customview.LineChartView;
import com.belvovio.kegongchang.customview.TopBar;
import com.belvovio.kegongchang.entity.exam.LineChartData;
import com.belvovio.kegongchang.entity.exam.UserQuestionRecord;
import com.belvovio.kegongchang.entity.exam.UserQuestionRecordResult;
import com.belvovio.kegongchang.utils.StringUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ActivityDataReport extends BaseActivity2 {
    private LineChartView lcv_chart;
    private TopBar titleBar;
    /**
     * Minutes spent for each record, kept in the same order as the chart points; it is rebuilt on
     * every conversion.
     */
    private List<Integer> userQuestionTimeList;
    private TextView tv_StudyTime;
    private TextView tv_Lesson;
    private TextView tv_Accuracy;
    /**
     * Total answers over all records; it is reset and summed in convertLineChartViewModel, and
     * zero selects the "no questions" chart title.
     */
    private int count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_report);
        initView();
        initTitleBar();
        loadUserQuestionStatistics();
    }

    @Override
    protected void initView() {
        titleBar = (TopBar) findViewById(R.id.topbar);
        lcv_chart = (LineChartView) findViewById(R.id.lcv_chart);
        tv_StudyTime = (TextView) findViewById(R.id.tv_StudyTime);
        tv_Lesson = (TextView) findViewById(R.id.tv_Lesson);
        tv_Accuracy = (TextView) findViewById(R.id.tv_Accuracy);

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    private void loadUserQuestionStatistics() {
        long productId = CloudClassRoom.getCurrentProductId();
        // A product id of 0 means CloudClassRoom has no current product, so the id held in
        // GlobalVariables is used instead.
        if (productId == 0) {
            productId = GlobalVariables.getInstance().getCurrentProductId();
        }
        String url = UrlUtils.getLas4WeekAnswerCount(productId);
        // The request is only sent when a URL was built; otherwise the views keep their layout
        // defaults.
        if (url != null && !StringUtils.isEmpty(url)) {
            MyApplication.examHttp.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(ActivityDataReport.this) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        parseUserQuestionStatistics(responseInfo.result);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Failure goes only to the base callback; the chart and text views are left as
                    // they were.
                    super.onFailure(error, msg);

                }
            });
        }

    }

    public void parseUserQuestionStatistics(String value) {
        Gson gson = new Gson();
        UserQuestionRecordResult userQuestionRecordResult = gson.fromJson(value, UserQuestionRecordResult.class);
        // Only result code 1 updates the screen; any other code leaves every view unchanged.
        if (userQuestionRecordResult.getCode() == 1){
            List<UserQuestionRecord> userQuestionRecords = userQuestionRecordResult.getRecordList();
            // This has to run before setLineChartDatas, because it also rebuilds
            // userQuestionTimeList and count.
            List<LineChartData> list = convertLineChartViewModel(userQuestionRecords);
            lcv_chart.setLineChartDatas(list,userQuestionTimeList);
            if (count == 0){
                lcv_chart.setTitle("您最近一个月没有做题哦，快去做题吧");
            }else {
                lcv_chart.setTitle("您近一个月做题"+count+"道");
            }
            // requestLayout plus invalidate make the chart measure again and redraw with the new
            // data and title.
            lcv_chart.requestLayout();
            lcv_chart.invalidate();
            tv_StudyTime.setText(userQuestionRecordResult.getStudyTime());
            tv_Accuracy.setText(userQuestionRecordResult.getAvgCorrectRate());
            tv_Lesson.setText(userQuestionRecordResult.getCoursewareCount());
        }
    }

    private List<LineChartData> convertLineChartViewModel(List<UserQuestionRecord> userQuestionRecords) {
        count = 0;
        List<LineChartData> lineChartDatas = new ArrayList<LineChartData>();
        userQuestionTimeList = new ArrayList<Integer>();
        // A null record list gives an empty chart, an empty time list and a count of 0.
        if(userQuestionRecords != null){
            for (int i = 0 ;i< userQuestionRecords.size();i++){
                UserQuestionRecord userQuestionRecord = userQuestionRecords.get(i);
                count += userQuestionRecord.getAnswerNo();
                lineChartDatas.add(new LineChartData(userQuestionRecord.getAnswerNo(),userQuestionRecord.getxAxis()));
                // Converts milliseconds to whole minutes with integer division: 150000 ms becomes
                // 150 s and then 2 min, so the leftover 30 s is dropped.
                int useTime = (int) (userQuestionRecord.getUseTime()/1000/60);
                userQuestionTimeList.add(useTime);
            }
        }

        return lineChartDatas;
    }


    protected void initTitleBar() {
        titleBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                onBackPressed();
            }

            @Override
            public void rightClick() {

            }

            @Override
            public void rightImageButtonClick() {

            }
        });
    }


}
