package com.baidu.music.advertisement;

/**
 * Closes the shown ad when its time is up.
 */
class AdvertiseMentMaterialDurationListener implements AdvertiseMentDurationHandler.OnAdvertiseMentDurationListener {
    final AdvertiseMentMaterialHandler owner;

    AdvertiseMentMaterialDurationListener(AdvertiseMentMaterialHandler owner) {
        this.owner = owner;
    }

    public void onDurationEnd() {
        owner.onAdvertisMentClose();
    }
}
