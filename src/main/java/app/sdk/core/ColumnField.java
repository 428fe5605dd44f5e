package app.sdk.core;

import java.lang.reflect.Field;

public final class ColumnField {

    public String name;
    // column type code: 0 VARCHAR, 1 TEXT, 2 TINYINT, 3 INTEGER, 4 BIGINT, 5 REAL, 6 not set
    public int type;
    public Field field;

    public boolean nullable, mapped, primaryKey;

    public ColumnField(Field field, String name) {
        this.field = field;
        this.name = name;
        // Starts as 6 (not set) and stays 6 when EntityLoader cannot infer a type from the field.
        this.type = 6;
    }
}
