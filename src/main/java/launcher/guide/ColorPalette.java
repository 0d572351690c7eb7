package launcher.guide;

import java.util.Random;

/**
 * Keeps four fixed three-colour sets as ARGB ints and hands one out at random.
 */
public class ColorPalette {

    public static final int[][] PALETTES = new int[][] {
            new int[] {
                    0xccf9f23e, 0xcc18c0f7, 0xcc29cbbd,

            },
            new int[] {

                    0xcceae846, 0xccf86b3a, 0xccfa4554,
            },
            new int[] {
                    0xcc4149f2, 0xcc3adbf8, 0xcc5c85eb,
            },
            new int[] {
                    0xcc48c9ff, 0xccf86b3a, 0xccfeae0c,
            }
    };

    public static int[] randomPalette() {
        return pickRandom(PALETTES);
    }

    /**
     * nextInt(length) yields an index from 0 to length-1, and an empty array throws. The inner
     * array returned is the shared one, so writing to it changes PALETTES.
     */
    public static int[] pickRandom(final int[][] palettes) {
        return palettes[new Random().nextInt(palettes.length)];
    }
}
