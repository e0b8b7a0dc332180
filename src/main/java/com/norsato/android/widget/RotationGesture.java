/*
 * Tracks the first pointer down and the next pointer added while it is held, recording the angle
 * of their line when the second lands. On each move it recomputes that angle, stores the signed
 * turn in angle and calls the listener. Any pointer-up clears the second pointer whichever finger
 * lifted, and a final up or cancel clears both, so turns are reported only while a pair is down.
 */
package com.norsato.android.widget;

import android.view.MotionEvent;

/**
 * Follows two fingers and reports the angle their line has turned since the second went down, in
 * degrees.
 */
public class RotationGesture {
    public interface RotationListener {
        void onRotate(RotationGesture gesture);
    }

    final RotationListener listener;
    int firstId = MotionEvent.INVALID_POINTER_ID, secondId = MotionEvent.INVALID_POINTER_ID;
    float startAngle, angle;

    public RotationGesture(RotationListener listener) {
        this.listener = listener;
    }

    public float getAngle() {
        return angle;
    }

    static float lineAngle(MotionEvent ev, int first, int second) {
        // atan2 of the vertical and horizontal differences from the second pointer to the first
        // gives an angle from -180 to 180 degrees.
        return (float) Math.toDegrees(Math.atan2(ev.getY(first) - ev.getY(second), ev.getX(first) - ev.getX(second)));
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger is ignored while a pair is held, and a second finger counts only
                // after a first one went down.
                if (secondId == MotionEvent.INVALID_POINTER_ID && firstId != MotionEvent.INVALID_POINTER_ID) {
                    secondId = ev.getPointerId(ev.getActionIndex());
                    startAngle = lineAngle(ev, ev.findPointerIndex(firstId), ev.findPointerIndex(secondId));
                    angle = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (firstId != MotionEvent.INVALID_POINTER_ID && secondId != MotionEvent.INVALID_POINTER_ID) {
                    float now = lineAngle(ev, ev.findPointerIndex(firstId), ev.findPointerIndex(secondId));
                    // Wraps the difference into -180..180 so crossing the atan2 seam gives a small
                    // turn. For start 170 and now -170: 340 % 360 = 340, plus 540 = 880, % 360 =
                    // 160, minus 180 = -20. Adding 540 keeps the value positive, since Java's %
                    // keeps the sign of a negative difference.
                    angle = ((startAngle - now) % 360 + 540) % 360 - 180;
                    if (listener != null) listener.onRotate(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                secondId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                firstId = secondId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        // Every event is consumed, so the caller keeps receiving the rest of the gesture.
        return true;
    }
}
