/*
 * Checks that toggleExpand flips the layout between VISIBLE and GONE from whatever state
 * initExpand last set.
 */
package com.welrafen.myapplication.widget;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/**
 * A section opens and closes by turns from the state it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpandLayoutTest {

    @Test
    public void toggleFlipsBetweenShownAndGone() {
        ExpandLayout layout = new ExpandLayout(RuntimeEnvironment.getApplication());
        layout.initExpand(false);
        assertEquals(View.GONE, layout.getVisibility());
        layout.toggleExpand();
        assertEquals(View.VISIBLE, layout.getVisibility());
        layout.toggleExpand();
        assertEquals(View.GONE, layout.getVisibility());
        // Re-initialising as expanded means the next toggle hides the layout, whatever the toggles
        // before left.
        layout.initExpand(true);
        layout.toggleExpand();
        assertEquals(View.GONE, layout.getVisibility());
    }
}
