/*
 * Provides a bar of up to three dropdown buttons (left, center, right) that share one wheel list,
 * which slides in below the bar while a gray mask darkens the content behind it. A tap on a button
 * asks the ListStrAdapter for that button's strings, loads them into the WheelView, and restores
 * the index cached in the caller's SelectState. A tap on a wheel item writes the item and index
 * back into SelectState and the button label, collapses the list, and reports the choice to
 * OnClickListItemListener. lastSelectListState records which button is open (0 means none), and
 * the touch, click and animator callbacks all read and reset it. setShowTitleTips builds the
 * animators, so it and setSelectState must both run before the user can tap a button or the mask.
 */
package com.belvovio.kegongchang.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.R;

import java.util.List;

/**
 * The three animators run on the same list root and always begin at translationY 0. Alpha 1 or 0
 * controls whether the list shows once an animation ends.
 */
public class DropdownListSelectView extends RelativeLayout {
    /**
     * The one- and two-argument constructors both delegate here. init inflates the layout and
     * wires the listeners, but it builds no animators, because height is not known until
     * setShowTitleTips runs.
     */
    public DropdownListSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    public DropdownListSelectView(Context context) {
        this(context, null, 0);
    }

    public DropdownListSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    Context mContext;

    /**
     * 默认适配器，需要重写成员方法
     */
    private ListStrAdapter listStrAdapter = new ListStrAdapter() {
        @Override
        public List<String> getLeftSelectList() {
            return null;
        }
    };

    /**
     * These values are stored in lastSelectListState and passed to OnClickListItemListener. 0
     * means the list is collapsed, and 1 to 3 name the button whose list is open.
     */
    public static final int SELECT_LIST_STATE_NO = 0;
    public static final int SELECT_LIST_STATE_LEFT = 1;
    public static final int SELECT_LIST_STATE_CENTER = 2;
    public static final int SELECT_LIST_STATE_RIGHT = 3;

    /**
     * Only setShowTitleTips sets this value. For example, if the three dimensions were 40, 48 and
     * 20 px, height would be 108 px with tips shown and 88 px without them.
     */
    float height;//整个区域滑动的距离，根据所选的布局高度决定
    //目前使用的是，Wheelview
    private View rl_root_list_selector;
    private WheelView wv_list_selector;
    private View mask_darken_background;
    private TextView tv_title;
    private ImageView iv_back;
    private ImageView iv_icon_down_up_left;
    private ImageView iv_icon_down_up_center;
    private ImageView iv_icon_down_up_right;
    private RelativeLayout rl_left_select_button;
    private RelativeLayout rl_center_select_button;
    private RelativeLayout rl_right_select_button;
    private View v_line_vertical_left;
    private View v_line_vertical_right;
    private TextView tv_Tips;

    private TextView tv_left_select_button;
    private TextView tv_center_select_button;
    private TextView tv_right_select_button;

    /**
     * Slides the list from 0 to height. When it ends, it fades in the mask, but only if a button
     * is still open.
     */
    private ObjectAnimator downSelectListAnimator;
    /**
     * Slides the list from 0 to -height to collapse it, clears the mask at the start, and hides
     * the list at the end.
     */
    private ObjectAnimator upSelectListAnimator;
    private OnClickListItemListener onClickListItemListener;
    /**
     * Used when the user switches from one open button to another. It slides the list up, hides
     * it, and then starts downSelectListAnimator so the new list slides back in.
     */
    private ObjectAnimator upAndDownSelectListAnimator;

    //存放上一个被选中的显示状态
    private int lastSelectListState;

    /**
     * 选择后缓存的对象状态，用来记录和还原对象状态
     */
    private SelectState selectState;

    private View belowMaskView;


    /**
     * The view must be inflated first, because initEvent attaches listeners to the fields that
     * initView fills in.
     */
    private void init(Context context) {
        initView(context);
        initEvent();
    }

