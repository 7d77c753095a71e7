/*
 * Holds the company code and site code that make up both the path segments and the sign query
 * parameters of Address links. Equality and hashing go through Objects.equals and Objects.hash, so
 * either code may be null. Two instances that both leave the same code unset still count as equal.
 */
package app.address;

import java.io.Serializable;
import java.util.Objects;

public class Code implements Serializable {

    public String companyCode;//公司 code
    public String siteCode;//站内 code

    public Code() {
    }

    public Code(String companyCode, String siteCode) {
        this.companyCode = companyCode;
        this.siteCode = siteCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getSiteCode() {
        return siteCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Code.class != o.getClass()) return false;
        Code code = (Code) o;
        // Objects.equals treats two nulls as equal, so two empty Code instances compare equal.
        return Objects.equals(companyCode, code.companyCode) && Objects.equals(siteCode, code.siteCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(companyCode, siteCode);
    }

    @Override
    public String toString() {
        return "Code{" +
                "companyCode='" + companyCode + '\'' +
                ", siteCode='" + siteCode + '\'' +
                '}';
    }
}
