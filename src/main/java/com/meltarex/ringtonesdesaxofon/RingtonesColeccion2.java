/*
 * Shows the second ringtone collection as a list and reports taps to the host activity.
 * onCreateView reads three parallel string arrays (titles, subtitles, URLs), builds one Parametros
 * per index and hands them to AdapterParametros. A tap shows an interstitial ad if one is loaded,
 * then passes the row position through InterfaceSms. onAttach must have run first, because the
 * click handler calls peticion2.
 */
package com.meltarex.ringtonesdesaxofon;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class RingtonesColeccion2 extends Fragment {

    private ArrayList<Parametros> itemsLista;
    private ListView listadoRingtones;
    private InterfaceSms peticion2;

    private InterstitialAd interstitialAd;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host activity that does not implement InterfaceSms fails here, and the exception
            // is rethrown with a clearer message.
            peticion2 = (InterfaceSms) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "debe implementar InterfaceSms.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layer_lista, container, false);

        if (getContext() != null) {
            interstitialAd = new InterstitialAd(getContext());
            interstitialAd.setAdUnitId(getString(R.string.ID_intersticial));
            interstitialAd.loadAd(new AdRequest.Builder().build());

            interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {

                    // The ad is reloaded after each close, so a later tap can show a fresh one.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }

        final String[] textoTitulo = getResources().getStringArray(R.array.titulosRingtonesColeccion2);
        final String[] textoSubtitulo = getResources().getStringArray(R.array.subtitulosRingtonesColeccion2);
        final String[] URL = getResources().getStringArray(R.array.UrlsRingtonesColeccion2);

        // Convertimos el Array en un ArrayList
        itemsLista = new ArrayList<>();

        // The loop runs over the title count, so the subtitle and URL arrays need at least as many
        // entries or indexing throws.
        for (int i = 0; i < textoTitulo.length; i++){
            itemsLista.add(new Parametros(textoTitulo[i], textoSubtitulo[i], URL[i]));
        }

        AdapterParametros adaptador = new AdapterParametros(getContext(), itemsLista);

        //Se agregan las clases utilizadas para llenar el contenedor listadoRingtones en la interfaz con los datos del arreglo
        listadoRingtones = v.findViewById(R.id.listado_ringtones);
        listadoRingtones.setAdapter(adaptador);

        listadoRingtones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View vista, int posicion, long id) {

                if(interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                // The position is zero-based and matches the array indexes above; for example,
                // tapping the third row sends 2.
                peticion2.smsSeleccionado(posicion);
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning to this list restores the toolbar title.
        getActivity().setTitle(R.string.sms); // Cambiando el nombre del Toolbar
    }

    public interface InterfaceSms {
        //Esta interfaz se utiliza con la actividad contenedora para poder comunicar a este fragmento con el reproductor
        public void smsSeleccionado(int pos);
    }
}
