package com.app.data;

import static org.junit.Assert.assertEquals;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quaretra.model.HadithBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The search syntax of the search tab, on the sample Bukhari and Qudsi rows of HadithDB. */
@RunWith(RobolectricTestRunner.class)
public class HadithSearchSyntaxTest {
    private HadithDatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        db = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), HadithDatabaseHelper.class);
    }

    private List<Integer> ids(String table, String query, boolean number) {
        List<Integer> ids = new ArrayList<>();
        for (HadithBase h : db.searchHadiths(table, query, number)) ids.add(h.getId());
        return ids;
    }

    private List<Integer> bukhari(String query) {
        return ids("tbl_bukhari", query, false);
    }

    private static List<Integer> list(Integer... ids) {
        return java.util.Arrays.asList(ids);
    }

    @Test
    public void orGroupsJoinPieces() {
        assertEquals(list(1, 3), ids("tbl_qudsi", "mercy OR charity", false));
        assertEquals(list(), ids("tbl_qudsi", "mercy or charity", false));
        assertEquals(list(3, 5), bukhari("seek OR believer -night"));
    }

    @Test
    public void quotedPhraseMatchesWholeWords() {
        assertEquals(list(6), bukhari("\"night prayer\""));
        assertEquals(list(1, 6), bukhari("\"night prayer\" OR intentions"));
        assertEquals(list(4), bukhari("faith \"many branches\""));
        assertEquals(list(2), bukhari("\"any branch\" OR dream"));
    }

    @Test
    public void minusExcludesAWord() {
        assertEquals(list(5), bukhari("believer -night"));
        assertEquals(list(1, 2, 4, 5, 6), bukhari("sample -patiently"));
    }

    @Test
    public void anExcludedWordAloneOrFirstInAPieceStillSearches() {
        assertEquals(list(1, 2, 4, 5, 6), bukhari("-patiently"));
        assertEquals(list(1, 2, 3, 4, 5), bukhari("seek OR -night"));
    }

    @Test
    public void starMatchesPrefixAndOneLetter() {
        assertEquals(list(3), bukhari("pat*"));
        assertEquals(list(6), bukhari("n*ght"));
        assertEquals(list(5, 6), bukhari("believ* -calm OR night"));
    }

    @Test
    public void numberSearchMatchesHadithNumber() {
        assertEquals(list(4), ids("tbl_bukhari", "4", true));
        assertEquals(list(), ids("tbl_bukhari", "44", true));
    }
}
