// Stand-in for FairBid's ImpressionData: the impression record passed to show callbacks.
package com.fyber.fairbid.ads;

public class ImpressionData {
}
