/*
 * Maps tbl_version through ORMLite as an _id column and a versionNumber stored as a double;
 * neither field is generated, so both hold exactly what the setters stored.
 */
package com.Quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_version")
public class Version {

    @DatabaseField
    private int _id;
    @DatabaseField
    private double versionNumber;


    public Version(){

    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public double getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(double versionNumber) {
        this.versionNumber = versionNumber;
    }
}
