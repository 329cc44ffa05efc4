package com.Mirefen.model;

/**
 * One saved calculation of tblUserData as listed on the saved tab: the row id (z_Id), the date
 * parts of the Date column ("yyyy-MMM-dd"), and the currency, total assets and zakat due as stored.
 */
public final class SavedCalculation {
    public String id;
    public String day;
    public String month;
    public String year;
    public String currency;
    public String totalAssets;
    public String mirefenDue;
}
