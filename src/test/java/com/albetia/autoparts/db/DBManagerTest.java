/*
 * Checks DBManager's keyword search history under a plain Application rather than the app's own.
 * Rows are keyed by keyword and type. A repeated keyword or an empty keyword adds nothing, the
 * order of first insertion is kept, and deletes affect only the given type.
 */
package com.albetia.autoparts.db;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The keyword-search history: one row per keyword and type, kept apart per type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DBManagerTest {

    @Test
    public void historyIsKeptPerTypeWithoutDuplicates() {
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        db.addSearchHistory("刹车片", "0");
        db.addSearchHistory("轮胎", "0");
        // A repeated keyword adds no second row and does not move the first one, so the list stays
        // in first-insertion order.
        db.addSearchHistory("刹车片", "0");
        // An empty keyword is not stored.
        db.addSearchHistory("", "0");
        db.addSearchHistory("轮胎", "1");
        assertEquals(Arrays.asList("刹车片", "轮胎"), db.getSearchHistoryList("0"));
        assertEquals(Arrays.asList("轮胎"), db.getSearchHistoryList("1"));

        // Removing a keyword from type 0 leaves the same keyword under type 1.
        db.deleteSingleSearchHistoryByType("轮胎", "0");
        assertEquals(Arrays.asList("刹车片"), db.getSearchHistoryList("0"));
        assertEquals(Arrays.asList("轮胎"), db.getSearchHistoryList("1"));

        // Clears every keyword of type 1 and leaves type 0 untouched.
        db.deleteSearchHistoryByType("1");
        assertEquals(0, db.getSearchHistoryList("1").size());
        assertEquals(Arrays.asList("刹车片"), db.getSearchHistoryList("0"));
    }
}
