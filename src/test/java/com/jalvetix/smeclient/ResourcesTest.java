/*
 * Inflates the splash layout from the app's resources under Robolectric and checks that its logo
 * view exists and that its name view shows 商旅.
 */
package com.jalvetix.smeclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lymobility.shanglv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ResourcesTest {
    @Test
    public void splashLayoutInflatesFromAppResources() {
        // Passing null as the parent inflates the view without attaching it anywhere.
        View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.splash, null);
        assertNotNull(v.findViewById(R.id.logo));
        // The check compares the text exactly, so any change to this label fails the test.
        assertEquals("商旅", ((TextView) v.findViewById(R.id.name)).getText().toString());
    }
}
