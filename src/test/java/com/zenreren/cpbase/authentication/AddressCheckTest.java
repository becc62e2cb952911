/*
 * Runs LoginOperate.addressCheck against the stub server and against a second HttpServer that
 * answers every path with 500 and no body. It then checks the stub's port after the server stops,
 * and finally with no active network, expecting the four codes in that order. The steps build on
 * each other: the last call reuses the stopped server's address, so it shows that a missing
 * network gives -1 rather than the -2 of a closed port.
 */
package com.zenreren.cpbase.authentication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.LoginOperate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import stubserver.StubServer;

/** The server-address check behind the server setting: 1 valid, 0 answers but no platform, -2 unreachable, -1 no network. */
@RunWith(RobolectricTestRunner.class)
public class AddressCheckTest {

    private static int check(LoginOperate operate, String url) throws Exception {
        // addressCheck runs on its own thread with a 6000 ms timeout; get() blocks until it
        // returns and wraps any failure in an ExecutionException.
        Callable<Integer> call = () -> operate.addressCheck(url, 6000);
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void theAddressCheckTellsThePlatformFromOtherServersAndNoNetwork() throws Exception {
        StubServer server = Stub.start();
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        other.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginOperate operate = new LoginOperate(app);
        try {
            assertEquals(1, check(operate, Stub.address(server)));
            assertEquals(0, check(operate, "http://127.0.0.1:" + other.getAddress().getPort() + "/"));
            // The port is saved first so that the closed port can still be asked for after stop.
            int port = server.port();
            server.stop();
            assertEquals(-2, check(operate, "http://127.0.0.1:" + port + "/"));
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            assertEquals(-1, check(operate, Stub.address(server)));
        } finally {
            other.stop(0);
            server.stop();
        }
    }
}
