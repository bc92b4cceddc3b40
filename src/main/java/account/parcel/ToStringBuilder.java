/*
 * Builds a debug string for an object from its simple class name and name=value pairs in braces.
 * addField formats each pair at once and returns the builder for chaining, and toString joins the
 * pairs in insertion order.
 */
package account.parcel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ToStringBuilder {
    public final Object target;
    public final List<String> fields;

    public ToStringBuilder(Object object) {
        Objects.requireNonNull(object, "null reference");
        this.target = object;
        this.fields = new ArrayList<>();
    }

    public final ToStringBuilder addField(String name, Object value) {
        List<String> list = this.fields;
        // String.valueOf turns a null value into the text null, so null fields print as name=null.
        String valueOf = String.valueOf(value);
        list.add(new StringBuilder(name.length() + 1 + valueOf.length()).append(name).append("=").append(valueOf).toString());
        return this;
    }

    @Override
    public final String toString() {
        // Example: a Foo given fields a=1 and b=x prints Foo{a=1, b=x}, and with no fields it
        // prints Foo{}.
        StringBuilder append = new StringBuilder(100).append(this.target.getClass().getSimpleName()).append('{');
        int size = this.fields.size();
        for (int i = 0; i < size; i++) {
            append.append(this.fields.get(i));
            if (i < size - 1) {
                append.append(", ");
            }
        }
        return append.append('}').toString();
    }
}
