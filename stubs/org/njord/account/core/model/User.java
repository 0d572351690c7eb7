/* Stand-in for the Njord account SDK's User (org.njord.account, not served by any registry): the signed-in user's profile. No account SDK is present and nobody is ever signed in, so no User is ever made by the SDK; the type exists for the code that names it. */
package org.njord.account.core.model;

public class User {
}
