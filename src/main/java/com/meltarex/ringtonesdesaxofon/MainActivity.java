package com.meltarex.ringtonesdesaxofon;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Actividad contenedora: muestra una de las dos listas y pasa la posicion elegida al reproductor.
 */
public class MainActivity extends FragmentActivity
        implements RingtonesColeccion1.InterfaceRingtones, RingtonesColeccion2.InterfaceSms {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Al recrearse, el FragmentManager ya restaura el fragmento que habia
        if (savedInstanceState == null)
            mostrar(new RingtonesColeccion1(), false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The string resource ids double as menu item ids, which onOptionsItemSelected compares
        // against.
        menu.add(Menu.NONE, R.string.ringtones, Menu.NONE, R.string.ringtones);
        menu.add(Menu.NONE, R.string.sms, Menu.NONE, R.string.sms);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.ringtones)
            mostrar(new RingtonesColeccion1(), false);
        else if (item.getItemId() == R.string.sms)
            mostrar(new RingtonesColeccion2(), false);
        else
            return super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void ringtoneSeleccionado(int pos) {
        // pos is the row index of the list just tapped, so the player must read the arrays of that
        // same collection.
        mostrar(ReproductorRingtonesColeccion1.getInstance(pos), true);
    }

    @Override
    public void smsSeleccionado(int pos) {
        mostrar(ReproductorRingtonesColeccion2.getInstance(pos), true);
    }

    // Pone el fragmento en el contenido; el reproductor va a la pila para volver con Atras
    private void mostrar(Fragment fragmento, boolean alaPila) {
        // replace drops whatever fragment holds the content area, so only one list or player shows
        // at a time.
        FragmentTransaction transaccion = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragmento);
        if (alaPila)
            transaccion.addToBackStack(null);
        transaccion.commit();
    }
}
