/*
 * Builds mobile web links for one company and site by joining a fixed domain, the company and site
 * codes held in a Code, and a path chosen per content type. Most paths end in "?id=", so callers
 * append the item id themselves. getCode swaps a missing Code for an empty one, so the URL getters
 * keep working with both codes unset, but the text "null" lands where each code would go. The
 * public URL fields are stored separately from the same-named getters: the getters always compute
 * a fresh string, while equals, hashCode and toString read only the stored fields.
 */
package app.address;

import app.common.type.DomainType;
import app.common.type.UrlType;
import java.io.Serializable;

public class Address implements Serializable {
    public Code code;//code
    public String baseUrl;// 根目录
    public String signBaseUrl;// 签到子目录

    public Address() {
    }

    public Address(Code code) {
        this.code = code;
    }

    /**
     * Album link, built the same way as the other content getters.
     */
    public String getAlbumUrl() {
        return getBaseUrl() + getPath(UrlType.ALBUM);
    }

    /**
     * Every path except SIGN is a constant. SIGN carries the company and site codes as query
     * parameters, because the sign domain has no code segments in its path. A type with no case
     * gets the literal text "Unknown type", which is then joined into the URL unchanged.
     */
    public final String getPath(UrlType urlType) {
        switch (urlType) {
            case EXAM://考试地址
                return "/exam/examdetail?id=";
            case COURSE://课程地址
                return "/course/courseplay?id=";
            case PROJECT://项目地址
                return "/train/trainingsteps?id=";
            case RESEARCH://问卷地址
                return "/SurveyDetails?id=";
            case TRAINING://培训地址
                return "/train/trainingdetail?id=";
            case VOTE://投票地址
                return "/vote?id=";
            case LECTURER://讲师地址
                return "/teachers/detail?id=";
            case ALBUM://专辑地址
                return "/AlbumDetail?id=";
            case SIGN://签到地址
                return "/web-student/api/sign/scan?companyCode=" + getCode().getCompanyCode() + "&siteCode=" + getCode().getSiteCode();
            default:
                return "Unknown type";
        }
    }

    /**
     * The two plain domains end in "#/" so the path after them is routed on the client side; the
     * two sign domains have no trailing slash, and the sign path supplies its own.
     */
    public final String getDomain(DomainType domainType) {
        switch (domainType) {
            case COMMON_UAT_DOMAIN://测试话地址
                return "https://uat.mobile.example/#/";
            case COMMON_PRODUCT_DOMAIN://正式话地址
                return "https://mobile.example/#/";
            case COMMON_UAT_SIGN_DOMAIN:
                return "https://uat.mobile.example";
            case COMMON_PRODUCT_SIGN_DOMAIN:
                return "https://mobile.example";
            default:
                return "Unknown type";
        }
    }


    /**
     * Always uses the production domain, never the UAT one. Example with codes "c1" and "s1": the
     * production domain, then "c1/s1". The company code needs no leading slash because the domain
     * already ends in "/".
     */
    public final String getBaseUrl() {
        return getDomain(DomainType.COMMON_PRODUCT_DOMAIN) + getCode().getCompanyCode() + "/" + getCode().getSiteCode();
    }

    /**
     * A fresh empty Code is returned on each call and is never stored, so a later assignment to
     * code takes effect straight away.
     */
    public final Code getCode() {
        return code == null ? new Code() : code;
    }

    public String courseUrl;
    /**
     * Example with codes "c1" and "s1": the base URL ending in "c1/s1", followed by
     * "/course/courseplay?id=".
     */
    public String getCourseUrl() {
        return getBaseUrl() + getPath(UrlType.COURSE);
    }

    public String examUrl;
    public String getExamUrl() {
        return getBaseUrl() + getPath(UrlType.EXAM);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Address.class != o.getClass()) return false;
        Address address = (Address) o;
        if (!code.equals(address.code)) return false;
        if (!baseUrl.equals(address.baseUrl)) return false;
        if (!signBaseUrl.equals(address.signBaseUrl)) return false;
        if (!examUrl.equals(address.examUrl)) return false;
        if (!courseUrl.equals(address.courseUrl)) return false;
        if (!projectUrl.equals(address.projectUrl)) return false;
        if (!researchUrl.equals(address.researchUrl)) return false;
        if (!trainingUrl.equals(address.trainingUrl)) return false;
        if (!voteUrl.equals(address.voteUrl)) return false;
        if (lecturerUrl != null ? !lecturerUrl.equals(address.lecturerUrl) : address.lecturerUrl != null)
            return false;
        if (!albumUrl.equals(address.albumUrl)) return false;
        return signUrl.equals(address.signUrl);
    }

    public String projectUrl;

    public String getProjectUrl() {
        return getBaseUrl() + getPath(UrlType.PROJECT);
    }

    public String researchUrl;

    public String getResearchUrl() {
        return getBaseUrl() + getPath(UrlType.RESEARCH);
    }

    public String trainingUrl;

    public String getTrainingUrl() {
        return getBaseUrl() + getPath(UrlType.TRAINING);
    }

    public String voteUrl;

    public String getVoteUrl() {
        return getBaseUrl() + getPath(UrlType.VOTE);
    }


    @Override
    public int hashCode() {
        // Mixes the same fields in the same order as equals, multiplying by 31 at each step, so
        // equal objects give equal hashes.
        int result = code.hashCode();
        result = 31 * result + baseUrl.hashCode();
        result = 31 * result + signBaseUrl.hashCode();
        result = 31 * result + examUrl.hashCode();
        result = 31 * result + courseUrl.hashCode();
        result = 31 * result + projectUrl.hashCode();
        result = 31 * result + researchUrl.hashCode();
        result = 31 * result + trainingUrl.hashCode();
        result = 31 * result + voteUrl.hashCode();
        result = 31 * result + (lecturerUrl != null ? lecturerUrl.hashCode() : 0);
        result = 31 * result + albumUrl.hashCode();
        result = 31 * result + signUrl.hashCode();
        return result;
    }

    public String lecturerUrl;

    public String getLecturerUrl() {
        return getBaseUrl() + getPath(UrlType.LECTURER);
    }

    public String albumUrl;
    public String signUrl;


    public final String getSignBaseUrl() {
        // Uses the production sign domain, and the codes come from getPath's query string instead
        // of from the base URL.
        return getDomain(DomainType.COMMON_PRODUCT_SIGN_DOMAIN) + getPath(UrlType.SIGN);
    }

    public String getSignUrl() {
        return getSignBaseUrl();
    }


    @Override
    public String toString() {
        // Prints the stored fields rather than the computed URLs.
        return "Address{" +
                "codebean=" + code +
                ", baseUrl='" + baseUrl + '\'' +
                ", signBaseUrl='" + signBaseUrl + '\'' +
                ", examUrl='" + examUrl + '\'' +
                ", courseUrl='" + courseUrl + '\'' +
                ", projectUrl='" + projectUrl + '\'' +
                ", researchUrl='" + researchUrl + '\'' +
                ", trainingUrl='" + trainingUrl + '\'' +
                ", voteUrl='" + voteUrl + '\'' +
                ", lecturerUrl='" + lecturerUrl + '\'' +
                ", albumUrl='" + albumUrl + '\'' +
                ", signUrl='" + signUrl + '\'' +
                '}';
    }
}
