/*
 * Gathers the people a report goes to, split into one Section per vendor or store, plus one
 * auditor. Section and User are inner, non-static classes, so each User belongs to a Section
 * instance and each Section to a Reporter instance. Writing any of them with Java serialization
 * also writes the enclosing objects.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The recipients of a report: per vendor/store section the colleagues and e-mail addresses chosen,
 * and the colleague who audits the report.
 */
public class Reporter implements Serializable {
    /**
     * Null until set, since this field has no initial value.
     */
    private Section[] sections;
    /**
     * The auditor is a User, so creating one needs an existing Section to build it from.
     */
    private Section.User auditorUser;

    public Section[] getSections() {
        return sections;
    }

    public void setSections(Section[] sections) {
        this.sections = sections;
    }

    public Section.User getAuditorUser() {
        return auditorUser;
    }

    public void setAuditorUser(Section.User auditorUser) {
        this.auditorUser = auditorUser;
    }

    /** The recipients of one vendor's part of the report. */
    public class Section implements Serializable {
        private String vendorID;
        private String storeName;
        private String reporterName;
        /**
         * Screen state stored with the data. It is not transient, so it is serialized along with
         * the rest.
         */
        private boolean expand;
        /**
         * Null until set, unlike the two lists below.
         */
        private User[] users;
        /**
         * Starts as an empty list, so its getter returns null only after setContactsList(null).
         */
        private List<User> contactsList = new ArrayList<User>();
        /**
         * Starts empty in the same way, and is kept apart from contactsList.
         */
        private List<User> emailList = new ArrayList<User>();

        public String getVendorID() {
            return vendorID;
        }

        public void setVendorID(String vendorID) {
            this.vendorID = vendorID;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getReporterName() {
            return reporterName;
        }

        public void setReporterName(String reporterName) {
            this.reporterName = reporterName;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public User[] getUsers() {
            return users;
        }

        public void setUsers(User[] users) {
            this.users = users;
        }

        public List<User> getContactsList() {
            return contactsList;
        }

        public void setContactsList(List<User> contactsList) {
            this.contactsList = contactsList;
        }

        public List<User> getEmailList() {
            return emailList;
        }

        public void setEmailList(List<User> emailList) {
            this.emailList = emailList;
        }

        /** A recipient: a colleague, or a bare e-mail address. */
        public class User implements Serializable {
            /**
             * Left null when the recipient is entered only as an e-mail address.
             */
            private UserDetailInfo collegue;
            private String email;
            /**
             * The selection mark that the recipient lists toggle.
             */
            private boolean selected;
            /**
             * A separate flag from Reporter.auditorUser, and nothing here keeps the two in step.
             */
            private boolean isAuditor;
            /**
             * Nothing in this class ties this flag to whether collegue or email is set.
             */
            private boolean userCollegue;

            public UserDetailInfo getCollegue() {
                return collegue;
            }

            public void setCollegue(UserDetailInfo collegue) {
                this.collegue = collegue;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public boolean isAuditor() {
                return isAuditor;
            }

            public void setIsAuditor(boolean isAuditor) {
                this.isAuditor = isAuditor;
            }

            public boolean isUserCollegue() {
                return userCollegue;
            }

            public void setUserCollegue(boolean userCollegue) {
                this.userCollegue = userCollegue;
            }
        }
    }
}
