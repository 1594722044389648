// Stand-in for the Hyphenate (Easemob) IM SDK: no registry serves it.
package com.hyphenate.chat;

public class EMGroupManager {

    /** The stand-in has no groups; there is nothing to load. */
    public void loadAllGroups() {
    }
}
