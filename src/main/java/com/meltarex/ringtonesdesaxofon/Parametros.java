package com.meltarex.ringtonesdesaxofon;

/**
 * Un ringtone de una coleccion: su titulo, su subtitulo y la URL del audio.
 */
public class Parametros {

    /**
     * Set once by the constructor and read directly by the adapter within the package.
     */
    final String titulo, subtitulo, url;

    public Parametros(String titulo, String subtitulo, String url) {
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.url = url;
    }
}
