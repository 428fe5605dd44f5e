/*
 * Four plain int fields that start at 0, not at -1.
 */
package app.core.main.ad;

/**
 * Colours of a native ad template; -1 leaves a colour as it is.
 */
public class TemplateStyle {
    public int titleColor;
    public int bodyColor;
    public int buttonColor;
    public int backgroundColor;
}
