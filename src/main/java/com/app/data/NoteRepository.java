package com.app.data;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.quaretra.model.Note;

import java.sql.SQLException;
import java.util.List;

/**
 * Notes of hadith (tbl_notes). instance stays null until init is called.
 */
public final class NoteRepository {
    public static NoteRepository instance;
    private HadithDatabaseHelper helper;

    private NoteRepository(Context context) {
        helper = new HadithDatabaseHelper(context);
    }

    public static void init(Context context) {
        if (instance == null)
            instance = new NoteRepository(context);
    }

    /**
     * The note of one hadith, or null when there is none or the query fails.
     */
    public final Note findNote(int indexId, String chapterNumber, String hadithNumber) {
        try {
            QueryBuilder<Note, Integer> queryBuilder = helper.getTableInfoDao().queryBuilder();
            Where<Note, Integer> where = queryBuilder.where();
            where.eq("indexID", indexId);
            where.and();
            where.eq("chapterNumber", chapterNumber);
            where.and();
            where.eq("hadithNumber", hadithNumber);
            List<Note> notes = helper.getTableInfoDao().query(queryBuilder.prepare());
            if (notes != null && notes.size() > 0)
                return notes.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final boolean saveNote(Note note) {
        try {
            helper.getTableInfoDao().createOrUpdate(note);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final boolean deleteNote(int noteId) {
        try {
            helper.getTableInfoDao().deleteById(noteId);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final int countNotes(int indexId, String tableName) {
        return helper.countByIndexAndTable(helper.getTableInfoDao(), indexId, tableName);
    }
}
