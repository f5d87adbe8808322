package DE.prileTo.security;

import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;
import java.util.Date;

import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocketFactory;

/** RMI sockets over TLS for client and server.
 * Key and trust material come from the javax.net.ssl.* system properties.
 */
public class LivisSSLSocketFactory extends RMISocketFactory {

    /** Where connections are logged. */
    private PrintStream log;

    private SSLSocketFactory clientFactory;
    private SSLServerSocketFactory serverFactory;

    /** Constructor.
     * @param log   the stream that connections are logged to.
     */
    public LivisSSLSocketFactory (PrintStream log) {
        this.log = log;
        clientFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
        serverFactory = (SSLServerSocketFactory)SSLServerSocketFactory.getDefault();
    }

    public Socket createSocket (String host, int port) throws IOException {
        Socket s = clientFactory.createSocket(host, port);
        log.println(new Date() + " [SSL]: connected to " + host + ":" + port);
        return s;
    }

    public ServerSocket createServerSocket (int port) throws IOException {
        ServerSocket s = serverFactory.createServerSocket(port);
        log.println(new Date() + " [SSL]: listening at port " + s.getLocalPort());
        return s;
    }
}
