// Stand-in for the Gotye IM SDK (com.gotye.api), which no registry serves and whose service is gone: no server;
// where a message stands.
package com.gotye.api;

public enum GotyeMessageStatus {
    GotyeMessageStatusSending, GotyeMessageStatusSent, GotyeMessageStatusSendingFailed
}
