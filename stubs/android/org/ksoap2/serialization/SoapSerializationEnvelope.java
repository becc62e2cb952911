// Stand-in for ksoap2-android (org.ksoap2.serialization.SoapSerializationEnvelope), not served by any
// registry. Writes bodyOut (a SoapObject) as the call element with one child per property, each
// with its xsi type (string, int, long, boolean, double, float) or i:nil; with dotNet the call
// element declares its namespace as the default one, so the parameters are qualified by it, as
// ASP.NET services expect. Reads the reply body as ksoap2 does: a Fault becomes a SoapFault; any
// other element becomes a SoapObject whose properties are SoapPrimitive (text content), nested
// SoapObject (child elements, or empty element) or null (xsi:nil).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        if (!(bodyOut instanceof SoapObject)) {
            return;
        }
        SoapObject call = (SoapObject) bodyOut;
        if (dotNet) {
            writer.startTag("", call.getName());
            writer.attribute(null, "xmlns", call.getNamespace());
        } else {
            writer.startTag(call.getNamespace(), call.getName());
        }
        writer.attribute(null, "id", "o0");
        writer.attribute(ENC, "root", "1");
        writeProperties(writer, call);
        if (dotNet) {
            writer.endTag("", call.getName());
        } else {
            writer.endTag(call.getNamespace(), call.getName());
        }
    }

    private void writeProperties(XmlSerializer writer, SoapObject object) throws IOException {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.getPropertyName(i);
            Object value = object.getProperty(i);
            writer.startTag("", name);
            if (value == null) {
                writer.attribute(XSI, "nil", "true");
            } else if (value instanceof SoapObject) {
                writeProperties(writer, (SoapObject) value);
            } else {
                writer.attribute(XSI, "type", "d:" + xsdType(value));
                writer.text(value.toString());
            }
            writer.endTag("", name);
        }
    }

    private static String xsdType(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return "int";
        } else if (value instanceof Long) {
            return "long";
        } else if (value instanceof Boolean) {
            return "boolean";
        } else if (value instanceof Double) {
            return "double";
        } else if (value instanceof Float) {
            return "float";
        }
        return "string";
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace())
                && "Fault".equals(parser.getName())) {
            SoapFault fault = new SoapFault();
            fault.parse(parser);
            bodyIn = fault;
            parser.nextTag();
        } else {
            while (parser.getEventType() == XmlPullParser.START_TAG) {
                String root = parser.getAttributeValue(ENC, "root");
                Object o = read(parser, parser.getName());
                if ("1".equals(root) || bodyIn == null) {
                    bodyIn = o;
                }
                parser.nextTag();
            }
        }
    }

    /** Reads the element at the parser's start tag; ends on its end tag. */
    private Object read(XmlPullParser parser, String typeName) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        String nil = parser.getAttributeValue(XSI, "nil");
        if (nil == null) {
            nil = parser.getAttributeValue(XSI, "null");
        }
        if ("true".equals(nil) || "1".equals(nil)) {
            SoapEnvelope.skip(parser);
            return null;
        }
        parser.next();
        Object result = null;
        String text = null;
        while (parser.getEventType() == XmlPullParser.COMMENT
                || parser.getEventType() == XmlPullParser.PROCESSING_INSTRUCTION) {
            parser.next();
        }
        if (parser.getEventType() == XmlPullParser.TEXT) {
            text = parser.getText();
            result = new SoapPrimitive(text);
            parser.next();
        } else if (parser.getEventType() == XmlPullParser.END_TAG) {
            result = new SoapObject(namespace, typeName);
        }
        if (parser.getEventType() == XmlPullParser.START_TAG) {
            if (text != null && text.trim().length() != 0) {
                throw new XmlPullParserException("Malformed input: Mixed content");
            }
            SoapObject so = new SoapObject(namespace, typeName);
            while (parser.getEventType() != XmlPullParser.END_TAG) {
                String childName = parser.getName();
                so.addProperty(childName, read(parser, "anyType"));
                parser.nextTag();
            }
            result = so;
        }
        parser.require(XmlPullParser.END_TAG, namespace, name);
        return result;
    }
}
