/*
 * before() starts the process, waits for its first line, then hands its output to a reader thread
 * that fills log, which requests() filters by path during the test; after() stops the process.
 */
package com.valnerix;

import android.content.Context;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts stubs/server.py afresh for each test on a free port, points the app's "server_url"
 * setting at it, and keeps the lines it logs (one per request: path, form and answer).
 */
public class StubServer extends ExternalResource {

    private Process process;
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    @Override
    protected void before() throws Exception {
        // Port 0 lets the system choose a free port; the socket is closed so the stub can bind it
        // itself.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        process = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port)).redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        // Blocks until the first line, so no request arrives before the server listens; this line
        // stays out of the log.
        out.readLine(); // "stub server on ...": it listens
        // Drains the output for the whole test so the stub never stalls on a full pipe; the loop
        // ends once the process is destroyed.
        new Thread(new Runnable() {
            public void run() {
                try {
                    for (String line; (line = out.readLine()) != null; ) {
                        log.add(line);
                    }
                } catch (Exception ignored) {
                }
            }
        }).start();
        RuntimeEnvironment.getApplication().getSharedPreferences("global_settings", Context.MODE_PRIVATE).edit()
                .putString("server_url", "http://127.0.0.1:" + port + "/").commit();
    }

    @Override
    protected void after() {
        process.destroy();
    }

    /** The logged requests to the path, e.g. "/tech" */
    public List<String> requests(String path) {
        List<String> found = new ArrayList<>();
        // Iterating a synchronized list needs the lock held by hand, as the reader thread may add
        // lines meanwhile.
        synchronized (log) {
            for (String line : log) {
                // The trailing space keeps /apps from matching /apps/read.
                if (line.startsWith(path + " ")) {
                    found.add(line);
                }
            }
        }
        return found;
    }
}
