// Stand-in for the JD Kepler SDK's KeplerAttachParameter: extra values sent with a JD page.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
