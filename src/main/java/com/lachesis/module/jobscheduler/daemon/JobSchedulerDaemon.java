/* Stand-in for the Lachesis keep-alive library's JobSchedulerDaemon (com.lachesis, not served by any registry): the JobScheduler daemon, named by its Builder when the app lists the daemons it wants. No daemon runs on this build (see LachesisManager). */
package com.lachesis.module.jobscheduler.daemon;

public class JobSchedulerDaemon {

    public static class Builder {
    }
}
