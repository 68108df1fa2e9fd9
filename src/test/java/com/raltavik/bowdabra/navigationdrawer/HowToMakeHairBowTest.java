package com.raltavik.bowdabra.navigationdrawer;

import android.app.Activity;
import android.webkit.WebView;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.TestServer;
import com.raltavik.bowdabra.views.MultiStateView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HowToMakeHairBowTest {
    @Rule
    public TestServer rule = new TestServer();

    @Test
    public void showsTheHairBowPage() {
        Activity activity = Robolectric.setupActivity(HowToMakeHairBowActivity.class);
        MultiStateView msv = activity.findViewById(R.id.msv);
        TestServer.await(() -> msv.getState() != MultiStateView.ContentState.LOADING);
        assertEquals(MultiStateView.ContentState.CONTENT, msv.getState());
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.hobbyText)).getLastLoadDataWithBaseURL().data.contains("Hair Bow Made Easy"));
    }
}
