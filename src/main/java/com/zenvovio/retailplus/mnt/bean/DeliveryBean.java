/*
 * Nests three levels of objects. DeliveryBean holds one MessageBean, which holds an issue ID, a
 * remark and a PropDeliveryBean. The PropDeliveryBean holds the delivery type, contact details,
 * dates, express fields, a store-tasking flag, a delivery ID and a list of PRDListBean entries,
 * each carrying one KeyID. To reach the KeyIDs, call getMessage(), getPropDelivery() and
 * getPRDList() in that order, and note that each returns null until its setter has run. All nested
 * classes are static, so each can be built on its own.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.util.List;

public class DeliveryBean {

    /**
     * Message is null until setMessage is called, so callers must check it before reading deeper.
     */
    private MessageBean Message;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public static class MessageBean {

        private String IssueID;
        private PropDeliveryBean PropDelivery;

        private String Remark;

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getIssueID() {
            return IssueID;
        }

        public void setIssueID(String issueID) {
            IssueID = issueID;
        }

        public PropDeliveryBean getPropDelivery() {
            return PropDelivery;
        }

        public void setPropDelivery(PropDeliveryBean propDelivery) {
            PropDelivery = propDelivery;
        }

        public static class PropDeliveryBean {

            /**
             * DeliveryType is an integer code that defaults to 0, and setDeliveryType accepts any
             * value.
             */
            private int DeliveryType;
            /**
             * ContactPhone and Contrator are free-form Strings with no format or null check.
             */
            private String ContactPhone;
            private String Contrator;
            /**
             * ExpectDate and Reservation are unparsed Strings, and no format is checked here.
             */
            private String ExpectDate;
            private String Reservation;
            private String Express;
            private String ExpressNo;
            /**
             * This one field is backed by two accessor pairs, isStoreTasking/setStoreTasking and
             * isIsStoreTasking/setIsStoreTasking. Bean-style tools therefore see two properties,
             * storeTasking and isStoreTasking, and writing through either one changes what both
             * read.
             */
            private boolean IsStoreTasking;
            private String DeliveryID;
            /**
             * PRDList is null until set, and it is stored and returned by reference.
             */
            private List<PRDListBean> PRDList;

            public int getDeliveryType() {
                return DeliveryType;
            }

            public void setDeliveryType(int deliveryType) {
                DeliveryType = deliveryType;
            }

            public String getExpress() {
                return Express;
            }

            public void setExpress(String express) {
                Express = express;
            }

            public String getExpressNo() {
                return ExpressNo;
            }

            public void setExpressNo(String expressNo) {
                ExpressNo = expressNo;
            }

            public String getReservation() {
                return Reservation;
            }

            public void setReservation(String reservation) {
                Reservation = reservation;
            }

            public String getDeliveryID() {
                return DeliveryID;
            }

            public void setDeliveryID(String deliveryID) {
                DeliveryID = deliveryID;
            }

            public boolean isStoreTasking() {
                return IsStoreTasking;
            }

            public void setStoreTasking(boolean storeTasking) {
                IsStoreTasking = storeTasking;
            }

            public String getExpectDate() {
                return ExpectDate;
            }

            public void setExpectDate(String expectDate) {
                ExpectDate = expectDate;
            }

            public String getContrator() {
                return Contrator;
            }

            public void setContrator(String contrator) {
                Contrator = contrator;
            }

            public String getContactPhone() {
                return ContactPhone;
            }

            public void setContactPhone(String contactPhone) {
                ContactPhone = contactPhone;
            }

            /**
             * This is a second getter on IsStoreTasking and returns exactly what isStoreTasking()
             * returns.
             */
            public boolean isIsStoreTasking() {
                return IsStoreTasking;
            }

            public void setIsStoreTasking(boolean IsStoreTasking) {
                this.IsStoreTasking = IsStoreTasking;
            }



            public List<PRDListBean> getPRDList() {
                return PRDList;
            }

            public void setPRDList(List<PRDListBean> PRDList) {
                this.PRDList = PRDList;
            }

            /**
             * Each entry in PRDList holds only a single KeyID String.
             */
            public static class PRDListBean {

                private String KeyID;

                public String getKeyID() {
                    return KeyID;
                }

                public void setKeyID(String KeyID) {
                    this.KeyID = KeyID;
                }
            }
        }
    }
}
