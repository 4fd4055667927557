// Stand-in for Inneractive's InneractiveUserConfig: user parameters attached to an ad request.
package com.fyber.inneractive.sdk.external;

public class InneractiveUserConfig {
}
