package com.zenreren.realtime.chat.utils;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a file in 20 KB pieces from any position, for the chunked uploads.
 */
public class FileAccessI {

    private static final int CHUNK_SIZE = 20 * 1024;

    private RandomAccessFile oSavedFile;

    public FileAccessI(String name, long nPos) throws IOException {
        oSavedFile = new RandomAccessFile(name, "r");
        oSavedFile.seek(nPos);
    }

    /**
     * The piece that starts at nPos: up to 20 KB, fewer at the end of the file, length 0 past it.
     */
    public synchronized Detail getContent(long nPos) {
        Detail detail = new Detail();
        detail.b = new byte[CHUNK_SIZE];
        try {
            oSavedFile.seek(nPos);
            int read = 0;
            while (read < CHUNK_SIZE) {
                int n = oSavedFile.read(detail.b, read, CHUNK_SIZE - read);
                if (n == -1) {
                    break;
                }
                read += n;
            }
            detail.length = read;
        } catch (IOException e) {
            e.printStackTrace();
            detail.length = 0;
        }
        return detail;
    }

    public Long getFileLength() {
        try {
            return oSavedFile.length();
        } catch (IOException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public void close() {
        try {
            oSavedFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class Detail {
        public byte[] b;
        public int length;
    }
}
