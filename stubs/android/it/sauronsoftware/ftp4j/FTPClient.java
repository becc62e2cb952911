// Stand-in for ftp4j's FTPClient (it.sauronsoftware.ftp4j), which no registry serves. Each call
// hands on to commons-net's FTPClient; a refused command throws an IOException carrying the
// server's reply. Transfers are binary, in passive mode.
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FTPClient {

    private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();
    /**
     * Unlike ftp4j, where passive mode is the default, this starts false. It is read only in
     * login, so calling setPassive after login changes nothing here, while ftp4j applies the
     * setting to each later transfer.
     */
    private boolean passive = false;
    private volatile boolean aborted;
    private volatile java.io.Closeable dataStream;

    public FTPClient() {
    }

    /** Sets the charset of the control connection (file names). */
    public void setCharset(String charset) {
        client.setControlEncoding(charset);
    }

    /** Uses passive data connections when true. */
    public void setPassive(boolean passive) {
        this.passive = passive;
    }

    /** Connects to host:port; a refused greeting throws. */
    public String[] connect(String host, int port) throws IOException {
        client.connect(host, port);
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            String reply = client.getReplyString();
            client.disconnect();
            throw new IOException(reply);
        }
        return client.getReplyStrings();
    }

    /** Logs in, then sets binary type. */
    public void login(String user, String password) throws IOException {
        check(client.login(user, password));
        // Every transfer is forced to binary type. ftp4j's default type is auto instead, which
        // chooses ASCII or binary for each file from its name.
        check(client.setFileType(FTP.BINARY_FILE_TYPE));
        if (passive) {
            client.enterLocalPassiveMode();
        }
    }

    public void changeDirectory(String path) throws IOException {
        check(client.changeWorkingDirectory(path));
    }

    public void changeDirectoryUp() throws IOException {
        check(client.changeToParentDirectory());
    }

    public void createDirectory(String directoryName) throws IOException {
        check(client.makeDirectory(directoryName));
    }

    public void deleteDirectory(String path) throws IOException {
        check(client.removeDirectory(path));
    }

    public void deleteFile(String path) throws IOException {
        check(client.deleteFile(path));
    }

    public void rename(String oldName, String newName) throws IOException {
        check(client.rename(oldName, newName));
    }

    public String currentDirectory() throws IOException {
        String dir = client.printWorkingDirectory();
        if (dir == null) {
            throw new IOException(client.getReplyString());
        }
        return dir;
    }

    public FTPFile[] list(String spec) throws IOException {
        return wrap(client.listFiles(spec));
    }

    public FTPFile[] list() throws IOException {
        return wrap(client.listFiles());
    }

    /** Downloads a remote file of the current directory into localFile, from byte restartAt on. */
    public void download(String remoteFileName, File localFile, long restartAt, FTPDataTransferListener listener)
            throws IOException {
        RandomAccessFile out = new RandomAccessFile(localFile, "rw");
        InputStream in = null;
        try {
            out.seek(restartAt);
            out.setLength(restartAt);
            client.setRestartOffset(restartAt);
            in = client.retrieveFileStream(remoteFileName);
            if (in == null) {
                throw new IOException(client.getReplyString());
            }
            startTransfer(in, listener);
            byte[] buf = new byte[8192];
            int count;
            while ((count = in.read(buf)) != -1) {
                out.write(buf, 0, count);
                if (listener != null) {
                    listener.transferred(count);
                }
            }
            in.close();
            in = null;
            endTransfer(listener);
        } catch (IOException e) {
            failTransfer(listener, e);
        } finally {
            dataStream = null;
            out.close();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Uploads localFile into the current directory under its name, from byte restartAt on. */
    public void upload(File file, long restartAt, FTPDataTransferListener listener) throws IOException {
        InputStream in = new FileInputStream(file);
        OutputStream out = null;
        try {
            long skipped = 0;
            while (skipped < restartAt) {
                long s = in.skip(restartAt - skipped);
                if (s <= 0) {
                    break;
                }
                skipped += s;
            }
            client.setRestartOffset(restartAt);
            out = client.storeFileStream(file.getName());
            if (out == null) {
                throw new IOException(client.getReplyString());
            }
            startTransfer(out, listener);
            byte[] buf = new byte[8192];
            int count;
            while ((count = in.read(buf)) != -1) {
                out.write(buf, 0, count);
                if (listener != null) {
                    listener.transferred(count);
                }
            }
            out.close();
            out = null;
            endTransfer(listener);
        } catch (IOException e) {
            failTransfer(listener, e);
        } finally {
            dataStream = null;
            in.close();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Aborts the running transfer: its data connection is closed and it reports aborted. No ABOR
     * command is sent, whatever sendAborCommand says (ftp4j's behaviour with false).
     */
    public void abortCurrentDataTransfer(boolean sendAborCommand) throws IOException {
        java.io.Closeable stream = dataStream;
        if (stream != null) {
            aborted = true;
            stream.close();
        }
    }

    /**
     * Logs out (QUIT) when connected, then closes the connection, whatever sendQuitCommand says
     * (ftp4j's behaviour with true).
     */
    public void disconnect(boolean sendQuitCommand) throws IOException {
        try {
            if (client.isConnected()) {
                client.logout();
            }
        } finally {
            client.disconnect();
        }
    }

    private void startTransfer(java.io.Closeable stream, FTPDataTransferListener listener) {
        aborted = false;
        dataStream = stream;
        if (listener != null) {
            listener.started();
        }
    }

    private void endTransfer(FTPDataTransferListener listener) throws IOException {
        dataStream = null;
        if (!client.completePendingCommand()) {
            throw new IOException(client.getReplyString());
        }
        if (listener != null) {
            listener.completed();
        }
    }

    private void failTransfer(FTPDataTransferListener listener, IOException e) throws IOException {
        boolean wasAborted = aborted;
        aborted = false;
        if (dataStream != null) {
            dataStream = null;
            try {
                client.completePendingCommand();
            } catch (IOException ignored) {
            }
        }
        if (listener != null) {
            if (wasAborted) {
                listener.aborted();
            } else {
                listener.failed();
            }
        }
        // ftp4j reports these cases as FTPAbortedException and FTPDataTransferException. Here both
        // come out as plain IOException, so callers cannot tell them apart by type.
        throw wasAborted ? new IOException("transfer aborted") : e;
    }

    private void check(boolean ok) throws IOException {
        if (!ok) {
            throw new IOException(client.getReplyString());
        }
    }

    private static FTPFile[] wrap(org.apache.commons.net.ftp.FTPFile[] files) throws IOException {
        if (files == null) {
            throw new IOException("no listing");
        }
        java.util.List<FTPFile> list = new java.util.ArrayList<FTPFile>();
        for (org.apache.commons.net.ftp.FTPFile file : files) {
            if (file != null && !".".equals(file.getName()) && !"..".equals(file.getName())) {
                list.add(new FTPFile(file));
            }
        }
        return list.toArray(new FTPFile[0]);
    }
}
