/*
 * The two events an ad overlay reports to its owner; the owner removes the overlay on either.
 */
package com.calculator.online.scientific.ad.shuffle;

/**
 * 气球广告的回调：广告对话框关闭，气球被拖走
 */
public interface ShuffleCallback {

    void onDismiss();

    void onBalloonReleased();
}
