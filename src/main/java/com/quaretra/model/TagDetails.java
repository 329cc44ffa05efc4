/*
 * Maps tbl_tagDetails through ORMLite: a generated tagID key, the tagName column held in name, and
 * an isDefault flag stored under its field name.
 */
package com.quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_tagDetails")
public class TagDetails {
    @DatabaseField(canBeNull = false, generatedId = true, columnName = "tagID")
    public int id;
    @DatabaseField
    public boolean isDefault;
    @DatabaseField(columnName = "tagName")
    public String name;
}
