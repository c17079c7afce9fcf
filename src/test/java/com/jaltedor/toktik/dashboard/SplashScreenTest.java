package com.jaltedor.toktik.dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Test
    public void offlineShowsTheNoInternetPanel() {
        Host.setOnline(false);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.llNoInternet).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.p_bar).getVisibility());
    }
}
