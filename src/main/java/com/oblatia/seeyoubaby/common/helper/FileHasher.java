/*
 * Computes a content hash for byte ranges, files or streams by splitting the input into 4 MiB
 * chunks and taking a SHA-1 of each. A single chunk gives a 0x16 prefix followed by that chunk's
 * SHA-1. Multiple chunks give a 0x96 prefix followed by the SHA-1 of all the chunk digests joined
 * together. The 21 resulting bytes are encoded with URL-safe Base64. Zero-length input skips
 * hashing and returns a fixed constant.
 */
package com.oblatia.seeyoubaby.common.helper;

import com.qiniu.android.utils.UrlSafeBase64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHasher {

    /**
     * 空间哈希规则，根据分片数量来划分
     * 1、只有一个分片时，哈希值首字节为0x16
     * 2、有多个分片时，首字节为0x96，其后为各分片sha1再做一次sha1
     */

    public static final int CHUNK_SIZE = 1024 * 1024 * 4;

    //文件大小为0，则空间文件hash为Fto5o-5ea0sNMlW_75VgGJCv2AcJ

    public static String hashBytesRange(byte[] data, int offset, int length){
        try {
            // Only IOException is caught here; the range is taken as given, and a zero length
            // returns the fixed constant.
            return hashStream(new ByteArrayInputStream(data, offset, length), length);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String hashBytes(byte[] data) {
        return hashBytesRange(data, 0, data.length);
    }

    public static String hashFile(File file) throws IOException {
        // The stream is closed in finally, and the file length read here decides the chunk count.
        InputStream in = new FileInputStream(file);
        try {
            return hashStream(in, file.length());
        } finally {
            in.close();
        }
    }

    public static String hashFilePath(String filePath) throws IOException {
        return hashFile(new File(filePath));
    }

    /**
     * 计算输入流的hash值
     *
     * @param sizeTotal  输入流的总长度
     */

    public static String hashStream(InputStream stream, long sizeTotal) throws IOException {
        // Returns the fixed constant without reading the stream.
        if (sizeTotal == 0) {
            return "Fto5o-5ea0sNMlW_75VgGJCv2AcJ";
        }

        // A 64 KiB buffer is reused across all chunks, so a full 4 MiB chunk takes 64 reads.
        byte[] tmpBuffer = new byte[1 << 16];
        // This is ceiling division. For example, 10 MiB with 4 MiB chunks gives 3 blocks. The long
        // division is done in long and only the block count is cast to int.
        int blockCount = (int)((sizeTotal + CHUNK_SIZE - 1) / CHUNK_SIZE);
        byte[][] sha1s = new byte[blockCount][];
        for (int i=0; i < sha1s.length; i++) {
            // 最后一个分片可能不足一个分片大小
            long max = sizeTotal - (long) i * CHUNK_SIZE;
            long lengthToCompute = max > CHUNK_SIZE ? CHUNK_SIZE : max;
            sha1s[i] = computeChunkSha1(tmpBuffer, stream, (int)lengthToCompute);
        }
        return combineChunkHashes(sha1s);
    }
    /**
     * 计算上传块hash值
     *
     * @param buffer 计算用hash缓存块
     * @param inputStream  hash文件输入流
     * @param maxLengthToCompute 对文件分片后每块最大的长度
     */
    private static byte[] computeChunkSha1(byte[] buffer, InputStream inputStream, int maxLengthToCompute) throws IOException {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("sha-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        int bufferLength = buffer.length;
        int blockSize;
        // Each pass reads at most one buffer, and the count drops by that amount until the chunk
        // length is used up.
        while (maxLengthToCompute != 0) {
            if (bufferLength > maxLengthToCompute) {
                blockSize = maxLengthToCompute;
            } else {
                blockSize = bufferLength;
            }
            inputStream.read(buffer, 0, blockSize);
            messageDigest.update(buffer, 0, blockSize);
            maxLengthToCompute -= blockSize;
        }
        return messageDigest.digest();
    }

    /**
     * 合并分片block数组，得到hash值
     *
     * @param chunkHash block数组
     */
    private static String combineChunkHashes(byte[][] chunkHash) {
        // The first chunk digest is used directly when there is only one chunk; otherwise it only
        // supplies the digest length, which is 20 bytes for SHA-1.
        byte[] sreHash = chunkHash[0];
        int sreHashLen = sreHash.length;
        byte[] fileHash = new byte[sreHashLen + 1];
        byte blockCnt = 0;
        if (chunkHash.length != 1) {
            // -106 is the signed byte value of 0x96, the prefix for multiple chunks.
            blockCnt = -106;
            MessageDigest messageDigest;
            try {
                messageDigest = MessageDigest.getInstance("sha-1");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
            for (byte[] chunkByte : chunkHash) {
                // The chunk digests are fed in chunk order, so the combined hash depends on that
                // order.
                messageDigest.update(chunkByte);
            }
            sreHash = messageDigest.digest();
        } else {
            blockCnt = 0x16;
        }
        fileHash[0] = blockCnt;
        System.arraycopy(sreHash, 0, fileHash, 1, sreHashLen);
        // 21 bytes, the prefix plus the 20-byte digest, encode to 28 Base64 characters.
        return UrlSafeBase64.encodeToString(fileHash);
    }
}
