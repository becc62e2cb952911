// Stand-in for ksoap2-android (org.ksoap2.serialization.SoapPrimitive), not served by any registry:
// the text of a simple reply element.
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
