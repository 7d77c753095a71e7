/*
 * Wraps one LogBook and builds fixed local records for it. It fills a record array, wraps each
 * record in a LogBookRecordModule, and returns the modules in the same order. Each call builds
 * everything anew and takes nothing from the wrapped LogBook.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import com.syrevel.bo.entitys.NewVisual.Media;

import java.io.Serializable;

/**
 * 每个工作室
 */
public class LogBookModule implements Serializable {


    private LogBook mLogbook;

    /**
     * 获取LogBookRecordModule列表（本地示例数据）
     */
    public LogBookRecordModule[] getLogBookRecordModules() {

        // Makes three slots, and the wrap loop below sizes its output from this length.
        LogBookRecord[] mLogBookRecords = new LogBookRecord[3];
        LogBookRecord mLogBookRecord = new LogBookRecord();
        LogBookUser mLogBookUser = new LogBookUser();
        mLogBookUser.setThumbUrl("http://img0.bdstatic.com/img/image/shouye/xinshouye/chongwu112.jpg");
        mLogBookUser.setUserName("Emma Lin");
        mLogBookUser.setRank(2);
        // The record goes into the array before its fields are set. Because the array holds a
        // reference, the date and counts set next still appear in slot 0.
        mLogBookRecords[0] = mLogBookRecord;
        mLogBookRecord.setDate("2015-1-13 16:52:21");
        mLogBookRecord.setLikeCount(7);
        mLogBookRecord.setReadCount(7);
        // Creates seven users, each given a name and a rank between 1 and 3.
        LogBookUser[] mLogBookUsers = new LogBookUser[7];
        LogBookUser mLogBookUser1 = new LogBookUser();
        mLogBookUser1.setUserName("Emma Lin");
        mLogBookUser1.setRank(2);
        mLogBookUsers[0] = mLogBookUser1;
        LogBookUser mLogBookUser2 = new LogBookUser();
        mLogBookUser2.setUserName("Grace Ma");
        mLogBookUser2.setRank(3);
        mLogBookUsers[1] = mLogBookUser2;
        LogBookUser mLogBookUser3 = new LogBookUser();
        mLogBookUser3.setUserName("Helen Xu");
        mLogBookUser3.setRank(3);
        mLogBookUsers[2] = mLogBookUser3;
        LogBookUser mLogBookUser4 = new LogBookUser();
        mLogBookUser4.setUserName("Ivy Gao");
        mLogBookUser4.setRank(3);
        mLogBookUsers[3] = mLogBookUser4;
        LogBookUser mLogBookUser5 = new LogBookUser();
        mLogBookUser5.setUserName("Leo Tang");
        mLogBookUser5.setRank(1);
        mLogBookUsers[4] = mLogBookUser5;
        LogBookUser mLogBookUser6 = new LogBookUser();
        mLogBookUser6.setUserName("Max Zheng");
        mLogBookUser6.setRank(3);
        mLogBookUsers[5] = mLogBookUser6;
        LogBookUser mLogBookUser7 = new LogBookUser();
        mLogBookUser7.setUserName("Rita Song");
        mLogBookUser7.setRank(1);
        mLogBookUsers[6] = mLogBookUser7;
        // Each reply pairs one of these users with its text, and the second and third replies
        // share the same user object.
        LogBookReply[] mLogBookReplys = new LogBookReply[3];
        LogBookReply mLogBookReply1 = new LogBookReply();
        mLogBookReply1.setLogBookUser(mLogBookUser1);
        mLogBookReply1.setContent("角落需要多注意，打扫仔细点~");
        mLogBookReplys[0] = mLogBookReply1;
        LogBookReply mLogBookReply2 = new LogBookReply();
        mLogBookReply2.setLogBookUser(mLogBookUser2);
        mLogBookReply2.setContent("向旗舰店学习");
        mLogBookReplys[1] = mLogBookReply2;
        LogBookReply mLogBookReply3 = new LogBookReply();
        // This reply is stored before its user and text are set, which works for the same reason
        // as slot 0.
        mLogBookReplys[2] = mLogBookReply3;
        mLogBookReply3.setLogBookUser(mLogBookUser2);
        mLogBookReply3.setContent("保持哈");
        LogBookRecord mLogBookRecord1 = new LogBookRecord();

        // Creates three media entries with only the original URL set.
        Media[] medias = new Media[3];
        Media media = new Media();
        media.setOriginalUrl("http://img0.bdstatic.com/img/image/shouye/xinshouye/chongwu112.jpg");
        medias[0] = media;
        Media media1 = new Media();
        media1.setOriginalUrl("http://img0.bdstatic.com/img/image/shouye/xinshouye/chongwu112.jpg");
        medias[1] = media1;
        Media media2 = new Media();
        media2.setOriginalUrl("http://img0.bdstatic.com/img/image/shouye/xinshouye/chongwu112.jpg");
        medias[2] = media2;


        mLogBookRecord1.setDate("2014-12-19 15:12:30");
        mLogBookRecord1.setLikeCount(0);
        mLogBookRecord1.setReadCount(0);
        mLogBookRecords[1] = mLogBookRecord1;
        // Slots 1 and 2 hold the same record object, so the loop yields two modules around one
        // record, and a change made through either shows in both.
        mLogBookRecords[2] = mLogBookRecord1;

        // Builds one module per slot; for example, slot 0 wraps the record with seven likes and
        // seven reads.
        LogBookRecordModule[] mLogBookRecordModules = new LogBookRecordModule[mLogBookRecords.length];
        for (int i = 0; i < mLogBookRecordModules.length; i++) {
            LogBookRecordModule mLogBookRecordModule = new LogBookRecordModule();
            mLogBookRecordModule.setmLogBookRecord(mLogBookRecords[i]);
            mLogBookRecordModules[i] = mLogBookRecordModule;
        }
        return mLogBookRecordModules;
    }

    public void placeTop() {

    }

    /**
     * Returns the LogBook given to setmLogbook, or null if none was set.
     */
    public LogBook getmLogbook() {
        return mLogbook;
    }

    public void setmLogbook(LogBook mLogbook) {
        this.mLogbook = mLogbook;
    }
}
