/*
 * Builds a per-class column list by reflection, taking fields marked with Column and the table
 * name from Table, and uses that list for three jobs: writing an object into ContentValues,
 * emitting a CREATE TABLE statement, and filling an object from a Cursor row. All three walk the
 * same columns array in the same order and switch on the ColumnField.type codes. Whether a column
 * is written or read depends on its mapped and primaryKey flags, which only the constructor sets.
 */
package app.sdk.core;

import android.content.ContentValues;
import android.database.Cursor;

import app.sdk.core.Column;
import app.sdk.core.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class EntityLoader<T> {

    /**
     * Stays null when the class has no Table annotation; createTableSql and prefixed populate then
     * splice in the text "null".
     */
    public String tableName;
    public ColumnField[] columns;

    public EntityLoader(Class<T> cls) {
        if (cls.isAnnotationPresent(Table.class)) {
            Table t = cls.getAnnotation(Table.class);
            tableName = t.name();
        }

        List<ColumnField> cols = new ArrayList<ColumnField>();
        for (Field field : cls.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                Column col = field.getAnnotation(Column.class);
                // Lets the reflective get and set calls reach private fields; without it they
                // throw IllegalAccessException.
                field.setAccessible(true);

                ColumnField cf = new ColumnField(field, col.name());
                cf.nullable = col.nullable();
                cf.mapped = true;

                // definir se é primario ou nao
                cf.primaryKey = col.primaryKey();

                // The checks run in this order. A primary key is INTEGER and stays mapped. A
                // foreign key is INTEGER but unmapped. An explicit type other than 6 is taken as
                // given but also unmapped. Otherwise the type is inferred from the Java field
                // type, and any other field type keeps 6.
                if (!cf.primaryKey) {
                    if (!col.foreignKey()) {
                        if (col.type() != 6) {
                            cf.mapped = false;
                            cf.type = col.type();
                        } else {
                            // infer the column type from the field type
                            if (field.getType().equals(String.class))
                                cf.type = 0;
                            else if (field.getType().equals(int.class))
                                cf.type = 3;
                            else if (field.getType().equals(float.class))
                                cf.type = 5;
                            else if (field.getType().equals(long.class))
                                cf.type = 4;
                            else if (field.getType().equals(boolean.class))
                                cf.type = 2;
                        }
                    } else {
                        // Unmapped, so toContentValues and populate both skip this column and only
                        // createTableSql declares it.
                        cf.mapped = false;
                        cf.type = 3;
                    }
                } else {
                    cf.type = 3;
                }

                cols.add(cf);
            }
        }

        columns = cols.toArray(new ColumnField[cols.size()]);
    }

    /**
     * Writes each mapped, non-key column under its name, leaving the key out so the database can
     * assign it. Codes 0 and 1 are both written as strings. Returns null when a field read throws
     * IllegalAccessException.
     */
    public final ContentValues toContentValues(T item) {
        try {
            ContentValues values = new ContentValues();

            for (ColumnField field : columns) {
                if (field.mapped && !field.primaryKey) {
                    switch (field.type) {
                        case 0: {
                            String fieldValue = (String) field.field.get(item);
                            values.put(field.name, fieldValue);
                        }
                        break;
                        case 1: {
                            String fieldValue = (String) field.field.get(item);
                            values.put(field.name, fieldValue);
                        }
                        break;
                        case 3: {
                            int fieldValue = field.field.getInt(item);
                            values.put(field.name, fieldValue);
                        }
                        break;
                        case 5: {
                            float fieldValue = field.field.getFloat(item);
                            values.put(field.name, fieldValue);
                        }
                        break;
                        case 4: {
                            long fieldValue = field.field.getLong(item);
                            values.put(field.name, fieldValue);
                        }
                        break;
                        case 2: {
                            boolean fieldValue = field.field.getBoolean(item);
                            values.put(field.name, fieldValue);
                        }
                        break;
                    }
                }
            }

            return values;
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Declares every column, mapped or not, in array order. For example, a non-nullable key id and
     * a non-nullable String name in table app give "CREATE TABLE app (id INTEGER PRIMARY KEY
     * AUTOINCREMENT NOT NULL, name VARCHAR NOT NULL )".
     */
    public final String createTableSql() {
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE ");
        sb.append(tableName);
        sb.append(" (");

        boolean first = true;
        for (ColumnField field : columns) {
            String type = "";
            switch (field.type) {
                case 0:
                    type = "VARCHAR";
                    break;
                case 3:
                    type = "INTEGER";
                    break;
                case 4:
                    type = "BIGINT";
                    break;
                case 5:
                    type = "REAL";
                    break;
                case 2:
                    type = "TINYINT";
                    break;
                case 1:
                    type = "TEXT";
                    break;
            }

            // The key clause replaces the type, and NOT NULL is still appended after it when the
            // key is not nullable.
            if (field.primaryKey)
                type = "INTEGER PRIMARY KEY AUTOINCREMENT";

            if (!field.nullable)
                type += " NOT NULL";

            if (first) {
                sb.append(field.name);
                sb.append(" ");
                sb.append(type);
                first = false;
            } else {
                sb.append(", ");
                sb.append(field.name);
                sb.append(" ");
                sb.append(type);
            }
        }
        sb.append(" )");

        return sb.toString();
    }

    /**
     * With prefix set, each column is looked up as tableName_name, so table app and column uid
     * read "app_uid". Unlike toContentValues, this method reads the primary key. Any exception is
     * printed and swallowed, and fields set before it keep their new values.
     */
    public final void populate(T item, Cursor c, boolean prefix) {
        try {
            for (ColumnField field : columns) {
                if (field.mapped) {
                    int columnId = c.getColumnIndex((prefix ? (tableName + "_") : "") + field.name);

                    // A column missing from the cursor or SQL NULL leaves the field at its current
                    // value instead of resetting it.
                    if (columnId != -1 && !c.isNull(columnId)) {
                        switch (field.type) {
                            case 0:
                            case 1:
                                field.field.set(item, c.getString(columnId));
                                break;
                            case 3:
                                field.field.setInt(item, c.getInt(columnId));
                                break;
                            case 4:
                                field.field.setLong(item, c.getLong(columnId));
                                break;
                            case 5:
                                field.field.setFloat(item, c.getFloat(columnId));
                                break;
                            case 2:
                                // Only a stored 1 yields true; 0, 2 or -1 all yield false.
                                field.field.setBoolean(item, c.getInt(columnId) == 1);
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every column name in array order, including unmapped and key columns.
     */
    public final String[] columnNames() {
        String[] cols = new String[columns.length];

        for (int i = 0; i < columns.length; i++) {
            cols[i] = columns[i].name;
        }

        return cols;
    }
}
