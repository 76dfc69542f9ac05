/*
 * Finds an image file's format from its content rather than from its file name. Only the header is
 * decoded, to read the MIME type, which MimeTypeMap then turns into a file extension. The async
 * version does this in a task submitted to TaskExecutor and reports the extension, or null on any
 * failure, through the callback.
 */
package com.oblatia.app.common.util;

import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;

import com.oblatia.sdk.common.task.TaskExecutor;

import java.io.File;

public class ImageTypeUtil {



    public static String getImageMimeType(final  File file){
        String mimeType = "";
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Decodes only the bounds, so no pixel memory is allocated. outMimeType stays null if the
        // file cannot be decoded as an image.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(),opt);
        mimeType = opt.outMimeType;
        return mimeType;
    }


    public static void getExtensionFromImageAsync(final File file, final GetExtensionCallback callback) {
        TaskExecutor.getInstance().submit("asyncGetExtensionFromImgFile", new Runnable() {
            @Override
            public void run() {
                try {
                    String imgMimeType = getImageMimeType(file);
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    String extension  = mimeTypeMap.getExtensionFromMimeType(imgMimeType);
                    if(callback != null){
                        callback.onExtensionResult(extension);
                    }
                }catch (Exception e){
                    if(callback != null){
                        callback.onExtensionResult(null);
                    }
                }
            }
        });
    }
    public interface GetExtensionCallback{
        void onExtensionResult(String extension);
    }

}
