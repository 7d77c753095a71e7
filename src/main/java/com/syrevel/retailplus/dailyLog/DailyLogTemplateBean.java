package com.syrevel.retailplus.dailyLog;

/**
 * One message template of a log book (HandOverBook GetLogBookTemplateFormList). An empty id is the
 * default, free-text message.
 */
public class DailyLogTemplateBean {
    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
