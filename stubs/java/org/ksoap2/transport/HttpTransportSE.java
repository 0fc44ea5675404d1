/* Stand-in for ksoap2-android (not served by any registry): a SOAP 1.1 call over HTTP: the
 * envelope's request is POSTed as text/xml with a SOAPAction header, and the answer (also a Fault
 * sent with status 500) is read back into the envelope. */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP transport of SOAP calls to one service address.
 */
public class HttpTransportSE {

    private static final int TIMEOUT = 20000;

    private final String mUrl;
    /** Set by the caller; this stand-in keeps no dump of the request or answer. */
    public boolean debug;

    public HttpTransportSE(String url) {
        mUrl = url;
    }

    /**
     * Sends the envelope's request and reads the answer into it.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] request = env.write().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : "\"" + soapAction + "\"");
            conn.setFixedLengthStreamingMode(request.length);
            OutputStream out = conn.getOutputStream();
            out.write(request);
            out.close();

            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] answer = in == null ? new byte[0] : readAll(in);
            // a Fault comes with status 500; any other failure has no envelope to read
            if (status >= 400 && (status != 500 || answer.length == 0)) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            env.parse(new ByteArrayInputStream(answer));
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }
}
