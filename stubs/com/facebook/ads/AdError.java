// Stand-in for the ad network's SDK, which can't be had here: why an ad failed to load.
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's AdError, which carries an error code and message.
 */
public class AdError {
}
