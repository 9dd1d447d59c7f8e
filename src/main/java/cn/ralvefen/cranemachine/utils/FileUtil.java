/*
 * Resolves and creates the app's storage folders, using external storage when it is mounted
 * writable and app-private internal storage otherwise. init must run first, because every folder
 * lookup except the public pictures path reads the static context and throws while it is null. The
 * paired lookups fall back one way only: getCacheDir and getFileDir try the external variant and
 * call the internal one only when it returned null. A folder can be marked with an empty .nomedia
 * file, and copyFile does a plain byte copy between two files.
 */
package cn.ralvefen.cranemachine.utils;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    public static final String TEMP_BGM = "temp_bgm";
    public static final String TEMP_VIDEO = "temp_video";
    public static final String CACHE_VIDEO = "cache_video";
    private static Context sContext;
    /**
     * Until init runs, pictures go under Pictures/wawaji; init swaps this for the package name.
     */
    private static String sPictureFolderName = "wawaji";

    public static void init(Context context) {
        // Only the application context is kept, so this static field does not hold on to an
        // activity.
        sContext = context.getApplicationContext();
        sPictureFolderName = context.getPackageName();
    }

    /**
     * 获取图片文件夹，内置存储 cacheDir
     */
    public static File getPictureDir() {
        File picDir;
        // Only the external branch calls mkdirs; the internal branch just builds a "pic" path
        // under cacheDir and returns it as is.
        if (isExternalStorageWritable()) {
            File pic = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            picDir = new File(pic, sPictureFolderName);
            if (!picDir.exists()) {
                picDir.mkdirs();
            }
        } else {
            File cacheDir = sContext.getCacheDir();
            picDir = new File(cacheDir, "pic");
        }
        return picDir;
    }

    /**
     * 将文件夹文件存到外置存储卡 cacheDir
     */
    public static File getExternalCacheDir(String fileType, boolean noMedia) {
        File dir = null;
        // dir stays null when storage is not mounted writable or the system gives no external
        // cache dir, and getCacheDir relies on that null to fall back.
        if (isExternalStorageWritable()) {
            File externalCacheDir = sContext.getExternalCacheDir();
            if (externalCacheDir != null) {
                dir = new File(sContext.getExternalCacheDir(), fileType);
            }
        }

        if (dir != null) {
            dir.mkdirs();

            if (noMedia) {
                initNoMedia(dir);
            }
        }

        return dir;
    }

    /**
     * 将文件夹存到内置存储 cacheDir
     */
    public static File getInternalCacheDir(String fileType) {
        // Internal storage needs no mount check, so this never returns null, which makes it the
        // fallback for getCacheDir.
        File dir = new File(sContext.getCacheDir(), fileType);
        dir.mkdirs();
        return dir;
    }

    /**
     * 将文件文件存到外置存储卡 filesDir
     */
    public static File getExternalFileDir(String fileType, boolean noMedia) {
        File dir = null;
        if (isExternalStorageWritable()) {
            // getExternalFilesDir can return null, and that null is what makes getFileDir fall
            // back to internal storage.
            dir = sContext.getExternalFilesDir(fileType);
        }

        if (dir != null) {
            dir.mkdirs();

            if (noMedia) {
                initNoMedia(dir);
            }
        }

        return dir;
    }

    /**
     * 将文件夹存到内置存储 filesDir
     */
    public static File getInternalFileDir(String fileType) {
        File dir = new File(sContext.getFilesDir(), fileType);
        dir.mkdirs();
        return dir;
    }

    /**
     * 优从选缓存中选择外置存储卡，后备选则是内置存储
     */
    public static File getCacheDir(String fileType, boolean noMedia) {
        // Example: getCacheDir("cache_video", true) with a mounted card gives
        // externalCache/cache_video with a .nomedia file. Without a card it gives
        // cacheDir/cache_video, and noMedia is not applied because the internal lookup takes no
        // such flag.
        File cache = getExternalCacheDir(fileType, noMedia);
        if (cache == null) {
            cache = getInternalCacheDir(fileType);
        }
        return cache;
    }

    public static File getFileDir(String fileType, boolean noMedia) {
        File fileDir = getExternalFileDir(fileType, noMedia);
        if (fileDir == null) {
            fileDir = getInternalFileDir(fileType);
        }
        return fileDir;
    }

    /**
     * 建立 .nomedia 空文件
     *
     * @param dir 要忽略扫描的文件夹
     * @return true 创建成功，或已经存在
     */
    public static boolean initNoMedia(File dir) {
        // An existing file counts as success, and only an IOException gives false.
        File noMedia = new File(dir, ".nomedia");
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 外部存储是否可写
     */
    public static boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts, so a read-only mount sends every external lookup to internal
        // storage.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * 外部存储是否可读
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static void copyFile(File srcFile, File dstFile) throws IOException {
        // try-with-resources closes both streams even when a read or write throws, and closing the
        // buffered output flushes its last bytes. dstFile is overwritten, not appended to, and its
        // parent folder must already exist.
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(srcFile));
             BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dstFile))) {
            // Copies in 1024-byte chunks, and the last read may fill only part of buf, so write
            // uses len. For example, a 2500-byte file is written as 1024, 1024 and 452 bytes.
            byte[] buf = new byte[1024];
            int len;
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
        }
    }

    /**
     * 创建文件夹，顺带是否建立 .nomedia
     */
    public void initDir(@NonNull File dir, boolean noMedia) {
        dir.mkdirs();

        if (noMedia) {
            initNoMedia(dir);
        }
    }
}
