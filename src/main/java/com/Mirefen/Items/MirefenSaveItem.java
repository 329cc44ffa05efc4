package com.Mirefen.Items;

/**
 * One saved mirefen calculation. Amounts are stored as strings and shown as stored with the
 * currency after them: totalassets "1000" and currency "USD" display as "1000 USD". The id is
 * passed on as the "zid" extra.
 */
public class MirefenSaveItem {

    private String id;
    private String saveDay;
    private String saveYearMonth;
    private String totalassets;
    private String currency;
    private String zakaahdue;

    public MirefenSaveItem() {
    }

    public String getsaveDay() {
        return saveDay;
    }

    public void setsaveDay(String saveDay) {
        this.saveDay = saveDay;
    }

    public String getsaveYearMonth() {
        return saveYearMonth;
    }

    public void setsaveYearMonth(String saveYearMonth) {
        this.saveYearMonth = saveYearMonth;
    }

    public String getcurrency() {
        return currency;
    }

    public void setcurrency(String currency) {
        this.currency = currency;
    }

    public String getzakaahdue() {
        return zakaahdue;
    }

    public void setzakaahdue(String zakaahdue) {
        this.zakaahdue = zakaahdue;
    }


    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String gettotalassets() {
        return totalassets;
    }

    public void settotalassets(String totalassets) {
        this.totalassets = totalassets;
    }
}
