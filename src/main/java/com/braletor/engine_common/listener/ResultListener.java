package com.braletor.engine_common.listener;

/**
 * Hears a service's answers: method names the answer (e.g. "onLoginFail"), message is its JSON.
 * The game's activity registers one that hands each answer on to the game's scripts.
 */
public interface ResultListener {

    void onResult(String method, String message);
}
