/*
 * Holds one process-wide flag, starting true, that RequestInterceptor reads and the health checker
 * sets back to true.
 */
package com.facebook.react.modules.network.offline;

public class RemoteServiceAlive {

    private static boolean servicesAlive = true;

    public static boolean isServicesAlive() {
        return servicesAlive;
    }

    public static synchronized void  setServicesAlive(boolean servicesAlive) {
        RemoteServiceAlive.servicesAlive = servicesAlive;
    }

}
