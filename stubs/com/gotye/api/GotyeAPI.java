// Stand-in for the Gotye IM SDK (com.gotye.api), which no registry serves and whose service is gone:
// the whole client kept in memory. Sent messages are stored by chat target (in order, with an id
// and a time) and open a session, so the chat and session screens list them; voice messages are
// recorded with MediaRecorder and played with MediaPlayer; groups are those the app has used, named
// as the IM service holds them (the server stand-in, which keeps the groups the app's server made).
// Callbacks reach the listeners on the main thread. Nothing is received, as there is no server.
package com.gotye.api;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps every chat in maps keyed by GotyeChatTarget.key(), under this object's lock. sendMessage
 * appends to the receiver's list and calls touchSession, which re-inserts the session at the end
 * of the LinkedHashMap, so getSessionList builds a newest-first list by prepending. Group targets
 * are swapped for one cached GotyeGroup per id through group(), which fetches the group's name
 * over HTTP the first time it sees that id. tell copies the listener list when it delivers each
 * callback, so a listener added or removed inside a callback counts only from the next one.
 * stopTalk acts only after a startTalk that worked, and init should come first so the recording
 * goes to the app's cache directory.
 */
public class GotyeAPI {
    /** Code of a call that worked. */
    public static final int CODE_OK = 0;
    /** Code of a call that failed (e.g. a voice too short, a file missing). */
    public static final int CODE_FAILED = 1;

    private static final GotyeAPI INSTANCE = new GotyeAPI();
    private static final int MIN_TALK_MS = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<GotyeDelegate> listeners = new ArrayList<>();
    private final Map<String, List<GotyeMessage>> messages = new HashMap<>();
    /** Sessions by key, most recent last. */
    private final LinkedHashMap<String, GotyeChatTarget> sessions = new LinkedHashMap<>();
    private final Set<String> topSessions = new HashSet<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private final LinkedHashMap<Long, GotyeGroup> groups = new LinkedHashMap<>();
    private final Map<Long, GotyeGroupMsgConfig> groupConfigs = new HashMap<>();
    private String activeSession;
    private long nextDbId = 1;
    private Context context;

    private MediaRecorder recorder;
    private File talkFile;
    private GotyeChatTarget talkTarget;
    private long talkStart;
    private MediaPlayer player;

    public static GotyeAPI getInstance() {
        return INSTANCE;
    }

    /**
     * The app key is ignored because nothing connects to a service, whereas the SDK uses it to
     * reach its server.
     */
    public synchronized int init(Context context, String appKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return CODE_OK;
    }

    /** Offline messages would come from the server; there is none, so none come. */
    public int beginReceiveOfflineMessage() {
        return CODE_OK;
    }

