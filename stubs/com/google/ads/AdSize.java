// Stand-in for AdMob's ad size (com.google.ads): the AdMob SDK is not part of this repo.
package com.google.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
