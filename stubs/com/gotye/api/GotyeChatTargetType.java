// Stand-in for the Gotye IM SDK (com.gotye.api), which no registry serves and whose service is gone: no server;
// the kind of a chat target.
package com.gotye.api;

public enum GotyeChatTargetType {
    GotyeChatTargetTypeUser, GotyeChatTargetTypeGroup
}
