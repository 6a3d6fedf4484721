/*
 * Robolectric shadow for every Activity that links a child started by an activity group back to
 * its group, for both getParent and finish.
 */
package net.calromex.ipc;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's gaps: Robolectric's getParent answers only a parent a test set, and its finish never
 * tells the parent. A child started by an ActivityGroup's activity manager has its group as parent,
 * and its finish goes to the group's finishFromChild, as on Android.
 */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {

	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity set = super.getParent();
		// A parent set by the test wins; otherwise the Activity's own mParent field is read, which
		// is null for a top-level activity.
		return set != null ? set : (Activity) ReflectionHelpers.getField(activity, "mParent");
	}

	@Implementation
	@Override
	protected void finish() {
		Activity parent = (Activity) ReflectionHelpers.getField(activity, "mParent");
		// With a parent, finish is handed to it through finishFromChild and the shadow's own
		// finish is skipped.
		if (parent != null)
			parent.finishFromChild(activity);
		else
			super.finish();
	}
}
