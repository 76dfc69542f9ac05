/*
 * Shrinks an image file to fit a maximum width and height, turns the pixels upright from the EXIF
 * orientation, and writes the result as a compressed file. Along the way it can fill an upload
 * record with the location, capture time and key read from the source. compressWithDetail runs
 * compressFile first and then reads the source EXIF into the record. compressFile calls
 * decodeScaled to get the bitmap, writes it out, and then copies the source EXIF onto the output
 * through writeExifInfo and copyExifTags. getDateFromUri supplies the capture time when the source
 * has no EXIF DateTime.
 */
package com.oblatia.seeyoubaby.circle.compress;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContentResolverCompat;
import android.text.TextUtils;

import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片压缩工具类
 */
public class ImageCompressUtils {
    static File compressWithDetail(File imageFile, float maxWidth, float maxHeight, Bitmap.CompressFormat compressFormat,
                                   int quality, String destinationPath, @Nullable UploadRecordReuqestBody.RecordDetail recordDetail) throws IOException {
        // The record's quality value picks the mode for compressFile; without a record the mode is
        // 0, so the image is always re-encoded at the given quality.
        int mode = recordDetail != null ? recordDetail.quality : 0;
        File result = compressFile(imageFile, maxWidth, maxHeight, compressFormat, quality, destinationPath, mode);
        if (recordDetail != null) {
            // This runs on the source file after compression, so the record is filled from the
            // source's EXIF and uri even when the output was rewritten.
            applyExif(imageFile, recordDetail);
        }
        return result;
    }

    /**
     * 压缩图片，旋转并输出
     */
    public static File compressFile(File imageFile, float maxWidth, float maxHeight, Bitmap.CompressFormat compressFormat,
                                    int quality, String destinationPath, int mode) throws IOException {
        ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
        // A missing orientation tag reads as ORIENTATION_UNDEFINED, so images without the tag
        // count as needing no rotation.
        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        //原图原尺寸 直接原图输出
        if (mode == 1 && exifOrientation == ExifInterface.ORIENTATION_UNDEFINED) {
            applyExif(imageFile, null);
            // No copy is written in this case, and the returned file is the caller's source file
            // itself.
            return imageFile;
        }
        FileOutputStream fileOutputStream = null;
        // The parent folder of destinationPath is created if needed, so a new output folder under
        // the cache works on first use.
        File file = new File(destinationPath).getParentFile();
        if (!file.exists()) {
            file.mkdirs();
        }
        Bitmap bitmap = null;
        boolean isSaved = false;
        try {
            fileOutputStream = new FileOutputStream(destinationPath);

            //原图压缩尺寸，质量改为100
            bitmap = decodeScaled(imageFile, maxWidth, maxHeight);
            if (bitmap != null) {
                // Mode 1 keeps the scaled size but encodes at quality 100. Other modes use the
                // caller's quality.
                bitmap.compress(compressFormat, mode == 1 ? 100 : quality, fileOutputStream);
                isSaved = true;
                // The source EXIF tags are copied onto the new file with the orientation cleared,
                // because decodeScaled has already rotated the pixels.
                writeExifInfo(imageFile, destinationPath, null);
            }
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        // The result is null when decodeScaled gave no bitmap, for example on unreadable bounds or
        // OutOfMemoryError.
        return isSaved ? new File(destinationPath) : null;
    }

    /**
     * 只读取图片的 exif 信息填充 recordDetail，不输出文件
     */
    private static void applyExif(File file, UploadRecordReuqestBody.RecordDetail recordDetail) {
        writeExifInfo(file, null, recordDetail);
    }

    /**
     * 输出exif数据
     */
    private static void writeExifInfo(File imageFile, String destinationPath, UploadRecordReuqestBody.RecordDetail recordDetail) {
        try {
            String imagePath = imageFile.getAbsolutePath();
            ExifInterface originalExif = new ExifInterface(imagePath);
            String nowTime = originalExif.getAttribute(ExifInterface.TAG_DATETIME);
            if (recordDetail != null) {
                try {
                    float[] latLong = new float[2];
                    // Without GPS tags the zero-filled array stays as it is, so lat and lng become
                    // 0. Any exception here is ignored so the other fields still get filled.
                    originalExif.getLatLong(latLong);
                    recordDetail.lat = latLong[0];
                    recordDetail.lng = latLong[1];
                } catch (Exception e) {
                }
                // Capture time prefers the EXIF DateTime string, and otherwise falls back to the
                // content-uri lookup, which returns an empty string when it finds nothing.
                recordDetail.taking_at = nowTime == null ? getDateFromUri(recordDetail.uri) : nowTime;

                recordDetail.uni = MediaCompressor.buildUniqueKey(imagePath, recordDetail.uri);
            }

            // A null or empty destination means the call only fills the record (the applyExif
            // path), and nothing is written.
            if (TextUtils.isEmpty(destinationPath)) {
                return;
            }
            // From here on, every tag present on the source is copied to the output, DateTime is
            // restored, and the orientation is reset before the attributes are saved.
            ExifInterface destExif = new ExifInterface(destinationPath);
            copyExifTags(originalExif, destExif);
            if (!TextUtils.isEmpty(nowTime)) {
                destExif.setAttribute(ExifInterface.TAG_DATETIME, nowTime);
            }
            int orientation = destExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                destExif.setAttribute(ExifInterface.TAG_ORIENTATION, "0");//像素已按角度旋转，方向标记置0
            }
            destExif.saveAttributes();
        } catch (Exception e) {
            // Every failure while reading or writing EXIF is only printed, so EXIF problems never
            // fail the compression itself.
            e.printStackTrace();
        }
    }

