package com.syrevel.bo.entitys;

import java.io.Serializable;

/**
 * Holds a login reply: an auth token string, a long rights value and an array of Model entries,
 * each returned as stored.
 */
public class LoginResponseObject implements Serializable {
    private String Expires;
    private String AuthToken;
    /**
     * A 64-bit long, so it holds values beyond int range without overflow.
     */
    private long Rights;
    private Model[] ModelList;

    public String getAuthToken() {
        return this.AuthToken;
    }

    public void setAuthToken(String authToken) {
        this.AuthToken = authToken;
    }

    public long getRights() {
        return this.Rights;
    }

    public void setRights(long rights) {
        this.Rights = rights;
    }

    public Model[] getModelList() {
        return this.ModelList;
    }

    public void setModelList(Model[] modelList) {
        this.ModelList = modelList;
    }
}
