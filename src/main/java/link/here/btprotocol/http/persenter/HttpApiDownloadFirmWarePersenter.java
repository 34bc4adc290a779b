/*
 * Downloads a firmware image with an HTTP GET and hands it to a DownloadFirmWareCallBack as one
 * string. The string joins what BitConverter.toHexString returns for each chunk read. A lazily
 * created single instance serves all callers. Each call builds its own OkHttpClient and enqueues
 * the request, so the callback runs later on an OkHttp worker thread rather than the caller's.
 * Success reports code 0 with the string; any failure reports -2000 with null data.
 */
package link.here.btprotocol.http.persenter;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import link.here.btprotocol.http.utils.DownloadFirmWareCallBack;
import link.here.btprotocol.utils.BitConverter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*************************************
 * 功 能 描 述：下载固件
 **************************************/
public class HttpApiDownloadFirmWarePersenter {

    private static HttpApiDownloadFirmWarePersenter mInstance;

    private HttpApiDownloadFirmWarePersenter() {
    }

    public static HttpApiDownloadFirmWarePersenter getInstance() {
        if (mInstance == null) {
            synchronized (HttpApiDownloadFirmWarePersenter.class) {
                if (mInstance == null) {
                    mInstance = new HttpApiDownloadFirmWarePersenter();
                }
            }
        }
        return mInstance;
    }

    /**
     * 下载固件
     *
     * @param downloadFirmWareCallBack
     * @param url
     */
    public void dowanload(String url, DownloadFirmWareCallBack downloadFirmWareCallBack) {
        // A fresh client per download shares no connection pool or settings with other requests.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("moer", "onFailure: ");
                downloadFirmWareCallBack.result(-2000, "固件下载失败", null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    InputStream inputStream = response.body().byteStream();
                    StringBuilder stringBuilder = new StringBuilder();
                    // Reads in chunks of up to 419200 bytes, but the whole image is still built up
                    // in memory as text before the callback fires.
                    byte[] cache = new byte[419200];
                    try {
                        while (true) {
                            int readResult = inputStream.read(cache);
                            if (-1 == readResult) {
                                break;
                            }
                            // read may fill only part of cache, so only the first readResult bytes
                            // are copied. For example, a final read of 1000 bytes yields a
                            // 1000-byte array, and leftover bytes from the previous, larger chunk
                            // are not converted again.
                            byte[] readResultByte = new byte[readResult];
                            System.arraycopy(cache, 0, readResultByte, 0, readResult);
                            stringBuilder.append(BitConverter.toHexString(readResultByte, ""));
                        }
                    } catch (IOException e) {
                        // A download cut off midway fails as a refused one does.
                        response.close();
                        downloadFirmWareCallBack.result(-2000, "固件下载失败", null);
                        return;
                    }
                    inputStream.close();
                    downloadFirmWareCallBack.result(0, "固件下载成功", stringBuilder.toString());
                } else {
                    response.close();
                    downloadFirmWareCallBack.result(-2000, "固件下载失败", null);
                }
            }
        });
    }
}
