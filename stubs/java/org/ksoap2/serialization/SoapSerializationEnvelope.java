/* Stand-in for ksoap2-android (not served by any registry): writes bodyOut as a SOAP 1.1 request
 * (in the .NET style when dotNet is set: the method's namespace as the default namespace, no type
 * attributes) and reads an answer into bodyIn (a SoapObject of the answer element, or a
 * SoapFault). */
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Envelope that writes and reads SoapObjects.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * The first value of the answer, or null when the answer holds none.
     *
     * @throws SoapFault when the server answered a fault
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (bodyIn instanceof SoapObject) {
            SoapObject answer = (SoapObject) bodyIn;
            // With two or more properties, only the first is returned here; ksoap2 itself returns
            // the single value only when there is exactly one, and a Vector of all of them
            // otherwise.
            return answer.getPropertyCount() == 0 ? null : answer.getProperty(0);
        }
        return null;
    }

    /**
     * The request as SOAP 1.1 XML text.
     */
    public String write() {
        // ksoap2's envelopes write into an XmlSerializer that the transport passes in; this stub
        // instead builds the whole request as one string, which its HttpTransportSE encodes as
        // UTF-8 and posts.
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">");
        sb.append("<v:Header /><v:Body>");
        if (bodyOut instanceof SoapObject) {
            writeObject(sb, (SoapObject) bodyOut, true);
        }
        sb.append("</v:Body></v:Envelope>");
        return sb.toString();
    }

    private void writeObject(StringBuilder sb, SoapObject obj, boolean top) {
        String ns = obj.getNamespace() == null ? "" : obj.getNamespace();
        if (dotNet) {
            sb.append('<').append(obj.getName()).append(" xmlns=\"").append(escape(ns)).append("\">");
        } else {
            sb.append("<n0:").append(obj.getName()).append(top ? " id=\"o0\" c:root=\"1\"" : "")
                    .append(" xmlns:n0=\"").append(escape(ns)).append("\">");
        }
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            String name = obj.getPropertyName(i);
            Object value = obj.getProperty(i);
            if (value == null) {
                sb.append('<').append(name).append(dotNet ? "" : " i:null=\"true\"").append(" />");
            } else if (value instanceof SoapObject) {
                writeObject(sb, (SoapObject) value, false);
            } else {
                sb.append('<').append(name);
                if (!dotNet) {
                    sb.append(" i:type=\"d:").append(xsdType(value)).append('"');
                }
                sb.append('>').append(escape(value.toString())).append("</").append(name).append('>');
            }
        }
        sb.append(dotNet ? "</" + obj.getName() + ">" : "</n0:" + obj.getName() + ">");
    }

    private static String xsdType(Object value) {
        if (value instanceof Integer) {
            return "int";
        } else if (value instanceof Long) {
            return "long";
        } else if (value instanceof Boolean) {
            return "boolean";
        } else if (value instanceof Float || value instanceof Double) {
            return "double";
        }
        return "string";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Reads an answer: the first element in the Body becomes bodyIn.
     */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        // ksoap2's parse takes an XmlPullParser that is already set up; this stub takes the raw
        // stream and makes its own namespace-aware parser from it.
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
                break;
            }
        }
        if (type == XmlPullParser.END_DOCUMENT) {
            throw new XmlPullParserException("no SOAP Body in the answer");
        }
        while ((type = parser.next()) != XmlPullParser.START_TAG) {
            if (type == XmlPullParser.END_TAG || type == XmlPullParser.END_DOCUMENT) {
                bodyIn = null;
                return;
            }
        }
        if ("Fault".equals(parser.getName())) {
            String code = null;
            String text = null;
            while ((type = parser.next()) != XmlPullParser.END_TAG || !"Fault".equals(parser.getName())) {
                if (type == XmlPullParser.START_TAG) {
                    if ("faultcode".equals(parser.getName())) {
                        code = parser.nextText();
                    } else if ("faultstring".equals(parser.getName())) {
                        text = parser.nextText();
                    }
                } else if (type == XmlPullParser.END_DOCUMENT) {
                    break;
                }
            }
            bodyIn = new SoapFault(code, text);
            return;
        }
        bodyIn = readObject(parser);
    }

    /** Reads the element the parser stands on; a leaf gives its text, others a SoapObject. */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject obj = null;
        StringBuilder text = new StringBuilder();
        String namespace = parser.getNamespace();
        String name = parser.getName();
        int type;
        while ((type = parser.next()) != XmlPullParser.END_TAG) {
            if (type == XmlPullParser.START_TAG) {
                if (obj == null) {
                    obj = new SoapObject(namespace, name);
                }
                String child = parser.getName();
                obj.addProperty(child, readElement(parser));
            } else if (type == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of the answer");
            }
        }
        return obj != null ? obj : text.toString();
    }

    private static SoapObject readObject(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        Object value = readElement(parser);
        if (value instanceof SoapObject) {
            return (SoapObject) value;
        }
        SoapObject obj = new SoapObject(namespace, name);
        String text = (String) value;
        if (text.trim().length() > 0) {
            obj.addProperty(name, text);
        }
        return obj;
    }
}
