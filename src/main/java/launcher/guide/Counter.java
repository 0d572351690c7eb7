/*
 * Serializable holder of a mutable public int count starting at zero.
 */
package launcher.guide;

import java.io.Serializable;

/**
 * 计数器，class
 */
public class Counter implements Serializable {

    public int count = 0;
}
