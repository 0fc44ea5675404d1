/* Stand-in for ksoap2-android (not served by any registry): a SOAP envelope: the version, the
 * body sent (bodyOut) and the body received (bodyIn: a SoapObject, or a SoapFault). */
package org.ksoap2;

/**
 * Envelope of a SOAP message.
 */
public class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
