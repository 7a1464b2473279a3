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

/**
 * List of the first collection. Tapping an item may show an interstitial ad, then reports the
 * position to the host activity.
 */
public class RingtonesColeccion1 extends Fragment {

    private ArrayList<Parametros> itemsLista;
    private ListView listadoRingtones;
    private InterfaceRingtones peticion1;
    private InterstitialAd interstitialAd;

    // Este metodo obtiene la interfaz de la actividad contenedora para mandarle el dato de este fragmento
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement InterfaceRingtones, otherwise attaching fails
        // immediately with a clearer message.
        try {
            peticion1 = (InterfaceRingtones) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "debe implementar InterfaceRingtones.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.layer_lista, container, false);

        //Agregando el anuncio intersticial a la aplicacion
        if (getContext() != null) {
            interstitialAd = new InterstitialAd(getContext());
            interstitialAd.setAdUnitId(getString(R.string.ID_intersticial));
            interstitialAd.loadAd(new AdRequest.Builder().build());

            interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {

                    // Cargando anuncio intersticial
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }

        //Aqui van a estar los strings que vienen de los arreglos de recursos
        final String[] textoTitulo = getResources().getStringArray(R.array.titulosRingtonesColeccion1);
        final String[] textoSubtitulo = getResources().getStringArray(R.array.subtitulosRingtonesColeccion1);
        final String[] URL = getResources().getStringArray(R.array.UrlsRingtonesColeccion1);

        // Convertimos el Array en un ArrayList
        itemsLista = new ArrayList<>();

        //Se llena el arraylist itemsLista con los strings antes obtenidos
        for (int i = 0; i < textoTitulo.length; i++){
            // Each Parametros entry takes the same index from all three arrays, and that index is
            // the position passed on click.
            itemsLista.add(new Parametros(textoTitulo[i], textoSubtitulo[i], URL[i]));
        }

        AdapterParametros adaptador = new AdapterParametros(getContext(), itemsLista);

        //Se agregan las clases utilizadas para llenar el contenedor listadoRingtones en la interfaz con los datos del arreglo
        listadoRingtones = v.findViewById(R.id.listado_ringtones);
        listadoRingtones.setAdapter(adaptador);

        listadoRingtones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View vista, int posicion, long id) {

                // The ad is shown only if it has finished loading. The selection is reported
                // either way.
                if(interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

                // This position indexes the collection 1 arrays.
                peticion1.ringtoneSeleccionado(posicion);
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.ringtones); // Cambiando el nombre del Toolbar
    }

    public interface InterfaceRingtones {
        //Esta interfaz se utiliza con la actividad contenedora para poder comunicar a este fragmento con el reproductor
        public void ringtoneSeleccionado(int pos);
    }
}
