// A stand-in for the ConvenientBanner 1.x widget (com.bigkoo.convenientbanner), which no registry serves.
package com.bigkoo.convenientbanner;

/**
 * Makes one CBPageAdapter.Holder for each page the banner shows.
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
