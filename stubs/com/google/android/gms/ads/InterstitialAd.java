// Sustituto sencillo del SDK de anuncios de Google, que ningun registro sirve aqui: cargar lo deja
// cargado sin red, y mostrar cuenta como mostrado y cerrado en el acto.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean cargado;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String idBloque) {
    }

    /**
     * No unit id needed here; the SDK throws without one.
     */
    public void loadAd(AdRequest peticion) {
        cargado = true;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return cargado;
    }

    public void show() {
        cargado = false;
        if (listener != null)
            listener.onAdClosed();
    }
}
