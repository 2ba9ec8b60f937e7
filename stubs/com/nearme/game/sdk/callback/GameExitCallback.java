package com.nearme.game.sdk.callback;

/**
 * Part of the stand-in for the channel's game-center SDK: the user confirmed leaving the game.
 */
public interface GameExitCallback {
    void exitGame();
}
