/*
 * Reads and edits a SQLite hadith database through ORMLite. It keeps one lazily created Dao per
 * entity type, plus a name-to-Dao lookup, daoForTable, so the lookup, chapter, search,
 * chapter-bounds and insert methods share one body for every collection table. Those methods fetch
 * the Dao through daoForTable at each use. An unrecognised table name makes that return null, so
 * getHadithByIndex returns null and the others throw NullPointerException. Most methods catch
 * SQLException, print it and return null, an empty or partial collection, 0 or false. The map
 * methods group tags, notes and bookmarks, and onUpgrade rewrites the text of four rows when
 * upgrading from version 1.
 */
package com.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.quaretra.model.AbuDawudHadith;
import com.quaretra.model.BookDetails;
import com.quaretra.model.Bookmark;
import com.quaretra.model.BukhariHadith;
import com.quaretra.model.HadithBase;
import com.quaretra.model.IbnMajahHadith;
import com.quaretra.model.MalikHadith;
import com.quaretra.model.MuhammadiyahHadith;
import com.quaretra.model.MuslimHadith;
import com.quaretra.model.NasaiHadith;
import com.quaretra.model.NawawiHadith;
import com.quaretra.model.Note;
import com.quaretra.model.QudsiHadith;
import com.quaretra.model.RiyadhusSalihinHadith;
import com.quaretra.model.SunnahHadith;
import com.quaretra.model.TagDetails;
import com.quaretra.model.TaggedHadith;
import com.quaretra.model.TirmidhiHadith;
import com.utils.VerseSettings;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HadithDatabaseHelper extends BaseDatabaseHelper {
    private static String TAG = "DataBaseHelper";
    private Dao<AbuDawudHadith,Integer> abuDawudDao = null;
    private Dao<BookDetails,Integer> bookDetailsDao = null;
    private Dao<Bookmark,Integer> bookTableDao = null;
    private Dao<BukhariHadith,Integer> bukhariDao = null;
    private final Context context;
    private Dao<Object, Integer> genericDao = null;
    private GenericRawResults<String[]> cachedQuery;
    private Dao<IbnMajahHadith, Integer> majahDao = null;
    private Dao<MalikHadith, Integer> malikDao = null;
    private Dao<MuhammadiyahHadith, Integer> muhammadiyahDao = null;
    private Dao<MuslimHadith, Integer> muslimDao = null;
    private Dao<NasaiHadith, Integer> nasaiDao = null;
    private Dao<NawawiHadith, Integer> nawawiDao = null;
    private Dao<Note, Integer> tableInfoDao = null;
    private Dao<QudsiHadith, Integer> qudsiDao = null;
    private Dao<RiyadhusSalihinHadith, Integer> salihinDao = null;
    /**
     * Static, so all instances share it; each constructor call replaces it with
     * VerseSettings.getInstance for the given context.
     */
    public static VerseSettings preferences;
    private Dao<SunnahHadith, Integer> sunnahDao = null;
    private Dao<TagDetails, Integer> tagDao = null;
    private Dao<TaggedHadith, Integer> taggedDao = null;
    private Dao<TirmidhiHadith,Integer> tirmidhiDao = null;


    /**
     * Passes the database name HadithDB to BaseDatabaseHelper along with a byte argument defined
     * there; every Dao field starts null and is created on first use by its getter.
     */
    public HadithDatabaseHelper(Context context) {
        super(context,"HadithDB", (byte) 0);
        this.context = context;
        preferences = VerseSettings.getInstance(context);
    }

    /**
     * Updates the book names of two book entries and stores the database version.
     */
    public static void setBookNames(SQLiteDatabase db){
        // Static and working directly on the given SQLiteDatabase, not through this helper's Dao
        // objects. Each where clause is a fixed tableID literal, a missing row is left unchanged
        // without error, and the row count returned by update is ignored.
        ContentValues bukhariNameValues=new ContentValues();
        bukhariNameValues.put("bookName","Hadith Bukhari");
        db.update("tbl_bookDetails",bukhariNameValues,"tableID=4",null);

        ContentValues muslimNameValues=new ContentValues();
        muslimNameValues.put("bookName","Hadith Muslim");
        db.update("tbl_bookDetails",muslimNameValues,"tableID=5",null);
        // Runs only after both updates have returned, and saves the version as the string 3 before
        // loadSettings is called.
        VerseSettings.saveString(VerseSettings.hadithDbVersionKey,"3");
        VerseSettings.loadSettings();

    }
    /**
     * Picks the cached Dao for one of twelve collection tables by exact, case-sensitive comparison
     * with tableName. Any other name, such as tbl_nawawi without the final s, returns null, and a
     * null tableName throws NullPointerException at the first equals. The cast to D is unchecked,
     * so the caller's type parameters are not verified here. A getter whose Dao creation failed
     * also yields null.
     */
    private <D extends Dao<T, ?>, T> D daoForTable(String tableName) {
        if(tableName.equals("tbl_abudawud")) return (D)getAbuDawudDao();
        if(tableName.equals("tbl_bukhari")) return (D)getBukhariDao();
        if(tableName.equals("tbl_majah")) return (D)getMajahDao();
        if(tableName.equals("tbl_malik")) return (D)getMalikDao();
        if(tableName.equals("tbl_muslim")) return (D)getMuslimDao();
        if(tableName.equals("tbl_nasai")) return (D)getNasaiDao();
        if(tableName.equals("tbl_tirmidhi")) return (D)getTirmidhiDao();
        if(tableName.equals("tbl_salihin")) return (D)getSalihinDao();
        if(tableName.equals("tbl_muhammadiyah")) return (D)getMuhammadiyahDao();
        if(tableName.equals("tbl_sunnah")) return (D)getSunnahDao();
        if(tableName.equals("tbl_nawawis")) return (D)getNawawiDao();
        if(tableName.equals("tbl_qudsi")) return (D)getQudsiDao();

        return null;
    }


    /**
     * Creates the Dao on the first call and caches it in its field. If getDao throws SQLException,
     * the stack trace is printed, the field stays null, null is returned and the next call tries
     * again. Every Dao getter in this class, public or private, follows this pattern, so callers
     * of any getter can receive null.
     */
    private Dao<AbuDawudHadith,Integer> getAbuDawudDao() {
        if (null == abuDawudDao){
            try {
                abuDawudDao = getDao(AbuDawudHadith.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return abuDawudDao;
    }

    private Dao<BukhariHadith, Integer> getBukhariDao() {
        if (null == bukhariDao) {
            try {
                bukhariDao = getDao(BukhariHadith.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return bukhariDao;
    }

    private Dao<IbnMajahHadith, Integer> getMajahDao() {
        if (null == majahDao) {
            try {
                majahDao = getDao(IbnMajahHadith.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return majahDao;
    }

    private Dao<MuhammadiyahHadith, Integer> getMuhammadiyahDao() {
        if (null == muhammadiyahDao) {
            try {
                muhammadiyahDao = getDao(MuhammadiyahHadith.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return muhammadiyahDao;
    }

    private Dao<MuslimHadith, Integer> getMuslimDao() {
        if (null == muslimDao) {
            try {
                muslimDao = getDao(MuslimHadith.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return muslimDao;
    }

    private Dao<NasaiHadith, Integer> getNasaiDao() {
        if (null == nasaiDao) {
            try {
                nasaiDao = getDao(NasaiHadith.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return nasaiDao;
    }

    private Dao<RiyadhusSalihinHadith, Integer> getSalihinDao() {
        if (null == salihinDao) {
            try {
                salihinDao = getDao(RiyadhusSalihinHadith.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return salihinDao;
    }

    private Dao<TirmidhiHadith, Integer> getTirmidhiDao() {
        if (null == tirmidhiDao) {
            try {
                tirmidhiDao = getDao(TirmidhiHadith.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return tirmidhiDao;
    }
    private Dao<MalikHadith, Integer> getMalikDao(){
        if (null == malikDao) {
            try {
                malikDao = getDao(MalikHadith.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return malikDao;
    }
    /**
     * Runs a query with indexID equal to index and returns the first row, or null when none
     * matches. The catch takes every Exception, so an unknown table name, whose null Dao throws
     * NullPointerException, also ends in null, as does any query failure.
     */
    public final HadithBase getHadithByIndex(String tableName, String index) {
        cachedQuery = null;

        try {

            // Both branches build and run the same query, so tbl_sunnah and tbl_nawawis are looked
            // up like every other table.
            if((tableName.equals( "tbl_sunnah"))||(tableName.equals( "tbl_nawawis"))){
                QueryBuilder<HadithBase, Integer> queryBuilder = this.<Dao<HadithBase, Integer>, HadithBase>daoForTable(tableName).queryBuilder();
                Where<HadithBase, Integer> where = queryBuilder.where();
                where.eq("indexID", index);
                PreparedQuery<HadithBase> preparedQuery = queryBuilder.prepare();

                List<HadithBase> chapterList =   this.<Dao<HadithBase, Integer>, HadithBase>daoForTable(tableName).query(preparedQuery);
                // Returns inside the first iteration, so only the first row is used; no orderBy is
                // set, so which row comes first when several share an indexID is left to SQLite.
                for (HadithBase hadith : chapterList) {
                    return hadith;
                }
            } else {
                QueryBuilder<HadithBase, Integer> queryBuilder = this.<Dao<HadithBase, Integer>, HadithBase>daoForTable(tableName).queryBuilder();
                Where<HadithBase, Integer> where = queryBuilder.where();
                where.eq("indexID", index);
                PreparedQuery<HadithBase> preparedQuery = queryBuilder.prepare();

                List<HadithBase> chapterList =   this.<Dao<HadithBase, Integer>, HadithBase>daoForTable(tableName).query(preparedQuery);
                for (HadithBase hadith : chapterList) {
                    return hadith;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public final Dao<BookDetails, Integer> getBookDetailsDao() {
        if (null == bookDetailsDao) {
            try {
                bookDetailsDao = getDao(BookDetails.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return bookDetailsDao;
    }
    /**
     * Selects the distinct combinations of chapterNumber, chapterName and bookName, ordered by
     * indexID ascending; the returned objects have only those three columns filled. Returns null,
     * not an empty list, on SQLException.
     */
    public final java.util.List<HadithBase> getChapterList(String tableName) {
        java.util.List<HadithBase> chapterReaders = null;
        try {
            chapterReaders = this.<Dao<HadithBase, Integer>, HadithBase>daoForTable(tableName).queryBuilder().distinct().selectColumns("chapterNumber", "chapterName","bookName").orderBy("indexID", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }


        return chapterReaders;
    }

    /**
     * With fullText, compares hadithNumber for equality; otherwise searches the hadith column. The
     * query is split on uppercase OR into pieces. Within a piece, quoted text becomes a
     * space-bounded phrase, text from a '-' an excluded term, a word holding '*' a pattern, and
     * the rest one keyword, all joined with AND; pieces are joined with OR. For example, fast OR
     * "night prayer" -sleep gives hadith LIKE '%fast%' OR (hadith LIKE '% night prayer %' AND NOT
     * hadith LIKE '%sleep%').
     */
    public final java.util.List<HadithBase> searchHadiths(String tableName, String searchText, boolean fullText) {
        // A query that is one whole quoted phrase, such as "night prayer", loses its two quotes
        // before any parsing and is treated as plain text. A phrase at the start or end of a
        // longer query keeps its quotes, so the phrase step below still finds both of them.
        if(searchText.length() > 1 && searchText.indexOf("\"", 1) == searchText.length()-1 && searchText.startsWith("\""))
            searchText = searchText.substring(1, searchText.length()-1);
        String pattern;

        boolean isFirst;
        List<HadithBase> list = null;
        cachedQuery = null;
        try {
            QueryBuilder<HadithBase, Integer> queryBuilder = this.<Dao<HadithBase, Integer>, HadithBase>daoForTable(tableName).queryBuilder();
            Where<HadithBase, Integer> where = queryBuilder.where();
            if (fullText) {
                // sqlEscapeString wraps the text in single quotes and doubles each single quote
                // inside. Dropping the first and last character removes only the wrapper, so 12
                // stays 12 and Abu'l becomes Abu''l. The same step precedes the search and
                // chapterName values below.
                String escaped =  DatabaseUtils.sqlEscapeString(searchText) ;
                where.eq("hadithNumber", escaped.substring(1,escaped.length()-1));
            } else {
                // String.split takes a regular expression, so the literal uppercase OR separates
                // pieces wherever it occurs, even inside a word: NORTH splits into N and TH, while
                // lowercase or stays as text. Leading empty pieces are kept and trailing ones
                // dropped by split.
                String ors[] = searchText.split("OR");
                // Counts the non-empty pieces; each leaves one combined clause in the where, and
                // the count is later given to where.or.
                int or = 0;
                for(int o = 0; o < ors.length; o++) {
                    ors[o] = ors[o].trim();
                }
                for(int oi = 0; oi < ors.length; oi++) {
                    // Skips empty pieces, such as the one before a query that begins with OR, so
                    // they add no clause and do not raise the count.
                    if(ors[oi].length() == 0)
                        continue;
                    isFirst = true;
                    or++;
                    List<String> all = new ArrayList<String>();
                    List<String> phrase = new ArrayList<String>();
                    List<String> not = new ArrayList<String>();
                    // Each pass takes out, in this order, the text between the first and last
                    // double quote, the first '-' term and the first '*' word. A pass that finds
                    // none of them adds all remaining text as one keyword and empties the piece,
                    // which ends the loop. Because quotes go first, a '-' or '*' inside quotes
                    // stays part of the phrase.
                    while (ors[oi].length() > 0) {
                        boolean used = false;
                        if (ors[oi].contains("\"")) {
                            int b = ors[oi].indexOf("\"");
                            int e = ors[oi].lastIndexOf("\"");
                            phrase.add(ors[oi].substring(b + 1, e).trim());
                            // substring(e) keeps the closing quote, which the next line removes
                            // together with any other quote left in the piece.
                            ors[oi] = ors[oi].substring(0, b) + ors[oi].substring(e);
                            ors[oi] = ors[oi].replaceAll("\"", "");
                            ors[oi] = ors[oi].trim();
                            used = true;
                        }
                        // The excluded term runs from the first '-' to the next space or the end,
                        // so -kiss fast excludes kiss and leaves fast. A '-' inside a word also
                        // starts a term: al-Khattab excludes Khattab and keeps al as a keyword.
                        if (ors[oi].contains("-")) {
                            int b = ors[oi].indexOf("-");
                            int e = ors[oi].indexOf(" ", b);
                            if (e == -1)
                                e = ors[oi].length();
                            not.add(ors[oi].substring(b + 1, e).trim());
                            ors[oi] = ors[oi].substring(0, b) + ors[oi].substring(e);
                            ors[oi] = ors[oi].replaceAll("-", "");
                            ors[oi] = ors[oi].trim();
                            used = true;
                        }
                        // The '*' word is bounded by the last space before it and the next space
                        // after it. For pray* night, index is 4, j is 5 and b is 0, so the pattern
                        // is pray and night remains. For m*slim the pattern is m_slim, where '_'
                        // is the LIKE wildcard for one character.
                        if (ors[oi].contains("*")) {
                            int index = ors[oi].indexOf("*");
                            int b;
                            int j = 0;
                            j = ors[oi].indexOf(" ", index);
                            if (j == -1)
                                j = ors[oi].length();
                            b = ors[oi].substring(0, j).lastIndexOf(" ");
                            if (b == -1)
                                b = 0;
                            // a trailing '*' is dropped, an inner '*' matches a single character
                            if (j == index || j == index + 1)
                                pattern = ors[oi].substring(b, j).replace("*", "").trim();
                            else
                                pattern = ors[oi].substring(b, j).replace("*", "_").trim();
                            all.add(pattern);
                            ors[oi] = ors[oi].substring(0, b) + ors[oi].substring(j);
                            ors[oi] = ors[oi].replace("*", "");
                            ors[oi] = ors[oi].trim();
                            used = true;
                        }
                        // Reached only when a pass removed nothing, so plain words without
                        // operators stay together as one keyword: night prayer is matched as that
                        // contiguous text, not as two separate words.
                        if (!used) {
                            all.add(ors[oi].trim());
                            ors[oi] = "";
                        }
                    }

                    // isFirst makes where.and() run only between conditions within one piece, never
                    // before the first of them. It is reset for every piece.
                    for (String kw : all) {
                        if (!isFirst) {
                            where.and();
                        }
                        isFirst = false;
                        // The keyword is wrapped in % on both sides before escaping, so it matches
                        // anywhere in the hadith, even inside longer words; a '%' or '_' typed by
                        // the user also acts as a LIKE wildcard.
                        String escaped = DatabaseUtils.sqlEscapeString("%" + kw + "%");
                        where.like("hadith", escaped.substring(1,escaped.length()-1));
                    }

                    for (String kw : phrase) {
                        if (!isFirst) {
                            where.and();
                        }
                        isFirst = false;
                        // The phrase is padded with a space on each side inside the % signs, so it
                        // matches only where spaces surround it; a phrase at the very start or end
                        // of the hadith text, or next to punctuation, does not match.
                        String escaped =  DatabaseUtils.sqlEscapeString("%" + " " + kw + " " + "%");
                        where.like("hadith",escaped.substring(1,escaped.length()-1));
                    }
                    // Each excluded term adds NOT hadith LIKE %term%. Once an earlier condition
                    // exists, and(2) merges that clause with this one, so the piece stays a single
                    // clause; an exclusion-only piece starts with the bare NOT clause.
                    for (String kw : not) {
                        String escaped = DatabaseUtils.sqlEscapeString("%" + kw + "%");
                        where.not();
                        where.like("hadith", escaped.substring(1,escaped.length()-1));
                        if (!isFirst) {
                            where.and(2);
                        }
                        isFirst = false;
                    }
                }
                // Joins the last or clauses, one per non-empty piece, with OR; a single piece's
                // clause stands alone.
                if(or>1)
                    where.or(or);
            }
            PreparedQuery<HadithBase> preparedQuery = queryBuilder.prepare();
            // Logs the prepared query under the tag preparedQuery at error level on every search
            // that gets this far.
            Log.e("preparedQuery","preparedQuery "+preparedQuery);
            list = this.<Dao<HadithBase, Integer>, HadithBase>daoForTable(tableName).query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null if building or running the query threw SQLException; exceptions of other types pass
        // to the caller.
        return list;
    }


    /**
     * Only oldVersion chooses the work, and newVersion is not read. Each case ends with break, so
     * an upgrade from 1 runs only the row edits of case 1, an upgrade from 2 only logs, and higher
     * versions do nothing.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        switch (oldVersion){
            case 1: {
                // Each block replaces only the hadith column of one row, found by table,
                // chapterNumber and hadithNumber together. If no row matches, update changes
                // nothing and raises no error.
                ContentValues bukhari515Values = new ContentValues();
                bukhari515Values.put("hadith","Narrated Sad bin Abi Waqqas:  Once Umar asked the leave to see Allah's Apostle " +
                        "in whose company there were some Quraishi women who were talking to him and asking him for more " +
                        "financial support raising their voices. When 'Umar asked permission to enter the women " +
                        "got up (quickly) hurrying to screen themselves. When Allah's Apostle admitted 'Umar," +
                        " Allah's Apostle was smiling, 'Umar asked, \"O Allah's Apostle! May Allah keep you safe always.\" " +
                        "Allah's Apostle said, \"I am astonished at these women who were with me. As soon as they heard " +
                        "your voice, they hastened to screen themselves.\" 'Umar said, " +
                        "\"O Allah's Apostle! You have more right to be feared by them.\" Then he addressed (those women)" +
                        " saying, \"O enemies of your own souls! Do you fear me and not Allah's Apostle ?\" " +
                        "They replied. \"Yes, for you are a fearful and fierce man as compared with " +
                        "Allah's Apostle.\" On that Allah's Apostle said (to 'Umar), \"By Him in Whose Hands my life is, " +
                        "whenever Satan sees you taking a path, he follows a path other than yours.\"");
                database.update("tbl_bukhari",bukhari515Values,"chapterNumber=44 AND hadithNumber=515",null);

                ContentValues bukhari491Values = new ContentValues();
                bukhari491Values.put("hadith","Narrated Abu Huraira:  Allah's Apostle said, \"During your sleep, " +
                        "Satan knots three knots at the back of the head of each of you, and he breathes the following words " +
                        "at each knot, 'The night is, long, so keep on sleeping,' " +
                        "If that person wakes up and celebrates the praises of Allah, then one knot is undone, and when he performs " +
                        "ablution the second knot is undone, and when he prays, all the knots are undone, and he gets up in the morning " +
                        "lively and in good spirit, otherwise he gets up dull and gloomy. \"");
                database.update("tbl_bukhari",bukhari491Values,"chapterNumber=44 AND hadithNumber=491",null);

                ContentValues abudawud2379Values = new ContentValues();
                abudawud2379Values.put("hadith","Narrated Umar ibn al-Khattab:  I got excited, " +
                        "so I kissed while I was fasting, I then said: Apostle of Allah, I have done a big deed; I kissed while " +
                        "I was fasting. He said: What do you think if you rinse your mouth with water while you are fasting. " +
                        "The narrator Isa ibn Hammad said in his version: I said to him: There is no harm in it. Then both of " +
                        "them agreed on the version: He said: Then what?");
                database.update("tbl_abudawud",abudawud2379Values,"chapterNumber=11 AND hadithNumber=2379",null);

                ContentValues muslim363Values = new ContentValues();
                muslim363Values.put("hadith","It is reported on the authority of al-Mughira b. Shu'ba that the Messenger of Allah (may peace be upon him) said: " +
                        "Moses asked his Lord: Who amongst the inhabitants of Paradise is the lowest to rank? He (Allah) " +
                        "said: The person who would be admitted into Paradise last of all among those deserving of Paradise " +
                        "who are admitted to it. I would be said to him: Enter Paradise. He would say: O my Lord! how (should " +
                        "I enter) while the people have settled in their apartments and taken the shares (portions)? " +
                        "It would be said to him: Would you be pleased if there be for you like the kingdom of a king amongst the " +
                        "kings of the world? He would say: I am pleased my Lord. " +
                        "He (Allah) would say: For you is that, and like that, and like that, and like that, and that. " +
                        "He would say at the fifth (point): I am well pleased. My Lord. He (Allah) would say: It is for you " +
                        "and, ten times like it, and for you is what your self desires and your eye enjoys. " +
                        "He would say: I am well pleased, my Lord. " +
                        "He (Moses) said: (Which is) the highest of their (inhabitants of Paradise) ranks? " +
                        "He (Allah) said: They are those whom I choose. I establish their honour with My own hand and then set a " +
                        "seal over it (and they would be blessed with Bounties) which no eye has seen, no ear has heard and no " +
                        "human mind has perceived: and this is sub- stantiated by the Book of Allah, Exalted and Great:\" So no " +
                        "soul knows what delight of the eye is hidden for them; a reward for what they did\" (xxxii. 17).");
                database.update("tbl_muslim",muslim363Values,"chapterNumber=1 AND hadithNumber=363",null);

                break;
            }
            case 2:{
                Log.i("databaseupdate", "hadith2--"+oldVersion);
                break;
            }
            default:
                break;
        }


    }
    /**
     * Saves hadith with ORMLite createOrUpdate, which updates the row whose id matches and creates
     * it otherwise. Returns false only for SQLException; an unknown table name gives a null Dao
     * and throws NullPointerException instead.
     */
    public final boolean addHadith(String tableName,HadithBase hadith) {
        try {

               daoForTable(tableName).createOrUpdate(hadith);

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Returns the largest indexID of the rows for chapterName, or 0 when no row
     * matches or SQLException occurs. Inner single quotes in chapterName arrive doubled, as
     * described at the escape step above.
     */
    public final int getMaxIndexOfChapter(String tableName,String chapterName) {
        int maxIndex=0;
        try {
            // Ordering indexID descending with limit 1 leaves the single row with the largest
            // indexID; only indexID is selected.
            QueryBuilder<HadithBase,Integer> queryBuilder = this.<Dao<HadithBase, Integer>, HadithBase>daoForTable(tableName).queryBuilder().selectColumns("indexID")
                    .orderBy("indexID", false)
                    .limit(1L);
            Where<HadithBase,Integer> where = queryBuilder.where();
            // sqlEscapeString wraps chapterName in single quotes and doubles inner ones. Cutting
            // one character from each end leaves the doubled form, so Ali's is compared as Ali''s.
            String escaped= DatabaseUtils.sqlEscapeString(chapterName);
            where.eq("chapterName",escaped.substring(1,escaped.length()-1));
            PreparedQuery<HadithBase> preparedQuery = queryBuilder.prepare();

            List<HadithBase> hadithList =   this.<Dao<HadithBase, Integer>, HadithBase>daoForTable(tableName).query(preparedQuery);
            // With limit 1 the loop runs at most once, so maxIndex stays 0 or takes that row's
            // getId value.
            for (HadithBase hadith : hadithList) {
                maxIndex = hadith.getId();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return maxIndex;
    }
    public final Dao<Bookmark, Integer> getBookTableDao() {
        if (null == bookTableDao) {
            try {
                bookTableDao = getDao(Bookmark.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return bookTableDao;
    }
    /**
     * Selects distinct chapterNumber values in ascending order and turns each row into an int by
     * parsing getChapterTitle() with Integer.parseInt. A value that is not a plain decimal integer
     * throws NumberFormatException, which is not caught here. A SQLException leaves the list
     * empty, since the query fails before any number is added.
     */
    public final java.util.List<Integer> getChapterNumbers(String tableName) {
        java.util.List<Integer>  chapterNos=new ArrayList<Integer>();
        try {
            PreparedQuery<HadithBase> preparedQuery = this.<Dao<HadithBase, Integer>, HadithBase>daoForTable(tableName).queryBuilder().selectColumns("chapterNumber")
                    .orderBy("chapterNumber", true)
                    .distinct().prepare();



            for(HadithBase page : this.<Dao<HadithBase, Integer>, HadithBase>daoForTable(tableName).query(preparedQuery)) {

                chapterNos.add(Integer.parseInt(page.getChapterTitle()));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


        return chapterNos;
    }
    /**
     * Has the same shape as getMaxIndexOfChapter except for the boolean passed with indexID, so it
     * returns the smallest indexID, and 0 when no row matches.
     */
    public final int getMinIndexOfChapter(String tableName,String chapterName) {
        int minIndex=0;
        try {
            QueryBuilder<HadithBase,Integer> queryBuilder = this.<Dao<HadithBase, Integer>, HadithBase>daoForTable(tableName).queryBuilder().selectColumns("indexID")
                    .orderBy("indexID", true)
                    .limit(1L);
            Where<HadithBase,Integer> where = queryBuilder.where();
            String escaped  = DatabaseUtils.sqlEscapeString(chapterName) ;
            where.eq("chapterName",escaped.substring(1,escaped.length()-1));
            PreparedQuery<HadithBase> preparedQuery = queryBuilder.prepare();

            List<HadithBase> hadithList =   this.<Dao<HadithBase, Integer>, HadithBase>daoForTable(tableName).query(preparedQuery);
            for (HadithBase hadith : hadithList) {
                minIndex = hadith.getId();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return minIndex;
    }
    public final Dao<NawawiHadith, Integer> getNawawiDao() {
        if (null == nawawiDao) {
            try {
                nawawiDao = getDao(NawawiHadith.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return nawawiDao;
    }

    public final Dao<Note, Integer> getTableInfoDao() {
        if (null == tableInfoDao) {
            try {
                tableInfoDao = getDao(Note.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return tableInfoDao;
    }
    /**
     * Matches chapterName against %searchText% and returns the distinct chapterNumber, chapterName
     * and bookName combinations, unordered and with only those fields filled. Quotes are doubled
     * as in searchHadiths, while '%' and '_' in searchText act as LIKE wildcards. An empty
     * searchText matches every non-null chapterName. Returns null on SQLException.
     */
    public final java.util.List<HadithBase> searchChapterNames(String tableName, String searchText) {
        List<HadithBase> list = null;
        cachedQuery = null;
        try {
            QueryBuilder<HadithBase, Integer> queryBuilder = this.<Dao<HadithBase, Integer>, HadithBase>daoForTable(tableName).queryBuilder().selectColumns("chapterNumber", "chapterName","bookName").distinct();
            Where<HadithBase, Integer> where = queryBuilder.where();
            String escaped = DatabaseUtils.sqlEscapeString("%"+searchText+"%");
            where.like("chapterName",escaped.substring(1,escaped.length()-1));
            PreparedQuery<HadithBase> preparedQuery = queryBuilder.prepare();

            list =   this.<Dao<HadithBase, Integer>, HadithBase>daoForTable(tableName).query(preparedQuery);
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    public final Dao<QudsiHadith, Integer> getQudsiDao() {
        if (null == qudsiDao) {
            try {
                qudsiDao = getDao(QudsiHadith.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return qudsiDao;
    }

    public final Dao<SunnahHadith, Integer> getSunnahDao() {
        if (null == sunnahDao) {
            try {
                sunnahDao = getDao(SunnahHadith.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return sunnahDao;
    }

    public final Dao<TagDetails, Integer> getTagDao() {
        if (null == tagDao) {
            try {
                tagDao = getDao(TagDetails.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return tagDao;
    }

    public final Dao<TaggedHadith, Integer> getTaggedDao() {
        if (null == taggedDao) {
            try {
                taggedDao = getDao(TaggedHadith.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return taggedDao;
    }

    /**
     * Counts the rows of dao with this indexID and tableName (notes, tags). The count is narrowed
     * to int; a failed query gives 0, the same as no matches.
     */
    final <T> int countByIndexAndTable(Dao<T, Integer> dao, int indexId, String tableName) {
        int count = 0;
        try {
            // setCountOf(true) turns the query into a COUNT query, which countOf needs in the
            // prepared query it runs.
            QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder().setCountOf(true);
            // The where reads indexID = indexId AND tableName = tableName; and() joins the eq
            // before it with the eq after it.
            Where<T, Integer> where = queryBuilder.where();
            where.eq("indexID", indexId);
            where.and();
            where.eq("tableName", tableName);
            count = (int) dao.countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Maps each tag's name to the TaggedHadith rows whose tagID equals that tag's id, with one
     * query for the tags and one more per tag. Only tagName and tagID are selected for tags, and
     * only the six listed columns for tagged rows, so other fields keep their defaults. A tag with
     * no rows maps to an empty list, and a repeated name keeps only the later list. A SQLException
     * returns the entries built so far.
     */
    public final HashMap<String,List<TaggedHadith>> getTaggedHadithsByTag(){
        HashMap<String,List<TaggedHadith>> taggedHadithHashMap=new HashMap<>();
        try {
            QueryBuilder<TagDetails,Integer> tagNameQueryBuilder = getTagDao().queryBuilder().selectColumns(new String[]{"tagName","tagID"});


            PreparedQuery<TagDetails> tagNamePreparedQuery = tagNameQueryBuilder.prepare();
            for(TagDetails tag : getTagDao().query(tagNamePreparedQuery)){
                QueryBuilder<TaggedHadith,Integer>tagQueryBuilder=getTaggedDao().queryBuilder().selectColumns("tableName","hadithNumber",
                        "hadith","chapterNumber","tagIndex","indexID");
                Where<TaggedHadith,Integer> tagWhere=tagQueryBuilder.where();
                tagWhere.eq("tagID", tag.id);
                PreparedQuery<TaggedHadith> tagPreparedQuery = tagQueryBuilder.prepare();

                List<TaggedHadith> tagList =getTaggedDao().query(tagPreparedQuery);
                taggedHadithHashMap.put(tag.name,tagList);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return taggedHadithHashMap;
    }
    /**
     * For each distinct tableName among Note rows, read back through page.content, fetches every
     * Note with that tableName and the BookDetails rows for it. The key is the author field of the
     * last BookDetails row returned. Because value lives outside the loop, a table without
     * BookDetails rows reuses the previous key, or null for the first. An equal key replaces the
     * earlier list, and a SQLException returns the entries built so far.
     */
    public final HashMap<String,List<Note>> getTableInfoByBook() {
        HashMap<String,List<Note>> tableNoteHashMap=new HashMap<>();
        try {


            PreparedQuery<Note> tablePreparedQuery = getTableInfoDao().queryBuilder().selectColumns("tableName").distinct().prepare();
            String value=null;

            for(Note page : getTableInfoDao().query(tablePreparedQuery)){


                QueryBuilder<Note,Integer> queryBuilder = getTableInfoDao().queryBuilder();
                Where<Note,Integer> where = queryBuilder.where();
                where.eq("tableName", page.content);
                PreparedQuery<Note> preparedQuery = queryBuilder.prepare();
                List<Note> tableInfoList = getTableInfoDao().query(preparedQuery);

                QueryBuilder<BookDetails,Integer> bookQueryBuilder = getBookDetailsDao().queryBuilder().selectColumns("bookName");

                Where<BookDetails,Integer> bookWhere=bookQueryBuilder.where();
                bookWhere.eq("tableName", page.content);
                PreparedQuery<BookDetails> bookPreparedQuery = bookQueryBuilder.prepare();
                for(BookDetails bookdetails : getBookDetailsDao().query(bookPreparedQuery)){

                    value=bookdetails.author;

                }
                tableNoteHashMap.put(value,tableInfoList);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tableNoteHashMap;
    }
    /**
     * Takes the distinct bookName and tableName pairs of bookmarks; for each, lists every bookmark
     * whose tableName equals the pair's note field and stores that list under its createdAt field.
     * Distinct covers both columns, so one tableName with two bookName values is queried twice,
     * and equal keys keep only the later list.
     */
    public final HashMap<String,List<Bookmark>> getBookTablesByBook() {
        HashMap<String,List<Bookmark>> bookmarkHashMap=new HashMap<>();
        try {


            PreparedQuery<Bookmark> bookPreparedQuery = getBookTableDao().queryBuilder().selectColumns(new String[]{"bookName", "tableName"}).distinct().prepare();
            String value="";
            for(Bookmark bookmark : getBookTableDao().query(bookPreparedQuery)){

                QueryBuilder<Bookmark,Integer> queryBuilder = getBookTableDao().queryBuilder();
                Where<Bookmark,Integer> where = queryBuilder.where();
                where.eq("tableName", bookmark.note);
                PreparedQuery<Bookmark> preparedQuery = queryBuilder.prepare();
                List<Bookmark> bookmarkList = getBookTableDao().query(preparedQuery);

                value=bookmark.createdAt;
                bookmarkHashMap.put(value,bookmarkList);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return bookmarkHashMap;
    }


}
