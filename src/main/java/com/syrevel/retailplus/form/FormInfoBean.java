/*
 * Serializable holder for one filled-in form: its int id, a task and a table reference, and the
 * list of item values. Each item carries its content, its position, its selected state and a list
 * of rule entries whose four fields are all strings. Fields are package-private with public
 * accessors and no logic.
 */
package com.syrevel.retailplus.form;

import java.io.Serializable;
import java.util.List;

public class FormInfoBean implements Serializable{

    int Id;
    String TaskID;
    String TableId;
    List<Entity> UserFormItems;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        TaskID = taskID;
    }

    public String getTableId() {
        return TableId;
    }

    public void setTableId(String tableId) {
        TableId = tableId;
    }

    public List<Entity> getUserFormItems() {
        return UserFormItems;
    }

    public void setUserFormItems(List<Entity> userFormItems) {
        UserFormItems = userFormItems;
    }

    /**
     * One item value of the form; every id here is a String, unlike the int Id of the outer bean,
     * so comparing it with a numeric id needs a conversion.
     */
    public static class Entity implements Serializable {
        String UserFormId;
        String Id;
        String FormItemId;
        String Content;
        /**
         * Index and IsSelected are primitives, so an item that was never set reads 0 and false.
         */
        int Index;
        boolean IsSelected;
        /**
         * Its element type is the package-private inner class Entitys, so code outside this
         * package cannot name the elements' type.
         */
        List<Entitys> FormItemSelectRules;

        public String getUserFormId() {
            return UserFormId;
        }

        public void setUserFormId(String userFormId) {
            UserFormId = userFormId;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getFormItemId() {
            return FormItemId;
        }


        public int getIndex() {
            return Index;
        }

        public void setIndex(int index) {
            Index = index;
        }

        public boolean isSelected() {
            return IsSelected;
        }

        public void setSelected(boolean selected) {
            IsSelected = selected;
        }

        public List<Entitys> getFormItemSelectRules() {
            return FormItemSelectRules;
        }

        public void setFormItemSelectRules(List<Entitys> formItemSelectRules) {
            FormItemSelectRules = formItemSelectRules;
        }

        public void setFormItemId(String formItemId) {
            FormItemId = formItemId;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        /**
         * Not static: each instance belongs to an Entity instance, so code outside Entity must
         * create one as entity.new Entitys(), and Java serialization of it also writes that
         * enclosing Entity.
         */
        class Entitys implements Serializable{
            String FormItemSelectId;
            String FormItemSelect;
            /**
             * Both id lists are held as single strings; nothing in this class parses them.
             */
            String ShowFormItemIds;
            String RequiredFormItemIds;

            /**
             * Example: FormItemSelectId 3 with the rest unset prints Entitys{FormItemSelectId='3',
             * FormItemSelect='null', ShowFormItemIds='null', RequiredFormItemIds='null'}.
             */
            @Override
            public String toString() {
                return "Entitys{" +
                        "FormItemSelectId='" + FormItemSelectId + '\'' +
                        ", FormItemSelect='" + FormItemSelect + '\'' +
                        ", ShowFormItemIds='" + ShowFormItemIds + '\'' +
                        ", RequiredFormItemIds='" + RequiredFormItemIds + '\'' +
                        '}';
            }

            public String getFormItemSelectId() {
                return FormItemSelectId;
            }

            public void setFormItemSelectId(String formItemSelectId) {
                FormItemSelectId = formItemSelectId;
            }

            public String getFormItemSelect() {
                return FormItemSelect;
            }

            public void setFormItemSelect(String formItemSelect) {
                FormItemSelect = formItemSelect;
            }

            public String getShowFormItemIds() {
                return ShowFormItemIds;
            }

            public void setShowFormItemIds(String showFormItemIds) {
                ShowFormItemIds = showFormItemIds;
            }

            public String getRequiredFormItemIds() {
                return RequiredFormItemIds;
            }

            public void setRequiredFormItemIds(String requiredFormItemIds) {
                RequiredFormItemIds = requiredFormItemIds;
            }
        }
    }
}
