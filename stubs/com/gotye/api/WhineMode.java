// Stand-in for the Gotye IM SDK (com.gotye.api), which no registry serves and whose service is gone: no server;
// the voice effect of a recording (only the plain one).
package com.gotye.api;

public enum WhineMode {
    DEFAULT
}
