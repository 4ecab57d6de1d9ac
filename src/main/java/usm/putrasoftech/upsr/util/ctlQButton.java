package usm.putrasoftech.upsr.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * An answer button of a question page.
 */
public class ctlQButton extends Button {
	public ctlQButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
