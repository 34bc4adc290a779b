/*
 * Callbacks DownloadRequest delivers on its handler's thread: success, a progress counter, or
 * failure text.
 */
package com.melvotro.checkup.update;

import java.io.File;

/**
 * 下载回调类
 */
public interface DownloadListener {
    void onDownloadSuccess(File apkFile);

    void onProgress(int progress);

    void onDownloadFailure(String msg);
}
