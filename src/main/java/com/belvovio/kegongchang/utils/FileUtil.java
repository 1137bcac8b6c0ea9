package com.belvovio.kegongchang.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.belvovio.kegongchang.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Files of the app: images, subtitles, downloaded videos and serialized objects.
 */
public class FileUtil {

    /** Folder for head images and downloaded pictures (no trailing separator). */
    public static final String IMAGEDIR = makeDir(appRootDir(), "image");

    private static final String LRCDIR = makeDir(appRootDir(), "lrc");

    private static File appRootDir() {
        Context context = MyApplication.getContextObject();
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    private static String makeDir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Writes the bitmap as JPEG to the file and returns its path, or null if it could not be
     * written.
     */
    public static String saveBitmap(File file, Bitmap bitmap) {
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    /** Local file of the picture at this URL. */
    public static String getImagePath(String url) {
        return IMAGEDIR + File.separator + Md5Utils.encode(url);
    }

    /** Local file of the subtitle (.lrc) at this URL. */
    public static String getLrcPath(String url) {
        return LRCDIR + File.separator + Md5Utils.encode(url) + ".lrc";
    }

    public static boolean lrcExist(String path) {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /**
     * Video folder on a storage: 0 the phone, 1 the SD card (the phone when there is no SD card).
     */
    public static String getVideoRootPath(int storage) {
        Context context = MyApplication.getContextObject();
        File[] dirs = context.getExternalFilesDirs(null);
        File root = null;
        if (dirs != null && storage < dirs.length) {
            root = dirs[storage];
        }
        if (root == null && dirs != null && dirs.length > 0) {
            root = dirs[0];
        }
        if (root == null) {
            root = context.getFilesDir();
        }
        return new File(root, "video").getAbsolutePath();
    }

    private static String getCurrentVideoRootPath() {
        return getVideoRootPath(SharedPrefsUtils.getValue(Constant.STORAGETYPE, 0));
    }

    /**
     * Path of name under the video folder of the chosen storage, followed by one separator (the
     * playlist code cuts that last character off).
     */
    public static String getVideoDirPath(String name) {
        return getCurrentVideoRootPath() + File.separator + name + File.separator;
    }

    /**
     * Creates the folder name under the video folder of the chosen storage and returns its path
     * (no trailing separator).
     */
    public static String getAndCreateVideoDirPath(String name) {
        File dir = new File(getCurrentVideoRootPath() + File.separator + name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void saveObject(String path, Object obj) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(obj);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /** The object saved at path, or null if there is none or it cannot be read. */
    public static Object restoreObject(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
