// Stand-in for the Gotye IM SDK (com.gotye.api), which no registry serves and whose service is gone: no server;
// which group messages the user gets.
package com.gotye.api;

public enum GotyeGroupMsgConfig {
    ReceivingGroupMsgAndNotice, ReceivingGroupMsg
}
