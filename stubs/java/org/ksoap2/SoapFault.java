/* Stand-in for ksoap2-android (not served by any registry): a SOAP Fault answered by the server,
 * with its code and text. */
package org.ksoap2;

import java.io.IOException;

/**
 * Fault element of a SOAP answer.
 */
public class SoapFault extends IOException {

    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
