/*
 * Holds one key/value pair of text, mapped through the Table and Column annotations to the
 * persistent_context table.
 */
package app.sdk.core;

import app.sdk.core.Column;
import app.sdk.core.Table;

/**
 * Stores key/value pairs that persist in the database.
 */
@Table(name = "persistent_context")
public class PersistentContext {
    @Column(name = "key")
    public String key;
    @Column(name = "value")
    public String value;

    /**
     * Leaves key and value null until they are assigned.
     */
    public PersistentContext() {}

    public PersistentContext(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        // A null key or value prints as null inside the quotes.
        return "PersistentContext{" +
                "mKey='" + key + '\'' +
                ", mValue='" + value + '\'' +
                '}';
    }
}
