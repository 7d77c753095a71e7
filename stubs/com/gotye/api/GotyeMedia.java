// Stand-in for the Gotye IM SDK (com.gotye.api), which no registry serves and whose service is gone: no server;
// the file of an image or voice message (or a group icon): path of the small version, pathEx of
// the full one, url where a server would keep it, duration of a voice in milliseconds.
package com.gotye.api;

import java.io.Serializable;

public class GotyeMedia implements Serializable {
    private String path;
    private String pathEx;
    private String url;
    private int duration;

    public String getPath() {
        return path;
    }

    void setPath(String path) {
        this.path = path;
    }

    public String getPathEx() {
        return pathEx;
    }

    public void setPathEx(String pathEx) {
        this.pathEx = pathEx;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    void setDuration(int duration) {
        this.duration = duration;
    }
}
