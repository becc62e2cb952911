/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * One program on 127.0.0.1 that stands in for the whole platform: the .ashx handlers, the .asmx
 * web services (XML and SOAP), upload/download, the chat server (HTTP and socket), the note server
 * and the FTP server. Each part is one handler class registered below; the state is a Store seeded
 * from stubs/server/seed.json.
 *
 * From a test:  StubServer s = StubServer.start(0);  ... s.port() ...  s.stop();
 * From a shell: java -cp <classes>:<gson.jar> stubserver.StubServer [port]   (prints the port)
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StubServer {
    private final Http http;
    private final Store store;
    private final List<Handler> handlers = new ArrayList<>();
    private final ChatSocket chatSocket;
    private final FtpServer ftp;

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        chatSocket = new ChatSocket(store);
        ftp = new FtpServer(store);
        store.section("ftp").addProperty("Port", String.valueOf(ftp.port()));
        handlers.add(new LoginHandler(store));
        handlers.add(new BaseHandler(store));
        handlers.add(new PersonalHandler(store));
        handlers.add(new MessageHandler(store));
        handlers.add(new NoticeHandler(store));
        handlers.add(new EmailHandler(store));
        handlers.add(new ForumHandler(store));
        handlers.add(new QuestionnaireHandler(store));
        handlers.add(new DiskHandler(store));
        handlers.add(new ScheduleHandler(store));
        handlers.add(new TeachInfoHandler(store));
        handlers.add(new NetInfoHandler(store));
        handlers.add(new ChatHandler(store, chatSocket));
        handlers.add(chatSocket);
        handlers.add(new NotesHandler(store));
        handlers.add(new CommHandler(store));
        handlers.add(new FileHandler(store));
        http = new Http(port, store, this::dispatch);
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port) with the state of seed.json. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, Store.load());
    }

    public int port() {
        return http.port();
    }

    public void stop() {
        chatSocket.close();
        ftp.stop();
        http.stop();
    }

    /** The state, for tests that read what the app wrote or set what a passed check leaves. */
    public Store store() {
        return store;
    }

    /** Test-only hook: the module entry answers bought (ModuleStatus 0) from now on. */
    public void markBought(String moduleId) {
        store.markBought(moduleId);
    }

    /** Test-only hook: the server forgets every token (a restart), so the app's token turns invalid. */
    public void dropTokens() {
        synchronized (store) {
            store.dropAllTokens();
        }
    }

    /** Test-only hook: disk file downloads trickle (2 KiB every 20 ms) so a test can pause one while it runs. */
    public void slowDownloads(boolean slow) {
        store.slowDownloads = slow;
    }

    /** Whether the user's chat socket session is live (the app emitted "online"). */
    public boolean chatOnline(String userId) {
        return chatSocket.isOnline(userId);
    }

    /** Port of the resource FTP server (also in the WS_Base_GetResFtpServerForMobile answer). */
    public int ftpPort() {
        return ftp.port();
    }

    private void dispatch(Req r) throws IOException {
        for (Handler h : handlers) {
            boolean done;
            if (h instanceof ChatSocket) {
                // long-lived connections keep their own locking
                done = h.handle(r);
            } else {
                synchronized (store) {
                    done = h.handle(r);
                }
            }
            if (done || r.answered()) {
                return;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port);
        System.out.println(s.port());
        System.out.flush();
        Thread.currentThread().join();
    }
}
