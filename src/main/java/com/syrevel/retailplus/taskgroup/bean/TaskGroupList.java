/*
 * Carries the paging and filter values for a task group list query: search text, page index, page
 * size and a status code, each with a getter and setter. Unset ints read as 0 and the search text
 * as null. Nothing here checks ranges or decides whether the page index counts from 0 or 1.
 */
package com.syrevel.retailplus.taskgroup.bean;

public class TaskGroupList {
     /**
         * PageIndex : 0
         * PageSize : 0
         * Search :
         * Status : 0
         */

        private String Search;
        private int PageIndex;
        private int Status;
        private int PageSize;

        public String getSearch() {
            return Search;
        }

        public void setSearch(String Search) {
            this.Search = Search;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public void setPageIndex(int PageIndex) {
            this.PageIndex = PageIndex;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }


}
