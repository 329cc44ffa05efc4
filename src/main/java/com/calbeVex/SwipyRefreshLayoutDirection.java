package com.calbeVex;

public enum SwipyRefreshLayoutDirection {

    TOP(0), BOTTOM(1), BOTH(2);

    private int mValue;

    SwipyRefreshLayoutDirection(int value) {
        mValue = value;
    }

    /**
     * Maps a stored int back to a direction; an unknown value, such as 5, yields BOTH.
     */
    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection layoutDirection : SwipyRefreshLayoutDirection.values()) {
            if (layoutDirection.mValue == value) {
                return layoutDirection;
            }
        }

        return BOTH;
    }
}
