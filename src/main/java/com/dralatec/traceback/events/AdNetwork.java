package com.dralatec.traceback.events;

import com.dralatec.traceback.IAgent;

/**
 * Base ad network
 */
public interface AdNetwork {

    /**
     * Gets name of the network.
     *
     * @return string
     */
    String getNetworkName();

    /**
     * Gets ad network SDK name
     *
     * @return string
     */
    String getSdkName();

    /**
     * Gets ad network SDK class.
     *
     * @return SDK class
     */
    Class getSdkClass();

    /**
     * Gets a pair (as object) of credentials used for the ad network.
     *
     * @return ConfigPair
     */
    Config.ConfigPair getCredentials();

    /**
     * Creates an instance of the adapter corresponding to the ad network
     *
     * @param agent agent passed to the adapter
     * @return adapter
     */
    AdAdapter createAdapter(IAgent agent);

    /**
     * Checks that the ad network's SDK class is there; throws if it is not.
     */
    default void verify() throws ClassNotFoundException {
        if (getSdkClass() == null) {
            throw new ClassNotFoundException(getSdkName());
        }
    }

}
