/*
 * Starts TencentVideoActivity under Robolectric and checks that a FrameLayout is the first child
 * of the window's content view, which is what its layout sets.
 */
package com.ad.tencent;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TencentVideoActivityTest {

    @Test
    public void opensWithItsLayout() {
        TencentVideoActivity activity = Robolectric.buildActivity(TencentVideoActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view's first child is the root of whatever layout the activity set.
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }
}
