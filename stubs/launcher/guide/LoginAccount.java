/*
 * Stand-in for the Njord account SDK's signed-in account.
 */
package launcher.guide;

public class LoginAccount {
    public String uid;
}
