package org.tercel.searchprotocol.lib.model;

import java.util.List;

/**
 * Stand-in for the Tercel search protocol library's rank category (an AAR no registry serves): a
 * named top rank list, its entries best first. Only the members this project uses.
 */
public class TopRankCategory {
    private final String name;
    private final List<TopRankDetail> details;

    public TopRankCategory(String name, List<TopRankDetail> details) {
        this.name = name;
        this.details = details;
    }

    public String getName() {
        return name;
    }

    public List<TopRankDetail> getDetails() {
        return details;
    }
}
