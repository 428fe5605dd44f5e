/*
 * Plain mutable holder for four int edges, with no behaviour.
 */
package app.ad;

public class Rect4 {
    public int bottom;
    public int left;
    public int right;
    public int top;
}
