// Stand-in for the JD Kepler SDK's OpenAppAction: told how opening a JD page goes.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status);
}
