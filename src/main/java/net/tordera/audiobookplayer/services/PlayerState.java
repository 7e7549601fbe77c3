/*
 * The three states that the playback service's player can be in.
 */
package net.tordera.audiobookplayer.services;

enum PlayerState {
    Preparing, Paused, Playing
}
