package com.belvovio.kegongchang.utils;

import android.content.Context;

import com.belvovio.kegongchang.MyApplication;

import java.io.File;

/**
 * Folders of the app. Each ends with a separator so that a file name can be appended.
 */
public class Directory {

    /** Downloaded update packages (apk), in the app's external files folder. */
    public static final String DOWN_LODE_APF_PATH = makeDir(externalFilesDir(), "apk");

    /** Serialized objects kept between runs, in the app's internal files folder. */
    public static final String OBJ_PATH = makeDir(MyApplication.getContextObject().getFilesDir(), "obj");

    private static File externalFilesDir() {
        Context context = MyApplication.getContextObject();
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    private static String makeDir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
