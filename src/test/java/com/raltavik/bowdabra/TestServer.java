package com.raltavik.bowdabra;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raltavik.bowdabra.server.Refused;
import com.raltavik.bowdabra.server.StubServer;
import com.raltavik.bowdabra.views.MultiStateView;

import org.junit.rules.ExternalResource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on a free port for each test and points the app's settings at it.
 */
public class TestServer extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer(0).useAsSettings();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Holds the path's replies until the returned latch is counted down (5 s at most), then refuses them. */
    public CountDownLatch hold(String path) {
        CountDownLatch answer = new CountDownLatch(1);
        server.on(path, request -> {
            try {
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            throw new Refused(500, "Server error");
        });
        return answer;
    }

    /** Runs the main looper until the condition holds (a server reply has landed), 10 s at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the screen");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a state view shows: "loading", its error text, or "content". */
    public static String shown(MultiStateView msv) {
        TextView error = (TextView) msv.getChildAt(msv.getChildCount() - 1);
        if (msv.getChildAt(msv.getChildCount() - 2).getVisibility() == View.VISIBLE) {
            return "loading";
        }
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : "content";
    }
}
