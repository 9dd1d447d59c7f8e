/*
 * Downloads an update APK with the system DownloadManager and opens the package installer when the
 * download succeeds. updateApp stores the URL, name and Activity in static fields and then either
 * downloads at once or asks for storage write permission with request code 0.
 * ReactActivity.onRequestPermissionsResult answers that code by calling downloadApk, which reads
 * those same statics. downloadApk enqueues the request, saves the task id and target path, and
 * registers a one-shot receiver that checks the task's status and installs the file on success.
 */
package cn.ralvefen.cranemachine.rn;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * All state is static, so only one download is tracked at a time. A second call overwrites
 * mTaskId, downloadPath and activity.
 */
public class RNDownloadManager {

    //版本地址
    private static String sVersionUrl;
    //版本名字
    private static String sVersionName;
    //下载管理器
    private static DownloadManager downloadManager;
    //上下文
    private static Activity activity;
    //任务id
    private static long mTaskId;
    //下载文件路径
    private static String downloadPath;


    /**
     * context is cast to Activity, so any other Context throws ClassCastException. Request code 0
     * must stay in step with ReactActivity's permission handler.
     */
    public static void updateApp(Context context, String versionUrl, String versionName) {
        activity = (Activity) context;
        sVersionUrl = versionUrl;
        sVersionName = versionName;
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            downloadApk();
        else {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    public static void downloadApk() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(sVersionUrl));
        request.setAllowedOverRoaming(false);//漫游网络是否可以下载
        // Only the last path segment of versionName becomes the file name, for example
        // "v/1.2/app.apk" gives "app.apk".
        String fileName = new File(sVersionName).getName();
        // Built from the same directory and file name passed to setDestinationInExternalPublicDir,
        // so installAPK later finds the file the DownloadManager wrote.
        downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +
                File.separator + fileName;
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type is guessed from the URL's extension, and it is null when the extension is
        // missing or unknown.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(sVersionUrl));
        request.setMimeType(mimeString);
        //在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        //sdcard的目录下的download文件夹，必须设置
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        //将下载请求加入下载队列
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        //加入下载队列后会给该任务返回一个long型的id，通过该id可以取消任务，重启任务
        mTaskId = downloadManager.enqueue(request);
        //注册广播接收者，监听下载状态
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.unregisterReceiver(this);
                checkDownloadStatus();
            }
        };
        activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Looks up the stored task id. If the cursor has no row, nothing is logged or installed, but
     * the cursor is still closed. Only STATUS_SUCCESSFUL triggers an install, and the other states
     * are just logged.
     */
    private static void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mTaskId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    Log.i("update APK", ">>>下载暂停");
                    break;
                case DownloadManager.STATUS_PENDING:
                    Log.i("update APK", ">>>下载延迟");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    Log.i("update APK", ">>>正在下载");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成安装APK
                    Log.i("update APK", ">>>下载完成");
                    installAPK(new File(downloadPath));
                    break;
                case DownloadManager.STATUS_FAILED:
                    Log.i("update APK", ">>>下载失败");
                    break;
            }
        }
        cursor.close();
    }

    //下载到本地后执行安装
    protected static void installAPK(File file) {
        // A missing file ends the install silently.
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // 获取apk文件的Uri
            Uri uri = Uri.fromFile(file);
            // 安装apk
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(activity, "com.qcrs.fdj.fileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }
}
