/*
 * Downloads a file over HTTP on a new background thread and reports failure, progress and
 * completion to a DownloadListener through a Handler, so the listener runs on that handler's
 * thread rather than the download thread. download stores the listener, starts the thread, and the
 * thread streams the response into filePath/fileName while posting messages whose what codes
 * handleMessage turns back into listener calls. Because the listener is a static field, a second
 * download call replaces the listener that pending messages of the first will reach.
 */
package com.melvotro.checkup.update;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.common.utils.CloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private static final int DOWNLOAD_SUCCESS = 1;
    private static final int DOWNLOADING = 2;
    private static final int DOWNLOAD_FAILURE = 3;

    private static DownloadListener downloadCallback;

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first loads
     * this class, and every listener call runs there. Failure text travels in msg.obj, while the
     * progress value and the file travel in the message Bundle.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case DOWNLOAD_FAILURE:
                    downloadCallback.onDownloadFailure((String) msg.obj);
                    break;
                case DOWNLOADING:
                    downloadCallback.onProgress(bundle.getInt("progress"));
                    break;
                case DOWNLOAD_SUCCESS:
                    downloadCallback.onDownloadSuccess((File) bundle.getSerializable("file"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @param downloadUrl      下载的url
     * @param filePath         存放文件的路径
     * @param fileName         文件的名字
     * @param downloadCallback
     */
    public static void download(final String downloadUrl, final String filePath, final String fileName, DownloadListener downloadCallback) {
        DownloadRequest.downloadCallback = downloadCallback;
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    URL url = new URL(downloadUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    // Connect timeout 10 s and read timeout 20 s; exceeding either throws and ends
                    // in the catch block's failure message.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    conn.connect();
                    int length;
                    // Any status other than 200 is reported as failure with the code in its text,
                    // and the finally block still disconnects.
                    if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                        // The total length drives the percentage below; when the server sends none
                        // it is -1, the percentage comes out negative, and only the first progress
                        // message is sent.
                        length = conn.getContentLength();
                        inputStream = conn.getInputStream();
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = DOWNLOAD_FAILURE;
                        msg.obj = "Error code: " + conn.getResponseCode();
                        mHandler.sendMessage(msg);
                        return;
                    }

                    File file = new File(filePath);
                    if (!file.exists()) {
                        // Creates the target directory and any missing parents; a leftover file of
                        // the same name is then removed before writing.
                        file.mkdirs();
                    }
                    File apkFile = new File(filePath, fileName);
                    if(apkFile.exists()){
                        apkFile.delete();
                    }
                    fileOutputStream = new FileOutputStream(apkFile);
                    long count = 0;
                    byte[] buffer = new byte[2048];
                    int len;
                    int progress = 0;
                    Bundle bundle = new Bundle();
                    while ((len = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, len);
                        count += len;
                        Message msg = null;
                        // progress is a counter, not the true percentage: the first chunk sends 1,
                        // and each later chunk raises it by one only while the real percentage
                        // exceeds it by more than 4. With a 100000-byte file, the first 2048 bytes
                        // send 1; once the percentage reaches 6, 6-4>1 sends 2, so the reported
                        // value trails the real one.
                        if(progress==0 || (int) (count * 100 / length)-4> progress){
                            progress++;
                            // 更新进度
                            msg = mHandler.obtainMessage();
                            msg.what = DOWNLOADING;
                            bundle = new Bundle();
                            bundle.putInt("progress", progress);
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        }
                    }
                    // 下载完成
                    Message msg = mHandler.obtainMessage();
                    msg.what = DOWNLOAD_SUCCESS;
                    bundle = new Bundle();
                    bundle.putSerializable("file", apkFile);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    // Any exception, from a malformed URL to a write error, is reported with its
                    // toString text.
                    Message msg = mHandler.obtainMessage();
                    msg.what = DOWNLOAD_FAILURE;
                    msg.obj = e.toString();
                    mHandler.sendMessage(msg);
                } finally {
                    // Runs on every exit path, including the early return for a non-200 status.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    CloseUtils.close(inputStream, fileOutputStream);
                }
            }
        }).start();
    }
}
