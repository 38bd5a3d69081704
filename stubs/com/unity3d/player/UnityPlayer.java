/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which this game does not
 * ship: only the static call that the billing SDK makes, which goes nowhere.
 */
package com.unity3d.player;

public final class UnityPlayer {
    private UnityPlayer() {
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
    }
}
