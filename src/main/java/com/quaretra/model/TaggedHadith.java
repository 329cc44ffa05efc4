/*
 * Maps rows of tbl_taggedHadith through ORMLite with a generated tagIndex key and public fields
 * whose columns come from columnName.
 */
package com.quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_taggedHadith")
public class TaggedHadith {
    @DatabaseField(canBeNull = false, generatedId = true, columnName = "tagIndex")
    public int id;
    @DatabaseField(columnName = "tableName")
    public String arabicText;
    @DatabaseField(columnName = "chapterNumber")
    public String taggedAt;
    @DatabaseField(columnName = "indexID")
    public int chapterNumber;
    /**
     * This int is stored in the tagID column, while the String englishText below is stored in
     * hadithNumber.
     */
    @DatabaseField(columnName = "tagID")
    public int hadithNumber;
    @DatabaseField(columnName = "hadithNumber")
    public String englishText;
    @DatabaseField(columnName = "hadith")
    public String tagName;
}
