// Sustituto sencillo del SDK de anuncios de Google, que ningun registro sirve aqui: una peticion vacia.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
