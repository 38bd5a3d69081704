/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which this game does not
 * ship: only the static call that the billing SDK makes. It keeps the last message so that a run
 * can show it.
 */
package com.unity3d.player;

public final class UnityPlayer {
    public static String lastMessage;

    private UnityPlayer() {
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        lastMessage = gameObject + "." + method + "(" + message + ")";
    }
}
