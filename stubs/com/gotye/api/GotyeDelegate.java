// Stand-in for the Gotye IM SDK (com.gotye.api), which no registry serves and whose service is gone: no server;
// the callbacks GotyeAPI gives its listeners, on the main thread; a listener overrides those it
// needs.
package com.gotye.api;

import java.util.List;

public class GotyeDelegate {
    public void onReceiveMessage(GotyeMessage message) {
    }

    public void onReceiveNotify(GotyeNotify notify) {
    }

    public void onSendMessage(int code, GotyeMessage message) {
    }

    public void onDownloadMedia(int code, GotyeMedia media) {
    }

    public void onDownloadMediaInMessage(int code, GotyeMessage message) {
    }

    public void onGetGroupList(int code, List<GotyeGroup> list) {
    }

    public void onModifyGroupInfo(int code, GotyeGroup group) {
    }

    public void onStartTalk(int code, boolean notifyGotyeError, int duration, GotyeChatTarget recever) {
    }

    public void onStopTalk(int code, GotyeMessage message, boolean cancel) {
    }

    public void onPlayStart(int gotyeCode, GotyeMessage message) {
    }

    public void onPlaying(int localId, int position) {
    }

    public void onPlayStop(int gotyeCode) {
    }

    public void onUserJoinGroup(GotyeGroup group, GotyeUser user) {
    }

    public void onUserLeaveGroup(GotyeGroup group, GotyeUser user) {
    }

    public void onUserDismissGroup(GotyeGroup group, GotyeUser user) {
    }

    public void onUserKickedFromGroup(GotyeGroup group, GotyeUser kickedUser, GotyeUser actor) {
    }
}
