/*
 * Starts Python server scripts as child processes on ports the system picks. freePort finds an
 * unused port, and start passes that port and a data path to the script, then waits for the
 * script's first line of output before handing the process to the test.
 */
package com.calculator.online.scientific;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/** Starts the README's replacement servers (stubs/*.py) on this machine, as a test needs them. */
public class ReplacementServers {

    /**
     * Binding port 0 lets the system choose any free port, and the socket is closed before
     * returning, so only the number is kept.
     */
    public static int freePort() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    /** Starts the script on the port with its data file or folder; returns once it listens. */
    public static Process start(String script, int port, String data) throws IOException {
        Process server = new ProcessBuilder("python3", script, String.valueOf(port), data)
                .redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        return server;
    }
}