    /**
     * Computes the slide distance and then rebuilds all three animators with it. If this is never
     * called, the animator fields stay null, so any tap on a button or the mask would dereference
     * null.
     */
    public void setShowTitleTips(boolean isShow) {
        if (isShow) {
            height = getResources().getDimension(R.dimen.root_select_buttons_height) + getResources().getDimension(R.dimen.title_activity_height) + getResources
                    ().getDimension(R.dimen.title_activity_height_tips);
            tv_Tips.setVisibility(View.VISIBLE);
        } else {
            height = getResources().getDimension(R.dimen.root_select_buttons_height) + getResources().getDimension(R.dimen.title_activity_height);
            tv_Tips.setVisibility(View.GONE);
        }
        initAnimators();
    }


    /**
     * Caller-owned storage that this view both reads and writes. The button labels are refreshed
     * from its cached strings right away, and setSelectedIndex later reads its cached indexes.
     */
    public void setSelectState(SelectState selectState) {
        this.selectState = selectState;
        tv_left_select_button.setText(selectState.getLeftCacheStr());
        tv_center_select_button.setText(selectState.getCenterCacheStr());
        tv_right_select_button.setText(selectState.getRightCacheStr());
    }

    public void setOnClickListItemListener(OnClickListItemListener onClickListItemListener) {
        this.onClickListItemListener = onClickListItemListener;
    }

    private void initView(Context context) {
        // Inflated without a parent and then added to this layout with addView, so it joins as a
        // child using default layout parameters.
        View inflate = View.inflate(context, R.layout.custom_dropdown_list_select, null);

        rl_root_list_selector = inflate.findViewById(R.id.rl_root_list_selector);
        wv_list_selector = (WheelView) inflate.findViewById(R.id.wv_list_selector);
        mask_darken_background = inflate.findViewById(R.id.mask_darken_background);
        tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        iv_back = (ImageView) inflate.findViewById(R.id.iv_back);
        tv_Tips = (TextView) inflate.findViewById(R.id.tv_Tips);

        iv_icon_down_up_left = (ImageView) inflate.findViewById(R.id.iv_icon_down_up_left);
        iv_icon_down_up_center = (ImageView) inflate.findViewById(R.id.iv_icon_down_up_center);
        iv_icon_down_up_right = (ImageView) inflate.findViewById(R.id.iv_icon_down_up_right);

        rl_left_select_button = (RelativeLayout) inflate.findViewById(R.id.rl_left_select_button);
        rl_center_select_button = (RelativeLayout) inflate.findViewById(R.id.rl_center_select_button);
        rl_right_select_button = (RelativeLayout) inflate.findViewById(R.id.rl_right_select_button);

        tv_left_select_button = (TextView) inflate.findViewById(R.id.tv_left_select_button);
        tv_center_select_button = (TextView) inflate.findViewById(R.id.tv_center_select_button);
        tv_right_select_button = (TextView) inflate.findViewById(R.id.tv_right_select_button);
        v_line_vertical_left = inflate.findViewById(R.id.v_line_vertical_left);
        v_line_vertical_right = inflate.findViewById(R.id.v_line_vertical_right);


        //初始化滚轮
        wv_list_selector.setItemPadding(12);
        wv_list_selector.setOffset(0);
        wv_list_selector.setHasPartingLine(false);

        addView(inflate);
    }

