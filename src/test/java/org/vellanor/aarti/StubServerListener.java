package org.vellanor.aarti;

import com.google.gson.JsonObject;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import server.StubServer;

/**
 * Starts the stand-in backend (stubs/server) once per test JVM, as a separate process: in this JVM
 * Robolectric's security provider would serve its TLS handshakes. It listens on port 443 of the
 * address the hosts file (-Djdk.net.hosts.file) gives its host names, and exits with this JVM.
 */
public class StubServerListener extends RunListener {

    private static Process server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        synchronized (StubServerListener.class) {
            // Guards against a second start when the listener is notified more than once in one
            // JVM. The class lock keeps concurrent calls from starting two processes.
            if (server != null) {
                return;
            }
            // The child gets only the server's own classes and Gson, not the test classpath. Each
            // entry is the jar or class directory that type was loaded from.
            String classPath = location(StubServer.class) + File.pathSeparator + location(JsonObject.class);
            File log = new File("target/stub-server.log");
            // Uses the same java binary and hosts file as this JVM, so both resolve the stub host
            // names alike. stdin stays a pipe from this process.
            server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"),
                    "-Dstub.dir=" + System.getProperty("stub.dir"), "-Dstub.exitWithStdin=true",
                    "-cp", classPath, "server.StubServer")
                    .redirectErrorStream(true).redirectOutput(log).start();
            // Kills the child on any JVM exit, including one where the run never finishes.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            InetAddress address = InetAddress.getByName(StubServer.HOST);
            // At most 100 tries, each a 200 ms connect timeout plus 100 ms sleep, so about 30 s
            // before giving up. A refused connection usually fails faster than that.
            for (int i = 0; i < 100; i++) {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(address, 443), 200);
                    return;
                } catch (Exception notYet) {
                    Thread.sleep(100);
                }
            }
            throw new IllegalStateException("stub server did not start, see " + log);
        }
    }

    /**
     * App's crash handler ends the process with System.exit(1), which blocks for good when a thread
     * dies while this JVM is already shutting down: the tests are over, so the JVM's default applies.
     */
    @Override
    public void testRunFinished(Result result) {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private static String location(Class<?> type) throws Exception {
        // toURI turns escapes such as %20 in the code-source path back into plain characters
        // before it is used as a file path.
        return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }
}
