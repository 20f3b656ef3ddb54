/*
 * Button handler that only dismisses the dialog it belongs to, whichever button was pressed.
 */
package com.melmevex.smartbulb.ui;

import android.content.DialogInterface;

class DialogDismissListener  implements DialogInterface.OnClickListener{
	final MainActivity activity;
	
	DialogDismissListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
