/*
 * Resolves the app's cache and download directories, preferring external storage while it is
 * mounted, and offers helpers that size, delete and format directory contents. Directory lookups
 * go through ensureDir, which creates a missing path and returns null if it still does not exist
 * afterwards, so each fallback branch runs only after the previous directory could not be made.
 * Resolved paths are kept in static fields and reused for the rest of the process; a later unmount
 * does not change them. The size and delete helpers catch their exceptions and print them instead
 * of failing.
 */
package com.torvovio.gp.online.utils;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.torvovio.gp.online.MainApplication;

import java.io.File;
import java.math.BigDecimal;

public class FileUtil {
    private static final String APP_DIR_NAME = "torvovio";
    /**
     * Cached download directory, stored without a trailing separator.
     */
    private static String externalFilesPath;

    /**
     * Stays null while no cache directory can be created, so getCachePath tries again on its next
     * call.
     */
    private static String cachePath;

    /**
     * Evaluated once at class load, from the external storage root, whether or not storage is
     * mounted at that time.
     */
    private static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath()+File.separator+"Torvovio_download";

    /**
     * <b>获取缓存目录路径。优先使用外置存储的缓存目录，不可用时使用内置缓存目录。
     *
     * @return 缓存目录路径, 可能为 null
     */

    public static String getCachePath() {
        // The cached path is returned without checking that the directory still exists.
        if (!TextUtils.isEmpty(cachePath)) {
            return cachePath;
        }

        Context appContext = CommonUtils.requireNonNull(MainApplication.getAppContext(), "AppContext cannot be null");
        // While external storage is mounted, the internal cache directory is the fallback;
        // otherwise only the internal one is tried.
        if (isExternalStorageMounted()) {
            if (ensureDir(appContext.getExternalCacheDir()) != null) {
                cachePath = appContext.getExternalCacheDir().getAbsolutePath();
            } else if (ensureDir(appContext.getCacheDir()) != null) {
                cachePath = appContext.getCacheDir().getAbsolutePath();
            }
        } else {
            if (ensureDir(appContext.getCacheDir()) != null) {
                cachePath = appContext.getCacheDir().getAbsolutePath();
                return cachePath;
            }
            return null;
        }
        return cachePath;
    }

