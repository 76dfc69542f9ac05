/*
 * Computes a SHA-1 digest of a byte array. pad brings the input to a multiple of 64 bytes with the
 * 0x80 marker, zeros and the 64-bit bit length. processBlocks then reads each 64-byte block as 16
 * big-endian ints into words, and transform expands them to 80 ints and runs four 20-round stages
 * on a copy of hash before adding it back. digest writes the five hash ints out as 20 bytes.
 * Because hash and words are instance fields reset by each digest call, calls on one instance run
 * one after another, as hmacSha1 does with its two digests.
 */
package com.oblatia.framework.http.crypto;

/**
 * Sha1 摘要算法 <br>
 *
 */
public class Sha1 {

    /**
     * Running five-int state; processBlocks reloads it from digestState on every digest call, so
     * one instance can hash several inputs in turn.
     */
    private int[]       hash        = new int[5];
    private final int[]  digestState = {0x67452301, 0xefcdab89, 0x98badcfe,
            0x10325476, 0xc3d2e1f0};
    /**
     * Message schedule: slots 0 to 15 hold the current block, and transform derives slots 16 to 79
     * from them.
     */
    private int[] words       = new int[80];

    /**
     * Per bit, takes y where x is 1 and z where x is 0; used in rounds 0 to 19.
     */
    private int choose(int x, int y, int z) {
        return ((x & y))
                | ((~x) & z);
    }

    private int majority(int x, int y, int z) {
        // Per bit, gives 1 where at least two of x, y, z are 1; used in rounds 40 to 59.
        return (x & z) | (x & y) | (y & z);
    }

    private int parity(int x, int y, int z) {
        return x ^ y ^ z;
    }

    private int readInt(byte[] bs, int where) {

        // Masking with 0xff stops sign extension: byte 0x80 is -128 and would otherwise fill the
        // upper bits with ones.
        return (((bs[where] & 0xff) << 24) | ((bs[where + 1] & 0xff) << 16)
                | ((bs[where + 2] & 0xff) << 8) | (bs[where + 3] & 0xff));
    }

    private byte[] pad(byte[] in) {
        int inLen = in.length;
        int padLen;
        int i, j;

        /* count pad size */
        if ((inLen % 64) < 56) {
            // Room for the 0x80 byte and the 8 length bytes exists in this block. Example: 3 input
            // bytes give padLen 52 and j = 3+52+1+8 = 64, one block.
            padLen = 55 - (inLen % 64);
            j = inLen + padLen + 1 + 8;
        } else if ((inLen % 64) == 56) {
            // With 56 bytes left over, 55 - 56 would be -1, so a whole extra block is added: j =
            // inLen + 72, a multiple of 64 since 56 + 72 = 128.
            padLen = 0;
            j = inLen + padLen + 8 + 64;
        } else {
            // The marker fits but the length does not, so zeros run into the next block: remainder
            // 60 gives padLen 59 and j = inLen + 68, again a multiple of 64.
            padLen = 63 - (inLen % 64) + 56;
            j = inLen + padLen + 1 + 8;
        }

        byte[] padded = new byte[j];

        /* copy to local buffer */
        for (i = 0; i < inLen; i++) {
            padded[i] = in[i];
        }

        /* pad a 1 bit for first byte */
        padded[i++] = (byte)0x80;

        /* pad 0's */
        for (j = 0; j < padLen; j++) {
            padded[i++] = 0;
        }

        /* pad length field 64 bits */
        long l = ((long)inLen) * 8;

        byte n;

        // The bit count goes big-endian into the last 8 bytes; the two lowest bytes are written
        // first, then the bytes 8 down to 3 from the end.
        n = (byte)(0xff & (l));
        padded[(padded.length - 1)] = n;
        n = (byte)(0xff & (l >> 8));
        padded[(padded.length - 2)] = n;

        n = (byte)(0xff & (l >> 56));
        padded[(padded.length - 8)] = n;
        n = (byte)(0xff & (l >> 48));
        padded[(padded.length - 7)] = n;
        n = (byte)(0xff & (l >> 40));
        padded[(padded.length - 6)] = n;
        n = (byte)(0xff & (l >> 32));
        padded[(padded.length - 5)] = n;
        n = (byte)(0xff & (l >> 24));
        padded[(padded.length - 4)] = n;
        n = (byte)(0xff & (l >> 16));
        padded[(padded.length - 3)] = n;

        return padded;
    }

