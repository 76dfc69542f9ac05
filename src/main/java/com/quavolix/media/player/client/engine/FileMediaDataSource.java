/*
 * Serves a local file's bytes to a MediaDataSource player by random access. The file is opened
 * read-only once, its length is read at construction, and each readAt seeks to the position and
 * then reads.
 */
package com.quavolix.media.player.client.engine;

import android.media.MediaDataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Media read from a local file, for a player that takes a MediaDataSource.
 */
public class FileMediaDataSource extends MediaDataSource {

    private final RandomAccessFile file;
    private final long size;

    public FileMediaDataSource(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
        this.size = this.file.length();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // A position at or past the length taken at construction is reported as end of stream, -1,
        // without touching the file.
        if (position >= this.size) {
            return -1;
        }
        file.seek(position);
        return file.read(buffer, offset, size);
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
