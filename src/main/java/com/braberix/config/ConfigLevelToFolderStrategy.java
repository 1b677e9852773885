package com.braberix.config;

/**
 * Maps a config hierarchy level to the folder that holds its config files.
 */
public interface ConfigLevelToFolderStrategy {
    /** Returns the folder of the given level, or null for a level it doesn't know. */
    String getFolder(int hierarchyLevelPos, String hierarchyLevel);
}
