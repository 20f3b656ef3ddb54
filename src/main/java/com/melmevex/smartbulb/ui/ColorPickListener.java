/*
 * Callback for a picked color; it receives a listener, not the color value.
 */
package com.melmevex.smartbulb.ui;

/**
 * 监听颜色变化，用于获取从颜色选择器中选取的颜色。
 */
public interface ColorPickListener {
	
	void onColorPicked(ColorPickListener colorPickListener);

}
