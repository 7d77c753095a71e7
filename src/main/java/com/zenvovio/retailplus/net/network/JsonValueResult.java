/*
 * Typed envelope for a decoded reply: status Code, Desc text, search and total counts, a Sign
 * string and a Data payload of type Result. Gson binds by field name, so the capitalised names
 * must match the JSON keys.
 */
package com.zenvovio.retailplus.net.network;

import java.io.Serializable;

public class JsonValueResult<Result> implements Serializable{


    /**
     * Sign : FC2A23B29B00176BF8578CB609BB0587
     * Code : 0
     * Desc : Get Notice Detail List Success!
     * SearchCount : 0
     * TotalCount : 0
     * Data : []
     */

    private String Sign;
    private int Code;
    private String Desc;
    private int SearchCount;
    private int TotalCount;
    /**
     * Because Result is erased at runtime, parse with a full parameterized Type such as a Gson
     * TypeToken; with only the raw class Gson cannot build Data as Result.
     */
    private Result Data;

    public String getSign() {
        return Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public int getSearchCount() {
        return SearchCount;
    }

    public void setSearchCount(int SearchCount) {
        this.SearchCount = SearchCount;
    }

    public Result getData() {
        return Data;
    }

    public void setData(Result Data) {
        this.Data = Data;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
