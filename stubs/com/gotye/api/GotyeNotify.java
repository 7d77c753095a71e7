// Stand-in for the Gotye IM SDK (com.gotye.api), which no registry serves and whose service is gone: no server;
// a system notice (none arrive without a server).
package com.gotye.api;

public class GotyeNotify {
}
