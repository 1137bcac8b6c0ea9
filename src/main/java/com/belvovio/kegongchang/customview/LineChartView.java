/*
 * Draws a two-series line chart: question counts per X label against a left axis and the matching
 * time values against a right axis, over one shared set of horizontal base lines, with a centred
 * title and a two-entry legend above. The setters only store the title, the grade count and the
 * two parallel lists. onLayout turns these and the view size into fields: paddings, axis maxima,
 * grade steps, base-line coordinates and node points. onDraw paints only from those fields, so
 * changes show from the next layout pass, and onDraw needs onLayout to have run first because
 * baseLinePoints is only allocated there.
 */
package com.belvovio.kegongchang.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.LineChartData;
import com.belvovio.kegongchang.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 折线图控件：
 * 1.支持设置折线图的Y坐标轴的刻度数量
 * <p>
 * 2.支持设置折线图最高点上方的标题信息
 * <p>
 * 3.支持自动改变控件的宽、高
 * <p>
 * 4.支持动态的适配不同分辨率、不同密度的显示屏
 */
public class LineChartView extends View {

    /**
     * Used by getCeilMaxValue: a raw maximum is scaled by 10 / (10 - 3) before rounding up, so the
     * highest data point lands below 70% of the axis height.
     */
    private static final int SCALE_CEILMAXVALUE = 3;
    private static final int SCALE_BASE_CEILMAXVALUE = 10;

    private Paint titlePaint;

    private Paint titlePaintLable;

    private Paint baseLinePaint;
    private Paint coordinateValuePaint;
    private Paint creaseLinePaint;
    private Paint creaseLineUseTimePaint;

    private Paint creaseLineOutNodePaint;
    private Paint creaseLineInnerNodePaint;
    private Paint creaseLineNodeTextPaint;
    private Paint creaseLineUseTimeNodeTextPaint;

    private Paint creaseLineUseTimeOutNodePaint;
    private Paint creaseLineUseTimeInnerNodePaint;

    /**
     * Every layout metric from here down is recomputed in initSizeValue on each layout from
     * dimension resources and the measured view size; before the first layout they are all zero.
     */
    private float topBaseLinePaddingTop;
    private float bottomBaseLinePaddingBottom;
    private float baseLineSpec;
    private float baseLineStartLocationX;
    //不能写死，因为需要自适应控件的宽度
    private float baseLineEndLocationX;
    private float baseLineDecFromTopAndBottom;
    private float xCoordinateTextWidth;
    private float yCoordinateTextWidth;
    private float topYCoordinateValuePaddingTop;
    private float yCoordinateTextLocation;
    private float titleStartLocationX;
    private float titleStartLocationY;
    private float innerLineNodeRadio;
    private float outLineNodeRadio;
    private float lineNodeTextPaddingBottom;


    /**
     * Default title until setTitle replaces it; its measured width is used in initSizeValue to
     * centre it horizontally.
     */
    private String title = "您近一个月做题0道";
    /**
     * Number of base lines and of Y labels per axis; it must be at least 2, since gradeCount - 1
     * divides both the pixel gap and the integer label step.
     */
    private int gradeCount = 6;
    /**
     * Rounded axis maxima from getCeilMaxValue for the count (left) and time (right) series; each
     * becomes 100 when its values are all zero or the list is empty.
     */
    private int maxValue;
    private int maxValueUseTime;
    /**
     * Parallel lists: entry i of userQuestionTimeList is plotted at the same X as entry i of
     * lineChartDatas.
     */
    private List<LineChartData> lineChartDatas = new ArrayList<>();
    private List<Integer> userQuestionTimeList = new ArrayList<>();
    /**
     * Label step per grade; these defaults are overwritten in initSizeValue before any draw.
     */
    private int gradeSpec = 250;
    private int gradeSPecUseTime = 250;


    /**
     * Node positions in pixels, rebuilt on every layout; for a given index both lists hold the
     * same X.
     */
    private List<Point> creaseLinePoints;
    private List<Point> creaseLineUseTimePoints;

    //2 点确定一条线，所以数组中的每四个元素（两个点的X、Y坐标）代表一条基准线
    private float[] baseLinePoints;
    //基准线宽度
    private static final float BASE_LINE_STROKE_WIDTH = 0.5f;

