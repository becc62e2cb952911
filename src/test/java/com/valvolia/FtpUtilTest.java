/*
 * Exercises FtpUtil's login, directory, listing and transfer calls against the FTP side of a
 * StubServer that each test starts on a free port and stops afterwards. A Progress listener
 * records the totals the transfers report. names() reads back the current directory as "name:size"
 * strings after each change. The second test depends on its order: the partial upload creates the
 * file that the resumed upload extends, and the download resumes from a truncated local copy. The
 * rename, the deletes and the directory removal then undo everything it created.
 */
package com.valvolia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import stubserver.StubServer;

/** FtpUtil (module attachments, chat pictures) against the FTP server of stubs/server. */
public class FtpUtilTest {
    /**
     * Holds the local files; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;
    private final FtpUtil ftp = new FtpUtil();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port, which ftpPort() then reports to the logins.
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        ftp.disconnect();
        server.stop();
    }

    /**
     * -1 in started and completed means that callback never came; failed stores -2 in completed,
     * so a failed transfer cannot match an expected size.
     */
    private static final class Progress implements OnFtpTransferListener {
        long started = -1, completed = -1, last;

        public void aborted(long n) {
        }

        public void completed(long n) {
            completed = n;
        }

        public void failed(long n) {
            completed = -2;
        }

        public void started(long total) {
            started = total;
        }

        public void transferred(int once, long n, long total) {
            last = n;
        }
    }

    private List<String> names() {
        List<String> out = new ArrayList<>();
        for (Object f : ftp.getFileListInfo(ftp.currentDirectory())) out.add(((FtpFile) f).name + ":" + ((FtpFile) f).size);
        return out;
    }

    @Test
    public void aWrongPasswordFailsAndNothingWorksWithoutALogin() {
        assertFalse(ftp.login("127.0.0.1", server.ftpPort(), "ftpuser", "wrong", "GBK"));
        assertFalse(ftp.isLogin());
        // A fresh FtpUtil aimed at port 1, where the stub server is not, must also answer false
        // rather than throw.
        assertFalse(new FtpUtil().login("127.0.0.1", 1, "ftpuser", "ftppwd", "GBK"));
    }

    @Test
    public void filesGoUpResumeComeBackAreRenamedAndDeleted() throws Exception {
        assertTrue(ftp.login("127.0.0.1", server.ftpPort(), "ftpuser", "ftppwd", "GBK"));
        assertTrue(ftp.createDirectory("/Notice"));
        assertTrue(ftp.changeDirectory("/Notice"));
        assertEquals("/Notice", ftp.currentDirectory());

        byte[] original = new byte[100000];
        // The fixed seed 5 gives the same 100000 bytes on every run.
        new Random(5).nextBytes(original);
        File half = tmp.newFile("附件.bin");
        Files.write(half.toPath(), Arrays.copyOf(original, 40000));
        assertTrue(ftp.upload(half, 0, new Progress()));
        assertEquals(Arrays.asList("附件.bin:40000"), names());
        // the rest after a broken transfer: -1 resumes from what the server holds
        Files.write(half.toPath(), original);
        Progress up = new Progress();
        // completed reports the whole 100000 although only bytes 40000 to 99999 go up in this
        // call.
        assertTrue(ftp.upload(half, -1, up));
        assertEquals(Arrays.asList("附件.bin:100000"), names());
        assertEquals(100000, up.completed);

        File local = new File(tmp.getRoot(), "down.bin");
        Files.write(local.toPath(), Arrays.copyOf(original, 30000));
        Progress down = new Progress();
        assertTrue(ftp.download("附件.bin", local, -1, down)); // resumes from the local length
        // The 30000 local bytes plus the 70000 fetched must rebuild the original exactly.
        assertArrayEquals(original, Files.readAllBytes(local.toPath()));
        assertEquals(100000, down.completed);

        assertTrue(ftp.rename("附件.bin", "通知附件.bin"));
        assertEquals(Arrays.asList("通知附件.bin:100000"), names());
        assertTrue(ftp.deleteFile("通知附件.bin"));
        // Deleting a file that is already gone returns false.
        assertFalse(ftp.deleteFile("通知附件.bin"));
        assertTrue(ftp.changeDirectoryUp());
        assertTrue(ftp.deleteDirectory("/Notice"));
        assertFalse(ftp.changeDirectory("/Notice"));
    }
}
