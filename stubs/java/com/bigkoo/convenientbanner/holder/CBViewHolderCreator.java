// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner), written from the app's calls.
package com.bigkoo.convenientbanner.holder;

/**
 * Hands ConvenientBanner a new Holder for each page. The app implements it raw, returning
 * Object; the banner requires a Holder.
 */
public interface CBViewHolderCreator<H> {

    H createHolder();
}
