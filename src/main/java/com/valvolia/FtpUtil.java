/*
 * Wraps one ftp4j FTPClient so that each operation reports failure as false, null or 0 and, except
 * in download, prints the exception instead of throwing it. login must come first: it drops any
 * earlier client, connects in passive mode with the given charset and logs in. Operations called
 * before that meet a null client and return their failure result. download and upload seed the
 * shared counters downloadedBytes, uploadedBytes and totalBytes, which the package's progress
 * listeners then advance as ftp4j reports chunks. The loggedIn and disconnected flags only record
 * outcomes, and only resetStatus clears them.
 */
package com.valvolia;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.util.ArrayList;

public class FtpUtil {
    /**
     * Created only by login and null until then.
     */
    private FTPClient client = null;
    /**
     * Set by a successful login and cleared only by resetStatus.
     */
    private boolean loggedIn = false;
    /**
     * Set by a successful disconnect, including the one login makes after a failed login, and
     * cleared only by resetStatus.
     */
    private boolean disconnected = false;
    /**
     * Download position in bytes, including any resumed prefix; download seeds it and
     * DownloadProgressListener advances it.
     */
    long downloadedBytes = 0;
    /**
     * Upload position in bytes, including any resumed prefix; upload seeds it and
     * UploadProgressListener advances it.
     */
    long uploadedBytes = 0;
    /**
     * Expected size of the current transfer: the remote size for downloads and the local file
     * length for uploads. Both directions share it, so each new transfer overwrites it.
     */
    long totalBytes = 0;

