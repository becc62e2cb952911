/*
 * Plain record of one remote listing entry: name, modification date, size, and whether it is a
 * file or a directory.
 */
package com.valvolia;

public class FtpFile {
    public static final int TYPE_FILE = 0;
    public static final int TYPE_DIRECTORY = 1;

    public int type = TYPE_FILE;
    public String name = null;
    public java.util.Date modifiedDate = null;
    public long size = 0;
}
