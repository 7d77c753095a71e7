/*
 * Plain data holder that pairs a user agreement's id with its text content through getters and
 * setters.
 */
package com.syrevel.retailplus;

public class UserAgreement {

    private String AgreementId;
    private String AgreementContent;

    public String getAgreementId() {
        return AgreementId;
    }

    public void setAgreementId(String AgreementId) {
        this.AgreementId = AgreementId;
    }

    public String getAgreementContent() {
        return AgreementContent;
    }

    public void setAgreementContent(String AgreementContent) {
        this.AgreementContent = AgreementContent;
    }

}
