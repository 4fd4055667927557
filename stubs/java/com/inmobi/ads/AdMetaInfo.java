// Stand-in for the InMobi SDK: meta info handed with load and display events.
package com.inmobi.ads;

public class AdMetaInfo {
}