    public boolean abortCurrentDataTransfer() {
        boolean iOperationOK = false;
        try {
            client.abortCurrentDataTransfer(false);
            iOperationOK = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return iOperationOK;
    }

    public boolean changeDirectory(String iPath) {
        boolean iOperationOK = false;
        try {
            client.changeDirectory(iPath);
            iOperationOK = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return iOperationOK;
    }

    public boolean changeDirectoryUp() {
        boolean iOperationOK = false;
        try {
            client.changeDirectoryUp();
            iOperationOK = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return iOperationOK;
    }

    public boolean createDirectory(String iPath) {
        boolean iOperationOK = false;
        try {
            client.createDirectory(iPath);
            iOperationOK = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return iOperationOK;
    }

    /**
     * Returns null rather than throwing when the client call fails.
     */
    public String currentDirectory() {
        String oCurrentDirectory = null;
        try {
            oCurrentDirectory = client.currentDirectory();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return oCurrentDirectory;
    }

    public boolean deleteDirectory(String iPath) {
        boolean iOperationOK = false;
        try {
            client.deleteDirectory(iPath);
            iOperationOK = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return iOperationOK;
    }

    public boolean deleteFile(String iName) {
        boolean iOperationOK = false;
        try {
            client.deleteFile(iName);
            iOperationOK = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return iOperationOK;
    }

    public boolean disconnect() {
        boolean iOperationOK = false;
        try {
            client.disconnect(true);
            // The flag is set only when the client call did not throw, so a failed disconnect
            // leaves it false.
            disconnected = true;
            iOperationOK = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return iOperationOK;
    }

    //传负数表示从本地文件已有长度继续下载
    public boolean download(String iRemoteFileName, File iLocalFile,
                            long iResumeFromByte, OnFtpTransferListener iListener) {
        boolean iOperationOK = false;

        try {
            // A negative offset resumes from the local file's length, e.g. a 4096-byte partial
            // file resumes at 4096 and the counter also starts at 4096.
            if(iResumeFromByte < 0) {
                downloadedBytes = iLocalFile.length();
                iResumeFromByte = downloadedBytes;
            } else {
                // A non-negative offset is used as given, whatever the local file's length.
                downloadedBytes = iResumeFromByte;
            }

            // Comes from the listing entry named iRemoteFileName; stays 0 when no entry matches.
            totalBytes = getFileSize(iRemoteFileName);

            // The adapter reports progress against this object's counters while the transfer runs.
            client.download(iRemoteFileName, iLocalFile, iResumeFromByte,
                    new DownloadProgressListener(this, iListener));

            // Reached only when the transfer did not throw; any exception leaves the result false.
            iOperationOK = true;

        } catch (Exception ex) {

        }
        return iOperationOK;
    }

    /**
     * Raw ArrayList of FtpFile entries for iPath; if listing throws, it returns null rather than a
     * partial list.
     */
    public ArrayList getFileListInfo(String iPath) {
        ArrayList fileList = null;
        try {
            fileList = new ArrayList();
            FTPFile[] list = client.list(iPath);

            for (int i = 0; i < list.length; i++) {
                FTPFile file = list[i];

                int type = file.getType();
                // 跳过链接
                if (type == FTPFile.TYPE_LINK) {
                    continue;
                }

                String name = file.getName();
                java.util.Date modifiedDate = file.getModifiedDate();
                long size = file.getSize();

                FtpFile f = new FtpFile();
                f.name = name;
                f.modifiedDate = modifiedDate;
                f.size = size;

                // Any entry left after links are skipped that is not a plain file is reported as a
                // directory.
                if (type == FTPFile.TYPE_FILE) {
                    f.type = FtpFile.TYPE_FILE;
                } else {
                    f.type = FtpFile.TYPE_DIRECTORY;
                }
                fileList.add(f);
            }
        } catch (Exception ex) {
            fileList = null;
            ex.printStackTrace();
        }
        return fileList;
    }

    /**
     * Exact name match in the client.list() listing, first hit wins. Returns 0 when absent or on
     * error, the same as an empty file.
     */
    public long getFileSize(String iName) {
        long size = 0;

        try {
            // With no argument, list() covers the current working directory, so only names found
            // there can match.
            FTPFile[] list = client.list();

            for (int i = 0; i < list.length; i++) {
                FTPFile file = list[i];

                if (file.getName().equals(iName)) {
                    size = file.getSize();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return size;
    }

    public boolean isDisconnect() {
        return disconnected;
    }

    public boolean isLogin() {
        return loggedIn;
    }

    public boolean login(String iHost, int iPort, String iUser,
                         String iPassword, String iEncoding) {
        // Starts true and is cleared on either failure path.
        boolean iOperationOK = true;

        // Each login starts a fresh connection; an error while closing the old client is only
        // printed.
        if (client != null) {
            try {
                client.disconnect(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        client = new FTPClient();
        client.setCharset(iEncoding);
        client.setPassive(true);

        try {
            // Connect to the server
            client.connect(iHost, iPort);

        } catch (Exception ex) {
            // A connect failure returns false and leaves loggedIn and disconnected as they were.
            ex.printStackTrace();
            iOperationOK = false;
            return iOperationOK;
        }

        try {
            // loggedIn is set only after login succeeds; on failure the connection is closed
            // through disconnect, which sets the disconnected flag if it succeeds.
            client.login(iUser, iPassword);

            loggedIn = true;
        } catch (Exception ex) {
            ex.printStackTrace();

            // 登录失败 断开连接
            disconnect();
            iOperationOK = false;
        }
        return iOperationOK;
    }

    public boolean rename(String iOldName, String iNewName) {
        boolean iOperationOK = false;
        try {
            client.rename(iOldName, iNewName);
            iOperationOK = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return iOperationOK;
    }

    /**
     * Clears both flags without touching the client or the byte counters.
     */
    public void resetStatus() {
        loggedIn = false;
        disconnected = false;
    }

    //传负数表示从服务器上已有文件的大小继续上传
    public boolean upload(File iFile, long iResumeFromByte, OnFtpTransferListener iListener) {
        boolean iOperationOK = false;
        try {
            // The total is the whole local file length, even when resuming.
            totalBytes = iFile.length();
            // A negative offset resumes from the remote size of a same-named file in the current
            // directory, e.g. 8192 bytes already there resumes at 8192; no match gives 0, a full
            // upload.
            if(iResumeFromByte < 0) {
                uploadedBytes = getFileSize(iFile.getName());
                iResumeFromByte = uploadedBytes;
            } else {
                uploadedBytes = iResumeFromByte;
            }

            client.upload(iFile, iResumeFromByte,
                    new UploadProgressListener(this, iListener));

            iOperationOK = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return iOperationOK;
    }
}
