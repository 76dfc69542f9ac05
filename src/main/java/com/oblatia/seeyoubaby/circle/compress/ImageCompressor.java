/*
 * Holds image compression settings and hands them to ImageCompressUtils, with chainable setters
 * and blocking or RxJava Flowable entry points. Every call reads the fields at that moment, so
 * setters must run before compressing. Output files go into outputDir under the given name or the
 * source's name.
 */
package com.oblatia.seeyoubaby.circle.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.seeyoubaby.circle.bean.UploadRecordReuqestBody;

import io.reactivex.Flowable;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * 图片压缩工具
 */
public class ImageCompressor {
    /**
     * The defaults are a 612×816 box, JPEG output and quality 90.
     */
    private float maxWidth = 612.0F;
    private float maxHeight = 816.0F;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private int quality = 90;
    private String outputDir;

    public ImageCompressor(Context context) {
        File cacheDir = context.getCacheDir();
        // Default output folder under the app cache; compressFile creates it on first write.
        outputDir = cacheDir.getPath() + File.separator + "bbj_compress_images";// 指定图片输出目录
    }

    public ImageCompressor setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageCompressor setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImageCompressor setFormat(Bitmap.CompressFormat format) {
        this.format = format;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor setOutputDir(String outputDir) {
        this.outputDir = outputDir;
        return this;
    }

    /**
     * 同步压缩文件，使用源文件名，压缩文件输出在 outputDir 配置的目录中
     *
     * @param imageFile        original image
     * @param recordDetail original record detail
     * @return compressed image file
     */
    @Cost
    public File compress(File imageFile, @Nullable UploadRecordReuqestBody.RecordDetail recordDetail) throws IOException {
        // The output is named after the source, so two sources with the same name overwrite each
        // other in outputDir.
        return compressTo(imageFile, imageFile.getName(), recordDetail);
    }


    /**
     * 同步保存图片
     *
     * @param bitmap   original image
     * @return saved image file
     */
    public File compressBitmap(Bitmap bitmap, String fileName) throws IOException {
        // This writes the bitmap without resizing and recycles it afterwards.
        return ImageCompressUtils.saveBitmap(bitmap, maxWidth, maxHeight, format, quality,
                outputDir + File.separator + fileName);
    }

    /**
     * 同步压缩文件，文件名 fileName，压缩文件输出在 outputDir 配置的目录中
     *
     * @param imageFile       original image
     * @param fileName        image file name
     * @param recordDetail original record detail
     * @return compressed image file
     */
    public File compressTo(File imageFile, String fileName, @Nullable UploadRecordReuqestBody.RecordDetail recordDetail)
            throws IOException {
        // With a non-null record, its quality picks the compression mode and the record is filled
        // from the source EXIF.
        return ImageCompressUtils.compressWithDetail(imageFile, maxWidth, maxHeight, format, quality, outputDir + File.separator
                + fileName, recordDetail);
    }

    /**
     * 读个图片按需裁剪
     */
    public Bitmap decodeBitmap(File imageFile) throws IOException {
        return ImageCompressUtils.decodeScaled(imageFile, maxWidth, maxHeight);
    }

    /**
     * 异步压缩文件，使用源文件名，压缩文件输出在 outputDir 配置的目录中
     *
     * @param imageFile original image
     * @return compressed image file
     */
    public Flowable<File> compressAsync(final File imageFile) {
        return compressAsync(imageFile, imageFile.getName());
    }

    /**
     * 异步压缩文件，文件名 fileName，压缩文件输出在 outputDir 配置的目录中
     *
     * @param imageFile       original image
     * @param fileName      image file name
     * @return compressed image file
     */
    public Flowable<File> compressAsync(final File imageFile, final String fileName) {
        // defer runs the compression only when subscribed, on whatever scheduler the subscriber
        // chooses. No record is passed, so the mode is 0 and nothing is filled in.
        return Flowable.defer(new Callable<Flowable<File>>() {
            @Override
            public Flowable<File> call() throws Exception {
                return compressSafely();
            }

            private Flowable<File> compressSafely() {
                try {
                    // A null result from a failed decode reaches subscribers as an error, because
                    // Flowable.just rejects null.
                    return Flowable.just(compressTo(imageFile, fileName, null));
                } catch (IOException e) {
                    // An IOException becomes an onError signal instead of being thrown from call.
                    return Flowable.error(e);
                }
            }
        });
    }

    /**
     * 异步读个图片按需裁剪
     */
    public Flowable<Bitmap> decodeAsync(final File imageFile) {
        // Decoding is deferred in the same way. The bitmap belongs to the subscriber, which must
        // recycle it.
        return Flowable.defer(new Callable<Flowable<Bitmap>>() {
            @Override
            public Flowable<Bitmap> call() throws Exception {
                return decodeSafely();
            }

            private Flowable<Bitmap> decodeSafely() {
                try {
                    return Flowable.just(decodeBitmap(imageFile));
                } catch (IOException e) {
                    return Flowable.error(e);
                }
            }
        });
    }
}
