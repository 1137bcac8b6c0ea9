/*
 * Binds one student's ranking entry to a row of the ranking list, built on BaseListViewAdapter
 * through three overrides: one inflates the row layout, one looks up its views into a
 * RankingViewHolder, and one fills those views from a StudentRanking. The answer summary depends
 * on which tab the hosting ActivityMyRanking has selected. The first three positions get medal
 * icons and larger text, while later ones show their rank number. Avatars are fetched through this
 * adapter's Volley ImageLoader, with a placeholder chosen by gender.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.belvovio.kegongchang.utils.LoadImageUtil;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.customview.RoundImageView;
import com.belvovio.kegongchang.entity.exam.StudentRanking;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityMyRanking;
import com.belvovio.kegongchang.ui.support.ListViewImageLoaderListener;
import com.belvovio.kegongchang.utils.BitmapCache;
import com.belvovio.kegongchang.utils.BusinessUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RankingListAdapter extends BaseListViewAdapter<StudentRanking, RankingViewHolder> {

    /**
     * Kept so setContentFromData can read string resources and, when the context is an
     * ActivityMyRanking, ask which tab is selected.
     */
    private Context context;
    private RequestQueue queue;
    private ImageLoader imageLoader;

    public RankingListAdapter(Context context, List<StudentRanking> dataList) {
        super(context, dataList);
        this.context = context;

        // All adapter instances use the app's one Volley queue. The ImageLoader keeps decoded
        // bitmaps in BitmapCache, so rows that scroll back into view can reuse them.
        queue = LoadImageUtil.getQueue();
        imageLoader = new ImageLoader(queue, new BitmapCache());
    }

    @Override
    protected View inflateConvertView(Context context) {
        return View.inflate(context, R.layout.item_listview_my_ranking, null);
    }

    @Override
    protected RankingViewHolder genViewHolder(View convertView) {
        RankingViewHolder viewHolder = new RankingViewHolder();
        viewHolder.iv_ranking_no_top3 = (ImageView) convertView.findViewById(R.id.iv_ranking_no_top3);
        viewHolder.tv_rate = (TextView) convertView.findViewById(R.id.tv_rate);
        viewHolder.tv_ranking_no = (TextView) convertView.findViewById(R.id.tv_ranking_no);
        viewHolder.custom_portrait = (RoundImageView) convertView.findViewById(R.id.custom_portrait);
        viewHolder.custom_portrait_no = (RoundImageView) convertView.findViewById(R.id.custom_portrait_no);
        viewHolder.tv_student_name = (TextView) convertView.findViewById(R.id.tv_student_name);
        viewHolder.tv_answer_info = (TextView) convertView.findViewById(R.id.tv_answer_info);
        viewHolder.v_line_horizontal = (View) convertView.findViewById(R.id.v_line_horizontal);
        viewHolder.v_line_horizontal_half = (View) convertView.findViewById(R.id.v_line_horizontal_half);
        return viewHolder;
    }

    @Override
    protected void setContentFromData(int position, RankingViewHolder viewHolder, StudentRanking data) {
        viewHolder.tv_student_name.setText(data.getUserName());

        // The resource is a format template taking the answer count and a question count; if the
        // context is not an ActivityMyRanking, the template is shown without being formatted.
        String info = context.getResources().getString(R.string.info_ranking_answer_info);
        if(null != context && context instanceof ActivityMyRanking) {
            // If either of these two literal labels ends with the selected tab label, the
            // current-period question count is used, and any other tab uses the previous-period
            // count. Because the literal is the receiver of endsWith, an empty selection also
            // matches and takes the current-period branch.
            if("本周榜".endsWith(((ActivityMyRanking) context).getCenterSelected()) || "本月榜".endsWith(((ActivityMyRanking) context).getCenterSelected())){
                info = String.format(info, "" + data.getAnswerNo(), data.getActualQuestionNoNow());
            }else{
                info = String.format(info, "" + data.getAnswerNo(), data.getActualQuestionNoPrev());
            }
        }
        // Html.fromHtml makes any HTML markup inside the template render rather than appear as
        // plain text.
        viewHolder.tv_answer_info.setText(Html.fromHtml(info));

        viewHolder.tv_rate.setText(BusinessUtils.filterDotZeroPercentString(data.getPercentage()));

        // 前3设置三个图标, 其他显示名次
        RoundImageView roundImageView;

        // Positions 0 to 2 are the top three: they get a medal image and the larger portrait, and
        // the rank-number text is hidden. Every setting made here is set again in the else branch
        // because rows are recycled, so a row that once held position 0 must undo its large text
        // and medal when it is reused for position 7.
        if(position < 3){

            viewHolder.tv_student_name.setTextSize(20f);
            viewHolder.tv_answer_info.setTextSize(16f);

            viewHolder.iv_ranking_no_top3.setVisibility(View.VISIBLE);
            viewHolder.custom_portrait.setVisibility(View.VISIBLE);
            viewHolder.custom_portrait_no.setVisibility(View.GONE);
            roundImageView = viewHolder.custom_portrait;
            viewHolder.tv_ranking_no.setVisibility(View.GONE);

            if(position == 0){
                viewHolder.iv_ranking_no_top3.setImageResource(R.drawable.icon_first_place);
            }
            if(position == 1){
                viewHolder.iv_ranking_no_top3.setImageResource(R.drawable.icon_second_place);
            }
            if(position == 2) {
                viewHolder.iv_ranking_no_top3.setImageResource(R.drawable.icon_third_place);
            }

        }else{

            viewHolder.tv_student_name.setTextSize(18f);
            viewHolder.tv_answer_info.setTextSize(14f);

            viewHolder.iv_ranking_no_top3.setVisibility(View.GONE);
            viewHolder.custom_portrait.setVisibility(View.GONE);
            viewHolder.custom_portrait_no.setVisibility(View.VISIBLE);
            roundImageView = viewHolder.custom_portrait_no;
            viewHolder.tv_ranking_no.setVisibility(View.VISIBLE);
            // Ranks are 1-based, so position 3 shows "4".
            viewHolder.tv_ranking_no.setText((position+1)+"");
        }

        // String.replace swaps every occurrence of "small" for "big" in the avatar address. Null
        // or empty addresses are left as they are, because calling replace on null would throw.
        String str_UsePic;
        // 将头像地址中的small替换成big
        if (!StringUtils.isEmpty(data.getUserPic()))
            str_UsePic = data.getUserPic().replace("small", "big");
        else
            str_UsePic = data.getUserPic();
        // The tag records the address this portrait view currently expects, which is the same
        // address handed to the listener below.
        roundImageView.setTag(str_UsePic);

        ImageLoader.ImageListener listener = null;
        // Sex code 1 picks the male placeholder, 2 picks the female one, and any other value falls
        // back to the male one.
        if (data.getSex() == 1) {
            listener = new ListViewImageLoaderListener(str_UsePic, roundImageView, R.drawable.icon_man);
        } else if (data.getSex() == 2) {
            listener = new ListViewImageLoaderListener(str_UsePic, roundImageView, R.drawable.icon_woman);
        } else {
            // 其他情况按男生头像处理
            listener = new ListViewImageLoaderListener(str_UsePic, roundImageView, R.drawable.icon_man);
        }
        // With no avatar address, a fixed default avatar image address is requested instead, so
        // every row still issues one image request.
        if (StringUtils.isEmpty(str_UsePic)) {
            imageLoader.get("http://avatars.example/uc_server/images/noavatar_small_boy.gif", listener);
        } else {
            imageLoader.get(str_UsePic, listener);
        }

        // 最后一项显示整条水平线, 其他项显示半条
        if(position == getCount() - 1){
            viewHolder.v_line_horizontal.setVisibility(View.VISIBLE);
            viewHolder.v_line_horizontal_half.setVisibility(View.GONE);
        }else{
            viewHolder.v_line_horizontal.setVisibility(View.GONE);
            viewHolder.v_line_horizontal_half.setVisibility(View.VISIBLE);
        }
    }
}
