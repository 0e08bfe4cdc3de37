/*
 * Robolectric tests of MainActivity that use the location and forecast helpers in Start. The first
 * test proxies HTTP to port 1, checks that the loading dialog closes, and checks that only the
 * city is shown. The second reads the three forecast days. The third checks that clicking the city
 * opens SwitchCityActivity with its animations, and that the settings item opens MoreActivity.
 */
package com.example.wether;

import static com.example.wether.Start.awaitForecast;
import static com.example.wether.Start.proxyTo;
import static com.example.wether.Start.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheLocatedCityAndNoForecastWithoutTheService() throws InterruptedException {
        // No forecast is expected to come back through port 1, so every forecast field is asserted
        // blank.
        proxyTo(1);
        LocationClient.setLastKnownLocation(new BDLocation(39.9, 116.4, "北京市东城区"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        awaitForecast();
        assertFalse(dialog.isShowing());
        // Each child group of tv_city's parent gives one row. The city row holds the city and two
        // blank TextViews, which make three spaces. Each day row holds three blank TextViews and
        // an icon that shows nothing. The parent group adds the final newline.
        assertEquals("北京市东城区   \n   \n   \n   \n\n", screen(activity));
    }

    @Test
    public void fillsTheThreeDaysFromTheForecast() throws Exception {
        assertEquals("上海市黄浦区 9.4 小雨 \n[图] 11.2 6.8 小雨 \n[图] 12.3 7.1 阴 \n[图] 14.5 8.4 少云 \n\n",
                screen(Start.open(new BDLocation(31.2, 121.5, "上海市黄浦区"))));
    }

    @Test
    public void opensSwitchCityOnTheCityAndMoreOnTheSettingsItem() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.tv_city).performClick();
        assertOpens(SwitchCityActivity.class, shadow.getNextStartedActivity());
        assertEquals(R.anim.enter_anim_switchcity, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.out_anmi_switchcity, shadow.getPendingTransitionExitAnimationResourceId());

        // An id the activity does not handle returns false and starts nothing; action_settings
        // returns true.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(R.id.tv_city)));
        assertNull(shadow.getNextStartedActivity());
        assertTrue(shadow.clickMenuItem(R.id.action_settings));
        assertOpens(MoreActivity.class, shadow.getNextStartedActivity());
    }

    private static void assertOpens(Class<? extends Activity> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through resume, so exactly one child under
        // android.R.id.content shows that its layout was set.
        Activity opened = Robolectric.buildActivity(type, intent).setup().get();
        assertEquals(1, ((ViewGroup) opened.findViewById(android.R.id.content)).getChildCount());
    }
}
