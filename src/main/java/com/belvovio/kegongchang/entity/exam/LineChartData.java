/*
 * One point of the line chart: an int y value and an x label string holding a date, set through
 * either constructor or the setters.
 */
package com.belvovio.kegongchang.entity.exam;

//学习分析折线图数据
public class LineChartData {
    private int yCoordinateData;//y轴坐标
    private String xCoordinateData;//x轴坐标值,日期

    public LineChartData() {
    }

    /**
     * Takes y first, then x; the no-arg form leaves y at 0 and x null.
     */
    public LineChartData(int yCoordinateData, String XCoordinateData) {
        this.yCoordinateData = yCoordinateData;
        this.xCoordinateData = XCoordinateData;
    }

    public int getYCoordinateData() {
        return yCoordinateData;
    }

    public void setYCoordinateData(int yCoordinateData) {
        this.yCoordinateData = yCoordinateData;
    }

    public String getXCoordinateData() {
        return xCoordinateData;
    }

    public void setXCoordinateData(String XCoordinateData) {
        this.xCoordinateData = XCoordinateData;
    }

}
