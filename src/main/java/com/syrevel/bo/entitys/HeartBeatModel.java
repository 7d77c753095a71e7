/*
 * Holds a status snapshot made of five parts: a document flag, an array of per-type message
 * counts, a pair of task flags, a message total and a VM total, plus a separate hasMessage flag.
 * Each part is a nested static class, so its instances can be built without an enclosing
 * HeartBeatModel. The outer class only stores and returns references. It does not copy arrays or
 * check that parts are set, so any getter returns null until its setter has run.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class HeartBeatModel implements Serializable {
    /**
     * Each field has the same name as its nested type. In expression context a bare name such as
     * Document means the field, so code inside this class that needs the type must write
     * HeartBeatModel.Document.
     */
    private HeartBeatModel.Document Document;
    /**
     * The array reference is stored as passed, so later changes the caller makes to its elements
     * show through getMessage.
     */
    private HeartBeatModel.Message[] Message;
    private HeartBeatModel.Task Task;
    private HeartBeatModel.LogBook LogBook;
    private HeartBeatModel.VM VM;
    /**
     * Set on its own. Nothing in this class derives it from the Message array, so the flag and the
     * array can disagree if only one is updated.
     */
    private boolean hasMessage;

    public HeartBeatModel.Document getDocument() {
        return this.Document;
    }

    public void setDocument(HeartBeatModel.Document document) {
        this.Document = document;
    }

    public HeartBeatModel.Message[] getMessage() {
        return this.Message;
    }

    public void setMessage(HeartBeatModel.Message[] message) {
        this.Message = message;
    }

    public HeartBeatModel.Task getTask() {
        return this.Task;
    }

    public void setTask(HeartBeatModel.Task task) {
        this.Task = task;
    }

    public HeartBeatModel.LogBook getLogBook() {
        return this.LogBook;
    }

    public void setLogBook(HeartBeatModel.LogBook logBook) {
        this.LogBook = logBook;
    }

    public HeartBeatModel.VM getVM() {
        return this.VM;
    }

    public void setVM(HeartBeatModel.VM VM) {
        this.VM = VM;
    }

    public boolean isHasMessage() {
        return this.hasMessage;
    }

    public void setHasMessage(boolean hasMessage) {
        this.hasMessage = hasMessage;
    }

    /**
     * Has no no-argument constructor, so a total must be given when it is built, for example new
     * HeartBeatModel.VM(3).
     */
    public static class VM implements Serializable {
        private int Total;

        public VM(int total) {
            this.Total = total;
        }

        public int getTotal() {
            return this.Total;
        }

        public void setTotal(int total) {
            this.Total = total;
        }
    }

    public static class LogBook implements Serializable {
        private int MsgTotal;

        public LogBook(int msgTotal) {
            this.MsgTotal = msgTotal;
        }

        public int getMsgTotal() {
            return this.MsgTotal;
        }

        public void setMsgTotal(int msgTotal) {
            this.MsgTotal = msgTotal;
        }
    }

    /**
     * The constructor sets both flags together; either can be changed alone later through its
     * setter.
     */
    public static class Task implements Serializable {
        private boolean NewUnderway;
        private boolean NewFinished;

        public Task(boolean newUnderway, boolean newFinished) {
            this.NewUnderway = newUnderway;
            this.NewFinished = newFinished;
        }

        public boolean isNewUnderway() {
            return this.NewUnderway;
        }

        public void setNewUnderway(boolean newUnderway) {
            this.NewUnderway = newUnderway;
        }

        public boolean isNewFinished() {
            return this.NewFinished;
        }

        public void setNewFinished(boolean newFinished) {
            this.NewFinished = newFinished;
        }
    }

    /**
     * Unlike VM, LogBook, Task and Document, declares no constructor, so it gets the default
     * no-argument one and both ints start at 0 until set.
     */
    public static class Message implements Serializable {
        private int ICType;
        private int Count;

        public int getICType() {
            return this.ICType;
        }

        public void setICType(int ICType) {
            this.ICType = ICType;
        }

        public int getCount() {
            return this.Count;
        }

        public void setCount(int count) {
            this.Count = count;
        }
    }

    public static class Document implements Serializable {
        private boolean HaveNew;

        public Document(boolean haveNew) {
            this.HaveNew = haveNew;
        }

        public boolean isHaveNew() {
            return this.HaveNew;
        }

        public void setHaveNew(boolean haveNew) {
            this.HaveNew = haveNew;
        }
    }
}
