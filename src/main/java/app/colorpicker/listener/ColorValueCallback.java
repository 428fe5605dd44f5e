/*
 * Single-method callback that receives a color as an int.
 */
package app.colorpicker.listener;

public interface ColorValueCallback {
  void onColorChanged(int color);
}
