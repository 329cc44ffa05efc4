/*
 * Reads, writes and counts Notes rows through a DatabaseHelper held by a shared instance that init
 * creates once; getNotesAdapterInstance returns null until then. Because the constructor is
 * public, separate instances with their own helpers can also be built. Lookups match a note on
 * indexID, chapterNumber and hadithNumber together, and getCount counts notes by indexID and
 * tableName. Each method catches SQLException, prints it, and reports failure as null, false or 0.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.Notes;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class NotesAdapter {

    private static NotesAdapter _NotesAdapterInstance;
    private DatabaseHelper _databaseHelper;

    public NotesAdapter(Context ctx) {
        _databaseHelper = new DatabaseHelper(ctx);
    }

    public static void init(Context ctx) {
        if (_NotesAdapterInstance == null) {
            _NotesAdapterInstance = new NotesAdapter(ctx);
        }
    }

    public static NotesAdapter getNotesAdapterInstance() {
        return _NotesAdapterInstance;
    }

    private DatabaseHelper getDatabaseHelper() {
        return _databaseHelper;
    }



    public List<Notes> getAllfromNoots() {
        List<Notes> _NootsLists = null;
        try {
            _NootsLists = this.getDatabaseHelper().getNotsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return _NootsLists;
    }

    /**
     * Each eq test is joined to the next with an and() call, so a note matches only when all three
     * columns agree. If several rows match, the first one returned is used. Null means either no
     * match or a query error.
     */
    public Notes getNote(int indexID, String chapterNumber, String hadithNumber) {
        Notes notes = null;
        try {
            QueryBuilder<Notes, Integer> queryBuilder = this.getDatabaseHelper().getNotsDao().queryBuilder();
            Where<Notes, Integer> where = queryBuilder.where();
            where.eq("indexID", indexID);
            where.and();
            where.eq("chapterNumber", chapterNumber);
            where.and();
            where.eq("hadithNumber", hadithNumber);
            PreparedQuery<Notes> preparedQuery = queryBuilder.prepare();

            List<Notes> notesList = this.getDatabaseHelper().getNotsDao().query(preparedQuery);
            if (notesList != null && notesList.size() > 0) {
                notes = notesList.get(0);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return notes;
    }


    /**
     * ORMLite's createOrUpdate inserts when the object's id is unset or not in the table and
     * updates otherwise. A true result only means no SQLException was thrown.
     */
    public boolean createOrUpdateNote(Notes notes) {
        boolean status;
        try {
            this.getDatabaseHelper().getNotsDao().createOrUpdate(notes);
            status = true;
        } catch (SQLException e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }


    /**
     * Deletes by the DAO's id field, not by the indexID column used in the queries. True is
     * returned even when no row had that id, because the deleted count is not checked.
     */
    public boolean deleteNoteById(int indexID) {
        boolean status;
        try {
            this.getDatabaseHelper().getNotsDao().deleteById(indexID);
            status = true;
        } catch (SQLException e) {
            status = false;
            e.printStackTrace();
        }
        return status;
    }

    public boolean deleteNote(Notes notes) {
        boolean status;
        try {
            this.getDatabaseHelper().getNotsDao().delete(notes);
            status = true;
        } catch (SQLException e) {
            status = false;
            e.printStackTrace();
        }
        return status;
    }

    public int getCount (int indexID, String tableName)
    {
        int count = 0;
        try
        {
            // setCountOf(true) makes the query a SELECT COUNT. countOf returns a long that is cast
            // to int; for example, three notes with indexID 4 and tableName "x" give 3. An error
            // also yields 0, which looks the same as no matches.
            QueryBuilder<Notes, Integer> countQueryBuilder = this.getDatabaseHelper().getNotsDao().queryBuilder().setCountOf(true);
            Where<Notes, Integer> where = countQueryBuilder.where();
            where.eq("indexID", indexID);
            where.and();
            where.eq("tableName", tableName);
            // prepare our sql statement
            PreparedQuery<Notes> preparedQuery = countQueryBuilder.prepare();

            count = (int) this.getDatabaseHelper().getNotsDao().countOf(preparedQuery);
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        return  count;

    }
}
