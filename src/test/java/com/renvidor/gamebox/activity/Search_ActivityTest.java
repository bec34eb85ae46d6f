/*
 * Exercises the search screen against the stub server. Searches are started from the hot-keyword
 * grid, from the search icon, and from the keyboard's search action, and each test waits for the
 * result list to fill. The first test also follows the history preference "searchHistoty" as
 * keywords are added and cleared. Another test checks that a whitespace-only keyword is refused
 * with a toast, and a further one checks that a game in the results shows the waiting label once
 * the application reports its download as queued.
 */
package com.renvidor.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.huluxia3lou.gamebox.R;
import com.prirara.cube.utils.PrefUtils;
import com.renvidor.gamebox.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Search_ActivityTest {
    /**
     * Each test starts the stub server and builds a fresh search screen through setup().
     */
    private Search_Activity open() {
        TestSupport.server();
        return Robolectric.buildActivity(Search_Activity.class).setup().get();
    }

    @Test
    public void hotSearchAndTypedSearchListResultsAndKeepHistory() {
        Search_Activity search = open();
        GridView hot = (GridView) search.findViewById(R.id.gv_hotSearch);
        // The hot grid is filled by a request, so the test waits until the stub's four keywords
        // are in place.
        assertTrue(TestSupport.waitFor(() -> hot.getAdapter().getCount() == 4));
        // Clicking position 1 searches that keyword. Its results include Turbo Racer, and the hot
        // panel ll_hot is hidden while results show.
        hot.performItemClick(hot.getAdapter().getView(1, null, hot), 1, 1);
        View results = search.findViewById(R.id.recycler);
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(results).contains("Turbo Racer")));
        assertEquals(View.GONE, search.findViewById(R.id.ll_hot).getVisibility());

        ((EditText) search.findViewById(R.id.et_search)).setText("Blade");
        TestSupport.click(search.findViewById(R.id.iv_search));
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(results).contains("Shadow Blade")));
        // The typed search replaces the earlier results instead of adding to them.
        assertFalse(TestSupport.texts(results).contains("Turbo Racer"));
        // History is saved comma-joined, oldest first: the hot keyword clicked first, then the
        // typed "Blade".
        assertEquals("Racer,Blade", PrefUtils.getString(search, "searchHistoty"));

        // Deleting the query brings the hot panel back.
        TestSupport.click(search.findViewById(R.id.iv_delete));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_hot).getVisibility());
        // Clearing stores an empty history string and also empties the history grid's adapter.
        TestSupport.click(search.findViewById(R.id.tv_clear));
        assertEquals("", PrefUtils.getString(search, "searchHistoty"));
        assertEquals(0, ((GridView) search.findViewById(R.id.gv_searchHistoty)).getAdapter().getCount());
    }

    @Test
    public void aQueuedDownloadShowsWaiting() {
        Search_Activity search = open();
        ((EditText) search.findViewById(R.id.et_search)).setText("Garden");
        TestSupport.click(search.findViewById(R.id.iv_search));
        View results = search.findViewById(R.id.recycler);
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(results).contains("Word Garden")));
        // What a download click or Aria reports when two downloads already run.
        com.renvidor.gamebox.global.MyApplication.getInstance().notifyTaskWaiting(search.games.get(0).getPackageUrl());
        // The condition is always false, so this only lets 100 ms of queued main-thread work run;
        // its result is ignored.
        TestSupport.waitFor(() -> false, 100);
        assertEquals("等待", ((com.renvidor.gamebox.widget.DownloadProgressButton) results.findViewById(R.id.btn_download)).getCurrentText().toString());
    }

    @Test
    public void keyboardSearchKeySearches() {
        Search_Activity search = open();
        EditText field = (EditText) search.findViewById(R.id.et_search);
        field.setText("Bubble");
        // The keyboard's search action runs the same search as the icon.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(search.findViewById(R.id.recycler)).contains("Bubble Match")));
    }

    @Test
    public void keywordWithASpaceFindsItsGame() {
        Search_Activity search = open();
        ((EditText) search.findViewById(R.id.et_search)).setText("Star Tactics");
        // A keyword with an inner space is sent whole and still finds its game.
        TestSupport.click(search.findViewById(R.id.iv_search));
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(search.findViewById(R.id.recycler)).contains("Star Tactics")));
    }

    @Test
    public void emptyKeywordAsksForOneAndKeepsNoHistory() {
        Search_Activity search = open();
        ((EditText) search.findViewById(R.id.et_search)).setText("  ");
        TestSupport.click(search.findViewById(R.id.iv_search));
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        // No history entry is written for the refused keyword.
        assertEquals("", PrefUtils.getString(search, "searchHistoty"));
    }
}
