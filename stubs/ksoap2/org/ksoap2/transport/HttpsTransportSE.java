// Stand-in for the ksoap2 library class org.ksoap2.transport.HttpsTransportSE (written for this project).
package org.ksoap2.transport;

/**
 * SOAP over HTTPS to https://host:port/file. The connection is the JVM's HttpsURLConnection with
 * its default socket factory, so the JVM trust store (javax.net.ssl.trustStore) decides which
 * server certificates are accepted.
 */
public class HttpsTransportSE extends HttpTransportSE {

    public HttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + file, timeout);
    }
}
