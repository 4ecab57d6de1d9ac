/*
 * Launches the manifest's launcher activity, checks that it is LoginActivity, waits until the app
 * holds a signed-in user, and checks that it is user 142 named "User".
 */
package usm.putrasoftech.upsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import usm.putrasoftech.upsr.util.DeviceUuidFactory;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void launcherSignsInWithTheDeviceBoundUserRecord() throws Exception {
		SbrApp app = (SbrApp) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

		Robolectric.buildActivity(LoginActivity.class, launch).setup();
		Wait.until(() -> app.getUserInf() != null);

		assertEquals(142, app.getUserInf().getUserId());
		assertEquals("User", app.getUserInf().getUserName());
		SharedPreferences settings = app.getSharedPreferences("Setting", 0);
		// The Setting preferences keep Inf as Base64 text; decoded as UTF-8, it must contain the
		// device UUID followed by four @ signs and the user id.
		String inf = new String(Base64.decode(settings.getString("Inf", ""), Base64.DEFAULT), "UTF-8");
		assertTrue(inf, inf.contains(new DeviceUuidFactory(app).getDeviceUuid() + "@@@@142@@@@"));
	}
}