    //折线宽度
    private static final float CREASE_LINE_STROKE_WIDTH = 2f;


    /**
     * Every constructor only builds the paints; all sizes wait for onLayout because they depend on
     * the view's width and height.
     */
    public LineChartView(Context context) {
        super(context);
        init();
    }


    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGradeCount(int gradeCount) {
        this.gradeCount = gradeCount;
    }

    /**
     * If either list is empty, the previous lists stay in place. The time list must have at least
     * as many entries as lineChartDatas, because genCreaseLinePoints reads it by the same index.
     */
    public void setLineChartDatas(List<LineChartData> lineChartDatas, List<Integer> userQuestionTimeList) {
        if (lineChartDatas.isEmpty() || userQuestionTimeList.isEmpty()) {
            return;
        }
        this.lineChartDatas = lineChartDatas;
        this.userQuestionTimeList = userQuestionTimeList;
    }

    /**
     * 初始化
     */
    private void init() {
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        initTitlePaint();
        initBaseLinePaint();
        initCoordinateValuePaint();
        initCreaseLinePaint();
        initCreaseLineOutNodePaint();
        initCreaseLineInnerNodePaint();
        initCreaseLineNodeTextPaint();

    }

    /**
     * 初始化标题画笔
     */
    private void initTitlePaint() {
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(getResources().getDimension(R.dimen.line_chart_textsize_title));

        titlePaintLable = new Paint();
        titlePaintLable.setAntiAlias(true);
        titlePaintLable.setStyle(Paint.Style.FILL);
        titlePaintLable.setColor(Color.WHITE);
        titlePaintLable.setTextSize(DensityUtil.dip2px(MyApplication.getInstance(), 10f));
    }

    /**
     * 初始化基准线画笔
     */
    private void initBaseLinePaint() {
        baseLinePaint = new Paint();
        baseLinePaint.setAntiAlias(true);
        baseLinePaint.setStrokeWidth(BASE_LINE_STROKE_WIDTH);
        baseLinePaint.setColor(0xEEDDDDDD);
    }

    /**
     * 初始化坐标轴值的画笔，X坐标轴和Y坐标轴的文字使用一个画笔
     */
    private void initCoordinateValuePaint() {
        coordinateValuePaint = new Paint();
        coordinateValuePaint.setAntiAlias(true);
        coordinateValuePaint.setStyle(Paint.Style.FILL);
        coordinateValuePaint.setColor(Color.WHITE);
        coordinateValuePaint.setFakeBoldText(true);
        coordinateValuePaint.setTextSize(getResources().getDimension(R.dimen.line_chart_textsize_coordinate));
    }

