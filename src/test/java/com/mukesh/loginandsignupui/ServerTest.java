package com.mukesh.loginandsignupui;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mukesh.loginandsignupui.view.signin.MainActivity;
import com.mukesh.loginandsignupui.view.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import stubs.ParkServer;

/**
 * Starts a fresh server stand-in on one loopback port for each test, which the app reaches
 * through the park.server setting, and switches the Bluetooth adapter on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServerTest.PrinterShadow.class)
public abstract class ServerTest {
    static final int PORT = freePort();

    static {
        System.setProperty("park.server", "http://127.0.0.1:" + PORT);
    }

    private ParkServer server;

    /** Hands the test the socket that the print thread opens. */
    @Implements(BluetoothDevice.class)
    public static class PrinterShadow extends ShadowBluetoothDevice {
        static volatile BluetoothSocket socket;

        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            return socket = createRfcommSocketToServiceRecord(uuid);
        }
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void startServer() throws IOException {
        server = new ParkServer(PORT);
        PrinterShadow.socket = null;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static SplashActivity signIn(String user, String password) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((EditText) splash.findViewById(R.id.editUser)).setText(user);
        ((EditText) splash.findViewById(R.id.editPassword)).setText(password);
        splash.findViewById(R.id.btnLogin).performClick();
        return splash;
    }

    /** Signs in with the stand-in's seeded pair and opens the main screen that sign-in starts. */
    static MainActivity signIn() {
        Intent next = shadowOf(signIn("officer", "1234")).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    static void press(MainActivity main, int button) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the printer received, once the print thread has written it all. */
    static String printed() throws Exception {
        for (int i = 0; i < 100 && PrinterShadow.socket == null; i++) {
            Thread.sleep(50);
        }
        return new String(shadowOf(PrinterShadow.socket).getOutputStreamSink().readAllBytes(), StandardCharsets.UTF_8);
    }
}
