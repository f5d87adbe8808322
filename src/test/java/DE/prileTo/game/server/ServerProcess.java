/*
 * Runs the game server as a child JVM, once per test JVM, and gives tests an RMI stub to it and a
 * direct connection to its H2 database. start fills DIR/server with three copied files, launches
 * the server there and blocks until it reports that it is up. server() starts it on first use and
 * installs the TLS socket factory before the lookup. A shutdown hook stops the child when this JVM
 * exits.
 */
package DE.prileTo.game.server;

import DE.prileTo.game.protocol.GameServer;
import DE.prileTo.security.LivisSSLSocketFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.rmi.Naming;
import java.rmi.server.RMISocketFactory;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

/** The game server started as the README starts it, once per test JVM, in a fresh working
 * directory holding a copy of 002_prileTo/server; this JVM talks to it as a client. */
public class ServerProcess {
    public static final File DIR = new File("target/server-test");
    private static Process process;

    /** Waits until the next second begins. */
    public static void nextSecond() throws InterruptedException {
        // Worked: at 12.997 s the loop sleeps in 5 ms steps and returns once the clock reads
        // 13.000 s or later.
        long second = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == second) Thread.sleep(5);
    }

    /** Starts the server once per JVM. */
    public static synchronized void start() throws Exception {
        if (process == null) {
            File server = new File(DIR, "server");
            server.mkdirs();
            // Clears the entries directly inside the server directory before the fresh copies
            // arrive.
            for (File f : server.listFiles()) f.delete();
            for (String name : new String[] {"server.properties", "deposit.htm", "withdraw.htm"})
                Files.copy(new File("002_prileTo/server", name).toPath(), new File(server, name).toPath(),
                           StandardCopyOption.REPLACE_EXISTING);
            List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java"));
            // The child gets this JVM's TLS key and trust store settings, so both sides use the
            // same stores; its RMI stubs advertise localhost.
            for (String p : new String[] {"javax.net.ssl.keyStore", "javax.net.ssl.keyStorePassword",
                                          "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword"})
                cmd.add("-D" + p + "=" + System.getProperty(p));
            cmd.add("-Djava.rmi.server.hostname=localhost");
            cmd.addAll(List.of("-cp", new File("target/classes").getAbsolutePath() + File.pathSeparator
                               + new File("target/lib").getAbsolutePath() + "/*",
                               "DE.prileTo.game.server.GameServerImpl"));
            // With stderr merged, one reader sees all output; relative paths the server opens
            // resolve against DIR.
            process = new ProcessBuilder(cmd).directory(DIR).redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                process.destroy();
                try {
                    process.waitFor();
                } catch (InterruptedException e) {
                }
            }));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Echoes output until the ready line; if the stream closes first, the child has ended
            // and start fails.
            while ((line = out.readLine()) != null && !line.contains("GamblingServer up"))
                System.out.println("server: " + line);
            if (line == null) throw new IllegalStateException("game server did not start");
            // Keeps draining the child's output so a full pipe does not stall it; as a daemon it
            // does not keep this JVM alive.
            Thread pump = new Thread(() -> out.lines().forEach(l -> System.out.println("server: " + l)));
            pump.setDaemon(true);
            pump.start();
        }
    }

    /** Stops the server. */
    public static synchronized void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    /** The server, with this JVM as its client over TLS. */
    public static synchronized GameServer server() throws Exception {
        if (process == null) {
            start();
            // The factory is installed only on the call that starts the server, since RMI accepts
            // a global socket factory once per JVM.
            RMISocketFactory.setSocketFactory(new LivisSSLSocketFactory(System.out));
        }
        return (GameServer) Naming.lookup("//localhost:10099/GamblingServer");
    }

    /** A second connection to the server's database, as the admin client opens it. */
    public static Connection database() throws Exception {
        // AUTO_SERVER=TRUE lets this second process open the database file the server already
        // holds.
        return DriverManager.getConnection("jdbc:h2:" + new File(DIR, "server/ECASINO").getAbsolutePath()
                                           + ";AUTO_SERVER=TRUE", "DBA", "ECASINO");
    }
}
