/*
 * An EditText that tells a registered listener whenever the Back key reaches it before the input
 * method sees the event, then continues normal pre-IME dispatch.
 */
package com.pe.android.isccasinos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {

	EditBoxConnectorInterface editBoxConnectorInterface;

	public void setEditBoxConnectorInterface(
			EditBoxConnectorInterface editBoxConnectorInterface) {
		this.editBoxConnectorInterface = editBoxConnectorInterface;
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// The key action is not checked, so the listener is called for both the down and the up
		// event of one press.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			editBoxConnectorInterface.onDispatchKeyEventPreIme();
		}
		return super.dispatchKeyEventPreIme(event);
	}

}
