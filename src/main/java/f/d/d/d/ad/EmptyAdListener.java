package f.d.d.d.ad;

import app.ad.BoostAdListener;

public final class EmptyAdListener extends BoostAdListener {
    public EmptyAdListener(String adUnit) {
        super(adUnit);
    }

    /**
     * Empty override: onAdOpened() does nothing here, replacing any inherited behaviour.
     */
    @Override
    public void onAdOpened() {
    }

}