    /**
     * Reflection walks the public fields of ExifInterface whose names start with "TAG", reads each
     * static field to get the tag key, and copies only the tags the source actually has.
     */
    public static void copyExifTags(ExifInterface fromExif, ExifInterface toExif) throws Exception {
        for (Field field : ExifInterface.class.getFields()) {
            String name = field.getName();
            if (!TextUtils.isEmpty(name) && name.startsWith("TAG")) {
                String tag = field.get(ExifInterface.class).toString();
                String attribute = fromExif.getAttribute(tag);
                if (attribute != null) {
                    toExif.setAttribute(tag, attribute);
                }
            }
        }
    }

    /**
     * 从 content uri 查询拍摄时间，格式 yyyy:MM:dd HH:mm:ss，取不到时返回空串
     */
    public static String getDateFromUri(String uri) {
        String result = "";
        Cursor cursor = null;
        try {
            // Only strings starting with "content" are looked up; file paths and null return "" at
            // once.
            if (uri == null || !uri.startsWith("content")) {
                return result;
            }
            Uri contentUri = Uri.parse(uri);
            cursor = ContentResolverCompat.query(
                    AppContext.getContext().getContentResolver(),
                    contentUri,
                    new String[]{MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_ADDED}, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                long dateADD = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                // MediaStore DATE_TAKEN is in milliseconds and DATE_ADDED is in seconds, so a
                // missing DATE_TAKEN (0 or less) falls back to DATE_ADDED × 1000. For example,
                // 1,500,000,000 s becomes 1,500,000,000,000 ms.
                if (date <= 0) {
                    date = dateADD * 1000;
                }
                // The pattern matches the EXIF DateTime layout, so taking_at has the same shape
                // whichever source it came from.
                result = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault()).format(new Date(date));
            }
        } catch (Exception e) {
            // Any query or parse failure yields "" rather than an exception.
            return "";
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    return "";
                }
            }
        }
        return result;
    }

    /**
     * 保存图片
     */
    public static File saveBitmap(Bitmap bitmap, float maxWidth, float maxHeight, Bitmap.CompressFormat compressFormat,
                                  int quality, String destinationPath) throws IOException {
        FileOutputStream fileOutputStream = null;
        File file = new File(destinationPath).getParentFile();

        if (!file.exists()) {
            file.mkdirs();
        }

        boolean isSaved = false;
        try {
            fileOutputStream = new FileOutputStream(destinationPath);
            if (bitmap != null) {
                // isSaved takes the result of Bitmap.compress, so a failed encode also returns
                // null.
                isSaved = bitmap.compress(compressFormat, quality, fileOutputStream);
            }
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            // The bitmap is recycled in every case, so the caller must not use it after this call.
            if (bitmap != null)
                bitmap.recycle();
        }

        return isSaved ? new File(destinationPath) : null;
    }

    /**
     * 读取图片资源 注意内存溢出崩溃
     */
    public static Bitmap decodeScaled(File imageFile, float maxWidth, float maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the size, without allocating pixels.
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;


        // BitmapFactory leaves -1 in outWidth/outHeight when it cannot decode the file, so null
        // tells the caller the image is unreadable.
        if (actualHeight == -1 || actualWidth == -1) {
            return null;
        }
        float imgRatio = (float) actualWidth / (float) actualHeight;
        float maxRatio = maxWidth / maxHeight;

        //根据定义的最大宽高和图片宽高比例 来判断是宽找齐还是高找齐 这样避免了图片的拉伸显示
        boolean skipSample = false;
        // Images already inside the box keep their size, and inSampleSize is then worked out
        // against the original size, which gives 1.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // Narrow images keep their full size: skipSample stays true, actualWidth/actualHeight
            // stay at the original size, and the scaling below changes nothing.
            if (isSmallWidth(imgRatio)) {
                skipSample = true;
            } else {
                //imgRatio = 0.5625 maxRatio = 0.75
                if (imgRatio < maxRatio) {
                    // Fit by height. For example, 1080×1920 in a 612×816 box: ratio 0.5625 < 0.75,
                    // scale 816/1920 = 0.425, so the size becomes 459×816.
                    imgRatio = maxHeight / actualHeight;
                    actualWidth = (int) (imgRatio * actualWidth);
                    actualHeight = (int) maxHeight;
                    //按高找齐
                    skipSample = false;
                }
                //imgRatio = 1.3333333333333333 maxRatio = 0.75
                else if (imgRatio > maxRatio) {
                    // Fit by width. For example, 4000×3000 in 612×816: ratio 1.333 > 0.75, scale
                    // 612/4000 = 0.153, so the size becomes 612×459.
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = (int) maxWidth;
                    //按宽找齐
                    skipSample = false;
                } else {
                    // Equal ratios, for example 3000×4000 against 612×816 (both 0.75), give
                    // exactly the box size.
                    actualWidth = (int) maxWidth;
                    actualHeight = (int) maxHeight;
                    skipSample = false;
                }
            }
        }
        //inSampleSize 图片长宽为原来的1/inSampleSize
        options.inSampleSize = skipSample ? 1 : calcSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // This sets a 16 KB scratch buffer that the decoder uses while reading the file.
        options.inTempStorage = new byte[16 * 1024];

        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        if (bmp == null) {
            return null;
        }

        Bitmap scaledBitmap = null;
        try {
            // If decoding ran out of memory bmp is null and null is returned above.
            scaledBitmap = Bitmap.createScaledBitmap(bmp, actualWidth, actualHeight, true);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // createScaledBitmap can return the same instance when the size is unchanged, so the
        // decoded bitmap is recycled only when a new one was made.
        if (bmp != scaledBitmap) {
            bmp.recycle();
        }
        if (scaledBitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();

        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            // EXIF orientation 6, 3 and 8 map to 90°, 180° and 270° clockwise. Any other value,
            // including the mirrored ones, leaves the matrix as identity.
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }

            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return scaledBitmap;
    }


    /**
     * The image counts as narrow when its width/height ratio is below the screen width divided by
     * twice the density, as DensityUtil reports them.
     */
    private static boolean isSmallWidth(float imgRatio) {
        return imgRatio < (float) (DensityUtil.getScreenWidth(AppContext.getContext()) / ((double) DensityUtil.getDensity(AppContext.getContext()) * 2));//过窄的图片不做采样
    }

    /**
     * The sample is the largest power of two that keeps the decoded image at least the requested
     * size. For example, 4000×3000 to 612×459 has halves 2000×1500, steps 1→2→4, and stops because
     * 2000/4 = 500 < 612, so it decodes at 1000×750 and then scales down.
     */
    private static int calcSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            inSampleSize = 1;
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight
                    && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


}
