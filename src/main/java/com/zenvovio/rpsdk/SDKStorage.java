/*
 * Holds one process-wide SDKStorage, created lazily on the first getInstance call, that carries
 * the current UserInfo and a token string for other code to read and replace.
 */
package com.zenvovio.rpsdk;

import com.zenvovio.rpsdk.business.user.vo.UserInfo;

public class SDKStorage {
    private UserInfo mUserInfo;
    private  String  mStrToken;
    /**
     * The field is volatile so that the unlocked null check in getInstance sees a fully built
     * instance once another thread has published it.
     */
    private static volatile SDKStorage mSDKStorge;

    public static SDKStorage getInstance(){
        if(mSDKStorge==null){
            synchronized (SDKStorage.class){
                if(mSDKStorge==null){
                    SDKStorage storage=new SDKStorage();
                    // The UserInfo is attached before the instance is published, so callers of a
                    // fresh instance start with an empty UserInfo rather than null.
                    storage.setmUserInfo(new UserInfo());
                    mSDKStorge=storage;
                }
            }
        }
        return mSDKStorge;
    }

    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public String getmStrToken() {
        return mStrToken;
    }

    public void setmStrToken(String mStrToken) {
        this.mStrToken = mStrToken;
    }

}
