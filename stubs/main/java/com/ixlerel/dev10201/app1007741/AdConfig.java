// Stand-in for the ad service's settings, which are not rebuilt here: the one placement the
// screens name.
package com.ixlerel.dev10201.app1007741;

public final class AdConfig {
    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
