package org.tercel.searchprotocol.lib;

/**
 * Stand-in for the Tercel search protocol library's search engine entry (an AAR no registry
 * serves): an engine's key and title, its search URL (with "{searchTerms}" where the query goes),
 * its icon URL and its colour ("#RRGGBB"). Only the members this project uses.
 */
public class SEInfo {
    public String key;
    public String title;
    public String url;
    public String iconDownloadUrl;
    public String color;
}
