// Stand-in for the Gotye IM SDK (com.gotye.api), which no registry serves and whose service is gone: no server;
// a user, known by account name.
package com.gotye.api;

public class GotyeUser extends GotyeChatTarget {
    public GotyeUser(String name) {
        this.name = name;
        this.type = GotyeChatTargetType.GotyeChatTargetTypeUser;
    }
}
