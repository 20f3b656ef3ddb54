/*
 * Callback for removing the list item at a given position, with a Direction.
 */
package com.melmevex.smartbulb.ui;

public interface ItemRemoveListener {
	
	void onItemRemove(Direction direct, int position);
	

}
