// Stand-in for the ad network's SDK, which can't be had here: the ad that an AdListener hears of.
package com.facebook.ads;

public interface Ad {
}
