/*
 * Plain data class that Gson reads and writes; equality covers id, name and every step value,
 * which StreamCache relies on when it removes a stream.
 */
package core.base.app.autoclick.engine.model;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * A saved click script: its steps are played in order, a tap as {x, y} and a slide as
 * {x, y, toX, toY}, in screen pixels.
 */
public class ClickStream {
    public String id;
    public String name;
    public float[][] steps;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ClickStream)) {
            return false;
        }
        ClickStream other = (ClickStream) o;
        return TextUtils.equals(id, other.id) && TextUtils.equals(name, other.name)
                && Arrays.deepEquals(steps, other.steps);
    }

    @Override
    public int hashCode() {
        // Hashes the id alone: equal streams share an id, so the equals contract holds; a null id
        // hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}
