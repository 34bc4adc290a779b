/*
 * Closes several streams in one call without throwing.
 */
package com.common.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /**
     * 关闭流，跳过 null
     */
    public static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                closeable.close();
            } catch (IOException e) {
                // The exception is only printed, so a failed close never stops the loop from
                // closing the rest.
                e.printStackTrace();
            }
        }
    }
}
