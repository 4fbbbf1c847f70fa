package com.jalvetix.smeclient.common.diao;

/**
 * A row of a DiaoListView: its text, and its pinyin (syllables split by spaces) and short pinyin
 * (initials) for the alphabetic sections and the search.
 */
public abstract class DiaoListItem {

    public abstract String getText();

    public abstract String getPinyin();

    public abstract String getShortPinyin();
}