    private void writeInt(int t, byte[] out, int where) {

        out[where] = (byte)(t >>> 24);
        out[where + 1] = (byte)(t >>> 16);
        out[where + 2] = (byte)(t >>> 8);
        // (byte)0xff is -1, so the mask keeps all 8 bits and this is just the low byte of t.
        out[where + 3] = (byte)((byte)t & (byte)(0xff));
    }

    private int rotateLeft(int n, int rotation) {

        // Called only with rotations 1, 5 and 30, so the unsigned right shift count stays between
        // 2 and 31.
        return ((n << rotation)) | ((n >>> (32 - rotation)));
    }

    private int processBlocks(byte[] in) {
        int i, j;

        /* init the hash */
        for (j = 0; j < digestState.length; j++) {
            hash[j] = digestState[j];
        }

        /* pad to 512 bit boundary */
        byte[] buffer = pad(in);

        /* process all blocks */
        for (j = 0; j < (buffer.length / 64); j++) {

            /* convert to big endian integers */
            for (i = 0; i < 16; i++) {
                // Block j starts at byte j*64; word i takes the four bytes from j*64+4i on.
                words[i] = readInt(buffer, j * 64 + i * 4);
            }

            /* transformation process */
            transform();
        }

        return 20;
    }

    private void transform() {

        for (int i = 16; i <= 79; i++) {

            // Each extra word is the xor of four earlier words rotated left by 1, reading only
            // slots already filled for this block.
            words[i] = rotateLeft(words[i - 3] ^ words[i - 8] ^
                    words[i - 14] ^ words[i - 16], 1);
        }

        // Rounds work on a copy so hash keeps the block's starting values for the add-back at the
        // end.
        int[] temp = new int[5];

        for (int i = 0; i < temp.length; i++) {
            temp[i] = hash[i];
        }

        // Step 1
        for (int i = 0; i <= 19; i++) {

            int step = rotateLeft(temp[0], 5) +
                    choose(temp[1], temp[2], temp[3]) + temp[4] +
                    words[i] + 0x5a827999;
            temp[4] = temp[3];
            temp[3] = temp[2];
            temp[2] = rotateLeft(temp[1], 30);
            temp[1] = temp[0];
            temp[0] = step;
        }

        // Step 2
        for (int i = 20; i <= 39; i++) {

            int step = rotateLeft(temp[0], 5) +
                    (parity(temp[1], temp[2], temp[3])) + temp[4] + words[i] +
                    0x6ed9eba1;
            temp[4] = temp[3];
            temp[3] = temp[2];
            temp[2] = rotateLeft(temp[1], 30);
            temp[1] = temp[0];
            temp[0] = step;
        }

        // Step 3
        for (int i = 40; i <= 59; i++) {

            int step = rotateLeft(temp[0], 5) +
                    (majority(temp[1], temp[2], temp[3])) + temp[4] + words[i] +
                    0x8f1bbcdc;
            temp[4] = temp[3];
            temp[3] = temp[2];
            temp[2] = rotateLeft(temp[1], 30);
            temp[1] = temp[0];
            temp[0] = step;
        }

        // Step 4
        for (int i = 60; i <= 79; i++) {

            // Subtracting 0x359d3e2a equals adding 0xca62c1d6 modulo 2^32, since the two sum to
            // 2^32.
            int step = rotateLeft(temp[0], 5) +
                    (parity(temp[1], temp[2], temp[3])) + temp[4] + words[i] -
                    0x359d3e2a;
            temp[4] = temp[3];
            temp[3] = temp[2];
            temp[2] = rotateLeft(temp[1], 30);
            temp[1] = temp[0];
            temp[0] = step;
        }

        /* add the result back into the ongoing cumulative hash */
        for (int i = 0; i < temp.length; i++) {
            hash[i] += temp[i];
        }

        /* clear the temp */
        for (int i = 0; i < words.length; i++) {
            // Leaves no block data in words between calls; the next block overwrites slots 0 to 15
            // and recomputes the rest anyway.
            words[i] = 0;
        }

    }

    /**
     * Package-private entry point that hashes in from scratch, since processBlocks resets hash;
     * the 20-byte result holds the first int first, each int big-endian.
     */
    byte[] digest(byte[] in) {
        processBlocks(in);
        byte[] out = new byte[20];
        int i = 0, j = 0;
        for (i = 0, j = 0; i < hash.length; i++, j += 4) {
            writeInt(hash[i], out, j);
        }

        return out;
    }

    public static void main(String args[]) {
    }
}
