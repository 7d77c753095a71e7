/*
 * Response body for log book search results. Data holds the SearchLogBookResponse entries, and
 * SearchCount, Sign, Code and Desc have no accessors.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

public class GetSearchLogBookResponseObject implements Serializable{
    private String Sign;
    private int Code;
    private String Desc;
    private int SearchCount;
    private SearchLogBookResponse[] Data;

    public SearchLogBookResponse[] getData() {
        return Data;
    }

    /**
     * Despite its name, this is the only setter for Data, and getData returns what it stores.
     */
    public void setLogBookSearchLogBook(SearchLogBookResponse[] LogBookSearchLogBook) {
        this.Data = LogBookSearchLogBook;
    }
}
