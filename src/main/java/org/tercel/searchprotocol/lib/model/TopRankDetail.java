package org.tercel.searchprotocol.lib.model;

/**
 * Stand-in for the Tercel search protocol library's rank entry (an AAR no registry serves): one
 * line of a top rank list, its text and the page it opens (null: search the text). Only the
 * members this project uses.
 */
public class TopRankDetail {
    private final String text;
    private final String targetUrl;

    public TopRankDetail(String text, String targetUrl) {
        this.text = text;
        this.targetUrl = targetUrl;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
