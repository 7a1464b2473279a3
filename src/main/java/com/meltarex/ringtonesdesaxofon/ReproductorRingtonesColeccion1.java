package com.meltarex.ringtonesdesaxofon;

/**
 * El reproductor de la primera coleccion: el mismo de la segunda, con los arreglos de la primera.
 */
public class ReproductorRingtonesColeccion1 extends ReproductorRingtonesColeccion2 {

    /**
     * These run after the parent constructor, so they override any resource ids the parent set.
     */
    public ReproductorRingtonesColeccion1() {
        arregloTitulos = R.array.titulosRingtonesColeccion1;
        arregloSubtitulos = R.array.subtitulosRingtonesColeccion1;
        arregloUrls = R.array.UrlsRingtonesColeccion1;
    }

    // Los argumentos llevan la posicion con la misma clave que ReproductorRingtonesColeccion2
    public static ReproductorRingtonesColeccion1 getInstance(int pos) {
        ReproductorRingtonesColeccion1 reproductor = new ReproductorRingtonesColeccion1();
        // Only the arguments of the parent instance are kept; that instance itself is never shown.
        reproductor.setArguments(ReproductorRingtonesColeccion2.getInstance(pos).getArguments());
        return reproductor;
    }
}