    /**
     * 初始化折线画笔
     */
    private void initCreaseLinePaint() {
        creaseLinePaint = new Paint();
        creaseLinePaint.setAntiAlias(true);
        creaseLinePaint.setStrokeWidth(CREASE_LINE_STROKE_WIDTH);
        // Count-series colour; this series' node and node-text paints use the same ARGB, while
        // every time-series paint uses 45, 62, 230.
        creaseLinePaint.setARGB(255, 243, 227, 89);
        creaseLinePaint.setStyle(Paint.Style.STROKE);

        creaseLineUseTimePaint = new Paint();
        creaseLineUseTimePaint.setAntiAlias(true);
        creaseLineUseTimePaint.setStrokeWidth(CREASE_LINE_STROKE_WIDTH);
        creaseLineUseTimePaint.setARGB(255, 45, 62, 230);
        creaseLineUseTimePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 初始化折线节点外圈画笔
     */
    private void initCreaseLineOutNodePaint() {
        creaseLineOutNodePaint = new Paint();
        creaseLineOutNodePaint.setAntiAlias(true);
        creaseLineOutNodePaint.setARGB(255, 243, 227, 89);
        creaseLineOutNodePaint.setStyle(Paint.Style.FILL);

        creaseLineUseTimeOutNodePaint = new Paint();
        creaseLineUseTimeOutNodePaint.setAntiAlias(true);
        creaseLineUseTimeOutNodePaint.setARGB(255, 45, 62, 230);
        creaseLineUseTimeOutNodePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 初始化折线节点内圈画笔
     */
    private void initCreaseLineInnerNodePaint() {
        creaseLineInnerNodePaint = new Paint();
        creaseLineInnerNodePaint.setAntiAlias(true);
        creaseLineInnerNodePaint.setARGB(255, 243, 227, 89);
        creaseLineInnerNodePaint.setStyle(Paint.Style.FILL);

        creaseLineUseTimeInnerNodePaint = new Paint();
        creaseLineUseTimeInnerNodePaint.setAntiAlias(true);
        creaseLineUseTimeInnerNodePaint.setARGB(255, 45, 62, 230);
        creaseLineUseTimeInnerNodePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 初始化折线节点文字画笔
     */
    private void initCreaseLineNodeTextPaint() {
        creaseLineNodeTextPaint = new Paint();
        creaseLineNodeTextPaint.setAntiAlias(true);
        creaseLineNodeTextPaint.setStyle(Paint.Style.FILL);
        creaseLineNodeTextPaint.setARGB(255, 243, 227, 89);
        creaseLineNodeTextPaint.setFakeBoldText(true);
        creaseLineNodeTextPaint.setTextAlign(Paint.Align.CENTER);
        creaseLineNodeTextPaint.setTextSize(getResources().getDimension(R.dimen.line_chart_textsize_value));

        creaseLineUseTimeNodeTextPaint = new Paint();
        creaseLineUseTimeNodeTextPaint.setAntiAlias(true);
        creaseLineUseTimeNodeTextPaint.setStyle(Paint.Style.FILL);
        creaseLineUseTimeNodeTextPaint.setARGB(255, 45, 62, 230);
        creaseLineUseTimeNodeTextPaint.setFakeBoldText(true);
        creaseLineUseTimeNodeTextPaint.setTextAlign(Paint.Align.CENTER);
        creaseLineUseTimeNodeTextPaint.setTextSize(getResources().getDimension(R.dimen.line_chart_textsize_value));
    }


    /**
     * 初始化各种边距、位置等信息，保证适配各种分辨率的机型，类似于CSS样式的布局
     */
    private void initSizeValue(int width, int height) {
        //只设置了标题到顶部的距离和标题的高度
        titleStartLocationY = getResources().getDimension(R.dimen.line_chart_textsize_title);
        outLineNodeRadio = getResources().getDimension(R.dimen.line_chart_radio_line_node_out);
        innerLineNodeRadio = getResources().getDimension(R.dimen.line_chart_radio_line_node_inner);
        lineNodeTextPaddingBottom = getResources().getDimension(R.dimen.line_chart_padding_line_node_text);
        //获取X/Y坐标轴画笔的字符高度
        Paint.FontMetrics fontMetricsInt = coordinateValuePaint.getFontMetrics();
        // Full glyph height from ascent to descent. The top base line sits half this height (less
        // half the stroke) below the title block, and the top Y label's baseline sits one ascent
        // below it, so the line crosses the label's vertical middle. The gap between lines spreads
        // the remaining height over gradeCount - 1 intervals after taking off gradeCount stroke
        // widths.
        float coordinateTextHeight = fontMetricsInt.descent - fontMetricsInt.ascent;
        //设置基准线距离顶部的高度(0.5表示基准线的高度），coordinateTextHeight/2即x轴所在的位置
        topBaseLinePaddingTop =
                ((coordinateTextHeight - BASE_LINE_STROKE_WIDTH) / 2)
                        + getResources().getDimension(R.dimen.line_chart_padding_top_title)
                        + getResources().getDimension(R.dimen.line_chart_padding_bottom_title)
                        + getResources().getDimension(R.dimen.line_chart_textsize_title);
        //基准线距离底部的高度
        bottomBaseLinePaddingBottom =
                getResources().getDimension(R.dimen.line_chart_textsize_coordinate)
                        + getResources().getDimension(R.dimen.line_chart_padding_top_coordinate_x)
                        + getResources().getDimension(R.dimen.line_chart_padding_bottom);
        //到达Y轴文字的距离
        topYCoordinateValuePaddingTop =
                (coordinateTextHeight - fontMetricsInt.descent)
                        + getResources().getDimension(R.dimen.line_chart_padding_top_title)
                        + getResources().getDimension(R.dimen.line_chart_padding_bottom_title)
                        + getResources().getDimension(R.dimen.line_chart_textsize_title);

        //标题的起始位置X
        titleStartLocationX = (width) / 2 - titlePaint.measureText(title) / 2;


        //基准线的间距
        baseLineSpec = (height - topBaseLinePaddingTop - bottomBaseLinePaddingBottom - gradeCount * BASE_LINE_STROKE_WIDTH) / (gradeCount - 1);


        // Left axis: take the largest count (the scan starts at 0, so negatives never win), round
        // it with getCeilMaxValue, then split it into gradeCount - 1 integer steps. For example, a
        // largest count of 12 becomes 20, which with six grades gives a step of 4 and labels 20,
        // 16, 12, 8, 4, 0. The step is exact only when maxValue divides evenly by gradeCount - 1.
        if (lineChartDatas != null) {
            //Y坐标轴最大值
            maxValue = 0;
            for (int i = 0; i < lineChartDatas.size(); i++) {
                int currentValue = lineChartDatas.get(i).getYCoordinateData();
                if (currentValue > maxValue) {
                    maxValue = currentValue;
                }
            }

            //将原始最大值换算为Y坐标轴的最大值
            maxValue = getCeilMaxValue(maxValue, SCALE_CEILMAXVALUE);
            //设置Y坐标轴上的间距
            gradeSpec = maxValue / (gradeCount - 1);

            // The widest left label is the maximum itself. The same width is the smallest right
            // margin in baseLineEndLocationX, which widens if the time labels need more room.
            yCoordinateTextWidth =
                    coordinateValuePaint.measureText(maxValue + "")
                            + getResources().getDimension(R.dimen.line_chart_padding_left_coordinate_y);


        }

        // The right axis repeats the same scan and rounding on the time values, so the two series
        // keep their own scales but share the base lines. After both scans, the lines run from the
        // left label width plus a padding to the width minus the wider of the left label column
        // and the time maximum's text plus 5 px. That span is split into one cell per data entry;
        // with no entries, the float division by zero throws nothing and the per-entry loops run
        // zero times.
        if (userQuestionTimeList != null) {
            //Y坐标轴最大值
            maxValueUseTime = 0;
            for (int i = 0; i < userQuestionTimeList.size(); i++) {
                int currentValue = userQuestionTimeList.get(i);
                if (currentValue > maxValueUseTime) {
                    maxValueUseTime = currentValue;
                }
            }

            //将原始最大值换算为Y坐标轴的最大值
            maxValueUseTime = getCeilMaxValue(maxValueUseTime, SCALE_CEILMAXVALUE);
            //设置Y坐标轴上的间距
            gradeSPecUseTime = maxValueUseTime / (gradeCount - 1);

        }
        //基准线的起始位置X
        baseLineStartLocationX = yCoordinateTextWidth + getResources().getDimension(R.dimen.line_chart_padding_left_line_coordinate_y);
        //基准线的结束位置X
        baseLineEndLocationX = width - Math.max(yCoordinateTextWidth,
                coordinateValuePaint.measureText(maxValueUseTime + "") + 5);

        //X坐标轴上的文字间距
        xCoordinateTextWidth = (baseLineEndLocationX - baseLineStartLocationX) / lineChartDatas.size();

        //Y坐标轴上的文字距离顶端的高度
        yCoordinateTextLocation = height - getResources().getDimension(R.dimen.line_chart_padding_bottom);
    }

    /**
     * 获取真实的Y坐标轴最大值：按比例放大后向上取整为10的倍数，原始最大值为0时返回100
     *
     * @param minScale 0-10
     */

    private int getCeilMaxValue(int maxValue, int minScale) {

        // Zero gives a fixed axis of 100. Otherwise the value is scaled by 10 / (10 - minScale),
        // ceiled, then raised to the next multiple of 10 strictly above it. With minScale 3, 12
        // gives 17.14, then 18, then (18 + 10) / 10 * 10 = 20; 7 gives exactly 10, which still
        // becomes 20.
        if (maxValue == 0) {
            return 100;
        }

        int scaleCeilMaxValue = (int) Math.ceil(
                (maxValue / (float) (SCALE_BASE_CEILMAXVALUE - minScale)) * SCALE_BASE_CEILMAXVALUE);

        return (scaleCeilMaxValue + SCALE_BASE_CEILMAXVALUE) / SCALE_BASE_CEILMAXVALUE
                * SCALE_BASE_CEILMAXVALUE;

    }

    /**
     * 获取基准线坐标的规则：
     * 1.基准线起始X坐标是固定的，即从X轴开始绘制基准线
     * 2.y坐标轴是根据间距计算
     * 3.基准线结束X坐标是固定的，即基准线的结束位置X
     */
    private void genBaseLinePoints() {

        //绘制基准线的坐标点(包括起始位置和结束位置的两个点)
        int pointCount = gradeCount * 4;
        // Each line takes four floats (startX, y, endX, y), the layout Canvas.drawLines reads;
        // only indices that are multiples of 4 do work, and each fills its whole group.
        baseLinePoints = new float[pointCount];
        for (int i = 0; i < pointCount; i++) {

            if (i % 4 == 0) {
                int grad = i / 4;
                baseLinePoints[i] = baseLineStartLocationX;
                baseLinePoints[i + 1] = topBaseLinePaddingTop + grad * (baseLineSpec + BASE_LINE_STROKE_WIDTH);
                baseLinePoints[i + 2] = baseLineEndLocationX;
                baseLinePoints[i + 3] = topBaseLinePaddingTop + grad * (baseLineSpec + BASE_LINE_STROKE_WIDTH);
            }
        }
        //最后一条基准线与第一条基准线的Y轴距离，这个差值就是绘制折线的有效区间的高度
        baseLineDecFromTopAndBottom = baseLinePoints[pointCount - 1] - topBaseLinePaddingTop;
    }

    /**
     * Mutable pixel position of one chart node; the drawing methods read x and y directly.
     */
    class Point {
        private float x;
        private float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }


        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * 计算折线节点的坐标：
     * 1.X的坐标取决于单个X轴距离的中间位置
     * 2.Y的坐标取决于基准线起始点及高度，以及最大差值（即真实的Y坐标最大值减去0）和实际Y坐标值之间的差值比率
     */
    private void genCreaseLinePoints() {
        // Both lists are replaced on each layout, so the nodes follow the current size and data.
        creaseLinePoints = new ArrayList<LineChartView.Point>();
        creaseLineUseTimePoints = new ArrayList<LineChartView.Point>();
        if (lineChartDatas != null) {
            for (int i = 0; i < lineChartDatas.size(); i++) {
                LineChartData lineCharData = lineChartDatas.get(i);
                String xCoordinateValue = lineCharData.getXCoordinateData();
                // Each X label is right-aligned in its cell and the node is centred over it: x =
                // start + (i + 1) * cell - labelWidth / 2. For example, with start 40, cell 50,
                // label width 20 and i = 1: spec = 30 + 50 = 80, so x = 40 + 80 + 10 = 130.
                float xCoordinateValueWidth = coordinateValuePaint.measureText(xCoordinateValue);
                //每个X坐标的位置
                float spec = (xCoordinateTextWidth - xCoordinateValueWidth) + i * xCoordinateTextWidth;
                float creaseLinePointX = baseLineStartLocationX + spec + xCoordinateValueWidth / 2;
                //做题数量Y轴差值
                int dec = maxValue - lineCharData.getYCoordinateData();
                //Y轴差值比率乘以基准线的高度，再加上基准线的起始点
                float creaseLinePointY = ((float) dec / maxValue) * baseLineDecFromTopAndBottom + topBaseLinePaddingTop;
                //用时Y轴差值
                int decUseTime = maxValueUseTime - userQuestionTimeList.get(i);
                // Y maps a value linearly between the top line (the axis maximum) and the bottom
                // line (zero). For example, max 20, value 12, height 200 and top 60 give dec 8,
                // then 8 / 20 * 200 + 60 = 140. The time node uses its own maximum with the same
                // index.
                float creaseLineUseTimePointY = ((float) decUseTime / maxValueUseTime) * baseLineDecFromTopAndBottom + topBaseLinePaddingTop;
                creaseLinePoints.add(new Point(creaseLinePointX, creaseLinePointY));
                creaseLineUseTimePoints.add(new Point(creaseLinePointX, creaseLineUseTimePointY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Order matters: initSizeValue sets the metrics and maxima, genBaseLinePoints uses its gap
        // and top to produce the plotting height, and genCreaseLinePoints needs that height.
        initSizeValue(getWidth(), getHeight());
        genBaseLinePoints();
        genCreaseLinePoints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn back to front: base lines and labels first, then the polylines, then nodes over
        // the line joints, with value texts last on top.
        drawTitleText(canvas);
        canvas.drawLines(baseLinePoints, baseLinePaint);
        drawYCoordinateTexts(canvas);
        drawXCoordinateTexts(canvas);
        drawCreaseLines(canvas);
        drawCreaseLineNodes(canvas);
        drawCreaseLineNodeTexts(canvas);
    }

    /**
     * 绘制标题内容
     */
    private void drawTitleText(Canvas canvas) {
        // The title baseline is titleStartLocationY, one title text size down; a null title skips
        // only the title, not the legend.
        if (title != null) {
            canvas.drawText(title, titleStartLocationX, titleStartLocationY, titlePaint);
        }

        Rect rect = new Rect();//矩形对象
        String text = "做题数量(道)";
        titlePaint.getTextBounds(text, 0, text.length(), rect);//文字矩形相关信息
        // The legend is sized by the bounds of the first label measured with the larger title
        // paint, and the pair is centred using two such widths plus 46 px. With width 400 and a
        // 100 px label, x = (400 - 200 + 46) / 2 = 123, so the dots fall at 131 and 223 and the
        // texts start at 146 and 238.
        float x = (getMeasuredWidth() - rect.width() * 2 + 30 + 16) / 2;
        // Dot centres sit 17 dp and text baselines 20 dp below the title baseline, using each
        // series' outer-node radius and colour.
        canvas.drawCircle(x + 8f, titleStartLocationY + DensityUtil.dip2px(MyApplication.getInstance(), 17f), outLineNodeRadio, creaseLineOutNodePaint);
        canvas.drawText(text, x + 15f + 8f, titleStartLocationY + DensityUtil.dip2px(MyApplication.getInstance(), 20f), titlePaintLable);
        //x轴坐标+矩形宽度
        canvas.drawCircle(rect.width() + x, titleStartLocationY + DensityUtil.dip2px(MyApplication.getInstance(), 17f), outLineNodeRadio, creaseLineUseTimeOutNodePaint);
        canvas.drawText("做题时长(分)", rect.width() + x + 15f, titleStartLocationY + DensityUtil.dip2px(MyApplication.getInstance(), 20f), titlePaintLable);
    }

    /**
     * 绘制折线的节点文字
     */
    private void drawCreaseLineNodeTexts(Canvas canvas) {
        // Count labels are centre-aligned at x minus their full width, so they sit left of the
        // node. Time labels sit 20 px right of their node. Both are lifted
        // lineNodeTextPaddingBottom above the node.
        if (creaseLinePoints != null && !creaseLinePoints.isEmpty()
                && lineChartDatas != null && !lineChartDatas.isEmpty()) {
            for (int i = 0; i < lineChartDatas.size(); i++) {
                Point point = creaseLinePoints.get(i);
                LineChartData data = lineChartDatas.get(i);
                //获取文字所占的宽度
                int questionCountTextWidth = getStringWidth(data.getYCoordinateData() + "", creaseLineNodeTextPaint);
                canvas.drawText(data.getYCoordinateData() + "", point.x - (int) (questionCountTextWidth), point.y - lineNodeTextPaddingBottom, creaseLineNodeTextPaint);
            }
        }

        if (creaseLineUseTimePoints != null && creaseLineUseTimePoints != null) {
            // Indexing userQuestionTimeList by the point index relies on the same length rule as
            // genCreaseLinePoints.
            for (int i = 0; i < creaseLineUseTimePoints.size(); i++) {
                Point point = creaseLineUseTimePoints.get(i);
                canvas.drawText(userQuestionTimeList.get(i) + "", point.x + 20, point.y - lineNodeTextPaddingBottom, creaseLineUseTimeNodeTextPaint);
            }
        }
    }

    /**
     * 画折线节点
     */
    private void drawCreaseLineNodes(Canvas canvas) {
        // Each node is an outer circle, then an inner circle drawn over it at the same centre.
        if (creaseLinePoints != null) {
            for (int i = 0; i < creaseLinePoints.size(); i++) {
                Point point = creaseLinePoints.get(i);
                canvas.drawCircle(point.x, point.y, outLineNodeRadio, creaseLineOutNodePaint);
                canvas.drawCircle(point.x, point.y, innerLineNodeRadio, creaseLineInnerNodePaint);
            }
        }
        if (creaseLineUseTimePoints != null) {
            for (int i = 0; i < creaseLineUseTimePoints.size(); i++) {
                Point point = creaseLineUseTimePoints.get(i);
                canvas.drawCircle(point.x, point.y, outLineNodeRadio, creaseLineUseTimeOutNodePaint);
                canvas.drawCircle(point.x, point.y, innerLineNodeRadio, creaseLineUseTimeInnerNodePaint);
            }
        }
    }

    /**
     * 画Y坐标轴文字
     */
    private void drawYCoordinateTexts(Canvas canvas) {
        // Both label columns step down by the same pixel gap as the base lines. Left values are
        // right-aligned against yCoordinateTextWidth and right values start 5 px past the line
        // ends. Values count down from each maximum by its integer step.
        for (int i = 0; i < gradeCount; i++) {
            String yCoordinateValue = (maxValue - gradeSpec * i) + "";
            canvas.drawText(
                    yCoordinateValue,
                    yCoordinateTextWidth - coordinateValuePaint.measureText(yCoordinateValue),
                    topYCoordinateValuePaddingTop
                            + i * (baseLineSpec + BASE_LINE_STROKE_WIDTH),
                    coordinateValuePaint);

            String yCoordinateValueUseTime = (maxValueUseTime - gradeSPecUseTime * i) + "";
            canvas.drawText(
                    yCoordinateValueUseTime,
                    baseLineEndLocationX + 5,
                    topYCoordinateValuePaddingTop
                            + i * (baseLineSpec + BASE_LINE_STROKE_WIDTH),
                    coordinateValuePaint);
        }
    }

    /**
     * 画X坐标轴文字
     */
    private void drawXCoordinateTexts(Canvas canvas) {
        // Each label is right-aligned in its cell, at x = start + (i + 1) * cell - labelWidth,
        // with its baseline at the height minus the bottom padding.
        if (lineChartDatas != null) {
            for (int i = 0; i < lineChartDatas.size(); i++) {
                String xCoordinateValue = lineChartDatas.get(i).getXCoordinateData();
                float spec = (xCoordinateTextWidth - coordinateValuePaint.measureText(xCoordinateValue)) + i
                        * xCoordinateTextWidth;
                canvas.drawText(xCoordinateValue, baseLineStartLocationX + spec, yCoordinateTextLocation, coordinateValuePaint);
            }
        }
    }

    /**
     * 画折线
     */
    private void drawCreaseLines(Canvas canvas) {
        // Each path starts at the first node and joins each later node in list order; an empty
        // list draws an empty path.
        if (creaseLinePoints != null) {
            Path path = new Path();
            for (int i = 0; i < creaseLinePoints.size(); i++) {
                Point point = creaseLinePoints.get(i);
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);

                }
            }
            canvas.drawPath(path, creaseLinePaint);
        }

        if (creaseLineUseTimePoints != null) {
            Path path = new Path();
            for (int i = 0; i < creaseLineUseTimePoints.size(); i++) {
                Point point = creaseLineUseTimePoints.get(i);
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);

                }
            }
            canvas.drawPath(path, creaseLineUseTimePaint);
        }
    }

    /**
     * 获取字符的宽度
     */
    private int getStringWidth(String str, Paint paint) {
        // The cast truncates the measured float width toward zero.
        return (int) paint.measureText(str);
    }

}
