package com.meltarex.ringtonesdesaxofon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * El arranque de la app: Robolectric hace de telefono. Abre MainActivity, imprime el titulo de la
 * barra y cada fila de la lista, y guarda la pantalla en target/pantalla.png.
 * Se ejecuta con: mvn -q test -Dtest=Inicio
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio {

    @Test
    public void iniciar() throws Exception {
        // setup runs create, start and resume; visible attaches the window so the decor view gets
        // a size to draw.
        MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        System.out.println(actividad.getActionBar().getTitle());
        ListView lista = actividad.findViewById(R.id.listado_ringtones);
        // getChildCount counts only rows already laid out on screen, not every item of the
        // adapter.
        for (int i = 0; i < lista.getChildCount(); i++) {
            ViewGroup fila = (ViewGroup) lista.getChildAt(i);
            System.out.println(((TextView) fila.getChildAt(0)).getText() + " - " + ((TextView) fila.getChildAt(1)).getText());
        }
        View pantalla = actividad.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the window must be laid out before
        // this.
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        try (FileOutputStream salida = new FileOutputStream("target/pantalla.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
    }
}