    private void initEvent() {
        // Every touch event on the mask starts a collapse and marks the list closed. Returning
        // false leaves the event unconsumed.
        mask_darken_background.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                upSelectListAnimator.start();
                lastSelectListState = SELECT_LIST_STATE_NO;
                return false;
            }
        });
        rl_left_select_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectButtonsState(SELECT_LIST_STATE_LEFT);
            }
        });
        rl_center_select_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectButtonsState(SELECT_LIST_STATE_CENTER);
            }
        });
        rl_right_select_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectButtonsState(SELECT_LIST_STATE_RIGHT);
            }
        });

        //点击被选中的条目的监听
        wv_list_selector.setOnItemClickListener(new WheelView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                // 此位置需要验证上一次的条目点击是否为0（默认的位置）
                if (lastSelectListState == SELECT_LIST_STATE_NO) {
                    // When no list is open, a wheel tap changes nothing and does not call the
                    // listener.
                    return;
                }
                // 将此item背景变为选中状态
                wv_list_selector.setSelectedBackground(position);
                // The collapse starts before the cache is updated. The state switch below still
                // uses lastSelectListState, which is reset only afterward.
                upSelectListAnimator.start();
                switch (lastSelectListState) {
                    case SELECT_LIST_STATE_LEFT:
                        // The old cached row loses its highlight before the new index replaces it
                        // in SelectState.
                        wv_list_selector.setNoSelectBackground(selectState.getLeftCacheIndex());
                        tv_left_select_button.setText(item);
                        selectState.setLeftCacheIndex(position);
                        selectState.setLeftCacheStr(item);
                        //保证数字和位置统一
                        if (selectState.getCenterCacheStr() != null && !"".equals(selectState.getCenterCacheStr())) {
                            tv_center_select_button.setText(selectState.getCenterCacheStr());
                        }
                        if (selectState.getRightCacheStr() != null && !"".equals(selectState.getRightCacheStr())) {
                            tv_right_select_button.setText(selectState.getRightCacheStr());
                        }

                        break;
                    case SELECT_LIST_STATE_CENTER:
                        tv_center_select_button.setText(item);
                        wv_list_selector.setNoSelectBackground(selectState.getCenterCacheIndex());
                        selectState.setCenterCacheStr(item);
                        selectState.setCenterCacheIndex(position);
                        break;
                    case SELECT_LIST_STATE_RIGHT:
                        tv_right_select_button.setText(item);
                        wv_list_selector.setNoSelectBackground(selectState.getRightCacheIndex());
                        selectState.setRightCacheStr(item);
                        selectState.setRightCacheIndex(position);
                        break;
                }
                // Highlighted again in case the cleared old index was this same row.
                wv_list_selector.setSelectedBackground(position);
                // The open state is copied before being reset to 0, so the listener still learns
                // which button the item was picked for.
                int clickedListState = lastSelectListState;
                lastSelectListState = SELECT_LIST_STATE_NO;
                if (onClickListItemListener != null) {
                    onClickListItemListener.onClickItem(clickedListState, item, position);
                }
            }
        });
    }


    public void setBelowMaskView(View view) {
        belowMaskView = view;
    }

    /**
     * 初始化View的动画
     */
    private void initAnimators() {
        //下滑动画
        downSelectListAnimator = ObjectAnimator.ofFloat(rl_root_list_selector, "translationY", 0, height);

        downSelectListAnimator.setDuration(160);

        //置灰动画
        final ObjectAnimator darkenBackgroundAnimator = ObjectAnimator.ofFloat(mask_darken_background, "alpha", 0f, 0.6f);
        darkenBackgroundAnimator.setDuration(100);
        downSelectListAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                rl_root_list_selector.setAlpha(1);//默认显示
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rl_root_list_selector.setAlpha(1);
                // 只有列表仍处于展开状态时才置灰背景
                if (lastSelectListState != SELECT_LIST_STATE_NO) {
                    darkenBackgroundAnimator.start();
                }
            }
        });
        darkenBackgroundAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the mask is dark, the optional view under it is disabled. The collapse
                // animator enables it again when it ends.
                if (belowMaskView != null) {
                    belowMaskView.setEnabled(false);
                }
            }
        });

        //上滑动画
        upSelectListAnimator = ObjectAnimator.ofFloat(rl_root_list_selector, "translationY", 0, -height);

        upSelectListAnimator.setDuration(160);
        upSelectListAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Resetting the arrows here means every collapse path points all arrows down,
                // whether it comes from a mask touch, an item pick, a repeat tap or
                // contractSelectList.
                changeArrowIcon(SELECT_LIST_STATE_NO);
                // Canceling a darkening that is still running stops it from finishing after the
                // mask has been cleared, which would otherwise leave the mask gray while the list
                // closes.
                darkenBackgroundAnimator.cancel();
                mask_darken_background.setAlpha(0.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha 0 hides the list once it reaches -height, since the next slide-down again
                // starts from translationY 0.
                rl_root_list_selector.setAlpha(0);
                if (belowMaskView != null) {
                    belowMaskView.setEnabled(true);
                }
            }
        });


        //从上一个View移动到另外一个View的动画

        upAndDownSelectListAnimator = ObjectAnimator.ofFloat(rl_root_list_selector, "translationY", 0, -height);
        upAndDownSelectListAnimator.setDuration(160);
        upAndDownSelectListAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Only the mask alpha is cleared here. The arrow icons were already set for the
                // new button in changeSelectButtonsState.
                mask_darken_background.setAlpha(0.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rl_root_list_selector.setAlpha(0f);
                // Chaining the slide-down from this end callback keeps the two moves in sequence.
                // Because lastSelectListState then names the new button, downSelectListAnimator
                // darkens the mask again when it ends.
                downSelectListAnimator.start();
            }
        });

    }

    /**
     * 切换下拉指示图标
     *
     * @param selectListState 当前展开的按钮状态
     */
    private void changeArrowIcon(int selectListState) {
        // Exactly one arrow points up, the one for the open button, and state 0 points all three
        // down. Any other value leaves the icons unchanged.
        switch (selectListState) {
            case SELECT_LIST_STATE_NO:
                iv_icon_down_up_left.setImageResource(R.drawable.icon_arrow_down);
                iv_icon_down_up_center.setImageResource(R.drawable.icon_arrow_down);
                iv_icon_down_up_right.setImageResource(R.drawable.icon_arrow_down);
                break;
            case SELECT_LIST_STATE_LEFT:
                iv_icon_down_up_left.setImageResource(R.drawable.icon_arrow_up);
                iv_icon_down_up_center.setImageResource(R.drawable.icon_arrow_down);
                iv_icon_down_up_right.setImageResource(R.drawable.icon_arrow_down);
                break;
            case SELECT_LIST_STATE_CENTER:
                iv_icon_down_up_left.setImageResource(R.drawable.icon_arrow_down);
                iv_icon_down_up_center.setImageResource(R.drawable.icon_arrow_up);
                iv_icon_down_up_right.setImageResource(R.drawable.icon_arrow_down);
                break;
            case SELECT_LIST_STATE_RIGHT:
                iv_icon_down_up_left.setImageResource(R.drawable.icon_arrow_down);
                iv_icon_down_up_center.setImageResource(R.drawable.icon_arrow_down);
                iv_icon_down_up_right.setImageResource(R.drawable.icon_arrow_up);
                break;
            default:
                break;
        }
    }

    /**
     * 此方法处理了动画和图标
     */
    private void changeSelectButtonsState(int currentSelectListState) {
        // Tapping a button different from the open one, or tapping with none open, opens its list.
        // Tapping the open button again collapses the list.
        if (lastSelectListState != currentSelectListState) {
            List<String> strings = getSelectListForButton(currentSelectListState);
            if (strings != null) {
                if (strings.size() > 0) {
                    // The wheel shows at most four rows. For example, 7 items show 4 rows and 3
                    // items show 3 rows, while a null or empty list keeps the previous row count.
                    if (strings.size() > 4) {
                        wv_list_selector.setDisplayItemCount(4);
                    } else {
                        wv_list_selector.setDisplayItemCount(strings.size());
                    }
                }
            }
            // Items are replaced even when the adapter returned null for this button.
            wv_list_selector.setItems(strings, null);
            // Scrolls to and highlights the index that SelectState cached for this button, so
            // reopening a list shows the last choice.
            setSelectedIndex(currentSelectListState);

            changeArrowIcon(currentSelectListState);
            // When another button was open, the list first slides up and then back down. When none
            // was open, it only slides down.
            if (lastSelectListState != SELECT_LIST_STATE_NO) {
                // 上移一行，下滑一行
                upAndDownSelectListAnimator.start();
            } else {
                downSelectListAnimator.start();
            }
            // The new state is stored after the animation starts. The slide-down end callback
            // reads it later to decide whether to darken the mask.
            lastSelectListState = currentSelectListState;
        } else {
            lastSelectListState = SELECT_LIST_STATE_NO;
            changeArrowIcon(SELECT_LIST_STATE_NO);
            upSelectListAnimator.start();
        }
    }

    /**
     * 根据选择的左中右获取对应的list列表
     *
     * @param currentSelectListState 当前选择的按钮状态
     * @return 对应的列表，可能为null
     */
    private List<String> getSelectListForButton(int currentSelectListState) {
        // State 0 and any value outside 1 to 3 return null.
        List<String> strings = null;
        switch (currentSelectListState) {
            case SELECT_LIST_STATE_LEFT:
                strings = listStrAdapter.getLeftSelectList();
                break;
            case SELECT_LIST_STATE_CENTER:
                strings = listStrAdapter.getCenterSelectList();
                break;
            case SELECT_LIST_STATE_RIGHT:
                strings = listStrAdapter.getRightSelectList();
                break;
            default:
                break;
        }
        return strings;
    }


    /**
     * Replaces the default adapter, which returns null for all three lists. The new adapter is
     * consulted every time a button opens.
     */
    public void setAdapter(ListStrAdapter listStrAdapter) {
        this.listStrAdapter = listStrAdapter;
    }

    /**
     * 1表示只有一个选择按钮，2表示有两个，3表示有三个
     *
     * @param count 选择按钮的数量
     */
    public void setSelectButtonCount(int count) {
        // This only hides views and never makes them visible again. Calling it with 1 and then
        // with 3 leaves the center and right buttons hidden, and any count other than 1, 2 or 3
        // throws.
        switch (count) {
            case 3:
                break;
            case 2:
                v_line_vertical_right.setVisibility(View.GONE);
                rl_right_select_button.setVisibility(View.GONE);
                break;
            case 1:
                v_line_vertical_left.setVisibility(View.GONE);
                v_line_vertical_right.setVisibility(View.GONE);
                rl_right_select_button.setVisibility(View.GONE);
                rl_center_select_button.setVisibility(View.GONE);
                break;
            default:
                throw new RuntimeException("error setSelectButtonCount");
        }
    }

    /**
     * 设置WheelView预选的位置
     *
     * @param currentSelectListState 当前选择的按钮状态
     */
    private void setSelectedIndex(int currentSelectListState) {
        // The index stays 0 for state 0 or an unknown state. For a button state it is whatever
        // SelectState returns, so selectState must not be null.
        int selectedIndex = 0;
        switch (currentSelectListState) {
            case SELECT_LIST_STATE_LEFT:
                selectedIndex = selectState.getLeftCacheIndex();
                break;
            case SELECT_LIST_STATE_CENTER:
                selectedIndex = selectState.getCenterCacheIndex();
                break;
            case SELECT_LIST_STATE_RIGHT:
                selectedIndex = selectState.getRightCacheIndex();
                break;
            default:
                break;
        }
        wv_list_selector.setSeletion(selectedIndex);
        wv_list_selector.setSelectedBackground(selectedIndex);
    }

    /**
     * This returns the text shown on the button, not the string cached in SelectState. The two
     * differ after any of the setters below.
     */
    public String getRightSelected() {
        return tv_right_select_button.getText().toString();
    }

    public String getLeftSelected() {
        return tv_left_select_button.getText().toString();
    }

    public String getCenterSelected() {
        return tv_center_select_button.getText().toString();
    }


    /**
     * A null value is ignored. Only the label changes, and SelectState keeps its cached string and
     * index.
     */
    public void setCenterSelected(String s) {
        if (s != null) {
            tv_center_select_button.setText(s);
        }
    }

    public void setLeftSelected(String s) {
        if (s != null) {
            tv_left_select_button.setText(s);
        }
    }

    public void setRightSelected(String s) {
        if (s != null) {
            tv_right_select_button.setText(s);
        }
    }

    /**
     * Returns 0 while the list is collapsed, otherwise 1, 2 or 3 for the open button.
     */
    public int getLastSelectListState() {
        return lastSelectListState;
    }

    /**
     * 收缩列表
     */
    public void contractSelectList() {
        // The state is reset so that later wheel taps are ignored and the slide-down end check
        // does not darken the mask.
        upSelectListAnimator.start();
        lastSelectListState = SELECT_LIST_STATE_NO;
    }

    /**
     * The wheel items are replaced without changing the visible row count, the highlight or the
     * open state. The next button tap reloads items from the adapter.
     */
    public void setDropListItems(List<String> list) {
        wv_list_selector.setItems(list, null);
    }


    public void setTitle(String s) {
        if (s != null) {
            tv_title.setText(s);
        }
    }

    public void setBackImage(int drawable) {
        iv_back.setImageResource(drawable);
    }

    /**
     * 接口定义区域
     */

    public interface OnClickListItemListener {
        /**
         * currentState is 1, 2 or 3 for the button the item was picked for, and position is the
         * index of item in the list shown on the wheel.
         */
        void onClickItem(int currentState, String item, int position);
    }

    /**
     * Supplies the strings for each button when that button opens. Only the left list is required,
     * and center and right return null unless overridden.
     */
    public static abstract class ListStrAdapter {

        public abstract List<String> getLeftSelectList();

        public List<String> getCenterSelectList() {
            return null;
        }

        public List<String> getRightSelectList() {
            return null;
        }
    }

    /**
     * 状态存储类，保存显示的内容位置，用来恢复最后一次状态，使用时采用对象传递
     */
    public interface SelectState {
        /**
         * 设置左侧的第几个对象
         *
         * @param index 左侧位置
         */
        void setLeftCacheIndex(int index);

        /**
         * 设置中间的第几个对象
         *
         * @param index 中间位置
         */
        void setCenterCacheIndex(int index);

        /**
         * 设置右侧的第几个对象
         *
         * @param index 右侧位置
         */
        void setRightCacheIndex(int index);


        /**
         * 设置当前显示的左侧按钮的文本
         *
         * @param str 显示的文本对象
         */
        void setLeftCacheStr(String str);

        /**
         * 设置当前显示的中间按钮的文本
         *
         * @param str 显示的文本对象
         */
        void setCenterCacheStr(String str);

        /**
         * 设置当前显示的右侧按钮的文本
         *
         * @param str 显示的文本对象
         */
        void setRightCacheStr(String str);

        /**
         * 获取左侧按钮的第几个对象
         *
         * @return 左侧位置的索引
         */
        int getLeftCacheIndex();

        /**
         * 获取中间按钮的第几个对象
         *
         * @return 中间位置的索引
         */
        int getCenterCacheIndex();

        /**
         * 获取右侧按钮的第几个对象
         *
         * @return 右侧位置的索引
         */
        int getRightCacheIndex();

        /**
         * 获取当前显示的左侧按钮的文本
         *
         * @return 显示的文本对象
         */
        String getLeftCacheStr();

        /**
         * 获取当前显示的中间按钮的文本
         *
         * @return 显示的文本对象
         */
        String getCenterCacheStr();

        /**
         * 获取当前显示的右侧按钮的文本
         *
         * @return 显示的文本对象
         */
        String getRightCacheStr();
    }

}
