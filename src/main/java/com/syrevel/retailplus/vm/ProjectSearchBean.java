/*
 * Carries the parameters of a paged project search: free search text, a status, page index and
 * page size, plus a nested SearchDTO. The SearchDTO holds project types, creator, project name and
 * two begin/end date pairs. Field names are spelled exactly like the keys in the sample above, and
 * no method validates or converts any value.
 */
package com.syrevel.retailplus.vm;

public class ProjectSearchBean {

    /**
     * SearchVal :
     * searchDTO : {"ProjectTypes":["value"],"CreateUser":"New","ProjectName":"sdf","B_BeginDate":"2018-12-11T06:56:10.875Z","B_EndDate":"2018-12-11T06:56:10.875Z","E_BeginDate":"2018-12-11T06:56:10.875Z","E_EndDate":"2018-12-11T06:56:10.875Z"}
     * Status : 1
     * PageIndex : 1
     * PageSize : 10
     */

    private String SearchVal;
    /**
     * May be null; neither the constructor nor the setter checks it.
     */
    private SearchDTO searchDTO;
    private int Status;
    private int PageIndex;
    private int PageSize;

    /**
     * Stores the arguments as given with no range checks. The sample shows page index 1 with page
     * size 10, so a zero or negative page passes through unchanged.
     */
    public ProjectSearchBean(String searchVal, SearchDTO searchDTO, int status, int pageIndex, int pageSize) {
        SearchVal = searchVal;
        this.searchDTO = searchDTO;
        Status = status;
        PageIndex = pageIndex;
        PageSize = pageSize;
    }

    public String getSearchVal() {
        return SearchVal;
    }

    public void setSearchVal(String SearchVal) {
        this.SearchVal = SearchVal;
    }

    public SearchDTO getSearchDTO() {
        return searchDTO;
    }

    public void setSearchDTO(SearchDTO searchDTO) {
        this.searchDTO = searchDTO;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    /**
     * Filter block nested inside the search. The dates are plain strings in the ISO-8601 form with
     * milliseconds and a trailing Z shown in the sample, and nothing here parses them.
     */
    public static class SearchDTO {
        /**
         * The array is kept by reference and returned as the same object, so a caller changing its
         * elements changes this filter too.
         */
        private String[] ProjectTypes;
        private String CreateUser;
        private String ProjectName;
        /**
         * B_BeginDate/B_EndDate and E_BeginDate/E_EndDate are two separate begin/end pairs, each
         * set independently.
         */
        private String B_BeginDate;
        private String B_EndDate;
        private String E_BeginDate;
        private String E_EndDate;

        public String[] getProjectTypes() {
            return ProjectTypes;
        }

        public void setProjectTypes(String[] ProjectTypes) {
            this.ProjectTypes = ProjectTypes;
        }

        public String getCreateUser() {
            return CreateUser;
        }

        public void setCreateUser(String CreateUser) {
            this.CreateUser = CreateUser;
        }

        public String getProjectName() {
            return ProjectName;
        }

        public void setProjectName(String ProjectName) {
            this.ProjectName = ProjectName;
        }

        public String getB_BeginDate() {
            return B_BeginDate;
        }

        public void setB_BeginDate(String B_BeginDate) {
            this.B_BeginDate = B_BeginDate;
        }

        public String getB_EndDate() {
            return B_EndDate;
        }

        public void setB_EndDate(String B_EndDate) {
            this.B_EndDate = B_EndDate;
        }

        public String getE_BeginDate() {
            return E_BeginDate;
        }

        public void setE_BeginDate(String E_BeginDate) {
            this.E_BeginDate = E_BeginDate;
        }

        public String getE_EndDate() {
            return E_EndDate;
        }

        public void setE_EndDate(String E_EndDate) {
            this.E_EndDate = E_EndDate;
        }
    }
}
