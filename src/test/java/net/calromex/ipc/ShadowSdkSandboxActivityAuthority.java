/*
 * Shadow for an SDK 35 class outside the public SDK, so that activity groups can start their
 * children under Robolectric.
 */
package net.calromex.ipc;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's gap on SDK 35: lets ActivityGroup children start under Robolectric. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) {
		// Every intent counts as an ordinary activity intent, never an SDK sandbox one.
		return false;
	}
}
