package com.oblatia.monitor.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * silent close closeable
     * @param closeable closeable inteface such as BufferedReader
     */
    public static void closeQuietly(Closeable closeable){
        if (closeable != null){
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
