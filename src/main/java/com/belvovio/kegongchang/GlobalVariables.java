/*
 * Keeps much of the same session state as CloudClassRoom in one Serializable singleton that is
 * persisted to a file in the app's cache directory through FileUtil. getInstance lazily restores
 * the object from that file, or creates and saves a fresh one. After that, setters change only
 * memory until save() or reset() writes the file again. readResolve makes a deserialized object
 * become the static instance.
 */
package com.belvovio.kegongchang;

import com.belvovio.kegongchang.entity.Product;
import com.belvovio.kegongchang.entity.UserInfo;
import com.belvovio.kegongchang.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.List;

/**
 * Global Variables
 */
public class GlobalVariables implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    public static final String TAG = "GlobalVariables";
    /**
     * Computed when the class is first loaded and uses MyApplication's context. If that context is
     * still null, because MyApplication.onCreate has not yet run, getCacheDir throws and class
     * initialization fails.
     */
    private static String CACHE_FILE_PATH =
            MyApplication.getContextObject().getCacheDir().getAbsolutePath()
                    + File.separator + "GlobalVariables";
    private static GlobalVariables instance;

    private List<String> listPlayUrl = null;
    private Long currentProductId;
    private String UNITRESULTJSON = "";      // 课程列表信息
    private UserInfo userInfo;
    private int userPostion = 0; //语音播放结束时所在的播放位置
    private boolean unavailableProduct = false;
    private int sexType = 0;
    private Boolean isOpenProductDialog; //是否打开商品切换对话框的标志
    private String[] arrayProductNames = null;  //商品切换对话框的商品名称数组
    private Long[] arrayProductIds = null;     //商品切换对话框的商品ID数组
    private Integer[] arrayProductStatus = null; //商品切换对话框的的商品状态数
    private String userName = null;  //当前用户的名字（手机号或别名）
    private String userNick;//当前用户的别名 或者是姓名
    private Product currentProduct;

    private GlobalVariables() {
    }

    /**
     * On the first call, whatever restoreObject returns is cast and kept. If it returns null, a
     * blank instance is created and written at once, so the next process start restores from the
     * file. Later calls return the cached instance without touching the file.
     */
    public static GlobalVariables getInstance() {
        if (instance == null) {
            Object obj = FileUtil.restoreObject(CACHE_FILE_PATH);
            if (null == obj) {
                instance = new GlobalVariables();
                FileUtil.saveObject(CACHE_FILE_PATH, instance);
            } else {
                instance = (GlobalVariables) obj;
            }
        }
        return instance;
    }

    /**
     * Writes the whole object with default Java serialization, so every non-transient field's
     * type, including UserInfo and Product, has to be serializable.
     */
    public void save() {
        FileUtil.saveObject(CACHE_FILE_PATH, this);
    }

    /**
     * Puts every field back to its starting value and persists the result. The one difference is
     * isOpenProductDialog, which becomes false rather than its initial null.
     */
    public void reset() {
        listPlayUrl = null;
        currentProductId = null;
        UNITRESULTJSON = "";
        userInfo = null;

        userPostion = 0;
        sexType = 0;
        unavailableProduct = false;
        isOpenProductDialog = false;
        arrayProductNames = null;
        arrayProductIds = null;
        arrayProductStatus = null;
        userName = null;
        userNick = null;
        currentProduct = null;

        FileUtil.saveObject(CACHE_FILE_PATH, this);
    }

    public List<String> getListPlayUrl() {
        return listPlayUrl;
    }

    public void setListPlayUrl(List<String> listPlayUrl) {
        this.listPlayUrl = listPlayUrl;
    }

    public Long getCurrentProductId() {
        return currentProductId;
    }

    /**
     * Same lookup as in CloudClassRoom: first match by id wins, and no match leaves currentProduct
     * unchanged. It throws if userInfo is null. The change is not persisted until save() is
     * called.
     */
    public void setCurrentProductId(Long currentProductId) {
        this.currentProductId = currentProductId;
        //同时赋值给currentProduct
        List<Product> productList = getProductList();
        for (Product product : productList) {
            if (product.getProductId().equals(currentProductId)) {
                currentProduct = product;
                break;
            }
        }
    }

    /**
     * Throws a NullPointerException when no UserInfo has been set or restored.
     */
    public List<Product> getProductList() {
        return userInfo.getProductList();
    }

    public String getUNITRESULTJSON() {
        return UNITRESULTJSON;
    }

    public void setUNITRESULTJSON(String UNITRESULTJSON) {
        this.UNITRESULTJSON = UNITRESULTJSON;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Changes the held UserInfo in place; it throws if userInfo is null, and the change is not
     * written to disk.
     */
    public void setUserPortraitUrl(String PortraitUrl) {
        userInfo.setHeadImg(PortraitUrl);
    }

    public int getUserPostion() {
        return userPostion;
    }

    public void setUserPostion(int userPostion) {
        this.userPostion = userPostion;
    }

    public int getSexType() {
        return sexType;
    }

    public void setSexType(int sexType) {
        this.sexType = sexType;
    }

    public boolean isUnavailableProduct() {
        return unavailableProduct;
    }

    public void setUnavailableProduct(boolean unavailableProduct) {
        this.unavailableProduct = unavailableProduct;
    }

    public Boolean getOpenProductDialog() {
        return isOpenProductDialog;
    }

    public void setOpenProductDialog(Boolean openProductDialog) {
        isOpenProductDialog = openProductDialog;
    }

    public String[] getArrayProductNames() {
        return arrayProductNames;
    }

    public void setArrayProductNames(String[] arrayProductNames) {
        this.arrayProductNames = arrayProductNames;
    }

    public Integer[] getArrayProductStatus() {
        return arrayProductStatus;
    }

    public void setArrayProductStatus(Integer[] arrayProductStatus) {
        this.arrayProductStatus = arrayProductStatus;
    }

    public Long[] getArrayProductIds() {
        return arrayProductIds;
    }

    public void setArrayProductIds(Long[] arrayProductIds) {
        this.arrayProductIds = arrayProductIds;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public Product getCurrentProduct() {
        return currentProduct;
    }

    /**
     * Throws on a null argument; it keeps currentProductId equal to the product's id.
     */
    public void setCurrentProduct(Product currentProduct) {
        this.currentProduct = currentProduct;
        this.currentProductId = currentProduct.getProductId();
    }

    /**
     * Java serialization calls this on each freshly read object. It replaces the static instance
     * with a shallow copy made by Object.clone, which works because the class implements
     * Cloneable, and returns that copy. Lists, arrays and UserInfo stay shared between the copy
     * and the read object.
     */
    public GlobalVariables readResolve()
            throws ObjectStreamException, CloneNotSupportedException {
        instance = (GlobalVariables) clone();
        return instance;
    }

    /**
     * Performs only the default field reading; readResolve then runs afterwards.
     */
    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
    }

    /**
     * Returns a shallow copy through Object.clone. Because of the capital C, it is a separate
     * method from the clone() that readResolve calls.
     */
    public Object Clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
