package app.sdk.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation for marking a column in a table.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /**
     * Get the name of a column.
     *
     * @return The name of a column.
     */
    String name() default "";

    /**
     * Get the type code of a column.
     * Defaults to 6.
     *
     * @return The type code of a column.
     */
    int type() default 6;

    /**
     * Get whether or not the column is a primary key.
     *
     * @return If the column is a primary key.
     */
    boolean primaryKey() default false;

    /**
     * Get whether or not the column can contain NULL values.
     *
     * @return If the column can contain NULL values.
     */
    boolean nullable() default true;

    /**
     * Get if the field is a foreign key.
     * 
     * @return Whether the field is a foreign key.
     */
    boolean foreignKey() default false;
}
