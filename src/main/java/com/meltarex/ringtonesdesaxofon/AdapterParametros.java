/*
 * Turns each Parametros of the given list into a row inflated from layer_item_ringtone, and copies
 * its titulo and subtitulo into the row's two text views.
 */
package com.meltarex.ringtonesdesaxofon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adaptador de las listas de ringtones: cada fila muestra el titulo y el subtitulo de su elemento.
 */
public class AdapterParametros extends ArrayAdapter<Parametros> {

    public AdapterParametros(Context context, ArrayList<Parametros> itemsLista) {
        super(context, R.layout.layer_item_ringtone, itemsLista);
    }

    @Override
    public View getView(int posicion, View vista, ViewGroup padre) {
        // A recycled row is reused as it is, and only a null one is inflated. It is not attached
        // to padre because the ListView adds the returned row itself.
        if (vista == null)
            vista = LayoutInflater.from(getContext()).inflate(R.layout.layer_item_ringtone, padre, false);
        Parametros item = getItem(posicion);
        ((TextView) vista.findViewById(R.id.titulo_item)).setText(item.titulo);
        ((TextView) vista.findViewById(R.id.subtitulo_item)).setText(item.subtitulo);
        return vista;
    }
}
