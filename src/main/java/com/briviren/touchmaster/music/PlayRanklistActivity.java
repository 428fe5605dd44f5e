/*
 * The same screen as PlayRecordActivity, but sorted by play count.
 */
package com.briviren.touchmaster.music;

/**
 * The songs of the play record, the most played first.
 */
public class PlayRanklistActivity extends PlayRecordActivity {
    {
        byCount = true;
    }
}
