// Stand-in for the AWS Mobile SDK (com.amazonaws.regions), which is not served here.
package com.amazonaws.regions;

/**
 * Only US_EAST_1 here; the AWS SDK enum lists many regions.
 */
public enum Regions { US_EAST_1 }
