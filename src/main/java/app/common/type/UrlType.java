package app.common.type;

/**
 * The kinds of portal page a scanned code can open (Address.getPath).
 */
public enum UrlType {
    EXAM,
    COURSE,
    PROJECT,
    RESEARCH,
    TRAINING,
    VOTE,
    LECTURER,
    ALBUM,
    SIGN
}
