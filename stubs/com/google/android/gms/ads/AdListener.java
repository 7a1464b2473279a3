// Sustituto sencillo del SDK de anuncios de Google, que ningun registro sirve aqui.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
