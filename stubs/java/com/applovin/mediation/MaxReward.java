// Stand-in for AppLovin MAX: a reward handed to rewarded listeners.
package com.applovin.mediation;

public interface MaxReward {
}
