// Stand-in for ksoap2-android (org.ksoap2.serialization.SoapObject), not served by any registry: a
// named element with ordered named properties. A request's properties are the call's parameters;
// in a reply, a property is a SoapPrimitive (text), a nested SoapObject (child elements) or null.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    String getNamespace() {
        return namespace;
    }

    String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    public Object getProperty(String name) {
        int index = names.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return values.get(index);
    }

    public String getPropertyAsString(int index) {
        return values.get(index).toString();
    }

    public int getPropertyCount() {
        return values.size();
    }

    String getPropertyName(int index) {
        return names.get(index);
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(name).append('{');
        for (int i = 0; i < values.size(); i++) {
            buf.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return buf.append('}').toString();
    }
}