    /**
     * <b>获取下载目录路径。优先使用外置存储，都不可用的时候使用内置存储。
     *
     * @return 以文件分隔符结尾的路径
     */
    public static String getDownloadPath(){
        // The separator is added on every return, which is why the cached field holds no trailing
        // separator.
        if (!TextUtils.isEmpty(externalFilesPath)) {
            return externalFilesPath + File.separator;
        }

        Context appContext = CommonUtils.requireNonNull(MainApplication.getAppContext(), "AppContext cannot be null");

        //外置存储器
        if (isExternalStorageMounted()) {
            File dcim = new File(DOWNLOAD_DIR);

            // An existing Torvovio_download folder is preferred, but it is only created as the last
            // external choice.
            if(dcim.exists()){
                externalFilesPath = dcim.getAbsolutePath();
            } else if (ensureDir(appContext.getExternalFilesDir(APP_DIR_NAME)) != null) {
                externalFilesPath = appContext.getExternalFilesDir(APP_DIR_NAME).getAbsolutePath();
            } else if (ensureDir(appContext.getExternalFilesDir(APP_DIR_NAME)) != null) {
                externalFilesPath = appContext.getExternalFilesDir(APP_DIR_NAME).getAbsolutePath();
            } else if (ensureDir(dcim) != null) {
                externalFilesPath = dcim.getAbsolutePath();
            }
        } else {
            //内部存储器
            if (ensureDir(appContext.getExternalFilesDir(APP_DIR_NAME)) != null) {
                externalFilesPath = appContext.getExternalFilesDir(APP_DIR_NAME).getAbsolutePath();
            } else if (appContext.getDir(APP_DIR_NAME, Context.MODE_PRIVATE) != null) {
                externalFilesPath = appContext.getDir(APP_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath();
            } else
                return File.separator;
        }

        return externalFilesPath + File.separator;
    }

    /**
     * Null when external storage is unmounted or the directory cannot be created; mkdirs also
     * creates nested names such as "a/b".
     */
    public static File getSubDir(@NonNull String subDir) {
        File mediaDir = getExternalFilesDir2();
        return mediaDir != null ? ensureDir(new File(mediaDir, subDir)) : null;
    }

    /**
     * Unlike getDownloadPath, this has no internal-storage fallback and caches nothing; the state
     * is checked on every call.
     */
    public static File getExternalFilesDir2() {

        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                ensureDir(MainApplication.getInstance().getExternalFilesDir(null)) : null;
    }


    /**
     * <B>确保指定的文件在系统中创建。</B>
     * 如果文件中有一部分使用java File.mkdirs()方法尚未创建，将被创建。
     *
     * @param dir java File 对象
     * @return 被传递的引用(如果无法创建路径，则返回null)
     */

    private static File ensureDir(File dir) {
        if (dir == null) return null;
        // The result of mkdirs is ignored; the second exists() check decides, so a directory that
        // another caller created at the same moment still counts.
        if (!dir.exists()) dir.mkdirs();
        return dir.exists() ? dir : null;
    }

    /**
     * <B>检查外部存储器可用性。</B>
     *
     * @return 是否可读可写
     */

    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // 得到缓存大小
    public static String getImageCacheSize(Context context) {
        String totalCacheSize;
        try {
            // Sizes Glide's default disk cache folder under the external cache directory; "0M" is
            // reported when storage is unmounted or an exception is thrown.
            totalCacheSize = isExternalStorageMounted() ? formatSize(calculateDirSize(new File(context.getExternalCacheDir() + File.separator + "image_manager_disk_cache"))) : "0M";
        } catch (Exception e) {
            e.printStackTrace();
            totalCacheSize = "0M";
        }
        return totalCacheSize;
    }

    // 计算缓存的大小
    public static long calculateDirSize(File dir) {
        long result = 0;
        try {
            // If listFiles returns null, because the path is missing, is not a directory or cannot
            // be read, the loop throws, the exception is printed and the sum gathered so far is
            // returned (0 at the top level).
            File[] fileList = dir.listFiles();
            for (File aFileList : fileList) {
                // 如果下面还有文件
                if (aFileList.isDirectory()) {
                    result += calculateDirSize(aFileList);
                } else {
                    result += aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 递归删除文件和文件夹
     *
     * @param path         要删除的文件的路径
     * @param deleteSelf true 当前文件也删除  false 不删除当前文件
     */
    public static void deleteFiles(String path, boolean deleteSelf) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // Children always delete themselves; deleteSelf affects only the top path, so
                // false empties a directory but keeps it.
                for (File f : files) {
                    deleteFiles(f.getAbsolutePath(), true);
                }
            }
            // Children are deleted depth-first, so a directory is normally empty by now; one that
            // still has entries, for example after a failed child delete, is kept.
            if (deleteSelf) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    //空文件夹删除
                    if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化单位
     */
    public static String formatSize(double size) {
        // Example: 52,428 bytes is about 0.05 MB and gives "0MB"; 524,288 bytes is 0.5 MB and
        // gives "0.5MB"; 150 MB stays "150.0MB"; 3,221,225,472 bytes is 3072 MB, that is 3 GB, and
        // gives "3.0GB".
        double kiloByte = size / 1024;
        double megaByte = kiloByte / 1024;
        String result;
        // 较小的时候显示为0
        if (megaByte < 0.1) {
            result = "0MB";
            return result;
        }
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
            result = result1.setScale(1, BigDecimal.ROUND_HALF_UP)
              .toPlainString() + "MB";
            return result;
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            result = result2.setScale(1, BigDecimal.ROUND_HALF_UP)
              .toPlainString() + "MB";
            return result;
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            result = result3.setScale(1, BigDecimal.ROUND_HALF_UP)
              .toPlainString() + "GB";
            return result;
        }
        // The TB case passes the double straight to BigDecimal instead of going through
        // Double.toString, so rounding works on the exact binary value.
        BigDecimal result4 = new BigDecimal(teraBytes);
        result = result4.setScale(1, BigDecimal.ROUND_HALF_UP)
          .toPlainString() + "TB";
        return result;
    }

    /**
     * 从url中得到文件扩展名
     */
    public static String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String type = "jpg";
        try {
            String r = url;
            r = r.substring(r.lastIndexOf('/'));
            int targetIndex = r.indexOf('.');
            if (r.contains("?")) {
                type = r.substring(targetIndex + 1, r.indexOf('?'));
            } else {
                type = r.substring(targetIndex + 1);
            }
        } catch (Exception e) {
        }

        return type;
    }

    /**
     * create .nomedia file.
     */
    public synchronized static void createNoMediaFile(String path) {
        // Creates the directory if needed and then an empty .nomedia file, which makes Android's
        // media scanner skip the folder. The method is synchronized on the class, so calls run one
        // at a time, and failures are only logged.
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(path, ".nomedia");
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            Logger.logInfo("add ignore error:" + e.getMessage());
        }
    }

}
