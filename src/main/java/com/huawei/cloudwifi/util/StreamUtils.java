/*
 * Copies one stream into another in 1024-byte chunks, then flushes and closes both, even on
 * failure, so callers must not use either stream afterwards.
 */
package com.huawei.cloudwifi.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamUtils {
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[1024];
            while (true) {
                int bytes = in.read(buf);
                // A read that returns 0 bytes also ends the copy.
                if (bytes <= 0) {
                    return;
                }
                out.write(buf, 0, bytes);
            }
        } finally {
            out.flush();
            IoUtils.close(out);
            IoUtils.close(in);
        }
    }
}
