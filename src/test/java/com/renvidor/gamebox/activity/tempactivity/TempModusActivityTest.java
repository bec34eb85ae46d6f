/*
 * Exercises the light-mode screen, which holds four tab fragments in fl_Content and switches them
 * from its bottom bar. The first test checks that one rotation and one system rebuild each leave
 * exactly one fragment, the home tab. It also follows the tabs' buttons to the screens they start.
 * The other tests shrink the screen to make the lists overflow. They check paging in tab 1 with a
 * smaller page size set by reflection, and check that in tabs 2 and 3 a failed next page keeps the
 * page number so the same page is requested again.
 */
package com.renvidor.gamebox.activity.tempactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.huluxia3lou.gamebox.R;
import com.renvidor.gamebox.TestSupport;
import com.renvidor.gamebox.activity.News_Activity;
import com.renvidor.gamebox.fragment.tempfragment.TempTab1;
import com.renvidor.gamebox.fragment.tempfragment.TempTab2;
import com.renvidor.gamebox.fragment.tempfragment.TempTab3;
import com.renvidor.gamebox.fragment.tempfragment.TempTab4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TempModusActivityTest {
    /**
     * Returns the class of the first visible fragment, or null when none is visible.
     */
    private static Class<?> shownTab(TempModusActivity light) {
        for (Fragment f : light.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f.getClass();
        }
        return null;
    }

    @Test
    public void fourTabsSwitchAndTheirButtonsOpenTheirScreensAndARotationKeepsOneSet() {
        TestSupport.server();
        ActivityController<TempModusActivity> screen = Robolectric.buildActivity(TempModusActivity.class).setup();
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(screen.get().findViewById(R.id.fl_Content)).contains("Summer game festival dates")));
        // After the rotation only one fragment is held, so the tab fragments are not restored
        // twice.
        TempModusActivity light = TestSupport.rotate(screen);
        assertEquals(1, light.getSupportFragmentManager().getFragments().size());
        View content = light.findViewById(R.id.fl_Content);
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(content).contains("Summer game festival dates")));
        assertEquals(TempTab1.class, shownTab(light));
        // The home tab's first button opens the news list for category "24".
        content.findViewById(R.id.tv_btn1).performClick();
        Intent reviews = shadowOf(light).getNextStartedActivity();
        assertEquals(NewsList_Activity.class.getName(), reviews.getComponent().getClassName());
        assertEquals("24", reviews.getStringExtra("id"));

        // Each bottom-bar item shows its own tab: ll_find shows tab 2, ll_ranking tab 3 and ll_Me
        // tab 4.
        TestSupport.click(light.findViewById(R.id.ll_find));
        assertEquals(TempTab2.class, shownTab(light));
        TestSupport.click(light.findViewById(R.id.ll_ranking));
        assertEquals(TempTab3.class, shownTab(light));
        TestSupport.click(light.findViewById(R.id.ll_Me));
        assertEquals(TempTab4.class, shownTab(light));
        // The view of the "me" tab is taken from its fragment so that its buttons can be found.
        View me = light.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TempTab4).findFirst().get().getView();

        // On the "me" tab, ll_btn3 clears the cache and shows a toast, ll_btn4 opens the about
        // screen and ll_btn5 opens the settings screen.
        TestSupport.click(me.findViewById(R.id.ll_btn3));
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
        TestSupport.click(me.findViewById(R.id.ll_btn4));
        assertEquals(About_Activity.class.getName(), shadowOf(light).getNextStartedActivity().getComponent().getClassName());
        TestSupport.click(me.findViewById(R.id.ll_btn5));
        assertEquals(Setting_Activity.class.getName(), shadowOf(light).getNextStartedActivity().getComponent().getClassName());

        // Rebuilt by the system with its saved tabs: the home tab alone is shown again.
        TempModusActivity rebuilt = screen.recreate().get();
        assertEquals(1, rebuilt.getSupportFragmentManager().getFragments().size());
        assertEquals(TempTab1.class, shownTab(rebuilt));
    }

    @Test
    public void meTabOpensTheNewsScreen() {
        TestSupport.server();
        TempModusActivity light = Robolectric.buildActivity(TempModusActivity.class).setup().get();
        TestSupport.click(light.findViewById(R.id.ll_Me));
        View news = light.findViewById(R.id.ll_btn6);
        // The exact text collected from the button's views is compared, including its leading line
        // break and spaces.
        assertEquals("\n  资讯", TestSupport.texts(news));
        TestSupport.click(news);
        assertEquals(News_Activity.class.getName(), shadowOf(light).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void tab1AsksItsSecondPageInItsOwnSize() throws Exception {
        TestSupport.server();
        // Only create() runs here, so that the home tab's page size can be changed before the tab
        // starts loading.
        ActivityController<TempModusActivity> controller = Robolectric.buildActivity(TempModusActivity.class).create();
        // Pages of two on a short screen: category 21's third item comes on page 2.
        java.lang.reflect.Field size = TempTab1.class.getDeclaredField("pageSize");
        size.setAccessible(true);
        // pageSize is private to TempTab1, so it is set by reflection on the activity's
        // homeFragment.
        size.set(controller.get().homeFragment, 2);
        // The rest of the lifecycle is then driven by hand, the same steps setup() would have run.
        View content = controller.start().postCreate(null).resume().visible().get().findViewById(R.id.fl_Content);
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(content).contains("Dragon Quest Land passes one thousand players")));
        View list = content.findViewById(R.id.recycler);
        // The next page lands below the fold: the user scrolls on to it.
        assertTrue(TestSupport.waitFor(() -> {
            // Each poll scrolls again, since the second page arrives after an earlier scroll has
            // already reached the end.
            list.scrollBy(0, 2000);
            return TestSupport.texts(content).contains("Summer game festival dates");
        }));
    }

    @Test
    @Config(qualifiers = "h250dp")
    public void theFirstScrollToTheEndLoadsMoreAndAFailedPageIsAskedForAgain() throws Exception {
        TestSupport.server();
        TempModusActivity light = Robolectric.buildActivity(TempModusActivity.class).setup().get();
        // On a short screen TempTab2's list, empty at its first layout, shows one row once filled.
        TestSupport.click(light.findViewById(R.id.ll_find));
        Fragment tab2 = light.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TempTab2).findFirst().get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(tab2.getView()).contains("Shadow Blade boss guide")));
        // The failed second page leaves tab 2's page field at 1.
        assertEquals(1, failedNextPage(tab2, "page"));
        View list = tab2.getView().findViewById(R.id.recycler);
        // Scrolling up and back down reaches the end again. With the server restored, the retry
        // loads page 2.
        list.scrollBy(0, -2000);
        list.scrollBy(0, 2000);
        java.lang.reflect.Field page = TempTab2.class.getDeclaredField("page");
        page.setAccessible(true);
        assertEquals(2, page.getInt(tab2));

        TestSupport.click(light.findViewById(R.id.ll_ranking));
        Fragment tab3 = light.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TempTab3).findFirst().get();
        // Tab 3's rows carry the "发布时间" label, so its presence shows that the list has filled.
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(tab3.getView().findViewById(R.id.recycler)).contains("发布时间")));
        assertEquals(1, failedNextPage(tab3, "pageIndex"));
    }

    /** Scrolls the tab's list to its end while the news server fails; returns the tab's page number after. */
    private static int failedNextPage(Fragment tab, String pageField) throws Exception {
        // All news requests now go to a path the stub does not serve, so the next-page request
        // fails.
        com.renvidor.gamebox.network.ApiConfig.newsUrl = TestSupport.server().host + "/gone/";
        com.gartelix.library.recyclerview.HRecyclerView list = (com.gartelix.library.recyclerview.HRecyclerView) tab.getView().findViewById(R.id.recycler);
        list.scrollBy(0, 2000);
        com.gartelix.library.refresh.LoadMoreFooterView footer = (com.gartelix.library.refresh.LoadMoreFooterView) list.getLoadMoreFooterView();
        // The scroll sets the footer to LOADING at once; GONE afterwards shows that the failure
        // hid it.
        assertEquals(com.gartelix.library.refresh.LoadMoreFooterView.Status.LOADING, footer.getStatus());
        assertTrue(TestSupport.waitFor(() -> footer.getStatus() == com.gartelix.library.refresh.LoadMoreFooterView.Status.GONE));
        // TestSupport.server() is called again before returning, and the caller's later scroll
        // expects its next page to load.
        TestSupport.server();
        // The page field's name differs per tab, so the caller passes it in and it is read
        // reflectively.
        java.lang.reflect.Field page = tab.getClass().getDeclaredField(pageField);
        page.setAccessible(true);
        return page.getInt(tab);
    }
}
