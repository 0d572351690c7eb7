package launcher.guide;

/**
 * The workspace grid: rows and columns of icon cells.
 */
public class GridConfig {
    public int numRows;
    public int numColumns;

    public GridConfig(int numRows, int numColumns) {
        this.numRows = numRows;
        this.numColumns = numColumns;
    }
}
