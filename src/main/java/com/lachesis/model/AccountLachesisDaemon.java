/* Stand-in for the Lachesis keep-alive library's AccountLachesisDaemon (com.lachesis, not served by any registry): the sync-account daemon, named by its Builder when the app lists the daemons it wants. No daemon runs on this build (see LachesisManager). */
package com.lachesis.model;

public class AccountLachesisDaemon {

    public static class Builder {
    }
}
