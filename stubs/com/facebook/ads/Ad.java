// Stand-in for the ad service's Ad type: no ad network is reached from this build.
package com.facebook.ads;

/**
 * Empty here, unlike the Audience Network Ad interface, which declares methods such as destroy.
 */
public interface Ad {
}
