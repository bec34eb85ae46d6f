/*
 * Drives the news screens against the stub server and checks what they show and launch. One test
 * checks that the tabbed news screen builds its pages from the server's category list, caches that
 * list in preferences, and shows the first tab's news again after a rotation. A second test opens
 * one category's list and checks that tapping a row starts the web page with the item's title and
 * URL. A third test points the news URL at a failing path, scrolls to the end, and checks that the
 * footer hides and the page number stays where it was.
 */
package com.renvidor.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gartelix.library.recyclerview.HRecyclerView;
import com.gartelix.library.refresh.LoadMoreFooterView;
import com.huluxia3lou.gamebox.R;
import com.prirara.cube.utils.PrefUtils;
import com.renvidor.gamebox.TestSupport;
import com.renvidor.gamebox.activity.tempactivity.NewsList_Activity;
import com.renvidor.gamebox.base.BaseWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class News_ActivityTest {
    @Test
    public void newsTabsComeFromTheServerAndTheFirstListsItsNewsThroughARotation() {
        // The stub server is started before the activity is built, because setup() runs the
        // screen's creation and its first requests.
        TestSupport.server();
        ActivityController<News_Activity> screen = Robolectric.buildActivity(News_Activity.class).setup();
        News_Activity news = screen.get();
        ViewPager pager = (ViewPager) news.findViewById(R.id.vp);
        // The pager's adapter is set only once the category list arrives, so the test polls; seven
        // pages is the number of categories the stub serves.
        assertTrue(TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 7));
        // The fetched tab list is also stored under the "newsTable" preference key.
        assertFalse(PrefUtils.getString(news, "newsTable").isEmpty());
        View root = news.getWindow().getDecorView();
        // The first tab's list fills in a later request, so its headline is awaited separately
        // from the pager.
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(root).contains("Dragon Quest Land passes one thousand players")));
        assertTrue(TestSupport.texts(news.findViewById(R.id.magic_indicator6)).contains("攻略"));

        // rotate returns the recreated activity, and the same checks are repeated on it so that
        // tabs and news are shown to survive the configuration change.
        News_Activity turned = TestSupport.rotate(screen);
        assertEquals(7, ((ViewPager) turned.findViewById(R.id.vp)).getAdapter().getCount());
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(turned.getWindow().getDecorView()).contains("Dragon Quest Land passes one thousand players")));
    }

    @Test
    public void newsListOfOneCategoryOpensAnItemInTheWebPage() {
        TestSupport.server();
        // Category "21" is the one whose stub list holds the article checked below; the title
        // extra only labels the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsList_Activity.class).putExtra("id", "21").putExtra("title", "新闻");
        NewsList_Activity list = Robolectric.buildActivity(NewsList_Activity.class, intent).setup().get();
        View recycler = list.findViewById(R.id.recycler);
        String title = "Turbo Racer adds night tracks";
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(recycler).contains(title)));
        // The listener sits on the row itself, so the direct child holding the text is clicked
        // rather than the TextView inside it.
        View item = itemOf(recycler, title);
        item.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it can be read
        // only once.
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(title, web.getStringExtra("title"));
        // Only the suffix is compared, since the host part comes from the stub server's address.
        assertTrue(web.getStringExtra("url").endsWith("/article/2102.html"));
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsList_Activity.class).putExtra("id", "21").putExtra("title", "新闻");
        NewsList_Activity list = Robolectric.buildActivity(NewsList_Activity.class, intent).setup().get();
        HRecyclerView recycler = (HRecyclerView) list.findViewById(R.id.recycler);
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(recycler).contains("Turbo Racer adds night tracks")));
        // From this point every news request goes to a path the stub does not serve, so the
        // next-page request fails.
        com.renvidor.gamebox.network.ApiConfig.newsUrl = TestSupport.server().host + "/gone/";
        recycler.scrollBy(0, 2000);
        LoadMoreFooterView footer = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        // The footer switches to LOADING synchronously during the scroll, before any response
        // comes back.
        assertEquals(LoadMoreFooterView.Status.LOADING, footer.getStatus());
        assertTrue(TestSupport.waitFor(() -> footer.getStatus() == LoadMoreFooterView.Status.GONE));
        // After the failure the footer is hidden rather than showing the end-of-list text, which
        // would stop further loading.
        assertFalse("the footer hides", TestSupport.texts(recycler).contains("没有更多了"));
        // pageIndex is private, so it is read by reflection; a value of 1 means the failed page 2
        // was not counted and the next scroll asks for it again.
        java.lang.reflect.Field page = NewsList_Activity.class.getDeclaredField("pageIndex");
        page.setAccessible(true);
        assertEquals(1, page.getInt(list));
    }

    /** The list row (a direct child of the list) that shows the text. */
    private static View itemOf(View list, String text) {
        // Only direct children are searched, and each one's whole subtree text is checked; if no
        // row contains the text, an AssertionError naming that text fails the test.
        android.view.ViewGroup group = (android.view.ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (TestSupport.texts(group.getChildAt(i)).contains(text)) return group.getChildAt(i);
        }
        throw new AssertionError(text);
    }
}
