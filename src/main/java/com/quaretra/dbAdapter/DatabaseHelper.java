/*
 * Reads and edits a bundled SQLite hadith database through ORMLite DAOs. Twelve collection tables
 * are named by the tbl_ constants, and getDao(String) maps each name to a lazily created DAO for
 * that collection's entity. Every table-based query method passes the caller's table name through
 * that mapping and treats the rows as CommonModel. Further DAOs serve book details, bookmarks,
 * notes, tags and tagged hadith, and the grouping methods turn those into maps for display.
 * onUpgrade rewrites the text of a few fixed rows when the stored database is at version 1. SQL
 * failures are mostly printed rather than thrown, so callers get null, zero, or empty or partly
 * filled collections.
 */
package com.Quaretra.dbAdapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.Quaretra.model.Abudawud;
import com.Quaretra.model.BookDetails;
import com.Quaretra.model.Bookmark;
import com.Quaretra.model.Bukhari;
import com.Quaretra.model.CommonModel;
import com.Quaretra.model.Majah;
import com.Quaretra.model.Malik;
import com.Quaretra.model.Muhammadiyah;
import com.Quaretra.model.Muslim;
import com.Quaretra.model.Nasai;
import com.Quaretra.model.Nawawis;
import com.Quaretra.model.Notes;
import com.Quaretra.model.Qudsi;
import com.Quaretra.model.Salihin;
import com.Quaretra.model.Sunnah;
import com.Quaretra.model.TagDetails;
import com.Quaretra.model.TaggedHadith;
import com.Quaretra.model.Tirmidhi;
import com.Quaretra.model.Version;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DatabaseHelper extends SQLiteAssetHelper {
    /**
     * Passed to the superclass as the schema version; onUpgrade receives the older stored version,
     * and only version 1 has upgrade work.
     */
    private static final int _intDATABASE_VERSION = 2;
    private static final String _strDATABASE_NAME = "HadithDB";
    private SQLiteDatabase mDataBase;
    private final Context _context;
    /**
     * Each DAO field stays null until its getter runs for the first time; after that the getter
     * hands back the same instance.
     */
    private Dao<Abudawud, Integer> _AbudawudDAO = null;
    private Dao<BookDetails, Integer> _BookDetailsDAO = null;
    private Dao<Bookmark, Integer> _BookMarkDAO = null;
    private Dao<Bukhari, Integer> _BukhariDAO = null;
    private Dao<Majah, Integer> _MajahDAO = null;
    private Dao<Malik, Integer> _MalikDAO = null;
    private Dao<Muhammadiyah, Integer> _MuhammadiyahDAO = null;
    private Dao<Muslim, Integer> _MuslimDAO = null;
    private Dao<Nasai, Integer> _NasaiDAO = null;
    private Dao<Nawawis, Integer> _NawawisDAO = null;
    private Dao<Notes, Integer> _NotesDAO = null;
    private Dao<Qudsi, Integer> _QudsiDAO = null;
    private Dao<Salihin, Integer> _SalihinDAO = null;
    private Dao<Sunnah, Integer> _SunnahDAO = null;
    private Dao<TagDetails, Integer> _TagDetailsDAO = null;
    private Dao<TaggedHadith, Integer> _TaggedHadithDAO = null;
    private Dao<Tirmidhi, Integer> _TirmidhiDAO = null;
    private Dao<Version, Integer> _VersionDAO = null;
    private static String TAG = "DataBaseHelper";
    /**
     * Instance field shared by several query methods. gethadithCountByChapterName is the only one
     * that fills and closes it; the others only reset it to null.
     */
    private GenericRawResults<String[]> rawResults;

    /**
     * Table names accepted by getDao(String); the same strings appear as SQL table names in raw
     * queries, so a value must match the real table name exactly.
     */
    public static final String tbl_bukhari = "tbl_bukhari";
    public static final String tbl_muslim = "tbl_muslim";
    public static final String tbl_nasai = "tbl_nasai";
    public static final String tbl_abudawud = "tbl_abudawud";
    public static final String tbl_tirmidhi = "tbl_tirmidhi";
    public static final String tbl_majah = "tbl_majah";
    public static final String tbl_nawawis = "tbl_nawawis";
    public static final String tbl_salihin = "tbl_salihin";
    public static final String tbl_qudsi = "tbl_qudsi";
    public static final String tbl_muhammadiyah = "tbl_muhammadiyah";
    public static final String tbl_malik = "tbl_malik";
    public static final String tbl_sunnah = "tbl_sunnah";

    /**
     * Opens nothing by itself; the database name and version go to the superclass, and the context
     * is kept on the instance.
     */
    public DatabaseHelper(Context context) {
        super(context, _strDATABASE_NAME, null, _intDATABASE_VERSION);
        this._context = context;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource arg1, int oldVersion, int newVersion) {
        // Only case 1 changes data, and it ends with break, so an upgrade from any other old
        // version leaves the rows untouched.
        switch (oldVersion) {
            case 1:

                // Replaces the full hadith column of one row; the other columns of that row keep
                // their values.
                ContentValues updateHadith515 = new ContentValues();
                updateHadith515.put("hadith", "Narrated Sad bin Abi Waqqas:  Once Umar asked the leave to see Allah's Apostle in whose company there were some Quraishi women who were talking to him and asking him for more financial support raising their voices. When 'Umar asked permission to enter the women got up (quickly) hurrying to screen themselves. When Allah's Apostle admitted 'Umar, Allah's Apostle was smiling, 'Umar asked, \"O Allah's Apostle! May Allah keep you safe always.\" Allah's Apostle said, \"I am astonished at these women who were with me. As soon as they heard your voice, they hastened to screen themselves.\" 'Umar said, \"O Allah's Apostle! You have more right to be feared by them.\" Then he addressed (those women) saying, \"O enemies of your own souls! Do you fear me and not Allah's Apostle ?\" They replied. \"Yes, for you are a fearful and fierce man as compared with Allah's Apostle.\" On that Allah's Apostle said (to 'Umar), \"By Him in Whose Hands my life is, whenever Satan sees you taking a path, he follows a path other than yours.\"");
                // The row is found by chapterNumber and hadithNumber rather than by id; if no row
                // matches, update changes zero rows and no error is raised.
                db.update("tbl_bukhari", updateHadith515, "chapterNumber=44 AND hadithNumber=515", null);

                ContentValues updateHadith491 = new ContentValues();
                updateHadith491.put("hadith", "Narrated Abu Huraira:  Allah's Apostle said, \"During your sleep, Satan knots three knots at the back of the head of each of you, and he breathes the following words at each knot, 'The night is, long, so keep on sleeping,' If that person wakes up and celebrates the praises of Allah, then one knot is undone, and when he performs ablution the second knot is undone, and when he prays, all the knots are undone, and he gets up in the morning lively and in good spirit, otherwise he gets up dull and gloomy. \"");
                db.update("tbl_bukhari", updateHadith491, "chapterNumber=44 AND hadithNumber=491", null);

                // Same pattern on tbl_abudawud, keyed by chapter 11 and hadith 2379.
                ContentValues updateHadith2379 = new ContentValues();
                updateHadith2379.put("hadith", "Narrated Umar ibn al-Khattab:  I got excited, so I kissed while I was fasting, I then said: Apostle of Allah, I have done a big deed; I kissed while I was fasting. He said: What do you think if you rinse your mouth with water while you are fasting. The narrator Isa ibn Hammad said in his version: I said to him: There is no harm in it. Then both of them agreed on the version: He said: Then what?");
                db.update("tbl_abudawud", updateHadith2379, "chapterNumber=11 AND hadithNumber=2379", null);

                // Same pattern on tbl_muslim, keyed by chapter 1 and hadith 363.
                ContentValues updateHadith363 = new ContentValues();
                updateHadith363.put("hadith", "It is reported on the authority of al-Mughira b. Shu'ba that the Messenger of Allah (may peace be upon him) said: Moses asked his Lord: Who amongst the inhabitants of Paradise is the lowest to rank? He (Allah) said: The person who would be admitted into Paradise last of all among those deserving of Paradise who are admitted to it. I would be said to him: Enter Paradise. He would say: O my Lord! how (should I enter) while the people have settled in their apartments and taken the shares (portions)? It would be said to him: Would you be pleased if there be for you like the kingdom of a king amongst the kings of the world? He would say: I am pleased my Lord. He (Allah) would say: For you is that, and like that, and like that, and like that, and that. He would say at the fifth (point): I am well pleased. My Lord. He (Allah) would say: It is for you and, ten times like it, and for you is what your self desires and your eye enjoys. He would say: I am well pleased, my Lord. He (Moses) said: (Which is) the highest of their (inhabitants of Paradise) ranks? He (Allah) said: They are those whom I choose. I establish their honour with My own hand and then set a seal over it (and they would be blessed with Bounties) which no eye has seen, no ear has heard and no human mind has perceived: and this is sub- stantiated by the Book of Allah, Exalted and Great:\" So no soul knows what delight of the eye is hidden for them; a reward for what they did\" (xxxii. 17).");
                db.update("tbl_muslim", updateHadith363, "chapterNumber=1 AND hadithNumber=363", null);
                break;
            default:
                break;
        }

    }

    /**
     * Lazy getter. If getDao throws, the exception is printed and the field stays null, so this
     * call returns null and the next call tries again. The other DAO getters below follow the same
     * pattern.
     */
    public Dao<Abudawud, Integer> getAbudawudDao() {
        if (null == _AbudawudDAO) {
            try {
                _AbudawudDAO = getDao(Abudawud.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _AbudawudDAO;
    }

    /**
     * Besides lookups on the book details table, this DAO also runs the raw COUNT query in
     * gethadithCountByChapterName, because queryRaw takes its table from the SQL text, not from
     * the DAO's entity.
     */
    public Dao<BookDetails, Integer> getBookDetailsDao() {
        if (null == _BookDetailsDAO) {
            try {
                _BookDetailsDAO = getDao(BookDetails.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _BookDetailsDAO;
    }

    /**
     * Used by getAllBookMark to group bookmarks by book; getDao(String) does not return it.
     */
    public Dao<Bookmark, Integer> getBookmarkDao() {
        if (null == _BookMarkDAO) {
            try {
                _BookMarkDAO = getDao(Bookmark.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _BookMarkDAO;
    }

    /**
     * Returned by getDao(tbl_bukhari).
     */
    public Dao<Bukhari, Integer> getBukhariDao() {
        if (null == _BukhariDAO) {
            try {
                _BukhariDAO = getDao(Bukhari.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _BukhariDAO;
    }

    public Dao<Majah, Integer> getMajahDao() {
        if (null == _MajahDAO) {
            try {
                _MajahDAO = getDao(Majah.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _MajahDAO;
    }

    public Dao<Muhammadiyah, Integer> getMuhammadiyahDao() {
        if (null == _MuhammadiyahDAO) {
            try {
                _MuhammadiyahDAO = getDao(Muhammadiyah.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _MuhammadiyahDAO;
    }

    public Dao<Muslim, Integer> getMuslimDao() {
        if (null == _MuslimDAO) {
            try {
                _MuslimDAO = getDao(Muslim.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _MuslimDAO;
    }

    public Dao<Nasai, Integer> getNasaiDao() {
        if (null == _NasaiDAO) {
            try {
                _NasaiDAO = getDao(Nasai.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _NasaiDAO;
    }

    public Dao<Nawawis, Integer> getNawawisDao() {
        if (null == _NawawisDAO) {
            try {
                _NawawisDAO = getDao(Nawawis.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _NawawisDAO;
    }

    /**
     * Backs getAllNotes; getDao(String) does not return it.
     */
    public Dao<Notes, Integer> getNotsDao() {
        if (null == _NotesDAO) {
            try {
                _NotesDAO = getDao(Notes.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _NotesDAO;
    }

    public Dao<Qudsi, Integer> getQudsiDao() {
        if (null == _QudsiDAO) {
            try {
                _QudsiDAO = getDao(Qudsi.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _QudsiDAO;
    }

    public Dao<Salihin, Integer> getSalihinDao() {
        if (null == _SalihinDAO) {
            try {
                _SalihinDAO = getDao(Salihin.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _SalihinDAO;
    }

    public Dao<Sunnah, Integer> getSunnahDao() {
        if (null == _SunnahDAO) {
            try {
                _SunnahDAO = getDao(Sunnah.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _SunnahDAO;
    }

    /**
     * The tag DAOs are used by getTags, through a raw join, and by getAllTags, through query
     * builders.
     */
    public Dao<TagDetails, Integer> getTagDetailsDao() {
        if (null == _TagDetailsDAO) {
            try {
                _TagDetailsDAO = getDao(TagDetails.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _TagDetailsDAO;
    }

    public Dao<TaggedHadith, Integer> getTaggedHadithDao() {
        if (null == _TaggedHadithDAO) {
            try {
                _TaggedHadithDAO = getDao(TaggedHadith.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _TaggedHadithDAO;
    }

    public Dao<Tirmidhi, Integer> getTirmidhiDao() {
        if (null == _TirmidhiDAO) {
            try {
                _TirmidhiDAO = getDao(Tirmidhi.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _TirmidhiDAO;
    }

    /**
     * No method shown here calls this getter; getDao(String) does not cover the version table.
     */
    public Dao<Version, Integer> getVersionDao() {
        if (null == _VersionDAO) {
            try {
                _VersionDAO = getDao(Version.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _VersionDAO;
    }

    /**
     * Returned by getDao(tbl_malik).
     */
    public Dao<Malik, Integer> getMalikDao() {
        if (null == _MalikDAO) {
            try {
                _MalikDAO = getDao(Malik.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return _MalikDAO;
    }

    /**
     * Returns the first row whose indexID equals id, cast to CommonModel. It returns null when no
     * row matches, and also when any exception is caught, including an unknown table name, for
     * which getDao returns null.
     */
    public CommonModel gethadithByIndexid(String _tableName, String id) {
        rawResults = null;
        CommonModel model = null;
        try {
            QueryBuilder<Object, ?> _builder = null;
            PreparedQuery<Object> preparedQuery = null;
            Iterator objectIter;
            // Both branches build and run the same indexID query, so which branch runs does not
            // change the result.
            if (_tableName == tbl_sunnah || _tableName == tbl_nawawis) {
                _builder = getDao(_tableName).queryBuilder();
                _builder
                        .where()
                        .eq("indexID",
                                id);
                preparedQuery = _builder
                        .prepare();
                objectIter = getDao(_tableName).query(
                        preparedQuery).iterator();
                // Only the first matching row is read; any further rows are ignored.
                if (objectIter.hasNext()) {
                    model = (CommonModel) objectIter.next();
                }
            } else {
                _builder = getDao(_tableName).queryBuilder();
                _builder
                        .where()
                        .eq("indexID",
                                id);
                preparedQuery = _builder
                        .prepare();
                objectIter = getDao(_tableName).query(
                        preparedQuery).iterator();
                if (objectIter.hasNext()) {
                    model = (CommonModel) objectIter.next();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Counts rows of the given table whose chapterName equals the argument. The table name is
     * joined into the SQL, and the chapter name is bound to the ? parameter. Example: a chapter
     * with 7 rows yields one result row {"7"}, which parses to 7. On SQLException the count stays
     * 0.
     */
    public int gethadithCountByChapterName(String _tableName, String _chapterName) {
        rawResults = null;
        String strhadithCount = null;
        int hadithCount = 0;
        try {
            rawResults = getBookDetailsDao()
                    .queryRaw("SELECT COUNT(chapterName) FROM " + _tableName
                            + " where  chapterName = ?;", String.valueOf(_chapterName));
            // COUNT gives a single row, so the loop keeps that row's one column.
            for (String[] ss : rawResults) {
                strhadithCount = ss[0];
            }
            hadithCount = Integer.parseInt(strhadithCount);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Closing happens in its own try, so it also runs after a failed query, as long as
        // rawResults was set.
        try {
            if (null != rawResults)
                rawResults.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hadithCount;
    }

    /**
     * Finds the smallest indexID in a chapter: the query selects only indexID, sorts it ascending
     * and keeps one row. It returns 0 when the chapter has no rows or on SQLException.
     */
    public int gethadithfirstIndexByChapterName(String _tableName,
                                                String _chapterName) {
        int fistindex = 0;
        try {
            QueryBuilder<Object, ?> _builder = getDao(_tableName)
                    .queryBuilder()
                    .selectColumns("indexID")
                    .orderBy("indexID", true)
                    .limit(1);
            Where<Object, ?> where = _builder.where();
            // sqlEscapeString wraps the text in single quotes and doubles any inner quote, and
            // substring removes the outer pair. Example: Abu's becomes 'Abu''s' and then Abu''s,
            // which is the value given to eq.
            String CHname = DatabaseUtils.sqlEscapeString(_chapterName);
            CHname = CHname.substring(1, CHname.length() - 1);
            where.eq("chapterName", CHname);
            PreparedQuery<Object> preparedQuery = _builder.prepare();
            List<CommonModel> objectList = getDao(_tableName).query(preparedQuery);
            // limit(1) means this loop runs at most once; the result comes from get_id() of that
            // row.
            for (CommonModel commonModel : objectList) {
                fistindex = commonModel.get_id();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return fistindex;
    }

    /**
     * Maps a table name to its cached collection DAO by string equality, so any String with the
     * same text matches. D is inferred from the caller's target type, and the casts are unchecked,
     * so a wrong type only shows up where the DAO is used. Any name outside the twelve collection
     * tables returns null. The inner getters take a Class argument, so they call the inherited
     * getDao(Class), not this method.
     */
    public <D extends Dao<T, ?>, T> D getDao(String flag) throws SQLException {
        D returnDao = null;
        if (flag.equals(tbl_abudawud))
            returnDao = (D) getAbudawudDao();
        else if (flag.equals(tbl_bukhari))
            returnDao = (D) getBukhariDao();
        else if (flag.equals(tbl_majah))
            returnDao = (D) getMajahDao();
        else if (flag.equals(tbl_malik))
            returnDao = (D) getMalikDao();
        else if (flag.equals(tbl_muslim))
            returnDao = (D) getMuslimDao();
        else if (flag.equals(tbl_nasai))
            returnDao = (D) getNasaiDao();
        else if (flag.equals(tbl_tirmidhi))
            returnDao = (D) getTirmidhiDao();
        else if (flag.equals(tbl_salihin))
            returnDao = (D) getSalihinDao();
        else if (flag.equals(tbl_muhammadiyah))
            returnDao = (D) getMuhammadiyahDao();
        else if (flag.equals(tbl_sunnah))
            returnDao = (D) getSunnahDao();
        else if (flag.equals(tbl_nawawis))
            returnDao = (D) getNawawisDao();
        else if (flag.equals("tbl_qudsi"))
            returnDao = (D) getQudsiDao();
        // Null when no branch matched; callers then fail when they call a method on the result.
        return returnDao;
    }

    /**
     * Mirror of gethadithfirstIndexByChapterName with descending order, so the single row returned
     * carries the largest indexID in the chapter. It returns 0 when nothing matches or on
     * SQLException.
     */
    public int gethadithLastIndexByChapterName(String _tableName,
                                               String _chapterName) {
        int lastindex = 0;
        try {
            QueryBuilder<Object, ?> _builder = getDao(_tableName)
                    .queryBuilder()
                    .selectColumns("indexID")
                    .orderBy("indexID", false)
                    .limit(1);
            Where<Object, ?> where = _builder.where();
            String CHname = DatabaseUtils.sqlEscapeString(_chapterName);
            CHname = CHname.substring(1, CHname.length() - 1);
            where.eq("chapterName", CHname);
            PreparedQuery<Object> preparedQuery = _builder.prepare();
            List<CommonModel> objectList = getDao(_tableName).query(preparedQuery);
            for (CommonModel commonModel : objectList) {
                lastindex = commonModel.get_id();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lastindex;
    }

    /**
     * Returns distinct (chapterNumber, chapterName, bookName) rows whose chapterName contains the
     * search text. It returns null on SQLException.
     */
    public List<CommonModel> chapterSearch(String _tableName, String _searchTxt) {
        rawResults = null;
        List<CommonModel> objectList = null;
        try {
            QueryBuilder<Object, ?> _builder = getDao(_tableName).queryBuilder()
                    .selectColumns("chapterNumber", "chapterName", "bookName").distinct();

            Where<Object, ?> where = _builder.where();
            // The text is wrapped in % on both sides for a substring LIKE, escaped, and then
            // stripped of the outer quotes. Example: pray becomes %pray%. A % or _ typed by the
            // user still acts as a LIKE wildcard.
            String CHname = DatabaseUtils.sqlEscapeString("%" + _searchTxt + "%");
            CHname = CHname.substring(1, CHname.length()
                    - 1);
            where.like("chapterName", CHname);

            PreparedQuery<Object> preparedQuery = _builder.prepare();

            objectList = getDao(_tableName)
                    .query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objectList;
    }


    /**
     * Builds a filter on the hadith column from a small query syntax. Groups are split on OR.
     * Inside a group, a quoted phrase, words starting with - (excluded) and words with *
     * (wildcards) are combined with AND, and the groups are joined with OR. With isNumber it
     * matches hadithNumber exactly. It returns null on SQLException.
     */
    public List<CommonModel> SearchTable(String _tableName, String searchTxt, boolean isNumber) {


        // Drops one leading and one trailing double quote from the whole input. Example: "night
        // prayer" in quotes becomes night prayer, which then has no quotes left and becomes a
        // single plain term.
        if (searchTxt.startsWith("\"")) {
            searchTxt = searchTxt.substring(1);
        }
        if (searchTxt.endsWith("\"")) {
            searchTxt = searchTxt.substring(0, searchTxt.length() - 1);
        }
        rawResults = null;
        List<CommonModel> objectList = null;
        try {
            QueryBuilder<Object, Integer> _builder1 = getDao(_tableName)
                    .queryBuilder();

            Where<Object, Integer> where = _builder1.where();
            // Number search escapes the text the same way as the other searches and compares it
            // with eq on hadithNumber; none of the query syntax applies.
            if (isNumber) {
                String _s = DatabaseUtils
                        .sqlEscapeString(searchTxt);
                _s = _s.substring(1, _s.length()
                        - 1);
                where.eq("hadithNumber", _s);
            } else {
                // groups separated by OR are alternatives; terms inside a group are combined with AND
                String _searchTxt[] = searchTxt.split("OR");
                // Counts the non-empty groups; each one adds one combined clause, and later
                // or(count) joins them.
                int count = 0;
                for (int i = 0; i < _searchTxt.length; i++) {
                    _searchTxt[i] = _searchTxt[i].trim();
                    if (_searchTxt[i].length() == 0)
                        continue;
                    // _case1 holds plain and wildcard terms (LIKE), _case2 holds quoted phrases
                    // (space-bounded LIKE), and _case4 holds excluded words (NOT LIKE).
                    List<String> _case1 = new ArrayList<>(), _case2 = new ArrayList<>(), _case4 = new ArrayList<>();

                    count++;
                    // Becomes true once the group has a clause, so that every later clause in the
                    // group is joined to it with AND.
                    boolean _PutAnd = false;
                    // Each pass removes at most one quoted phrase, one minus word and one wildcard
                    // word. When a pass finds none of these, the whole remaining text becomes one
                    // plain term, and the loop ends because the text is then empty.
                    while (_searchTxt[i].length() > 0) {
                        boolean _found = false;
                        // word in ""
                        if (_searchTxt[i].contains("\"")) {
                            // The first and last quotes mark the phrase, so the text between them
                            // is one phrase even if it contains more quotes. Example: a "b c" d
                            // gives the phrase b c and leaves a  d, which becomes one plain term
                            // with its inner spaces.
                            int start = _searchTxt[i].indexOf("\"");
                            int end = _searchTxt[i].lastIndexOf("\"");

                            if (end > start)
                                _case2.add(_searchTxt[i].substring(start + 1, end).trim());

                            // The text from the opening quote up to the closing quote is removed,
                            // and leftover quote marks are stripped. With a single quote, start
                            // equals end, so no phrase is added and only the quote mark
                            // disappears.
                            _searchTxt[i] = _searchTxt[i].substring(0, start) + _searchTxt[i].substring(end);
                            _searchTxt[i] = _searchTxt[i].replaceAll("\"", "");
                            _searchTxt[i] = _searchTxt[i].trim();
                            _found = true;
                        }
                        // word prefixed with - is excluded
                        if (_searchTxt[i].contains("-")) {
                            // Any hyphen starts an excluded word, which runs to the next space.
                            // Example: fast -kiss adds kiss to the exclusions and leaves fast. A
                            // hyphen inside a word works the same way: well-known excludes known
                            // and keeps well.
                            int start = _searchTxt[i].indexOf("-");
                            int end = _searchTxt[i].indexOf(" ", start);
                            end = end == -1 ? _searchTxt[i].length() : end;

                            _case4.add(_searchTxt[i].substring(start + 1, end).trim());

                            _searchTxt[i] = _searchTxt[i].substring(0, start) + _searchTxt[i].substring(end);
                            _searchTxt[i] = _searchTxt[i].replaceAll("-", "");
                            _searchTxt[i] = _searchTxt[i].trim();
                            _found = true;
                        }

                        // word contain wildcard
                        if (_searchTxt[i].contains("*")) {
                            // The word is the text between the last space before the * and the
                            // next space after it, and the * can sit anywhere in that word.
                            int willdcardindex = _searchTxt[i].indexOf("*");
                            int end = _searchTxt[i].indexOf(" ", willdcardindex);
                            end = end == -1 ? _searchTxt[i].length() : end;
                            int start = _searchTxt[i].substring(0, end).lastIndexOf(" ");
                            start = start == -1 ? 0 : start;
                            // A trailing * is simply dropped, because the LIKE already matches
                            // around the term. An inner * becomes _, which in LIKE matches exactly
                            // one character. Example: m*n gives m_n, which matches man and men.
                            if (end == willdcardindex || end == willdcardindex + 1)
                                _case1.add(_searchTxt[i].substring(start, end).replace("*", "").trim());
                            else
                                _case1.add(_searchTxt[i].substring(start, end).replace("*", "_").trim());
                            // Removes the wildcard word from the remaining text so the next pass
                            // does not see it again.
                            _searchTxt[i] = _searchTxt[i].substring(0, start) + _searchTxt[i].substring(end);
                            _searchTxt[i] = _searchTxt[i].replace("*", "");
                            _searchTxt[i] = _searchTxt[i].trim();
                            _found = true;
                        }

                        if (!_found) {
                            // Without special syntax, the rest of the group is kept as one LIKE
                            // term, so the plain words must appear together in that order.
                            _case1.add(_searchTxt[i].trim());
                            _searchTxt[i] = "";
                        }
                    }

                    // Each plain term becomes hadith LIKE %term%; before each one except the
                    // first, and() is called, which links the term to the clause before it.
                    for (String _s : _case1) {
                        if (_PutAnd)
                            where.and();

                        _s = DatabaseUtils
                                .sqlEscapeString("%" + _s + "%");

                        _s = _s.substring(1, _s.length()
                                - 1);
                        where.like("hadith", _s);
                        _PutAnd = true;
                    }

                    for (String _s : _case2) {
                        if (_PutAnd)
                            where.and();

                        // Spaces inside the % make the phrase match only where a space comes
                        // before and after it in the text. So a phrase at the very start or end of
                        // a hadith does not match.
                        _s = DatabaseUtils
                                .sqlEscapeString("% " + _s + " %");

                        _s = _s.substring(1, _s.length()
                                - 1);
                        where.like("hadith", _s);
                        _PutAnd = true;
                    }

                    // Excluded words become NOT (hadith LIKE %word%).
                    for (String _s : _case4) {
                        _s = DatabaseUtils
                                .sqlEscapeString("%" + _s + "%");

                        _s = _s.substring(1, _s.length()
                                - 1);
                        where.not().like("hadith", _s);
                        // and(2) joins this NOT LIKE with the clause built just before it, so the
                        // group stays a single clause for or(count). It is skipped when this is
                        // the first clause of the group.
                        if (_PutAnd)
                            where.and(2);
                        _PutAnd = true;
                    }

                }
                // or(count) joins the last count clauses, one per group. With a single group, its
                // clause already forms the whole WHERE.
                if (count > 1)
                    where.or(count);
            }


            PreparedQuery<Object> preparedQuery = _builder1.prepare();
            // Logs the generated SQL at error level on every search.
            Log.e("preparedQuery", "preparedQuery " + preparedQuery);
            objectList = getDao(_tableName).query(
                    preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objectList;
    }

    /**
     * Returns distinct chapter rows (number, name and book) for a table, ordered by indexID. It
     * returns null on SQLException or when the table name is unknown.
     */
    public List<CommonModel> getModel(String _tableName) {
        List<CommonModel> objectList = null;
        try {
            objectList = getDao(_tableName).queryBuilder()
                    .distinct().selectColumns("chapterNumber", "chapterName", "bookName")
                    .orderBy("indexID", true)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objectList;
    }

    /**
     * createOrUpdate inserts the model if no row has its id, and otherwise updates that row. The
     * method returns false only when a SQLException is thrown.
     */
    public boolean updateModel(String _tableName, CommonModel model) {
        boolean flag;
        try {
            getDao(_tableName).createOrUpdate(model);
            flag = true;
        } catch (SQLException e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Raw join of the tag and tagged-hadith tables. A tag attached to N hadith appears N times in
     * the list, each entry holding one TaggedHadith. The array indexes follow the column order of
     * the SELECT, so both must change together.
     */
    public List<TagDetails> getTags() {
        List<TagDetails> tagDetailsList = new ArrayList<>();
        TagDetails tagDetails;
        TaggedHadith taggedHadith;
        try {

            GenericRawResults<String[]> rawResults = getTagDetailsDao()
                    .queryRaw("select tagName , tableName ,hadithnumber , hadith , chapterNumber from tbl_tagDetails inner join tbl_taggedHadith on tbl_tagDetails._id = tagID");
            for (String[] resultArray : rawResults) {
                tagDetails = new TagDetails();
                taggedHadith = new TaggedHadith();
                tagDetails.setTagName(resultArray[0]);
                taggedHadith.setTableName(resultArray[1]);
                taggedHadith.setHadithNumber(resultArray[2]);
                taggedHadith.setHadith(resultArray[3]);
                taggedHadith.setChapterNumber(resultArray[4]);
                tagDetails.setTaggedHadith(taggedHadith);
                tagDetailsList.add(tagDetails);
            }

        } catch (SQLException e) {
            // On failure, the entries read so far are still returned.
            e.printStackTrace();
        }
        return tagDetailsList;
    }

    /**
     * Runs one query for the tags and then one more query per tag to load its hadith. The map is
     * keyed by tag name, so two tags with the same name keep only the later list. A failure
     * returns whatever was put into the map before it.
     */
    public HashMap<String, List<TaggedHadith>> getAllTags() {
        HashMap<String, List<TaggedHadith>> hash_tag = new HashMap<>();
        List<TaggedHadith> taggedHadithList;
        try {
            QueryBuilder<TagDetails, Integer> tagDetailsQueryBilder = getTagDetailsDao().queryBuilder().selectColumns("tagName", "tagID");
            PreparedQuery<TagDetails> preparedQuery = tagDetailsQueryBilder.prepare();
            List<TagDetails> tagDetailsList = getTagDetailsDao().query(preparedQuery);
            for (TagDetails tagDetails : tagDetailsList) {
                QueryBuilder<TaggedHadith, Integer> taggedHadithQueryBilder = getTaggedHadithDao().queryBuilder()
                        .selectColumns("tableName", "hadithNumber", "hadith", "chapterNumber", "tagIndex", "indexID");

                Where<TaggedHadith, Integer> where = taggedHadithQueryBilder.where();
                where.eq("tagID", tagDetails.get_id());
                PreparedQuery<TaggedHadith> taggedHadithPreparedQuery = taggedHadithQueryBilder.prepare();
                taggedHadithList = getTaggedHadithDao().query(taggedHadithPreparedQuery);
                hash_tag.put(tagDetails.getTagName(), taggedHadithList);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hash_tag;
    }

    /**
     * Groups notes by book: it finds the distinct table names used by notes, loads the notes for
     * each table, and looks up that table's book name for the key. Tables that share a book name
     * overwrite each other's entry.
     */
    public HashMap<String, List<Notes>> getAllNotes() {
        HashMap<String, List<Notes>> hash_note = new HashMap<>();

        List<Notes> noteList;
        try {
            // Declared outside the loop, so when no book row matches a table, the key used is the
            // book name from the previous table, or null for the first table.
            String bookName = null;
            QueryBuilder<Notes, Integer> notesQueryBilder = getNotsDao().queryBuilder().selectColumns("tableName").distinct();
            PreparedQuery<Notes> preparedQuery = notesQueryBilder.prepare();
            List<Notes> notesList = getNotsDao().query(preparedQuery);
            for (Notes note : notesList) {
                QueryBuilder<Notes, Integer> noteQueryBilder = getNotsDao().queryBuilder();
                Where<Notes, Integer> where = noteQueryBilder.where();

                where.eq("tableName", note.getTableName());
                PreparedQuery<Notes> notePreparedQuery = noteQueryBilder.prepare();
                noteList = getNotsDao().query(notePreparedQuery);

                QueryBuilder<BookDetails, Integer> bookDetailsQueryBilder = getBookDetailsDao().queryBuilder()
                        .selectColumns("bookName");
                Where<BookDetails, Integer> bookWhere = bookDetailsQueryBilder.where();

                bookWhere.eq("tableName", note.getTableName());
                PreparedQuery<BookDetails> bookdetailsPreparedQuery = bookDetailsQueryBilder.prepare();
                List<BookDetails> bookList = getBookDetailsDao().query(bookdetailsPreparedQuery);

                // The last matching book row wins if several match.
                for (BookDetails bookDetails : bookList) {
                    bookName = bookDetails.getBookName();
                }
                hash_note.put(bookName, noteList);


            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hash_note;
    }

    /**
     * Gets the distinct (bookName, tableName) pairs, then loads every bookmark with that tableName
     * as the pair's child list. The key is the bookName, so pairs with the same bookName overwrite
     * each other.
     */
    public HashMap<String, List<Bookmark>> getAllBookMark() {
        HashMap<String, List<Bookmark>> hash_bookmark = new HashMap<>();

        List<Bookmark> childList;

        try {
            QueryBuilder<Bookmark, Integer> queryBilder = getBookmarkDao().queryBuilder().selectColumns("bookName", "tableName").distinct();
            PreparedQuery<Bookmark> preparedQuery = queryBilder.prepare();
            List<Bookmark> bookMarkList = getBookmarkDao().query(preparedQuery);
            for (Bookmark bookmark : bookMarkList) {
                QueryBuilder<Bookmark, Integer> bookMarkQueryBilder = getBookmarkDao().queryBuilder();
                Where<Bookmark, Integer> where = bookMarkQueryBilder.where();
                where.eq("tableName", bookmark.getTableName());
                PreparedQuery<Bookmark> bookMarkPreparedQuery = bookMarkQueryBilder.prepare();
                childList = getBookmarkDao().query(bookMarkPreparedQuery);

                hash_bookmark.put(bookmark.getBookName(), childList);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hash_bookmark;
    }

    /**
     * Lists the distinct chapter numbers of a table, as sorted by the database, parsing each text
     * value with Integer.parseInt. The list is empty or partly filled after a SQLException.
     */
    public List<Integer> getChapterNumberList(String _tableName) {
        List<Integer> chapterindexList = new ArrayList<Integer>();
        try {
            QueryBuilder<Object, ?> _builder = getDao(_tableName).queryBuilder()
                    .selectColumns("chapterNumber")
                    .orderBy("chapterNumber", true)
                    .distinct();
            PreparedQuery<Object> preparedQuery = _builder.prepare();
            List<CommonModel> objectList = getDao(_tableName).query(preparedQuery);
            for (CommonModel commonModel : objectList) {

                chapterindexList.add(Integer.parseInt(commonModel.getChapterNumber()));

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return chapterindexList;
    }

}
