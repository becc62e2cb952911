// Stand-in for the obfuscated FTP client package a.a.a (ftp4j's FTPFile, renamed), not served by any
// registry: one entry of a directory listing, read from commons-net's FTPFile.
package a.a.a;

import org.apache.commons.net.ftp.FTPFile;

import java.util.Date;

public class n {

    /** getType() values, as in ftp4j. */
    private static final int TYPE_FILE = 0;
    private static final int TYPE_DIRECTORY = 1;
    private static final int TYPE_LINK = 2;

    private final String name;
    private final int type;
    private final long size;
    private final Date modifiedDate;

    n(FTPFile file) {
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

    /** The last modification date (ftp4j's getModifiedDate). */
    public Date x() {
        return modifiedDate;
    }
}
