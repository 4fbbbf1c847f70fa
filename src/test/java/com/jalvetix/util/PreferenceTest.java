package com.jalvetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jalvetix.common.domain.Employee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The saved login user survives a restart of the settings (auto-login and the car service read it back), and
 * absent settings read as empty, which the start screen relies on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceTest {

	@Test
	public void loginUserRoundTrip() {
		Application app = RuntimeEnvironment.getApplication();
		Preference.init(app);
		assertNull(Preference.get("user_name"));
		assertEquals(0, Preference.getInt("FLIGHT_CITY_VERSION"));

		Employee user = new Employee();
		user.setId("7");
		user.setName("张三");
		user.setRoles(Arrays.asList("ROLE_EMPLOYEE_MANAGE"));
		user.setExpand(new Employee.Expand());
		user.getExpand().allowancesDay = 3;
		Preference.putObject(app, user, "user_info");

		Preference.init(app);
		Employee back = (Employee) Preference.getObject(app, "user_info");
		assertEquals("7", back.getId());
		assertEquals("张三", back.getName());
		assertEquals(Arrays.asList("ROLE_EMPLOYEE_MANAGE"), back.getRoles());
		assertEquals(3, back.getExpand().allowancesDay);
	}
}
