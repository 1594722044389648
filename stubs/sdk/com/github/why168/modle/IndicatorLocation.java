// Stand-in for the LoopViewPagerLayout library (com.github.why168): no registry serves it.
package com.github.why168.modle;

public enum IndicatorLocation {
    Center
}
