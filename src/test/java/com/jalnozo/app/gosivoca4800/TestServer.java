package com.jalnozo.app.gosivoca4800;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubserver.StubServer;

/**
 * The local server of stubs/ for tests: started once per JVM on a free port over a copy of
 * stubs/server/data, with the gosi.server setting pointing at it. Surefire starts it as a listener
 * before any test class loads, since the app reads the setting when its classes load.
 */
public final class TestServer extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        start();
    }

    /** Returns the served data folder (version.json, records.log, download/). */
    public static synchronized File start() {
        String dir = System.getProperty("gosi.test.data");
        if (dir == null) {
            try {
                Path data = Files.createTempDirectory("stubdata");
                Path from = new File("stubs/server/data").toPath();
                try (var files = Files.walk(from)) {
                    for (Path p : (Iterable<Path>) files::iterator) {
                        if (!p.toString().endsWith("records.log")) {
                            Files.copy(p, data.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
                int port = StubServer.start(0, data.toFile()).getAddress().getPort();
                System.setProperty("gosi.server", "http://127.0.0.1:" + port);
                dir = data.toString();
                System.setProperty("gosi.test.data", dir);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return new File(dir);
    }
}