    public synchronized void addListener(GotyeDelegate listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void removeListener(GotyeDelegate listener) {
        listeners.remove(listener);
    }

    private interface Call {
        void on(GotyeDelegate d);
    }

    private void tell(final Call call) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<GotyeDelegate> copy;
                synchronized (GotyeAPI.this) {
                    copy = new ArrayList<>(listeners);
                }
                for (GotyeDelegate d : copy) call.on(d);
            }
        });
    }

    // ---- sessions -------------------------------------------------------------------------

    private GotyeChatTarget stored(GotyeChatTarget target) {
        if (target instanceof GotyeGroup || target.getType() == GotyeChatTargetType.GotyeChatTargetTypeGroup) {
            return group(target.getId());
        }
        return target;
    }

    private void touchSession(GotyeChatTarget target) {
        GotyeChatTarget t = stored(target);
        GotyeChatTarget old = sessions.remove(t.key());
        if (old != null && old.getInfo() != null && t.getInfo() == null) t.setInfo(old.getInfo());
        sessions.put(t.key(), t);
    }

    public synchronized void activeSession(GotyeChatTarget target) {
        if (target == null) return;
        touchSession(target);
        activeSession = target.key();
        unread.remove(activeSession);
    }

    public synchronized void deactiveSession(GotyeChatTarget target) {
        if (target != null && target.key().equals(activeSession)) activeSession = null;
    }

    public synchronized void deleteSession(GotyeChatTarget target, boolean alsoRemoveMessages) {
        if (target == null) return;
        sessions.remove(target.key());
        topSessions.remove(target.key());
        unread.remove(target.key());
        if (alsoRemoveMessages) messages.remove(target.key());
    }

    /** Top sessions first, then the rest, most recent first. */
    public synchronized List<GotyeChatTarget> getSessionList() {
        List<GotyeChatTarget> top = new ArrayList<>();
        List<GotyeChatTarget> rest = new ArrayList<>();
        for (GotyeChatTarget t : sessions.values()) {
            (topSessions.contains(t.key()) ? top : rest).add(0, t);
        }
        top.addAll(rest);
        return top;
    }

    public synchronized void markSessionIsTop(GotyeChatTarget target, boolean isTop) {
        if (target == null) return;
        if (isTop) topSessions.add(target.key());
        else topSessions.remove(target.key());
    }

    public synchronized int getUnreadMessageCount(GotyeChatTarget target) {
        Integer n = target == null ? null : unread.get(target.key());
        return n == null ? 0 : n;
    }

    public synchronized int getTotalUnreadMessageCount() {
        int total = 0;
        for (int n : unread.values()) total += n;
        return total;
    }

    // ---- messages -------------------------------------------------------------------------

    public synchronized GotyeMessage getLastMessage(GotyeChatTarget target) {
        List<GotyeMessage> list = target == null ? null : messages.get(target.key());
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** All messages with the target, oldest first (a copy: the caller may change it). */
    public synchronized List<GotyeMessage> getMessageList(GotyeChatTarget target, boolean more) {
        // The more flag is ignored: the whole stored history comes back at once, where the SDK
        // loads it page by page.
        List<GotyeMessage> list = target == null ? null : messages.get(target.key());
        return list == null ? new ArrayList<GotyeMessage>() : new ArrayList<>(list);
    }

    /** Stores the message under its receiver and reports it sent; 0, or 1 without a receiver. */
    public int sendMessage(final GotyeMessage message) {
        synchronized (this) {
            if (message == null || message.getReceiver() == null) return CODE_FAILED;
            if (message.getDbId() == 0) message.setDbId(nextDbId++);
            String key = message.getReceiver().key();
            List<GotyeMessage> list = messages.get(key);
            if (list == null) {
                list = new ArrayList<>();
                messages.put(key, list);
            }
            if (!list.contains(message)) list.add(message);
            touchSession(message.getReceiver());
            // The status is set to sent with no delivery at all, where the SDK sets it only once
            // the server accepts the message.
            message.setStatus(GotyeMessageStatus.GotyeMessageStatusSent);
        }
        tell(new Call() {
            @Override
            public void on(GotyeDelegate d) {
                d.onSendMessage(CODE_OK, message);
            }
        });
        return CODE_OK;
    }

    public synchronized void deleteMessage(GotyeMessage message) {
        if (message == null || message.getReceiver() == null) return;
        List<GotyeMessage> list = messages.get(message.getReceiver().key());
        if (list != null) list.remove(message);
    }

    /** The media of a stored message is local already: reports whether its file is there. */
    public void downloadMediaInMessage(final GotyeMessage message) {
        final int code = message != null && exists(message.getMedia().getPathEx()) ? CODE_OK : CODE_FAILED;
        tell(new Call() {
            @Override
            public void on(GotyeDelegate d) {
                d.onDownloadMediaInMessage(code, message);
            }
        });
    }

    public void downloadMedia(final GotyeMedia media) {
        final int code = media != null && exists(media.getPath()) ? CODE_OK : CODE_FAILED;
        tell(new Call() {
            @Override
            public void on(GotyeDelegate d) {
                d.onDownloadMedia(code, media);
            }
        });
    }

    private static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    // ---- groups ---------------------------------------------------------------------------

    private GotyeGroup group(long id) {
        GotyeGroup g = groups.get(id);
        if (g == null) {
            g = new GotyeGroup(id);
            g.setGroupName(serviceGroupName(id));
            groups.put(id, g);
        }
        return g;
    }

    public synchronized GotyeGroup getGroupDetail(GotyeChatTarget target, boolean forceRequest) {
        GotyeGroup g = group(target.getId());
        if (g.getGroupName() == null && forceRequest) g.setGroupName(serviceGroupName(target.getId()));
        if (g.getGroupName() == null && target.getName() != null) g.setGroupName(target.getName());
        return g;
    }

    /**
     * The name the IM service holds for a group (the one the app's server gave it at IM/CreateGroup),
     * asked of the server stand-in at the address of the app's setting (retailplus.server); null
     * without the setting or for a group the service doesn't know.
     */
    private static String serviceGroupName(long id) {
        String server = System.getProperty("retailplus.server");
        if (server == null || server.trim().isEmpty()) return null;
        try (InputStream in = new URL(server.trim() + "/GotyeIM/GroupName?GroupId=" + id).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** Tells onGetGroupList all groups known so far. */
    public void reqGroupList(int page) {
        // The page argument is ignored: every group met so far comes in one callback, not one page
        // of a server's list.
        final List<GotyeGroup> list;
        synchronized (this) {
            list = new ArrayList<>(groups.values());
        }
        tell(new Call() {
            @Override
            public void on(GotyeDelegate d) {
                d.onGetGroupList(CODE_OK, list);
            }
        });
    }

    /** Takes the group's new name, and the icon file when one is given. */
    public void reqModifyGroupInfo(GotyeGroup group, String iconPath) {
        final GotyeGroup g;
        synchronized (this) {
            g = group(group.getGroupID());
            if (group.getGroupName() != null) g.setGroupName(group.getGroupName());
            if (iconPath != null) g.getIcon().setPath(iconPath);
        }
        tell(new Call() {
            @Override
            public void on(GotyeDelegate d) {
                d.onModifyGroupInfo(CODE_OK, g);
            }
        });
    }

    public synchronized void leaveGroup(GotyeGroup group) {
        groups.remove(group.getGroupID());
        deleteSession(group, true);
    }

    public synchronized void changeGroupowner(GotyeGroup group, GotyeUser user) {
        group(group.getGroupID()).setOwnerAccount(user.getName());
        group.setOwnerAccount(user.getName());
    }

    public synchronized GotyeGroupMsgConfig getGroupMsgConfig(GotyeGroup group, boolean forceRequest) {
        // forceRequest is ignored: only a value set earlier through setGroupMsgConfig is returned,
        // where the SDK can ask the server.
        GotyeGroupMsgConfig c = groupConfigs.get(group.getGroupID());
        return c == null ? GotyeGroupMsgConfig.ReceivingGroupMsgAndNotice : c;
    }

    public synchronized void setGroupMsgConfig(GotyeGroup group, GotyeGroupMsgConfig config) {
        groupConfigs.put(group.getGroupID(), config);
    }

    // ---- voice ----------------------------------------------------------------------------

    /** Starts recording a voice message to the target, for at most maxDuration ms. */
    public synchronized int startTalk(final GotyeChatTarget target, WhineMode mode, boolean realtime, final int maxDuration) {
        if (recorder != null) return CODE_FAILED;
        try {
            File dir = context != null ? context.getCacheDir() : null;
            talkFile = File.createTempFile("talk", ".amr", dir);
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(talkFile.getAbsolutePath());
            recorder.setMaxDuration(maxDuration);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            if (recorder != null) recorder.release();
            recorder = null;
            tell(new Call() {
                @Override
                public void on(GotyeDelegate d) {
                    d.onStartTalk(CODE_FAILED, true, maxDuration, target);
                }
            });
            return CODE_FAILED;
        }
        talkTarget = target;
        talkStart = System.currentTimeMillis();
        tell(new Call() {
            @Override
            public void on(GotyeDelegate d) {
                d.onStartTalk(CODE_OK, false, maxDuration, target);
            }
        });
        return CODE_OK;
    }

    /** Ends the recording; a voice under a second is refused (code 1, no message). */
    public void stopTalk() {
        final GotyeMessage message;
        final int code;
        synchronized (this) {
            if (recorder == null) return;
            int duration = (int) (System.currentTimeMillis() - talkStart);
            boolean stopped = true;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                stopped = false;          // nothing was recorded
            }
            recorder.release();
            recorder = null;
            if (stopped && duration >= MIN_TALK_MS) {
                message = GotyeMessage.createAudioMessage(talkTarget, talkFile.getAbsolutePath(), duration);
                code = CODE_OK;
            } else {
                talkFile.delete();
                message = null;
                code = CODE_FAILED;
            }
        }
        tell(new Call() {
            @Override
            public void on(GotyeDelegate d) {
                d.onStopTalk(code, message, false);
            }
        });
    }

    public synchronized int playMessage(final GotyeMessage message) {
        stopPlay();
        String path = message == null ? null : message.getMedia().getPathEx();
        if (!exists(path)) return CODE_FAILED;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            if (player != null) player.release();
            player = null;
            return CODE_FAILED;
        }
        tell(new Call() {
            @Override
            public void on(GotyeDelegate d) {
                d.onPlayStart(CODE_OK, message);
            }
        });
        return CODE_OK;
    }

    public synchronized void stopPlay() {
        if (player == null) return;
        try {
            player.stop();
        } catch (RuntimeException e) {
            // not started
        }
        player.release();
        player = null;
        tell(new Call() {
            @Override
            public void on(GotyeDelegate d) {
                d.onPlayStop(CODE_OK);
            }
        });
    }
}
