package app.preview;

import android.graphics.Point;

/**
 * Gives the camera preview's size (x = width, y = height), null before the camera is open.
 */
public interface ResolutionProvider {
    Point getResolution();
}
