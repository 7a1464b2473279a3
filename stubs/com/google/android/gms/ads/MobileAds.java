// Sustituto sencillo del SDK de anuncios de Google, que ningun registro sirve aqui: no hay red ni anuncios.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String idAplicacion) {
    }
}
