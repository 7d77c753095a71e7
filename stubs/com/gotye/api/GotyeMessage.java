// Stand-in for the Gotye IM SDK (com.gotye.api), which no registry serves and whose service is gone: no server;
// one message: its kind, text or media, extra data (the app's JSON), receiver, time in seconds
// and the id GotyeAPI gives it when it is stored.
package com.gotye.api;

import java.io.Serializable;

/**
 * Messages are built only through the factory methods, which stamp the time in seconds. Equality
 * goes by the id that GotyeAPI assigns on sending, so an unsent message, whose id is 0, equals
 * only itself.
 */
public class GotyeMessage implements Serializable {
    private long dbId;
    private long date;
    private GotyeMessageType type;
    private GotyeMessageStatus status = GotyeMessageStatus.GotyeMessageStatusSending;
    private String text;
    private String extraData;
    private GotyeChatTarget receiver;
    private GotyeMedia media = new GotyeMedia();

    private GotyeMessage(GotyeMessageType type, GotyeChatTarget receiver) {
        this.type = type;
        this.receiver = receiver;
        this.date = System.currentTimeMillis() / 1000;
    }

    public static GotyeMessage createTextMessage(GotyeChatTarget receiver, String text) {
        GotyeMessage m = new GotyeMessage(GotyeMessageType.GotyeMessageTypeText, receiver);
        m.text = text;
        return m;
    }

    public static GotyeMessage createImageMessage(GotyeChatTarget receiver, String imagePath) {
        GotyeMessage m = new GotyeMessage(GotyeMessageType.GotyeMessageTypeImage, receiver);
        m.media.setPath(imagePath);
        m.media.setPathEx(imagePath);
        return m;
    }

    static GotyeMessage createAudioMessage(GotyeChatTarget receiver, String audioPath, int duration) {
        GotyeMessage m = new GotyeMessage(GotyeMessageType.GotyeMessageTypeAudio, receiver);
        m.media.setPath(audioPath);
        m.media.setPathEx(audioPath);
        m.media.setDuration(duration);
        return m;
    }

    public long getDbId() {
        return dbId;
    }

    void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public long getDate() {
        return date;
    }

    public GotyeMessageType getType() {
        return type;
    }

    public GotyeMessageStatus getStatus() {
        return status;
    }

    void setStatus(GotyeMessageStatus status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getExtraData() {
        return extraData;
    }

    public void putExtraData(String extraData) {
        this.extraData = extraData;
    }

    public GotyeChatTarget getReceiver() {
        return receiver;
    }

    public GotyeMedia getMedia() {
        return media;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof GotyeMessage && dbId != 0 && dbId == ((GotyeMessage) o).dbId;
    }

    @Override
    public int hashCode() {
        return dbId != 0 ? Long.hashCode(dbId) : System.identityHashCode(this);
    }
}
