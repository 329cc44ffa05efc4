package com.calbeVex;

public enum SwipyDirection {

    TOP(0), BOTTOM(1), BOTH(2);

    private int mValue;

    SwipyDirection(int value) {
        mValue = value;
    }

    /**
     * Maps a stored int back to a direction; an unknown value, such as 5, yields BOTH.
     */
    public static SwipyDirection getFromInt(int value) {
        for (SwipyDirection layoutDirection : SwipyDirection.values()) {
            if (layoutDirection.mValue == value) {
                return layoutDirection;
            }
        }

        return BOTH;
    }
}
