package com.fenvonix.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import stubs.TipsServer;

/** Starts MainActivity as its users do, against the tips server stand-in serving root. */
public class AppRun implements AutoCloseable {
    public final TipsServer server;
    public final MainActivity activity;

    public AppRun(Path root) throws Exception {
        server = new TipsServer(root);
        server.useAsProxy();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public AppRun() throws Exception {
        this(TipsServer.WWW);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    @Override
    public void close() {
        server.stop();
    }
}
