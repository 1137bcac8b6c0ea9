/*
 * Static, app-wide holder for the signed-in session: the user, the chosen product, the arrays
 * behind the product-switch dialog, courseware position, study progress and learning time. The
 * product choice lives in two fields, currentProduct and currentProductId. setCurrentProduct
 * writes both directly. setCurrentProductId resolves the product by searching the list held in
 * userInfo, so setUserInfo must run before it. getCurrentProductId reads the id from
 * currentProduct, not from the stored id field.
 */
package com.belvovio.kegongchang;

import com.belvovio.kegongchang.entity.Product;
import com.belvovio.kegongchang.entity.UserInfo;
import com.belvovio.kegongchang.entity.course.CourseWareBean;
import com.belvovio.kegongchang.entity.course.StudyProgressResult;

import java.util.List;

/**
 * APP全局公用的参数
 */
public class CloudClassRoom {

    /**
     * Public and null until a caller assigns a list, so readers must check for null.
     */
    public static List<String> listPlayUrl = null;  //保存所有的播放地址
    /**
     * 当前的课程ID 前期默认未0，当取值后，从商品中查询出商品信息
     * 可做为是否调用登陆接口的标志  未登录时currentProductId 为空
     */
    private static Long currentProductId = 0L;

    public static String UNITRESULTJSON = "";      // 课程列表信息

    /**
     * //用户信息 对象 登陆成功时 设定 该对象
     */
    private static UserInfo userInfo;

    public static int userPostion = 0; //语音播放结束时所在的播放位置

    public static boolean unavailableProduct = false;

    private static int sexType = 0;    //用户性别 1为 男  2为女 其他的为默认

    private static Boolean isOpenProductDialog; //是否打开商品切换对话框的标志

    private static String[] arrayProductNames = null;  //商品切换对话框的商品名称数组

    private static Long[] arrayProductIds = null;     //商品切换对话框的商品ID数组

    private static Integer[] arrayProductStatus = null; //商品切换对话框的的商品状态数

    private static String userName = null;  //当前用户的名字（手机号或别名）

    private static Long currentCoursewareId = null;

    private static int currentCoursewarePosition;//当前课件在列表中的位置

    private static  String userNick;//当前用户的别名 或者是姓名

    //上次学习位置
    private static String lastLessonLocation;

    /**
     * Boxed, so it is null rather than 0 until setTotalLearningTime is called.
     */
    private static Long totalLearningTime;

    private static Product currentProduct;

    /**
     * Returns null until setCurrentProduct, or a setCurrentProductId call that matches a product,
     * has run.
     */
    public static Product getCurrentProduct() {
        return currentProduct;
    }

    /**
     * Dereferences the argument to copy its id, so passing null throws a NullPointerException;
     * this keeps currentProductId equal to the product's own id.
     */
    public static void setCurrentProduct(Product currentProduct) {
        CloudClassRoom.currentProduct = currentProduct;
        CloudClassRoom.currentProductId = currentProduct.getProductId();
    }

    private static CourseWareBean courseWareBean;


    public static String[] getArrayProductNames() {
        return arrayProductNames;
    }

    public static void setArrayProductNames(String[] arrayProductNames) {
        CloudClassRoom.arrayProductNames = arrayProductNames;
    }

    public static Boolean getIsOpenProductDialog() {
        return isOpenProductDialog;
    }

    public static void setIsOpenProductDialog(Boolean isOpenProductDialog) {
        CloudClassRoom.isOpenProductDialog = isOpenProductDialog;
    }

    public static Long[] getArrayProductIds() {
        return arrayProductIds;
    }

    public static void setArrayProductIds(Long[] arrayProductIds) {
        CloudClassRoom.arrayProductIds = arrayProductIds;
    }

    public static Integer[] getArrayProductStatus() {
        return arrayProductStatus;
    }

    public static void setArrayProductStatus(Integer[] arrayProductStatus) {
        CloudClassRoom.arrayProductStatus = arrayProductStatus;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        CloudClassRoom.userName = userName;
    }

    /**
     * Derives the id from currentProduct and falls back to 0L when no product is chosen. For
     * example, after setCurrentProductId(5L) with no product whose id is 5, this still returns 0L,
     * or the id of whichever product was chosen before.
     */
    public static Long getCurrentProductId() {
        if (currentProduct != null){
            return currentProduct.getProductId();
        }
        return 0L;
    }

    /**
     * Stores the id, then scans the user's product list in order; the first product whose id
     * equals the argument becomes current. With no match, currentProduct keeps its previous value.
     * It needs userInfo and its product list to be non-null, and a product with a null id throws
     * on equals.
     */
    public static void setCurrentProductId(Long currentProductId) {
        CloudClassRoom.currentProductId = currentProductId;
        //同时赋值给currentProduct
        List<Product> productList = getProductList();
        for (Product product:productList){
           if (product.getProductId().equals(currentProductId)){
               currentProduct = product;
               break;
           }
        }
    }
    /**
     * Delegates to userInfo, so calling this before setUserInfo throws a NullPointerException.
     */
    public static List<Product> getProductList(){
        return userInfo.getProductList();
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        CloudClassRoom.userInfo = userInfo;
    }

    public static int getSexType() {
        return sexType;
    }

    public static void setSexType(int sexType) {
        CloudClassRoom.sexType = sexType;
    }

    public static Long getTotalLearningTime() {
        return totalLearningTime;
    }

    public static void setTotalLearningTime(Long totalLearningTime) {
        CloudClassRoom.totalLearningTime = totalLearningTime;
    }

    public static CourseWareBean getCourseWareBean() {
        return courseWareBean;
    }

    public static void setCourseWareBean(CourseWareBean courseWareBean) {
        CloudClassRoom.courseWareBean = courseWareBean;
    }

    /**
     * Returns null until setStudyProgressResult is called; the field itself is declared further
     * down.
     */
    public static StudyProgressResult getStudyProgressResult() {
        return studyProgressResult;
    }

    public static void setStudyProgressResult(StudyProgressResult studyProgressResult) {
        CloudClassRoom.studyProgressResult = studyProgressResult;
    }

    private static StudyProgressResult studyProgressResult;



    public static String getLastLessonLocation() {
        return lastLessonLocation;
    }

    public static void setLastLessonLocation(String lastLessonLocation) {
        CloudClassRoom.lastLessonLocation = lastLessonLocation;
    }
    public static Long getCurrentCoursewareId() {
        return currentCoursewareId;
    }

    public static void setCurrentCoursewareId(Long currentCoursewareId) {
        CloudClassRoom.currentCoursewareId = currentCoursewareId;
    }

    public static int getCurrentCoursewarePosition() {
        return currentCoursewarePosition;
    }

    public static void setCurrentCoursewarePosition(int currentCoursewarePosition) {
        CloudClassRoom.currentCoursewarePosition = currentCoursewarePosition;
    }

    public static String getUserNick() {
        return userNick;
    }

    public static void setUserNick(String userNick) {
        CloudClassRoom.userNick = userNick;
    }
}
