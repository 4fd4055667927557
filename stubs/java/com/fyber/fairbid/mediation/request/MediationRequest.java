// Stand-in for FairBid's MediationRequest: the request a cached ad is shown for.
package com.fyber.fairbid.mediation.request;

public class MediationRequest {
}
