package com.renvidor.gamebox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvidor.gamebox.stub.ApiStubServer;

import java.util.function.BooleanSupplier;

/** Starts the API stand-in once and runs the main looper while replies come from worker threads. */
public final class TestSupport {
    private static ApiStubServer server;

    private TestSupport() {
    }

    public static synchronized ApiStubServer server() {
        if (server == null) {
            try {
                server = ApiStubServer.start();
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return server;
    }

    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 15000);
    }

    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
