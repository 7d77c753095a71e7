// Stand-in for the Gotye IM SDK (com.gotye.api), which no registry serves and whose service is gone: no server;
// a user or a group one chats with. A user is known by name, a group by id.
package com.gotye.api;

import java.io.Serializable;

public class GotyeChatTarget implements Serializable {
    protected long id;
    protected String name;
    protected GotyeChatTargetType type = GotyeChatTargetType.GotyeChatTargetTypeUser;
    private String info;

    public GotyeChatTarget() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public GotyeChatTargetType getType() {
        return type;
    }

    /** Free text the app keeps with the target (e.g. the name it shows). */
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    String key() {
        return type == GotyeChatTargetType.GotyeChatTargetTypeGroup ? "g:" + id : "u:" + name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GotyeChatTarget && key().equals(((GotyeChatTarget) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
