package com.welrafen.myapplication;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void runs() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0x7f0f0025, a.getResources().getIdentifier("app_name", "string", a.getPackageName()));
    }
}
