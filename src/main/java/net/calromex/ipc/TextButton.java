/*
 * A plain Button subclass with only the two-argument constructor, which is the one used when a
 * layout names it in XML.
 */
package net.calromex.ipc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A tab button of the property form; the tab shown is the selected one.
 */
public class TextButton extends Button {

	public TextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
