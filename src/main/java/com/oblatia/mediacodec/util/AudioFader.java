/*
 * Applies a linear fade-in and fade-out in place to a file of 16-bit little-endian PCM samples,
 * whose length is taken as sampleRate·2·duration bytes. applyFade reads the leading and trailing
 * byte regions into arrays and passes each one to fadeIn or fadeOut, which scale every sample. It
 * then writes both arrays back at the same offsets before closing the file.
 */
package com.oblatia.mediacodec.util;

import java.io.IOException;
import java.io.RandomAccessFile;

public class AudioFader {

    //uri：需要处理的音频文件（读写）
    //sampleRate：采样率
    //duration：与每秒字节数相乘得到总字节数
    //fadeInFraction：开头做淡入的比例
    //fadeOutFraction：结尾做淡出的比例
    public static void applyFade(String uri, int sampleRate, int duration, float fadeInFraction, float fadeOutFraction)
    throws IOException {
        //16位采样，每个采样2字节
        float totalBytes = sampleRate * 16 / 8 * duration;
        // Region lengths are rounded down to an even count with & ~1 so they hold whole samples;
        // sampleRate 44100, duration 10 and fraction 0.1 give 88200 bytes.
        int bytesFadeIn = (int) (fadeInFraction * totalBytes) & ~1;
        int bytesFadeOut = (int) (totalBytes * fadeOutFraction) & ~1;
        byte[] fadeIn = new byte[bytesFadeIn];
        byte[] fadeOut = new byte[bytesFadeOut];
        RandomAccessFile raf = new RandomAccessFile(uri, "rw");
        try {

        //读取开头需要淡入的部分
        raf.read(fadeIn, 0, bytesFadeIn);
        //读取结尾需要淡出的部分
        raf.seek((int)(raf.length() - bytesFadeOut));
        // Both regions are read before anything is written, so if they overlap each holds unscaled
        // data, and the fade-out written last decides the overlapping bytes.
        raf.read(fadeOut, 0, bytesFadeOut);

        //音量随 scale(0~1) 逐渐增大
        fadeIn(fadeIn);
        //音量随 scale(1~0) 逐渐减小
        fadeOut(fadeOut);

        //将重新缩放得到的音频回写到文件
        raf.seek(0);
        raf.write(fadeIn, 0, bytesFadeIn);
        raf.seek((int)(raf.length() - bytesFadeOut));
        raf.write(fadeOut, 0, bytesFadeOut);

        } finally {
            raf.close();
        }
    }

    /**
     * Sample i of n is multiplied by i/n, so the first becomes 0 and the last keeps (n-1)/n of its
     * value; an empty array makes step infinite, but the loop never runs.
     */
    private static void fadeIn(byte[] array)
    {
        //原始音频数据
        byte lo, hi, newlo, newhi;
        int mintMinSingle;    //byte[0],byte[1]合并后的采样值
        float scale = 0.0f;
        float step = 1.0f / (array.length / 2.0f);

        for (int ii=0; ii < array.length; ii +=2 )
        {
            //Join two bytes (little-endian)
            lo = array[ii];
            hi = array[ii+1];
            //Scale value
            //little-endian：低字节在前、高字节在后，由这2字节还原short型数值
            mintMinSingle = (short) ((hi << 8) | (lo & 0xff));
            //当前值乘以缩放系数：1>scale >0
            mintMinSingle *= scale;
            // The compound *= converts to float and truncates back to int; the clamp keeps the
            // value in 16-bit range if rounding lifts scale past 1.
            if (mintMinSingle > Short.MAX_VALUE) {
                mintMinSingle = Short.MAX_VALUE;       //32767
            }
            else if (mintMinSingle < Short.MIN_VALUE) {
                mintMinSingle = Short.MIN_VALUE;       //-32768
            }

            //将16位数值分解成两个字节（little-endian）
            newlo = (byte)(mintMinSingle & 0xff);       //0-7
            // For -128 (0xFFFFFF80) this gives low byte 0x80 and high byte 0xFF.
            newhi = (byte)((mintMinSingle >>> 8) & 0xff); //8-15

            //Modify the high and low bytes
            array[ii] = newlo;         //置为低字节
            array[ii+1] = newhi;                //置为高字节

            scale += step;
        }
    }

    private static void fadeOut(byte[] array)
    {
        //原始音频数据
        byte lo, hi, newlo, newhi;
        int mintMinSingle;    //byte[0],byte[1]合并后的采样值

        // Starting at exactly 1 leaves the first sample unchanged; the last sample is scaled by
        // about 1/n.
        float scale = 1.0f;
        float step = 1.0f / (array.length / 2.0f);
        for (int ii=0; ii < array.length; ii +=2 )
        {
            //Join two bytes (little-endian)
            lo = array[ii];
            hi = array[ii+1];

            //Scale value
            mintMinSingle = (short) ((hi << 8) | (lo & 0xFF));
            mintMinSingle *= scale;
            if (mintMinSingle > Short.MAX_VALUE) {
                mintMinSingle = Short.MAX_VALUE;
            }
            else if (mintMinSingle < Short.MIN_VALUE) {
                mintMinSingle = Short.MIN_VALUE;
            }

            //将16位数值分解成两个字节（little-endian）
            newlo = (byte)(mintMinSingle & 0xff);       //0-7
            newhi = (byte)((mintMinSingle >>> 8) & 0xff); //8-15

            array[ii] = newlo;
            array[ii+1] = newhi;
            scale -= step;
        }
    }

}
