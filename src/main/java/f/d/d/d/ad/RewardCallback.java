package f.d.d.d.ad;

/**
 * No overrides; showRewardAd passes a new one when showing a reward ad.
 */
public final class RewardCallback extends f.g.b.b.a.d0.b {

}
