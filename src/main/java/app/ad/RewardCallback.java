/*
 * Empty interface; RewardResultHandler implements it and declares onResult itself.
 */
package app.ad;

public interface RewardCallback {

}
