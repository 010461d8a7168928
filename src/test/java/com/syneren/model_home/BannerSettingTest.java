/*
 * Checks BannerSetting.setupBanner on two ConvenientBanners that share one banner list, fetched
 * after login: one is set up to turn automatically and one is not. The test reads the banner's
 * children directly. Child 0 is the ViewPager and child 1 the indicator row. The main looper is
 * driven by hand so the timing of page turns can be checked exactly.
 */
package com.syneren.model_home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.syneren.librarybase.net.IdeaApi;
import com.syneren.librarybase.net.entity.ConfigEntity;
import com.syneren.librarybase.util.RequestUtil;
import com.syneren.model_home.ui.util.BannerSetting;
import com.syneren.testutil.AppTest;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BannerSettingTest extends AppTest {

    @Test
    public void autoBannerTurnsEvery5sWithIndicatorOtherNeither() {
        login("2020001", "123456");
        // Fetches the list with a blocking listBanner call that carries the common request
        // parameters. The assertions below expect three entries.
        List<ConfigEntity.ListBean> images = IdeaApi.getApiService().listBanner(RequestUtil.getInstance().buildRequestBody(
                RequestUtil.getInstance().createBaseParamMap(), "/ump/user/front/listBanner")).blockingFirst().getContent().getList();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConvenientBanner<ConfigEntity.ListBean> auto = new ConvenientBanner<>(activity, null);
        ConvenientBanner<ConfigEntity.ListBean> still = new ConvenientBanner<>(activity, null);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // Fixed 150-pixel heights give both banners a real size, so their pages and indicators get
        // laid out.
        column.addView(auto, ViewGroup.LayoutParams.MATCH_PARENT, 150);
        column.addView(still, ViewGroup.LayoutParams.MATCH_PARENT, 150);
        activity.setContentView(column);
        BannerSetting.getInstance().setupBanner(activity, auto, images, true);
        BannerSetting.getInstance().setupBanner(activity, still, images, false);
        // Runs the layout and setup work that is posted to the main looper before any child is
        // inspected.
        shadowOf(getMainLooper()).idle();

        assertEquals(3, ((ViewPager) auto.getChildAt(0)).getAdapter().getCount());
        assertNotNull(auto.findViewById(R.id.banner_image));
        assertTrue(auto.isTurning());
        assertFalse(still.isTurning());
        // The auto-turning banner shows an indicator with one dot per image, while the still
        // banner hides its indicator row.
        assertEquals(View.VISIBLE, auto.getChildAt(1).getVisibility());
        assertEquals(3, ((ViewGroup) auto.getChildAt(1)).getChildCount());
        assertEquals(View.GONE, still.getChildAt(1).getVisibility());
        // At 4.9 s no turn has happened yet. The next 100 ms reaches 5 s, where the auto banner
        // moves to page 1 and the still one stays on page 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(0, auto.getCurrentItem());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, auto.getCurrentItem());
        assertEquals(0, still.getCurrentItem());
    }
}
