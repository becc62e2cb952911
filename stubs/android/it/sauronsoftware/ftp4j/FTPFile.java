// Stand-in for ftp4j's FTPFile (it.sauronsoftware.ftp4j), which no registry serves: one entry of a
// directory listing, read from commons-net's FTPFile.
package it.sauronsoftware.ftp4j;

import java.util.Date;

public class FTPFile {

    /** getType() values, as in ftp4j. */
    public static final int TYPE_FILE = 0;
    public static final int TYPE_DIRECTORY = 1;
    public static final int TYPE_LINK = 2;

    private final String name;
    private final int type;
    private final long size;
    private final Date modifiedDate;

    FTPFile(org.apache.commons.net.ftp.FTPFile file) {
        name = file.getName();
        if (file.isSymbolicLink()) {
            type = TYPE_LINK;
        } else if (file.isDirectory()) {
            type = TYPE_DIRECTORY;
        } else {
            type = TYPE_FILE;
        }
        size = file.getSize();
        modifiedDate = file.getTimestamp() == null ? null : file.getTimestamp().getTime();
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    /** The last modification date. */
    public Date getModifiedDate() {
        return modifiedDate;
    }
}
