/*
 * Resolves horizontal bounds given either as absolute left/right or as direction-relative
 * start/end, where Integer.MIN_VALUE marks a side as unset. In left-to-right layout start maps to
 * left and end maps to right; in right-to-left they swap. For example, with rtl set,
 * setRelative(10, 20) gives left 20 and right 10, and getStart() returns 10.
 */
package launcher.guide;

public class RelativeBounds {
    
    private int left = 0;
    private int right = 0;
    private int start = Integer.MIN_VALUE;
    private int end = Integer.MIN_VALUE;
    private int defaultStart = 0;
    private int defaultEnd = 0;
    private boolean rtl = false;
    private boolean hasRelative = false;
    
    public int getLeft() {
        return left;
    }
    
    public int getRight() {
        return right;
    }
    
    public int getStart() {
        return rtl ? this.right : this.left;
    }
    
    public int getEnd() {
        return rtl ? this.left : this.right;
    }
    
    /**
     * An unset side keeps the current left or right value.
     */
    public void setRelative(int start, int end) {
        this.start = start;
        this.end = end;
        this.hasRelative = true;
        if (rtl) {
            if (end != Integer.MIN_VALUE) {
                left = end;
            }
            if (start != Integer.MIN_VALUE) {
                right = start;
            }
        } else {
            if (start != Integer.MIN_VALUE) {
                left = start;
            }
            if (end != Integer.MIN_VALUE) {
                right = end;
            }
        }
    }
    
    public void setAbsolute(int left, int right) {
        this.hasRelative = false;
        if (left != Integer.MIN_VALUE) {
            defaultStart = left;
            this.left = left;
        }
        if (right != Integer.MIN_VALUE) {
            defaultEnd = right;
            this.right = right;
        }
    }
    
    /**
     * Re-resolves only on an actual change of direction. An unset relative side falls back to
     * defaultStart for left and defaultEnd for right, which are the values last passed to
     * setAbsolute.
     */
    public void setRtl(boolean rtl) {
        if (rtl == this.rtl) {
            return;
        }
        this.rtl = rtl;
        if (!hasRelative) {
            this.left = defaultStart;
            this.right = defaultEnd;
        } else {
            if (rtl) {
                left = end == Integer.MIN_VALUE ? this.defaultStart : end;
                right = start == Integer.MIN_VALUE ? this.defaultEnd : start;
            } else {
                left = start == Integer.MIN_VALUE ? this.defaultStart : start;
                right = end == Integer.MIN_VALUE ? this.defaultEnd : end;
            }
        }
    }
    
}
