/*
 * Callback that delivers an integer value whenever it changes.
 */
package com.melmevex.smartbulb.ui;

/**
 * 监听数值变化。
 */
public interface ValueListener {
	
	void onValueChanged(int value);

}
