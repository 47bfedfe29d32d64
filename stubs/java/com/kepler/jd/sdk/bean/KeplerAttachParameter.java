// Stand-in for the JD Kepler SDK, written from the app's calls; the JD service is not rebuilt here.
package com.kepler.jd.sdk.bean;

/** Extra parameters for opening a JD page; none are modelled. */
public class KeplerAttachParameter {
}
