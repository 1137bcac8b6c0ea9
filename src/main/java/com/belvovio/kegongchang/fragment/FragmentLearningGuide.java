/*
 * Displays the study suggestion, objective and difficulty points of a course passed in the
 * fragment arguments under "courseBean". After the activity is created, initView binds the views
 * and initData fills them. The difficulty rows go into a ListViewForScrollView whose height is
 * then fixed to fit every row, and the whole difficulty section is hidden when there are none.
 */
package com.belvovio.kegongchang.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.customview.ListViewForScrollView;
import com.belvovio.kegongchang.entity.course.CourseWareBean;
import com.belvovio.kegongchang.entity.course.Difficulty;
import com.belvovio.kegongchang.fragment.adapter.DifficultyAdapter;
import com.jiongbull.jlog.JLog;

import java.util.List;

public class FragmentLearningGuide extends Fragment {

    private TextView tv_learning_tip;
    private TextView tv_learning_aims;
    public static final String TAG = "FragmentLearningGuide";
    private LinearLayout ll_learning_diff;
    private CourseWareBean courseWareBean;
    private String learnTipStr;
    private String learnAimStr;
    private List<Difficulty> difficultyList=null;
    private ListViewForScrollView lv_diff;
    private int totalHeight = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learn_guide, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData writes to the views that initView finds, so this order matters.
        initView();
        initData();
    }

    public void initView() {
        tv_learning_aims = (TextView) getView().findViewById(R.id.tv_learning_aims);
        tv_learning_tip = (TextView) getView().findViewById(R.id.tv_learning_tip);
        lv_diff = (ListViewForScrollView) getView().findViewById(R.id.lv_diff);
        ll_learning_diff = (LinearLayout) getView().findViewById(R.id.ll_learning_diff);
    }

    public void initData() {
        Bundle bundle = getArguments();
        // The arguments must hold a CourseWareBean under this key, because courseWareBean is
        // dereferenced below for the tip, the aims and the difficulty list.
        this.courseWareBean = (CourseWareBean) bundle.getSerializable("courseBean");
        if (bundle != null) {
            learnTipStr = courseWareBean.getSuggestion();
            learnAimStr = courseWareBean.getObjective();
        }
        tv_learning_tip.setText(learnTipStr);
        tv_learning_aims.setText(learnAimStr);
        difficultyList = courseWareBean.getDifficulties();
        // A null or empty list hides the section with GONE, so it takes no layout space; otherwise
        // the section is shown and filled.
        if(null!=difficultyList && difficultyList.size()>0){
            ll_learning_diff.setVisibility(View.VISIBLE);
            // Logs the level and title of each difficulty for debugging; nothing in this loop
            // changes the display.
            for (int i = 0; i < difficultyList.size(); i++) {
                JLog.e(TAG, "difficultyList 重难点  getLevel == >" + difficultyList.get(i).getLevel());
                JLog.e(TAG, "difficultyList 重难点  getTitle == >" + difficultyList.get(i).getTitle());
            }
            DifficultyAdapter difficultyAdapter=new DifficultyAdapter(difficultyList,getContext());
            lv_diff.setAdapter(difficultyAdapter);
            // Called after setAdapter because the height is measured from the adapter's rows. It
            // overrides the list's layout height so that all rows are visible at once.
            setListViewHeightBasedOnChildren(lv_diff);
        }else{
            ll_learning_diff.setVisibility(View.GONE);
        }
    }


    /**
     * Height is the sum of the row heights plus one divider between each pair of rows. For
     * example, 3 rows of 40px with a 1px divider give 40*3 + 1*2 = 122. totalHeight is a field and
     * is reset here, so each call starts from zero.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        //获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter, the layout params are left as they are.
        if (listAdapter != null) {
            totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) { //listAdapter.getCount()返回数据项的数目
                // Passing null as convertView makes the adapter build a fresh row for each index,
                // so every row is measured on its own.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // initData only calls this with at least one row, so count - 1 is never negative
            // there; a single row adds no divider.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            /**
             * listView.getDividerHeight()获取子项间分隔符占用的高度
             * params.height最后得到整个ListView完整显示需要的高度
             */
            listView.setLayoutParams(params);
        }
    }
}
