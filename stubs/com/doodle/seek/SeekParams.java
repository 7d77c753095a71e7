// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// where the seek bar stands.
package com.doodle.seek;

public class SeekParams {
    public final IndicatorSeekBar seekBar;
    public final float progressFloat;
    public final int progress;
    public final boolean fromUser;

    public SeekParams(IndicatorSeekBar seekBar, float progressFloat, boolean fromUser) {
        this.seekBar = seekBar;
        this.progressFloat = progressFloat;
        this.progress = Math.round(progressFloat);
        this.fromUser = fromUser;
    }
}
