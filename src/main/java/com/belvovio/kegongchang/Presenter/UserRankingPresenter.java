/*
 * Drives a ranking screen by turning the view's two selections, a scope (class, school or
 * national) and a period, into a network request and then filling the view from the returned
 * RankingResult. refreshRankingList picks one of three loaders from the scope label. Each loader's
 * success callback closes the progress dialog, sets the condition button and calls setViewContent
 * with a RANKING_ flag. That flag decides how the user's own card is shown and which message
 * template is formatted, after which a second request fetches portraits and sex for the listed
 * students and refreshes the list. The constructor builds the label lists and periodMap once, and
 * every later lookup reads them.
 */
package com.belvovio.kegongchang.Presenter;

import android.content.Context;
import android.text.Html;

import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.business.ClassRankingBiz;
import com.belvovio.kegongchang.business.CountryRankingBiz;
import com.belvovio.kegongchang.business.IClassRankingBiz;
import com.belvovio.kegongchang.business.ICountryRankingBiz;
import com.belvovio.kegongchang.business.IOrganizationRankingBiz;
import com.belvovio.kegongchang.business.IUserPortraitUrlBiz;
import com.belvovio.kegongchang.business.OnHttpResultAdapter;
import com.belvovio.kegongchang.business.OrganizationRankingBiz;
import com.belvovio.kegongchang.business.UserPortraitUrlBiz;
import com.belvovio.kegongchang.entity.exam.RankingResult;
import com.belvovio.kegongchang.entity.exam.StudentRanking;
import com.belvovio.kegongchang.entity.exam.UserPortrait;
import com.belvovio.kegongchang.entity.exam.UserPortraitUrlResult;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.belvovio.kegongchang.view.IMyRankingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRankingPresenter extends BasePresenter {

    /**
     * Each loader callback passes one of these flags into setViewContent, and setUserRankingInfo
     * and setRankingResultInfo switch on it; any other value leaves the message empty and the user
     * card untouched.
     */
    public static final int RANKING_CLASS = 1;
    public static final int RANKING_ORGANIZATION = 2;
    public static final int RANKING_COUNTRY = 3;

    private IMyRankingView myRankingView;

    private ICountryRankingBiz countryRankingBiz;
    private IClassRankingBiz classRankingBiz;
    private IOrganizationRankingBiz organizationRankingBiz;
    private IUserPortraitUrlBiz userPortraitUrlBiz;

    /**
     * Maps a period label shown in the view to the period key sent to the ranking loaders, e.g.
     * "上月榜" gives "month"; a label with no entry gives null.
     */
    private Map<String, String> periodMap = new HashMap<>();
    /**
     * Scope labels; the same literal strings are compared in getRightSelectList,
     * refreshRankingList, getConditionMsg and onClickSelectItem, so changing a text here means
     * changing it in all of them.
     */
    private List<String> leftSelectList = new ArrayList<>();
    /**
     * Period choices offered only for the class scope: the current week and month plus the last
     * week and month.
     */
    private List<String> rightSelectListClass = new ArrayList<>();

    /**
     * Period choices for the school and national scopes, last week and last month only.
     */
    private List<String> rightSelectList = new ArrayList<>();

    public UserRankingPresenter(IMyRankingView myRankingView) {
        this.myRankingView = myRankingView;

        this.countryRankingBiz = new CountryRankingBiz();
        this.classRankingBiz = new ClassRankingBiz();
        this.organizationRankingBiz = new OrganizationRankingBiz();

        this.userPortraitUrlBiz = new UserPortraitUrlBiz();

        // Must run before any getter or refresh, because all lookups read these lists and the map.
        initListData();
    }

    /**
     * The order of the adds here is the order the getters return the labels in.
     */
    private void initListData() {
        leftSelectList.add("本班排行");
        leftSelectList.add("本校排行");
        leftSelectList.add("全国排行");

        rightSelectList.add("上周榜");
        rightSelectList.add("上月榜");

        rightSelectListClass.add("本周榜");
        rightSelectListClass.add("本月榜");
        rightSelectListClass.add("上周榜");
        rightSelectListClass.add("上月榜");

        periodMap.put("本周榜", "nowWeek");
        periodMap.put("本月榜", "nowMonth");

        periodMap.put("上周榜", "week");
        periodMap.put("上月榜", "month");

        // Extra keys that map shorter labels to the same "week" and "month" keys as the
        // last-period labels.
        periodMap.put("周榜", "week");
        periodMap.put("月榜", "month");
    }

    public List<String> getLeftSelectList() {
        return leftSelectList;
    }

    /**
     * Picks the period list from the scope currently selected in the view, so the class scope
     * offers four periods and the others two.
     */
    public List<String> getRightSelectList() {
        if ("本班排行".equals(myRankingView.getLeftSelected()))
            return rightSelectListClass;
        else
            return rightSelectList;
    }

    /**
     * Turns a period label into its period word without the trailing "榜", e.g. "上周榜" gives "上周";
     * unmatched or null input gives "".
     */
    private String genPeriodStrLast(String rightSelected) {
        String str = "";
        if ("上周榜".equals(rightSelected)) {
            str = "上周";
        }
        if ("上月榜".equals(rightSelected)) {
            str = "上月";
        }
        if ("本周榜".equals(rightSelected)) {
            str = "本周";
        }
        if ("本月榜".equals(rightSelected)) {
            str = "本月";
        }
        return str;
    }

    /**
     * Maps a last-period label to the matching current-period word ("上周榜" gives "本周", "上月榜" gives
     * "本月"); current-period labels and anything else give "", which the callers' templates then
     * receive in that slot.
     */
    private String genPeriodStr(String rightSelected) {
        String str = "";
        if ("上周榜".equals(rightSelected)) {
            str = "本周";
        }
        if ("上月榜".equals(rightSelected)) {
            str = "本月";
        }
        return str;
    }

    /**
     * Builds the class message from string resources through the inherited context: rank 0 uses
     * the not-ranked template, ranks 1 to 3 use the top template with a title, and other ranks use
     * the plain template with the rank number.
     */
    private String genClassRankingInfo(int rankingNo, int rankingCount) {

        // The period label is read from the view on each call, so the text follows whatever is
        // selected when the result arrives, not when the request was sent.
        final String rightStr = myRankingView.getCenterSelected();

        String info = "";
        switch (rankingNo) {
            case 0:
                info = context.getResources().getString(R.string.info_ranking_class_no);
                info = String.format(info, genPeriodStrLast(rightStr), genPeriodStr(rightStr));
                break;
            case 1:
            case 2:
            case 3:
                info = context.getResources().getString(R.string.info_ranking_class_top);
                // The starting title is replaced by the if chain below for ranks 2 and 3.
                String topName = "冠军";
                if (rankingNo == 1) {
                    topName = "冠军";
                } else if (rankingNo == 2) {
                    topName = "亚军";
                } else if (rankingNo == 3) {
                    topName = "季军";
                }
                info = String.format(info, genPeriodStrLast(rightStr), topName);
                break;
            default:
                info = context.getResources().getString(R.string.info_ranking_class);
                // The third slot is left empty here, so the bottom-of-list case below can reuse
                // the same template with a suffix.
                info = String.format(info, genPeriodStrLast(rightStr), rankingNo + "", "");
                break;
        }

        // Near the bottom of the list the plain template is reused with an encouraging suffix;
        // e.g. with 20 listed students, rank 19 passes 19 > 17 and 19 > 3, while rank 3 in a list
        // of 3 keeps its top message because it is not above 3.
        if (rankingNo != 0) {
            if (rankingNo > (rankingCount - 3) && rankingNo > 3) {
                info = context.getResources().getString(R.string.info_ranking_class);
                info = String.format(info, genPeriodStrLast(rightStr), rankingNo + "", "，需要努力了！");
            }
        }

        return info;
    }

    /**
     * Joins the students' passports into one comma-separated string, e.g. "a","b" builds "a,b,"
     * and the substring drops the last comma to give "a,b"; a null or empty list gives null.
     */
    private String genPassports(List<StudentRanking> studentRankingList) {
        String passport = null;
        if (studentRankingList != null && studentRankingList.size() > 0) {
            String passportStr = "";
            for (int i = 0; i < studentRankingList.size(); i++) {
                StudentRanking studentRanking = studentRankingList.get(i);
                passportStr += studentRanking.getPassport() + ",";
            }
            passport = passportStr.substring(0, passportStr.length() - 1);
        }
        return passport;
    }

    private void genUserPortraitUrlStudentRankingList(final List<StudentRanking> studentRankingList) {
        // 加载榜单用户的头像和性别
        String passport = genPassports(studentRankingList);
        // Sends the portrait request asynchronously; the callback writes image and sex into the
        // same StudentRanking objects by list position, pairing the i-th portrait with the i-th
        // student, then asks the view to redraw the list.
        userPortraitUrlBiz.loadUserPortraitUrl(passport, new OnHttpResultAdapter<UserPortraitUrlResult>(myRankingView) {
            @Override
            public void onHttpRequestBizSuccess(UserPortraitUrlResult result) {
                if (studentRankingList != null && studentRankingList.size() > 0) {
                    List<UserPortrait> userPortraits = result.getHeadImgList();
                    StudentRanking studentRanking;
                    UserPortrait userPortrait;
                    for (int i = 0; i < userPortraits.size(); i++) {
                        userPortrait = userPortraits.get(i);
                        studentRanking = studentRankingList.get(i);
                        studentRanking.setUserPic(userPortrait.getHeadImg());
                        studentRanking.setSex(userPortrait.getSex());
                    }
                    myRankingView.refreshRankingListView(studentRankingList);
                }
            }
        });
    }

    /**
     * Fills the whole screen from one result in this order: interval date, the user's card, the
     * message line, the portrait request, and last the empty or non-empty state.
     */
    private void setViewContent(RankingResult rankingResult, int rankingInfoFlag) {
        // Strips the "时间：" prefix so only the date range reaches the view.
        String time = rankingResult.getIntervalDate().replace("时间：", "");
        myRankingView.setIntervalDate(time);

        int rankingNo = rankingResult.getRankingNo();
        StudentRanking myRanking = rankingResult.getMyRanking();
        List<StudentRanking> studentRankingList = rankingResult.getStudentList();
        // A null student list counts as zero entries, and the message builders compare the rank
        // against that count.
        int rankingCount = 0;
        if (studentRankingList != null)
            rankingCount = studentRankingList.size();

        setUserRankingInfo(rankingInfoFlag, rankingCount, rankingNo, myRanking, studentRankingList);

        setRankingResultInfo(rankingResult, rankingCount, rankingNo, rankingInfoFlag);

        genUserPortraitUrlStudentRankingList(studentRankingList);

        // On a null or empty list the view shows the period word plus "无人上榜~" with the
        // empty-ranking icon and is refreshed with that list, so rows from a previous selection
        // are replaced.
        if (studentRankingList == null || studentRankingList.size() == 0) {
            myRankingView.onHttpRequestEmptyShow(genPeriodStrLast(myRankingView.getCenterSelected()) + "无人上榜~", R.drawable.icon_empty_ranking);
            myRankingView.refreshRankingListView(studentRankingList);
        } else {
            myRankingView.onHttpRequestNoEmptyShow();
        }
    }

    /**
     * Chooses the message builder by flag, and only the school builder also gets the organization
     * name from the result. The string is passed through Html.fromHtml, so the templates may carry
     * markup.
     */
    private void setRankingResultInfo(RankingResult rankingResult, int rankingCount, int rankingNo, int rankingInfoFlag) {
        String info = "";
        switch (rankingInfoFlag) {
            case RANKING_CLASS:
                info = genClassRankingInfo(rankingNo, rankingCount);
                break;
            case RANKING_ORGANIZATION:
                String organizationName = rankingResult.getOrganizationName();
                info = genOrganizationRankingInfo(rankingNo, organizationName, rankingCount);
                break;
            case RANKING_COUNTRY:
                info = genCountryRankingInfo(rankingNo, rankingCount);
                break;
        }
        myRankingView.setRankingResultInfo(Html.fromHtml(info));
    }

    /**
     * The class scope always shows the user card. For the school and national scopes the card is
     * hidden when the user's rank lies beyond the returned list, e.g. rank 15 with 10 entries, but
     * its content is filled either way.
     */
    private void setUserRankingInfo(int rankingInfoFlag, int rankingCount, int rankingNo, StudentRanking myRanking, List<StudentRanking> studentRankingList) {
        switch (rankingInfoFlag) {
            case RANKING_CLASS:
                myRankingView.showUserRankingInfoView();
                setUserRankingInfoContent(rankingNo, myRanking);
                break;
            case RANKING_ORGANIZATION:
            case RANKING_COUNTRY:
                if (rankingNo > rankingCount) {
                    myRankingView.hideUserRankingInfoView();
                } else {
                    myRankingView.showUserRankingInfoView();
                }
                setUserRankingInfoContent(rankingNo, myRanking);
                break;
        }

    }

    /**
     * Name and portrait come from the GlobalVariables singleton rather than the ranking result,
     * while the counts and percentages come from myRanking; numeric counts become strings by
     * concatenation with "".
     */
    private void setUserRankingInfoContent(int rankingNo, StudentRanking myRanking) {
        myRankingView.setUserRankingInfoName(GlobalVariables.getInstance().getUserName());

        myRankingView.setUserRankingInfoQuestionCountAndCorrect(
                "" + myRanking.getAnswerNo(),
                myRanking.getPercentage(),
                myRanking.getActualQuestionNoPrev(),
                myRanking.getActualQuestionNoNow(),
                "" + myRanking.getAvgTotalAnswerNo(),
                myRanking.getAvgPercentage(),
                "" + myRanking.getAvgAnswerNo());

        myRankingView.setUserRankingInfoPortrait(GlobalVariables.getInstance().getUserInfo().getHeadImg());

        // Ranks 1 to 3 show the matching medal drawable; any other rank, including 0, hides the
        // medal.
        switch (rankingNo) {
            case 1:
                myRankingView.showUserRankingTop3();
                myRankingView.setUserRankingTop3(R.drawable.icon_first_place);
                break;
            case 2:
                myRankingView.showUserRankingTop3();
                myRankingView.setUserRankingTop3(R.drawable.icon_second_place);
                break;
            case 3:
                myRankingView.showUserRankingTop3();
                myRankingView.setUserRankingTop3(R.drawable.icon_third_place);
                break;
            default:
                myRankingView.hideUserRankingTop3();
                break;
        }
    }

    /**
     * Uses the same title logic as the class builder, but the non-top template takes only the
     * period word.
     */
    private String genCountryRankingInfo(int rankingNo, int rankingCount) {

        final String rightStr = myRankingView.getCenterSelected();

        String info = "";
        switch (rankingNo) {
            case 1:
            case 2:
            case 3:
                info = context.getResources().getString(R.string.info_ranking_country_top);
                String topName = "冠军";
                if (rankingNo == 1) {
                    topName = "冠军";
                } else if (rankingNo == 2) {
                    topName = "亚军";
                } else if (rankingNo == 3) {
                    topName = "季军";
                }
                info = String.format(info, genPeriodStrLast(rightStr), topName);
                break;
            default:
                info = context.getResources().getString(R.string.info_ranking_country);
                info = String.format(info, genPeriodStrLast(rightStr));
                break;
        }

        // These checks override the first choice: a rank up to 10 that lies beyond the returned
        // list uses the top_no template, e.g. rank 8 with 5 entries, and any rank above 10 always
        // uses the _no template with the rank and the current-period word.
        if (rankingNo <= 10) {
            if (rankingNo > rankingCount) {
                info = context.getResources().getString(R.string.info_ranking_country_top_no);
                info = String.format(info, genPeriodStrLast(rightStr), rankingNo + "", genPeriodStr(rightStr));
            }
        } else {
            info = context.getResources().getString(R.string.info_ranking_country_no);
            info = String.format(info, genPeriodStrLast(rightStr), rankingNo + "", genPeriodStr(rightStr));
        }

        return info;
    }

    /**
     * Follows the same rules as the national builder, except that the first two templates also
     * begin with the organization name; the override templates below do not take it.
     */
    private String genOrganizationRankingInfo(int rankingNo, String organizationName, int rankingCount) {

        final String rightStr = myRankingView.getCenterSelected();

        String info = "";
        switch (rankingNo) {
            case 1:
            case 2:
            case 3:
                info = context.getResources().getString(R.string.info_ranking_organization_top);
                String topName = "冠军";
                if (rankingNo == 1) {
                    topName = "冠军";
                } else if (rankingNo == 2) {
                    topName = "亚军";
                } else if (rankingNo == 3) {
                    topName = "季军";
                }
                info = String.format(info, organizationName, genPeriodStrLast(rightStr), topName);
                break;
            default:
                info = context.getResources().getString(R.string.info_ranking_organization);
                info = String.format(info, organizationName, genPeriodStrLast(rightStr));
                break;
        }

        if (rankingNo <= 10) {
            if (rankingNo > rankingCount) {
                info = context.getResources().getString(R.string.info_ranking_organization_top_no);
                info = String.format(info, genPeriodStrLast(rightStr), rankingNo + "", genPeriodStr(rightStr));
            }
        } else {
            info = context.getResources().getString(R.string.info_ranking_organization_no);
            info = String.format(info, genPeriodStrLast(rightStr), rankingNo + "", genPeriodStr(rightStr));
        }

        return info;
    }

    /**
     * Sends the periodMap key for the selected period. The callback hides the condition button,
     * because getConditionMsg has no class-scope thresholds.
     */
    private void refreshClassRanking() {
        myRankingView.showProgressDialog();
        classRankingBiz.loadClassRanking(periodMap.get(myRankingView.getCenterSelected()),
                new OnHttpResultAdapter<RankingResult>(myRankingView) {
                    @Override
                    public void onHttpRequestBizSuccess(RankingResult result) {
                        myRankingView.closeProgressDialog();
                        myRankingView.hideConditionMsgButton();

                        setViewContent(result, RANKING_CLASS);
                    }
                });
    }

    /**
     * Follows the same flow as the class loader, but shows the condition button so the thresholds
     * from getConditionMsg can be reached.
     */
    private void refreshCountryRanking() {
        myRankingView.showProgressDialog();
        countryRankingBiz.loadCountryRanking(periodMap.get(myRankingView.getCenterSelected()),
                new OnHttpResultAdapter<RankingResult>(myRankingView) {
                    @Override
                    public void onHttpRequestBizSuccess(RankingResult result) {
                        myRankingView.closeProgressDialog();
                        myRankingView.showConditionMsgButton();

                        setViewContent(result, RANKING_COUNTRY);
                    }
                });
    }

    /**
     * Identical to the national loader apart from the biz object and the RANKING_ORGANIZATION
     * flag.
     */
    private void refreshOrganizationRanking() {
        myRankingView.showProgressDialog();
        organizationRankingBiz.loadOrganizationRanking(periodMap.get(myRankingView.getCenterSelected()),
                new OnHttpResultAdapter<RankingResult>(myRankingView) {
                    @Override
                    public void onHttpRequestBizSuccess(RankingResult result) {
                        myRankingView.closeProgressDialog();
                        myRankingView.showConditionMsgButton();

                        setViewContent(result, RANKING_ORGANIZATION);
                    }
                });
    }

    /**
     * Each check tests the scope label on its own. Because the labels differ, at most one loader
     * runs, and an unknown label runs none.
     */
    public void refreshRankingList() {
        if ("本班排行".equals(myRankingView.getLeftSelected())) {
            refreshClassRanking();
        }
        if ("本校排行".equals(myRankingView.getLeftSelected())) {
            refreshOrganizationRanking();
        }
        if ("全国排行".equals(myRankingView.getLeftSelected())) {
            refreshCountryRanking();
        }
    }

    /**
     * Fills the condition template with an answer count and a percentage that depend on scope and
     * period: the school scope gets 100 for last week and 400 otherwise, both with 40%, and the
     * national scope gets 500 for last week and 2000 otherwise, both with 50%. For the class scope
     * the template is returned unformatted.
     */
    public String getConditionMsg() {
        String condition = context.getResources().getString(R.string.info_ranking_condition);
        if ("本校排行".equals(myRankingView.getLeftSelected())) {
            if ("上周榜".equals(myRankingView.getCenterSelected())) {
                condition = String.format(condition, "100", "40%");
            } else {
                condition = String.format(condition, "400", "40%");
            }
        }
        if ("全国排行".equals(myRankingView.getLeftSelected())) {
            if ("上周榜".equals(myRankingView.getCenterSelected())) {
                condition = String.format(condition, "500", "50%");
            } else {
                condition = String.format(condition, "2000", "50%");
            }
        }
        return condition;
    }

    /**
     * Hands an event key for the tapped scope label to trackEventWithProduct. The Context
     * parameter shadows the inherited context field, so the caller's context is used here.
     */
    public void onClickSelectItem(String selectedStr, Context context) {
        if ("本班排行".equals(selectedStr)) {
            TencentMtaUtils.trackEventWithProduct(context, "classRanking");
        }
        if ("本校排行".equals(selectedStr)) {
            TencentMtaUtils.trackEventWithProduct(context, "organizationRanking");
        }
        if ("全国排行".equals(selectedStr)) {
            TencentMtaUtils.trackEventWithProduct(context, "countryRanking");
        }
    }

    /**
     * Passes the fixed key "clickMyRanking" to the same event helper.
     */
    public void onInitData(Context context) {
        TencentMtaUtils.trackEventWithProduct(context, "clickMyRanking");
    }

    /**
     * 注册当前在线用户
     */
    public void registerUserLivingRate(){
        // Delegates entirely to BusinessUtils.registerLivingRate and uses no state from this
        // presenter.
        BusinessUtils.registerLivingRate();
    }
}
