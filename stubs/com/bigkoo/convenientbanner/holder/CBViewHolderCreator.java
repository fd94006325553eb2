// Stand-in for ConvenientBanner 2.0 (com.bigkoo.convenientbanner), not served by any registry: makes a Holder for each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
