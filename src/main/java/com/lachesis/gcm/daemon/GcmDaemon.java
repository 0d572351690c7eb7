/* Stand-in for the Lachesis keep-alive library's GcmDaemon (com.lachesis, not served by any registry): the GCM daemon, named by its Builder when the app lists the daemons it wants. No daemon runs on this build (see LachesisManager). */
package com.lachesis.gcm.daemon;

public class GcmDaemon {

    public static class Builder {
    }
}
