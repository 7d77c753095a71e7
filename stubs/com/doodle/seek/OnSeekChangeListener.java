// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// told while the user drags the seek bar.
package com.doodle.seek;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
