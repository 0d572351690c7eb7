/*
 * Holds a menu tip's id, title text and content text.
 */
package launcher.guide;

class ForceTouchTip {

    public int tipId;

    public String title;

    public String content;
}
