package org.tercel.searchprotocol.lib;

/**
 * Stand-in for the Tercel search protocol library's hot word (an AAR no registry serves): one hot
 * search word as the search server sends it. bgColor holds "textColor#chipColor" (hex without
 * '#'); comment "hot" asks for the hot tag. Only the members this project uses.
 */
public class HWInfo {
    public String txt;
    public String bgColor;
    public String comment;
    public String tagImgUrl;
}
