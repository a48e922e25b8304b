package com.fensavex.biblia.library.Model.Entitys;

/**
 * One reading of a day, filled by Gson from the readings web service and by Firebase snapshots.
 * guid starts with the day as "yyyy-MM-dd - ".
 */
public class ReadItem {

    private String title;
    private String description;
    private String guid;
    private String category;

    public ReadItem(){}

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getGuid() {
        return guid;
    }

    public String getCategory() {
        return category;
    }
}
