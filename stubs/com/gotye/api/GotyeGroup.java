// Stand-in for the Gotye IM SDK (com.gotye.api), which no registry serves and whose service is gone: no server;
// a chat group, known by id.
package com.gotye.api;

public class GotyeGroup extends GotyeChatTarget {
    private String ownerAccount;
    private GotyeMedia icon = new GotyeMedia();

    public GotyeGroup(long groupId) {
        this.id = groupId;
        this.type = GotyeChatTargetType.GotyeChatTargetTypeGroup;
    }

    public long getGroupID() {
        return id;
    }

    public String getGroupName() {
        return name;
    }

    public void setGroupName(String groupName) {
        this.name = groupName;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public GotyeMedia getIcon() {
        return icon;
    }
}
