package usm.putrasoftech.upsr.util;

import android.content.Context;
import android.widget.TextView;

/**
 * A small count label shown over a button. The screens declare one and leave it unset.
 */
public class BadgeView extends TextView {
	public BadgeView(Context context) {
		super(context);
	}
}
