/* Stand-in for ksoap2-android (not served by any registry): a SOAP element with its namespace,
 * name and ordered properties (texts or nested SoapObjects). */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A structured SOAP element: a method call sent, or an answer received.
 */
public class SoapObject {

    private final String mNamespace;
    private final String mName;
    private final List<String> mPropertyNames = new ArrayList<String>();
    private final List<Object> mPropertyValues = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        mNamespace = namespace;
        mName = name;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    public SoapObject addProperty(String name, Object value) {
        mPropertyNames.add(name);
        mPropertyValues.add(value);
        return this;
    }

    public int getPropertyCount() {
        return mPropertyValues.size();
    }

    public String getPropertyName(int index) {
        return mPropertyNames.get(index);
    }

    /**
     * The value of the property at the index: its text, or a nested SoapObject.
     */
    public Object getProperty(int index) {
        return mPropertyValues.get(index);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(mName).append('{');
        for (int i = 0; i < mPropertyValues.size(); i++) {
            sb.append(mPropertyNames.get(i)).append('=').append(mPropertyValues.get(i)).append("; ");
        }
        return sb.append('}').toString();
    }
}
