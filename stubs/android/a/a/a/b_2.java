// Stand-in for the obfuscated FTP client package a.a.a (ftp4j's FTPClient, renamed), not served by
// any registry. Each call hands on to commons-net's FTPClient; a refused command throws an
// IOException carrying the server's reply. Transfers are binary, in passive mode.
package a.a.a;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class b_2 {

    private final FTPClient client = new FTPClient();
    private boolean passive = false;
    private volatile boolean aborted;
    private volatile java.io.Closeable dataStream;

    public b_2() {
    }

    /** Sets the charset of the control connection (file names). */
    public void a(String charset) {
        client.setControlEncoding(charset);
    }

    /** Uses passive data connections. */
    public void e() {
        passive = true;
    }

    /** Connects to host:port; a refused greeting throws. */
    public String[] a(String host, int port) throws IOException {
        client.connect(host, port);
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            String reply = client.getReplyString();
            client.disconnect();
            throw new IOException(reply);
        }
        return client.getReplyStrings();
    }

    /** Logs in, then sets binary type. */
    public void a(String user, String password) throws IOException {
        check(client.login(user, password));
        check(client.setFileType(FTP.BINARY_FILE_TYPE));
        if (passive) {
            client.enterLocalPassiveMode();
        }
    }

    public void b(String path) throws IOException {
        check(client.changeWorkingDirectory(path));
    }

    public void k() throws IOException {
        check(client.changeToParentDirectory());
    }

    public void e(String directoryName) throws IOException {
        check(client.makeDirectory(directoryName));
    }

    public void d(String path) throws IOException {
        check(client.removeDirectory(path));
    }

    public void c(String path) throws IOException {
        check(client.deleteFile(path));
    }

    public void b(String oldName, String newName) throws IOException {
        check(client.rename(oldName, newName));
    }

    public String currentDirectory() throws IOException {
        String dir = client.printWorkingDirectory();
        if (dir == null) {
            throw new IOException(client.getReplyString());
        }
        return dir;
    }

    public n[] f(String spec) throws IOException {
        return wrap(client.listFiles(spec));
    }

    public n[] l() throws IOException {
        return wrap(client.listFiles());
    }

    /** Downloads a remote file of the current directory into localFile, from byte restartAt on. */
    public void a(String remoteFileName, File localFile, long restartAt, k listener) throws IOException {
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
                    listener.a(count);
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
    public void a(File file, long restartAt, k listener) throws IOException {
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
                    listener.a(count);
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

    /** Aborts the running transfer: its data connection is closed and it reports aborted. */
    public void o() throws IOException {
        java.io.Closeable stream = dataStream;
        if (stream != null) {
            aborted = true;
            stream.close();
        }
    }

    /** Logs out and closes the connection. */
    public void h() throws IOException {
        try {
            if (client.isConnected()) {
                client.logout();
            }
        } finally {
            client.disconnect();
        }
    }

    private void startTransfer(java.io.Closeable stream, k listener) {
        aborted = false;
        dataStream = stream;
        if (listener != null) {
            listener.d();
        }
    }

    private void endTransfer(k listener) throws IOException {
        dataStream = null;
        if (!client.completePendingCommand()) {
            throw new IOException(client.getReplyString());
        }
        if (listener != null) {
            listener.b();
        }
    }

    private void failTransfer(k listener, IOException e) throws IOException {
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
                listener.a();
            } else {
                listener.c();
            }
        }
        throw wasAborted ? new IOException("transfer aborted") : e;
    }

    private void check(boolean ok) throws IOException {
        if (!ok) {
            throw new IOException(client.getReplyString());
        }
    }

    private static n[] wrap(FTPFile[] files) throws IOException {
        if (files == null) {
            throw new IOException("no listing");
        }
        java.util.List<n> list = new java.util.ArrayList<n>();
        for (FTPFile file : files) {
            if (file != null && !".".equals(file.getName()) && !"..".equals(file.getName())) {
                list.add(new n(file));
            }
        }
        return list.toArray(new n[0]);
    }
}
