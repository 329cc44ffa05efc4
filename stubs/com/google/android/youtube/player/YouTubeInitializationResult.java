// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android Player API): the
// stand-in player never fails to initialize, so no result is ever made.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
