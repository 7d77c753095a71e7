/*
 * Lazily creates one shared instance and builds a fixed local list of four log books, each wrapped
 * in a new LogBookModule. Nothing is fetched, and nothing is cached between calls.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

/**
 * 交接本的每一条
 */
public class LogBookMainModule {

    /**
     * 创建工作室列表
     */
    private LogBookModule[] mLogBookModules;

    private static LogBookMainModule mLogBookMainModule;

    /**
     * Creates the instance on the first call that finds it null, then returns that same object on
     * later calls.
     */
    public static LogBookMainModule getInstance() {
        if (mLogBookMainModule == null) {
            synchronized (LogBookModule.class) {
                mLogBookMainModule = new LogBookMainModule();
            }
        }
        return mLogBookMainModule;
    }

    /**
     * @return 获取本地的工作室列表
     */
    public LogBookModule[] getLogBooklist() {
        // The size of this array fixes how many entries exist. Adding a fifth entry means
        // enlarging it, because the wrap loop follows its length.
        LogBook[] logBooks = new LogBook[4];
        LogBook mLogBook1 = new LogBook();
        mLogBook1.setTitle("Acme 上海新天地店");
        mLogBook1.setDesc("Emma Lin: 昨天区域经理突击检查我们的卫生");
        logBooks[0] = mLogBook1;
        LogBook mLogBook2 = new LogBook();
        // Only the second and fourth entries get a thumbnail; the first and third leave ThumbImg
        // null.
        mLogBook2.setThumbImg("http://img0.bdstatic.com/img/image/shouye/xinshouye/chongwu112.jpg");
        mLogBook2.setTitle("Acme 上海南京西路店");
        mLogBook2.setDesc("Kevin Sun:麻烦明天把钥匙放在老地方");
        logBooks[1] = mLogBook2;
        LogBook mLogBook3 = new LogBook();
        mLogBook3.setTitle("Acme 店铺经理群");
        mLogBook3.setDesc("Kevin Sun:麻烦明天把钥匙放在老地方");
        logBooks[2] = mLogBook3;
        LogBook mLogBook4 = new LogBook();
        mLogBook4.setThumbImg("http://img0.bdstatic.com/img/image/shouye/xinshouye/chongwu112.jpg");
        mLogBook4.setTitle("Acme 上海久光百货");
        mLogBook4.setDesc("Peter:想说一下昨天店铺活动后的一点心得体会");
        logBooks[3] = mLogBook4;
        // Builds one module per log book in the same order; for example, index 2 wraps the third
        // entry.
        LogBookModule[] logBookModules = new LogBookModule[logBooks.length];
        for (int i = 0; i < logBookModules.length; i++) {
            LogBookModule mLogBookModule = new LogBookModule();
            mLogBookModule.setmLogbook(logBooks[i]);
            logBookModules[i] = mLogBookModule;
        }
        return logBookModules;
    }


}
