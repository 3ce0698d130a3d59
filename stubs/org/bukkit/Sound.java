package org.bukkit;

// Stand-in for Bukkit's Sound.
public enum Sound {
    BLOCK_NOTE_BLOCK_PLING
}
