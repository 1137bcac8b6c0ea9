/*
 * Reads storage sizes and paths. Volume paths come from StorageManager's getVolumePaths, looked up
 * by reflection, and StatFs on each path gives total and free space in MB. getStorageInfo turns
 * the first two volumes into formatted GB strings, and getStoragePath and hasExternalStorage pick
 * entries from the same path array. The rest are plain helpers: two-decimal formatting, a
 * recursive directory size sum and byte-to-MB/GB conversion. Reflection and StatFs failures are
 * caught and turned into 0, null, false or a short list instead of being thrown.
 */
package com.belvovio.kegongchang.utils;

import android.content.Context;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.entity.Storage;
import com.jiongbull.jlog.JLog;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {
    private static final String TAG = "StorageUtils";

    /**
     * Index into the getVolumePaths array for the first volume.
     */
    public static final int PRIMARY_STORAGE_PATH = 0;

    /**
     * Index of the second volume; getStoragePath falls back to index 0 when there is none.
     */
    public static final int SECONDARY_STORAGE_PATH = 1;

    /**
     * 当前手机的可用空间
     *
     * @return
     */
    @SuppressWarnings("deprecation")
    public static float getAvailableSize(String path) {
        try {
            File file = new File(path);
            StatFs statFs = new StatFs(file.getPath());
            // block的size
            long blockSize = statFs.getBlockSize();
            // 可用的block数量
            long availableBlocks = statFs.getAvailableBlocks();

            // Bytes to KB, then the line below gives MB: 4096-byte blocks × 1,000,000 free =
            // 4,096,000,000 bytes → 4,000,000 KB → 3906.25 MB.
            long avaiable = blockSize * availableBlocks / 1024;

            float f = (float) ((int) avaiable / 1024.0);
            return f;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, for example when StatFs cannot read the path, so 0
        // means "unknown" as well as "full".
        return 0;
    }

    @SuppressWarnings("deprecation")
    public static float getTotalSize(String path) {
        try {
            File file = new File(path);
            StatFs statFs = new StatFs(file.getPath());
            // block的size
            long blockSize = statFs.getBlockSize();
            // block总数
            long blockCount = statFs.getBlockCount();

            // Same KB-then-MB steps as getAvailableSize, but over all blocks; any failure returns
            // 0.
            long avaiable = blockSize * blockCount / 1024;

            float f = (float) ((int) avaiable / 1024.0);
            return f;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getStorageRootPath() {
        return getStoragePath(PRIMARY_STORAGE_PATH);
    }

    public static String getExtenalStorageRootPath() {
        return getStoragePath(SECONDARY_STORAGE_PATH);
    }

    /*
* [Role]
*  获取内外存卡信息
*/
    public static List<Storage> getStorageInfo() {
        // Each entry holds the total and free size in GB as strings from getFormatFloat.
        List<Storage> list = new ArrayList<Storage>();
        try {
            StorageManager sm = (StorageManager) (MyApplication.getInstance().getSystemService(Context.STORAGE_SERVICE));
            Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
            String[] paths = (String[]) getVolumePathsMethod.invoke(sm);

            // Reads exactly the first two paths; with only one path, the second read throws, is
            // caught, and the list keeps a single entry.
            for (int i = 0; i < 2; i++) {
                String path = paths[i];
                Storage storageInfo = new Storage();
                storageInfo.total = getFormatFloat((getTotalSize(path) / 1024.0f));
                storageInfo.available = getFormatFloat((getAvailableSize(path) / 1024.0f));
                list.add(storageInfo);
            }
        } catch (Exception e) {
            JLog.e(TAG, "getSecondaryStoragePath() failed" + e.getMessage());
        }
        return list;
    }

    /**
     * 获取存卡路径
     *
     * @param store_type
     * @return
     */
    public static String getStoragePath(int store_type) {
        String path = null;
        try {
            StorageManager sm = (StorageManager) (MyApplication.getInstance().getSystemService(Context.STORAGE_SERVICE));

            Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
            String[] paths = (String[]) getVolumePathsMethod.invoke(sm);
            // An index past the end falls back to the first volume; an empty array or a reflection
            // failure leaves path null.
            if (paths.length <= store_type) {
                path = paths[0];
            } else {
                path = paths[store_type];
            }
        } catch (Exception e) {
            JLog.e(TAG, "getSecondaryStoragePath() failed" + e.getMessage());
        }
        return path;
    }

    /**
     * 是否有扩展存卡
     *
     * @return
     */
    public static boolean hasExternalStorage() {
        boolean has_Externa_StorageStorage = false;
        try {
            StorageManager sm = (StorageManager) (MyApplication.getInstance().getSystemService(Context.STORAGE_SERVICE));

            Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
            String[] paths = (String[]) getVolumePathsMethod.invoke(sm);
            if (paths.length > 1) {
                String path = paths[1];
                // A listed but unreadable second path gives a total of 0, so it does not count as
                // present.
                if (getTotalSize(path) > 0) {
                    has_Externa_StorageStorage = true;
                }
            }
        } catch (Exception e) {
            JLog.e(TAG, "getSecondaryStoragePath() failed" + e.getMessage());
        }
        return has_Externa_StorageStorage;
    }

    /** 格式化 */
    public static String getFormatFloat(float num) {
        // Rounds to two places with DecimalFormat's default HALF_EVEN, e.g. 3.8147 → "3.81"; a
        // result of "0.00" is shortened to "0".
        DecimalFormat df = new DecimalFormat("0.00");
        String p = df.format(num);
        if (p.equals("0.00"))
            p = "0";
        return p;
    }

    /*** 递归区文件夹大小 */
    public static float getFileSizes(File f) {
        long size = getFileSize(f);
        // size / 1024 is long division, so KB are truncated before the float step: 1,049,000 bytes
        // → 1024 KB → 1.0 MB.
        return size / 1024 / 1024F;
    }

    /*** 递归区文件夹大小 */
    public static long getFileSize(File f) {
        long size = 0;
        // listFiles returns null for a plain file or an unreadable directory, so those give 0
        // here, not the file's own length.
        File flist[] = f.listFiles();
        if (flist != null && flist.length > 0) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    // Subdirectories are summed recursively; only regular file lengths add bytes.
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        }
        return size;
    }

    public static float convertByteToMB(String strSize) {
        // A null string also gives 0.
        float fConvertByteToMB = 0.0f;

        if (strSize != null) {
            try {
                // Parsed as a long, so non-numeric text or values above Long.MAX_VALUE yield 0.
                long iSize = Long.valueOf(strSize);
                fConvertByteToMB = convertByteToMB(iSize);
            } catch (Exception e) {

            }
        }
        return fConvertByteToMB;
    }

    public static float convertByteToMB(long byteSize) {

        float nFileSizeMB = byteSize / (1024.0f * 1024.0f);
        return nFileSizeMB;
    }

    public static float convertByteToGB(long byteSize) {

        // Divides by 1024³, so 1,073,741,824 bytes gives 1.0.
        float nFileSizeMB = byteSize / (1024.0f * 1024.f * 1024.f);
        return nFileSizeMB;
    }



}
